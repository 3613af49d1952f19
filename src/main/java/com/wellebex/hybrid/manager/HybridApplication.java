/*
 * A process-wide singleton that holds the template parser, page manager and Config, and offers
 * helpers for navigation, configuration and the data cache. initHybridFramework must run first: it
 * builds the instance and registers it with a SingletonManagerApplication when given one, and
 * getInstance throws until then. openPage maps a template name to an activity class and merges
 * template extras, the template name and JSON arguments into one Bundle. It then starts that
 * activity from the page manager's current activity and applies transition animations taken from
 * the bundle or from Config.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.utils.DataCache;
import com.wellebex.hybrid.utils.Encrypt3Des;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Hybrid 框架入口
 * 
 */
public class HybridApplication {
    private static final String TAG = HybridApplication.class.getName();
    /** URL Scheme匹配 **/
    public static final Pattern SCHEMA_PATTERN = Pattern.compile("^\\w+://", Pattern.CASE_INSENSITIVE);

    private static HybridApplication instance = null;

    private Config mConfig;

    private Context mContext = null;

    private PageManager mPageManager;

    private TemplateParser templateParser;

    protected HybridApplication(Context application) {

        // Only the application context is kept, so the singleton holds no activity.
        mContext = application.getApplicationContext();
        templateParser = new TemplateParser(mContext);
        mPageManager = new PageManager();
        // On first run, creating Config imports the raw system properties.
        mConfig = new Config(mContext);
    }

    public static HybridApplication getInstance() {

        if (instance == null)
            throw new NullPointerException(
                    "Error: HybridApplication is null, perhaps it be released because GC!");
        return instance;
    }

    @Deprecated
    public static HybridApplication getInstance(Context application) {

        if (instance == null)
            throw new NullPointerException(
                    "Error: HybridApplication is null, perhaps it be released because GC!");
        return instance;
    }

    public static void initHybridFramework(Context application) {
        // Each call replaces any existing instance, rebuilding the parser, page manager and
        // config.
        instance = new HybridApplication(application);
        if (instance == null)
            throw new NullPointerException(
                    "Error: HybridApplication can't be instanced, perhaps system resource is not enough!");

        if (application instanceof SingletonManagerApplication) {
            ((SingletonManagerApplication) application).addSingleton(instance);
        }
    }

    public static void release(Context application) {
    }

    public void back() {
        // Uses getInstance, so it acts on the current singleton's page manager rather than
        // necessarily this object's.
        PageManager manager = getInstance().getPageManager();
        if (manager != null)
            manager.back();
    }

    public void back(String param) {
        PageManager manager = getInstance().getPageManager();
        if (manager != null)
            manager.back(param);
    }

    public void clearAllPages() {
        getInstance().getPageManager().clearAllPages();
    }

    public void deleteConfig(String key) {
        mConfig.deleteConfig(key);
    }

    public String getAbsolutePath(String path) {

        if (path != null) {
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Matcher matcher = SCHEMA_PATTERN.matcher(path);
            if (!matcher.find()) {
                path = getConfig().getDocBase() + path;
            }
        }

        return path;
    }

