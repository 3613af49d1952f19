/*
 * Drives the notification helper's dialogs on the Robolectric main looper, where looper time
 * advances only through the idle calls made here, so the progress dialog's delay can be measured
 * exactly. The first part checks that a dismiss before the delay cancels the pending dialog and
 * that a later show appears between 900 and 1000 ms. The second part checks that the system notice
 * shows its text, closes on its button and does not block a later notice.
 */
package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The delayed loading dialog and the system notice dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void loadingShowsAfterItsDelayUnlessDismissedAndNoticeCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dismissing right after the request has to cancel the pending show; two seconds of looper
        // time, well past the delay measured below, prove nothing appears later.
        QIINotificationHelper.showProgressDilalog(activity, "加载中", true);
        QIINotificationHelper.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        QIINotificationHelper.showProgressDilalog(activity, "加载中", true);
        // 900 ms is short of the delay and 100 ms more reaches it, so the dialog must appear after
        // 900 ms and no later than 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A dialog that is already showing closes at once on dismiss, with no looper idle needed.
        QIINotificationHelper.dismissProgressDialog();
        assertFalse(loading.isShowing());

        QIINotificationHelper.showSystemNotificationDialog(activity, "今晚系统维护");
        // The notice is read back as an AlertDialog, and its text and button are found by their
        // layout ids.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("今晚系统维护", ((TextView) notice.findViewById(R.id.system_notification_content)).getText().toString());
        // Clicking the notice's own button closes it; a second notice afterwards must still show,
        // so a closed notice leaves no state that blocks the next one.
        notice.findViewById(R.id.system_notification_button).performClick();
        assertFalse(notice.isShowing());
        QIINotificationHelper.showSystemNotificationDialog(activity, "明晚系统维护");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
