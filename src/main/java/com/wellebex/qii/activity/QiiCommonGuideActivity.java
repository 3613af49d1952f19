/*
 * Shows the guide layout and attaches a listener to its enter button. startHomeActivity stores the
 * current version name under the guide-version key that QiiCommonSplashActivity compares when
 * choosing between guide and home. It then opens the main GMU and finishes.
 */
package com.wellebex.qii.activity;

import android.app.Activity;
import android.os.Bundle;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.qii.util.AppUtils;

/**
 * 引导页：本版本第一次启动时由启动页打开，可左右滑动，最后一页的按钮进入首页。
 */
public class QiiCommonGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and button are looked up by name at run time through ResUtil.
        setContentView(ResUtil.getLayout(this, "activity_qii_guide"));
        findViewById(ResUtil.getID(this, "qii_guide_enter")).setOnClickListener(new GuideHomeClickListener(this));
    }

    /**
     * Records that this version's guide was seen, so the splash goes straight home next time, and
     * opens home.
     */
    void startHomeActivity() {
        // commit writes synchronously, so the record is stored before the guide finishes.
        getSharedPreferences(QiiCommonSplashActivity.PREFS, MODE_PRIVATE).edit()
                .putString(QiiCommonSplashActivity.KEY_GUIDE_VERSION, AppUtils.getVersionName()).commit();
        GmuManager.getInstance().openGmu(this, "gmu://main");
        finish();
    }
}