    public Config getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public String getEncryptValue(String key, String encryptKey) throws Exception {

        // Returns "" for an absent key. A stored value is decrypted twice: first by
        // getStringConfig with Config's key, then with encryptKey. This undoes the two layers
        // added by saveEncryptValue.
        return getInstance().getConfig().containKey(key) ? Encrypt3Des.decrypt(mConfig.getStringConfig(key), encryptKey)
                : "";
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public TemplateParser getTemplateParser() {
        return templateParser;
    }

    public void openPage(String templateName, JSONObject jsonObject) {
        this.openPage(templateName, jsonObject, null);
    }

    /**
     * 开启一个新的页面或者窗体
     *
     * @param templateName
     *            模板名，在template.xml中定义，
     * @param jsonObject
     *            以json格式传递的数据
     */
    public void openPage(String templateName, JSONObject jsonObject,
            Bundle bundle) {

        Activity aActivity = getInstance().getPageManager()
                .getCurrentActivity();
        // Without a current activity there is nothing to start from, so no page opens.
        if (aActivity == null) {
            Log.e(TAG, "Current activity is null!");
            return;
        }

        TemplateItem templateItem = getInstance().getTemplateParser()
                .getTemplate(templateName);

        Intent intent = new Intent();

        // A caller's bundle is filled in place rather than copied.
        Bundle aBundle = bundle != null ? bundle : new Bundle();
        if (templateItem == null) {
            Log.i(TAG, "undefined template '" + templateName + "'");
            return;
        }

        // Fragment templates are hosted in the "fragment_wrapper" activity, which receives the
        // fragment class name under "bundle_key_fragment_class".
        if (templateItem.isFragment()) {
            TemplateItem wrapperItem = getInstance().getTemplateParser().getTemplate(
                    "fragment_wrapper");
            if (wrapperItem == null) {
                Log.e(TAG, "fragment_wrapper activity is not defined in template.xml!");
                Log.e(TAG,
                        String.format("can't open template %s class is %s!",
                                templateName, templateItem.getClazz()
                                        .toString()));
                return;
            }

            aBundle.putString("bundle_key_fragment_class", templateItem
                    .getClazz().getName());
            intent.setClass(aActivity, wrapperItem.getClazz());

            aBundle.putAll(wrapperItem.getBundle());
        } else {
            intent.setClass(aActivity, templateItem.getClazz());
        }

        // The wrapper's extras are merged first and the template's after, so the template wins on
        // duplicate keys. Both overwrite duplicates in a caller-supplied bundle.
        aBundle.putAll(templateItem.getBundle());
        aBundle.putString("hl_key_template_name", templateName);
        if (jsonObject != null) {
            // Arguments travel as JSON text, not as the JSONObject itself.
            aBundle.putSerializable("hl_key_argument", jsonObject.toString());
        }

        intent.putExtras(aBundle);

        // A "hl_key_request_code" extra, from the caller or a template, switches to
        // startActivityForResult with that code.
        if (aBundle.containsKey("hl_key_request_code")
                && aActivity != null) {
            aActivity.startActivityForResult(intent, aBundle.getInt(
                    "hl_key_request_code", 0));
        } else {
            aActivity.startActivity(intent);
        }
        // Called after starting, because overridePendingTransition applies to the transition just
        // requested.
        setCustomAnimations(aActivity, aBundle);
    }

    public Object readAppDataForKey(String key) {
        return DataCache.readAppDataForKey(key);
    }

    public String readConfig(String key) {
        return mConfig.getStringConfig(key);
    }

    public Object readDataSet(String dataSet, String key) {
        return DataCache.readDataSetWithSet(dataSet, key);
    }

    public void removeDataSet(String dataSet) {
        DataCache.removeDataSet(dataSet);
    }

    public String saveEncryptValue(String key, String value, String encryptKey)
            throws Exception {
        // Encrypted here with encryptKey and again by setStringConfig. The returned value carries
        // only this first layer.
        String cryptValue = Encrypt3Des.encrypt(value, encryptKey);
        mConfig.setStringConfig(key, cryptValue);
        return cryptValue;
    }

    /**
     * 设置Activity跳转的动画
     *
     * @param act
     * @param bundle
     */
    public final void setCustomAnimations(Activity act,
            Bundle bundle) {
        if (act != null) {
            int animIn = getInstance(act).getConfig()
                    .getAnimIn();
            int animOut = getInstance(act).getConfig()
                    .getAnimOut();

            // Values under "hl_key_anim_in" and "hl_key_anim_out" in the bundle override Config.
            // Config defaults to the platform's slide-in-left and slide-out-right animations.
            act.overridePendingTransition(
                    bundle != null && bundle.containsKey("hl_key_anim_in") ? bundle
                            .getInt("hl_key_anim_in", animIn) : animIn,
                    bundle != null && bundle.containsKey("hl_key_anim_out") ? bundle
                            .getInt("hl_key_anim_out", animOut) : animOut);
        }
    }

    /***
     * 用于手动设置加解密密钥
     *
     * @param sEncryptKey1
     */
    @SuppressWarnings("static-access")
    public void setEncryptKey1(String sEncryptKey1) {
        // Writes a static field of Encrypt3Des, which is shared by the whole process.
        Encrypt3Des.sEncryptKey1 = sEncryptKey1;
    }

    public void setEncryptKey2(String sEncryptKey2) {
        Encrypt3Des.sEncryptKey2 = sEncryptKey2;
    }

    public void switchToTab(int index) {

        Activity aActivity = (Activity) getInstance().getPageManager()
                .getCurrentPage();
    }

    public void writeAppDataForKey(String key, Object paramObj) {
        DataCache.writeAppDataForKey(key, paramObj);
    }

    public void writeConfig(String key, String value) {
        // Stored encrypted by Config, so read it back through readConfig.
        mConfig.setStringConfig(key, value);
    }

    public void writeDataSet(String dataSet, String key, Object paramObj) {
        DataCache.writeDataSet(dataSet, key, paramObj);
    }
}
