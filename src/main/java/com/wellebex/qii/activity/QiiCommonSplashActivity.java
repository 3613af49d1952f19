package com.wellebex.qii.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.update.UpdateAndCheckService;
import com.wellebex.qii.util.AppUtils;
import com.wellebex.qii.widget.EntryLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：显示启动图，检查应用版本，保存服务端配置与站点，检查 web 资源，最后打开一次首页
 * （本版本第一次启动时先打开引导页）。
 */
public class QiiCommonSplashActivity extends Activity {
    /** Preferences of the start: which version's assets were copied and which one's guide was seen. */
    static final String PREFS = "qii_start";
    static final String KEY_ASSETS_VERSION = "assets_version";
    static final String KEY_GUIDE_VERSION = "guide_version";
    /** The splash image, under files/data/splash/ (copied from assets/www/splash/). */
    private static final String SPLASH_FILE = "splash.png";
    /** Home opens at the latest this long after the last step started, whatever is still pending. */
    private static final long TIMEOUT = 15 * 1000;
    /** The splash stays at least this long. */
    private static final long MIN_SHOW = 1000;

    /** True while a version dialog waits for the user: no resource check and no home until then. */
    boolean isNeedConfirm = false;
    /** 0: checking the resources, 1: downloading the update, -1: neither yet. */
    int check_update_status = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new SplashTimeoutHomeRunnable(this);
    private UpdateAndCheckService mUpdateService;
    private boolean mHomeOpened = false;
    private long mStartTime;
    private String mDownloadUrl;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new EntryLayout(this));
        mStartTime = SystemClock.uptimeMillis();

        String version = AppUtils.getVersionName();
        mUpdateService = new UpdateAndCheckService(this, version, new SplashUpdateListener(this));
        mUpdateService.setMainfestURL(AppConfig.QII_MANIFEST_URL);
        mUpdateService.setFullUpdateURL(AppConfig.QII_PATCH_URL);
        mUpdateService.setUpdateURL(AppConfig.QII_PATCH_URL_PART);
        // The packaged www goes to files/data/ once per installed version; the check then fetches
        // what the server has newer.
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (!version.equals(prefs.getString(KEY_ASSETS_VERSION, null))) {
            mUpdateService.copyAssetsFile(this);
            prefs.edit().putString(KEY_ASSETS_VERSION, version).commit();
        }

        Bitmap splash = AppUtils.loadSplashBitmap(this, SPLASH_FILE);
        if (splash != null) {
            ((ImageView) findViewById(ResUtil.getID(this, "qii_splash_image"))).setImageBitmap(splash);
        }

        try {
            JSONObject sites = new JSONObject();
            HttpPostManager.sendAsyncPostRequest(this, "get_sites_10003", "10003", sites, new SiteHandler(this));
            JSONObject configs = new JSONObject();
            configs.put("maxVersion", AppConfig.getMaxConfigIssued());
            HttpPostManager.sendAsyncPostRequest(this, "get_configs_10002", "10002", configs, new ConfigHandler(this));
            JSONObject params = new JSONObject();
            params.put("version", version);
            HttpPostManager.sendAsyncPostRequest(this, "check_app_version_10001", "10001", params, new AppVersionHandler(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * userVersion of the version check: "version" is the newest release, "forceUpdate" says the
     * installed one may no longer be used. An older installed version asks the user first.
     */
    void onApplicationVersionResponse(JSONObject userVersion) {
        if (isFinishing()) {
            return;
        }
        mDownloadUrl = userVersion.optString("downloadUrl");
        if (AppUtils.compareVersion(AppUtils.getVersionName(), userVersion.optString("version")) >= 0) {
            checkFiles();
            return;
        }
        isNeedConfirm = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + userVersion.optString("version"))
                .setMessage(userVersion.optString("description"))
                .setCancelable(false);
        if (userVersion.optBoolean("forceUpdate")) {
            builder.setPositiveButton("立即更新", new ExitDialogClickListener(this));
        } else {
            builder.setPositiveButton("立即更新", new DownloadDialogClickListener(this));
            builder.setNegativeButton("以后再说", new ConfirmDialogClickListener(this));
        }
        mDialog = builder.show();
    }

    /**
     * Checks the web resources against the server's manifest; SplashUpdateListener goes on to
     * update() or home.
     */
    void checkFiles() {
        if (isNeedConfirm) {
            return;
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT);
        check_update_status = 0;
        mUpdateService.check();
    }

    /**
     * Downloads the changed resources (all of them when the check asked for a full update).
     */
    void update() {
        check_update_status = 1;
        mUpdateService.update();
    }

    /**
     * Opens the guide on the first start of this version, home otherwise, and closes the splash.
     * Acts once; may be called from any thread.
     */
    void openHomePage() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new SplashOpenHomeRunnable(this));
            return;
        }
        if (mHomeOpened || isNeedConfirm || isFinishing()) {
            return;
        }
        long shown = SystemClock.uptimeMillis() - mStartTime;
        if (shown < MIN_SHOW) {
            mHandler.postDelayed(new SplashDelayHomeRunnable(this), MIN_SHOW - shown);
            return;
        }
        mHomeOpened = true;
        mHandler.removeCallbacksAndMessages(null);
        if (AppUtils.getVersionName().equals(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_GUIDE_VERSION, null))) {
            GmuManager.getInstance().openGmu(this, "gmu://main");
        } else {
            startActivity(new Intent(this, QiiCommonGuideActivity.class));
        }
        finish();
    }

    /**
     * Opens the download address that the version check sent, in the browser.
     */
    void openDownloadPage() {
        if (!TextUtils.isEmpty(mDownloadUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
        }
    }
}
