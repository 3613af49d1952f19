/*
 * Runs the level-2 entitlement check of QuoteUtils against the business server from
 * WebTab.server(), which has no paid user. The check should leave QiiLevel2Widget offering the
 * purchase button and the not-opened notice. initLevel2Handler is called before level2UserAuth,
 * and the widget is updated after level2UserAuth returns, so the test polls the button text before
 * asserting.
 */
package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.dyyt.pro.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.webgmu.WebTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BusinessServer;

/** The level-2 entitlement check (150001) of the stock page: the business server stand-in has no paid user. */
@RunWith(RobolectricTestRunner.class)
public class Level2CheckTest {

    @Test
    public void unpaidUserIsOfferedLevel2() throws Exception {
        BusinessServer server = WebTab.server();
        try {
            // The hsid config is set before the widget and the request exist.
            AppConfig.setConfig("hsid", "user-1");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            QiiLevel2Widget level2 = new QiiLevel2Widget(activity);
            activity.setContentView(level2);
            QuoteUtils.initLevel2Handler();
            QuoteUtils.level2UserAuth(activity, level2, new Stock("600000", "XSHG"));
            TextView button = level2.findViewById(R.id.hlsdb_Level2processBtn);
            // Polls until the button shows the purchase text; the assertion after it repeats the
            // check so a timeout fails with the text actually shown.
            Looping.waitUntil(() -> "立即抢Level2".equals(button.getText().toString()), 300, 20);
            assertEquals("立即抢Level2", button.getText().toString());
            assertTrue(((TextView) level2.findViewById(R.id.hlsdb_Level2processInfoTv02)).getText().toString()
                    .contains("您还没有开通Level2权限"));
        } finally {
            // Stopping the server in finally keeps a failed assertion from leaving it running for
            // later tests.
            server.stop();
        }
    }
}
