/*
 * Static access point for app identity, server URLs and persisted user settings. Keyed values such
 * as login tokens, user ids and the gesture lock are read and written through HybridApplication's
 * config store. Runtime values go through its separate app-data store. The URL and path constants
 * are computed once when the class is initialized, from named string resources and the files
 * directory. HybridApplication must already have a context at that point, and the URLs built with
 * getAppId also need GmuManager's context. checkLoginAuth and checkScAuth decide login state only
 * by which stored values are non-blank.
 */
package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.manager.HybridApplication;

import java.util.HashMap;
import java.util.UUID;

public class AppConfig {
    public static final String CONFIG_KEY_GUEST_ID = "guest_id";
    public static final String CONFIG_KEY_GUEST_NAME = "guest_name";
    public static final String CONFIG_KEY_HSID = "hsid";
    public static final String CONFIG_KEY_MAX_VERSION = "maxVersion";
    /**
     * The stored key is spelled "nike_name"; changing the spelling would stop reading values
     * already saved under it.
     */
    public static final String CONFIG_KEY_NICK_NAME = "nike_name";
    public static final String CONFIG_KEY_PHONE_NO = "phone_no";
    public static final String CONFIG_KEY_UID = "uid";
    public static final String CONFIG_KEY_USERNAME = "user_name";
    public static final String CONFIG_KEY_USER_TOKEN = "user_token";
    public static final String CONFIG_KEY_WEB_SERVER_ROOT = "web_server_root";
    public static final String CONFIG_KEY_HEAD_IMAGE = "head_image";
    public static final String QII_APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String QII_APP_KEY_WX = "YOUR_WX_APP_KEY";
    /**
     * These resource lookups run during class initialization, so a failure here surfaces as
     * ExceptionInInitializerError on first use of AppConfig.
     */
    public static final String QII_SERVER_ROOT = HybridApplication.getInstance().getContext().getResources().getString(ResUtil.getStringId(HybridApplication.getInstance().getContext(), "hlgb_web_server_root"));
    public static final String QII_SERVER_ROOT_RESOURCE_UPDATE = HybridApplication.getInstance().getContext().getResources().getString(ResUtil.getStringId(HybridApplication.getInstance().getContext(), "hlgb_web_server_root_resource_update"));
    public static final String QII_SERVER_ROOT_RESOURCE_UPDATE_PART = HybridApplication.getInstance().getContext().getResources().getString(ResUtil.getStringId(HybridApplication.getInstance().getContext(), "hlgb_web_server_root_resource_update_part"));
    public static final String QII_SERVER_ROOT_IMG_ADDRESS = HybridApplication.getInstance().getContext().getResources().getString(ResUtil.getStringId(HybridApplication.getInstance().getContext(), "hlgb_web_server_root_img_address"));
    /**
     * Files directory plus "/data/"; the channel and center JSON paths below are built under this
     * base.
     */
    public static final String QII_LOCAL_PATH = (HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/data/");
    /**
     * For a package named "a.b" this is the update root + "update/a.b/release/update.zip"; the
     * manifest URL follows the same pattern.
     */
    public static final String QII_PATCH_URL = (QII_SERVER_ROOT_RESOURCE_UPDATE + "update/" + getAppId() + "/release/update.zip");
    /**
     * Partial updates pass the package name as the src query parameter instead of in the path.
     */
    public static final String QII_PATCH_URL_PART = (QII_SERVER_ROOT_RESOURCE_UPDATE_PART + "?src=" + getAppId());
    public static final String QII_MANIFEST_URL = (QII_SERVER_ROOT_RESOURCE_UPDATE + "update/" + getAppId() + "/release/manifest.xml");
    public static final String QII_CHANNEL_PATH = (QII_LOCAL_PATH + "channel/info.json");
    public static final String QII_INTER_CENTER_PATH = (QII_LOCAL_PATH + "center/discovery.json");
    public static final String QII_INTER_CENTER_DEFAULT_PATH = (QII_LOCAL_PATH + "center/inter_default.json");
    public static final HashMap<String, String> sConfigItems = new HashMap<>();

    /**
     * True only when phone number, hsid and user token are all non-null and non-blank after
     * trimming; a token of "  " counts as missing. The context argument is not read.
     */
    public static boolean checkLoginAuth(Context context) {
        String phoneNo = getPhoneNo();
        String hsid = getHsid();
        String token = getUserToken();
        return (hsid == null || TextUtils.isEmpty(hsid.trim()) || phoneNo == null || TextUtils.isEmpty(phoneNo.trim()) || token == null || TextUtils.isEmpty(token.trim())) ? false : true;
    }

    /**
     * Same rule as checkLoginAuth, applied to user token, user name and uid.
     */
    public static boolean checkScAuth(Context context) {
        String userToken = getUserToken();
        String username = getUserName();
        String uId = getUserId();
        return (userToken == null || TextUtils.isEmpty(userToken.trim()) || username == null || TextUtils.isEmpty(username.trim()) || uId == null || TextUtils.isEmpty(uId.trim())) ? false : true;
    }

    public static void deleteConfig(String key) {
        HybridApplication.getInstance().deleteConfig(key);
    }

    public static String getAppId() {
        return GmuManager.getInstance().getContext().getPackageName();
    }

    public static String getAppName() {
        // The label is a string resource, so it is loaded rather than read as a plain label.
        Context context = GmuManager.getInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionNumber(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    public static String getConfig(String key) {
        return HybridApplication.getInstance().readConfig(key);
    }

    public static String getDeviceUUID() {
        Context mContext = HybridApplication.getInstance().getContext();
        // "phone" is the telephony service name. Prefixing "" turns a null id into the text
        // "null", so the hashCode calls below always have a string.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        // The hash of the android_id setting becomes the most significant 64 bits of the UUID.
        long androidIdHash = ("" + Settings.Secure.getString(mContext.getContentResolver(), "android_id")).hashCode();
        // The device id hash is shifted into the upper 32 bits and OR-ed with the serial hash
        // widened to long; a negative serial hash is sign-extended and so sets every upper bit.
        // Unlike getRandomUUID, the same ids give the same result on each call.
        return new UUID(androidIdHash, ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode()).toString();
    }

    public static String getGesturePW() {
        return HybridApplication.getInstance().readConfig("gestureLock");
    }

    public static Boolean getGestureSwitch() {
        String sReadConfig = HybridApplication.getInstance().readConfig("gestureStatus");
        // Only the exact string "true" turns the switch on; a missing value or any other text
        // means off.
        if (TextUtils.isEmpty(sReadConfig) || !"true".equals(sReadConfig)) {
            return false;
        }
        return true;
    }

    public static String getGuestId() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_GUEST_ID);
    }

    public static String getGuestName() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_GUEST_NAME);
    }

    public static String getHsid() {
        // Reads the same key as CONFIG_KEY_HSID, written as a literal.
        return HybridApplication.getInstance().readConfig("hsid");
    }

    public static String getLoginUrl() {
        return QII_SERVER_ROOT + "login.jsp";
    }

    public static String getMaxConfigIssued() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_MAX_VERSION);
    }

    public static String getNickName() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_NICK_NAME);
    }

    public static String getPhoneNo() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_PHONE_NO);
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getRuntimeConfig(String key) {
        // String.valueOf turns a null result into the text "null", so callers never receive null
        // here.
        return String.valueOf(HybridApplication.getInstance().readAppDataForKey(key));
    }

    public static String getSysVersionInfo() {
        // API level as a decimal string, from the deprecated Build.VERSION.SDK field.
        return Build.VERSION.SDK;
    }

    /**
     * getToken and getUserToken read the same "user_token" key.
     */
    public static String getToken() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_USER_TOKEN);
    }

    public static String getUserHeadPhotoPath() {
        // Path is the files directory followed by "/head.jpg"; nothing here checks that the file
        // exists.
        return String.format("%s/head.jpg", GmuManager.getInstance().getContext().getFilesDir());
    }

    public static String getUserId() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_UID);
    }

    public static String getUserName() {
        return HybridApplication.getInstance().readConfig(CONFIG_KEY_USERNAME);
    }

    public static String getUserToken() {
        return HybridApplication.getInstance().readConfig("user_token");
    }

    public static String getWebServerRoot() {
        return QII_SERVER_ROOT;
    }

    public static void setConfig(String key, String value) {
        HybridApplication.getInstance().writeConfig(key, value);
    }

    public static void setGesturePW(String psw) {
        // An empty string deletes the stored pattern, a non-empty one stores it, and null leaves
        // the store unchanged.
        if (psw != null && psw.length() == 0) {
            HybridApplication.getInstance().deleteConfig("gestureLock");
        } else if (psw != null && psw.length() > 0) {
            HybridApplication.getInstance().writeConfig("gestureLock", psw);
        }
    }

    public static void setGestureSwitch(Boolean isSwitch) {
        // Stores "true" or "false", the text getGestureSwitch compares against; a null argument
        // throws NullPointerException at toString.
        HybridApplication.getInstance().writeConfig("gestureStatus", isSwitch.toString());
    }

    public static void setRuntimeConfig(String key, String value) {
        // Writes to the app-data store, separate from the keyed config that setConfig uses.
        HybridApplication.getInstance().writeAppDataForKey(key, value);
    }
}
