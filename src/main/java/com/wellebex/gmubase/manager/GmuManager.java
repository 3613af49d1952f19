package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.TemplateItem;
import com.wellebex.hybrid.page.BaseActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GmuManager {
    public static final String TAG = "GmuManager";

    //用于保存所有页面对象
    private  Hashtable<String, Object> mGmuPageIdMap;
    //用户保存用户传过来的GMUCallback
    private Hashtable<String,Object> mGmuCallbackMap;

    /**
     * Application context taken from HybridApplication; its AssetManager supplies every .gmu file
     * read by loadGmuConfig.
     */
    private  final  Context mAppContext;

    /**
     * Set once by init() from gmu/main.gmu; stays null when that asset is missing or unreadable,
     * and then every "@" reference resolves to an empty string.
     */
    private GmuConfig mMainGmuConfig = null;

    private static GmuManager mInstance = null;


    /**
     * init() runs last so the maps exist before the main config is parsed; the main config must be
     * loaded here because later parseGmuConfig calls read it through applyMainStyle.
     */
    private GmuManager(Context mAppContext) {
        this.mAppContext = mAppContext;
        mGmuPageIdMap = new Hashtable<String, Object>();
        mGmuCallbackMap = new Hashtable<String,Object>();
        init();

    }

    /**
     * Creates the instance on the first call, but returns null and creates nothing while
     * HybridApplication has no instance, so early callers must handle null. When the application
     * context is a SingletonManagerApplication, the instance is handed to it so the instance and
     * its maps stay reachable.
     */
    public static GmuManager getInstance() {
        if (mInstance == null) {
            if(HybridApplication.getInstance()==null)
            {
                return null;
            }
            mInstance = new GmuManager(HybridApplication.getInstance().getContext());
            //在GmuManager生命周期内，保持mInstance的引用，即保持mGmuPageIdMap和mGmuCallbackMap的引用
            if(HybridApplication.getInstance().getContext() instanceof SingletonManagerApplication)
            	((SingletonManagerApplication) HybridApplication.getInstance().getContext()).addSingleton(mInstance);
        }
        return mInstance;
    }

    /**
     * Looks up key inside the "standard" object of the main style. A missing main config, style or
     * "standard" object raises an exception that is caught here, and a missing key gives
     * optString's empty string. Example: key "mainColor" with standard {"mainColor":"#f00"} yields
     * "#f00".
     */
    private String getMainStandardStyle(String key) {
        GmuConfig config = getMainGmuConfig();
        String value = "";
        try {
            value = config.getStyle().optJSONObject("standard").optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void init() {
        // The "main" template skips applyMainStyle inside parseGmuConfig, which matters here
        // because mMainGmuConfig is still null at this point.
        mMainGmuConfig = parseGmuConfig("main", null, null);
        if (mMainGmuConfig != null) {
            // Resolved only after mMainGmuConfig is assigned, since each lookup reads the main
            // config itself.
            processStyleReference(mMainGmuConfig.getStyle());
        }
    }

    /**
     * 主要参考@如何替代
     *
     * @param jsonObject
     */
    private void processStyleReference(JSONObject jsonObject) {
        // Walks the object recursively and replaces each string value that starts with "@" by the
        // main "standard" style value named by that string with every "@" removed. Example:
        // {"title":{"color":"@mainColor"}} becomes {"title":{"color":"#f00"}} when
        // standard.mainColor is "#f00", or "" when that key is absent. Strings inside JSONArrays
        // and non-string values are left as they are.
        if (jsonObject != null) {
            Iterator<String> i = jsonObject.keys();

            while (i.hasNext()) {
                String key = i.next();
                Object o = jsonObject.opt(key);
                if (o == null) {
                    continue;
                }
                if (o instanceof JSONObject) {
                    processStyleReference((JSONObject) o);
                } else if (o instanceof String) {
                    try {
                        String reference = (String) o;
                        if (reference.startsWith("@")) {
                            jsonObject.put(key, getMainStandardStyle(reference.replace("@", "")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 将两个JSONObject合并，相同key值，后面的覆盖前面的
     *
     * @param jsonSrc
     * @param jsonDes
     */

    public void CopyProperties(JSONObject jsonSrc, JSONObject jsonDes) throws JSONException {
        // Deep-merges jsonSrc into jsonDes in place: nested objects are merged key by key, and any
        // other value, arrays included by reference, overwrites the destination key. Example: src
        // {a:{x:1},b:2} merged into des {a:{y:3},b:5} leaves des as {a:{y:3,x:1},b:2}. A null on
        // either side does nothing.
        if (jsonSrc == null || jsonDes == null)
            return;
        Iterator<String> keys = jsonSrc.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object obj = jsonSrc.opt(key);
            if (obj == null) {
                continue;
            }
            if (obj instanceof JSONObject) {
                JSONObject desObj = (JSONObject) jsonDes.opt(key);
                // A fresh object is created for a missing destination key, so nested source
                // objects are copied key by key rather than shared.
                if (desObj == null) {
                    desObj = new JSONObject();
                    jsonDes.put(key, desObj);
                }
                CopyProperties((JSONObject) obj, desObj);
            } else {
                jsonDes.put(key, obj);
            }
        }
    }

    /**
     * Rebuilds gmuConfig's style as a new object. The value of getJsonValue("style","content")
     * from the main config goes in first, then gmuConfig's own style on top, so page keys win over
     * main keys. Any exception, such as one from a null main config, is printed and the style is
     * not replaced.
     */
    public void applyMainStyle(GmuConfig gmuConfig) {
        if (gmuConfig == null) {
            return;
        }
        try {
            GmuConfig mainConfig = getMainGmuConfig();

            JSONObject style = new JSONObject();

            CopyProperties(mainConfig.getJsonValue("style", "content"), style);
            CopyProperties(gmuConfig.getStyle(), style);
            gmuConfig.setValue("style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same merge as applyMainStyle, but with srcConfig's whole style as the base; destConfig's
     * keys override, and the merged object replaces destConfig's style.
     */
    public void applyStyle(GmuConfig srcConfig, GmuConfig destConfig) {
        if (srcConfig == null || destConfig == null) {
            return;
        }

        try {
            JSONObject style = new JSONObject();
            CopyProperties(srcConfig.getStyle(), style);
            CopyProperties(destConfig.getStyle(), style);
            destConfig.setValue("style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return mAppContext;
    }

    /**
     * Returns the object registered by setGMUCallback under this name, or null for an empty name
     * or when nothing is registered.
     */
    public Object getGMUCallback(String GMUname) {
        if (GMUname == null || TextUtils.isEmpty(GMUname))
            return null;

        return mGmuCallbackMap.get(GMUname);
    }

    /**
     * Builds an asset-relative path; for example, name "news" gives "gmu/gmu_icon/news.png".
     */
    public String getGMUIconDirectory(String name) {
        return String.format("gmu/gmu_icon/%s.png", name);
    }

    /**
     * Packs what a page host needs from one URL into a Bundle: the raw URL, the template name, the
     * page class name when the template parser knows the pageid, and the parsed config when its
     * asset exists.
     */
    public Bundle getGmuBundle(String url) {
        Bundle extras = new Bundle();
        extras.putString("bundle_key_gmu_url", url);
        JSONObject jsonObject = parseGmuUrl(url);

        String template = jsonObject.optString("template");
        String pagId = jsonObject.optString("pageid");

        // Only the pageid is looked up here, whereas openGmu falls back to the template name.
        TemplateItem item = HybridApplication.getInstance().getTemplateParser().getTemplate(pagId);
        if (item != null) {
            extras.putString("bundle_key_gmu_class", item.getClazz().getName());
        }
        extras.putString("bundle_key_gmu_name", template);
        GmuConfig gmuConfig = parseGmuConfig(url);
        if (gmuConfig != null) {
            extras.putParcelable("bundle_key_gmu_config", gmuConfig);
        }
        return extras;
    }

    public String getGmuName(String url) {
        URI uri = URI.create(url);
        if (uri == null) {
            return "";
        }
        String host = uri.getAuthority();
        return host;
    }

    /**
     * @return the mGmuPageIdMap
     */
    public Hashtable<String, Object> getGmuPageMap() {
        return mGmuPageIdMap;
    }

    public GmuConfig getMainGmuConfig() {
        return mMainGmuConfig;
    }

    /**
     * Page objects are keyed by the pageId passed to savePageObjectToGmuHashMap; an empty key
     * gives null without touching the map.
     */
    public Object getPageObjectFromGmuHasMap(String layoutId) {
        if (layoutId == null || TextUtils.isEmpty(layoutId)) {
            return null;
        }
        return mGmuPageIdMap.get(layoutId);
    }

    /**
     * Reads assets/gmu/<name>.gmu and returns only its first JSON value, parsed with Gson's
     * streaming parser and converted to an org.json object through its string form. A missing
     * file, malformed JSON or a first value that is not an object is logged and yields null; the
     * stream is closed in the finally block.
     */
    public JSONObject loadGmuConfig(String name) {
        InputStream inputStream = null;
        try {

            inputStream = mAppContext.getAssets().open(String.format("gmu/%s.gmu", name));
            if (inputStream != null) {
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(inputStream));
                JsonElement config = parser.next();
                return new JSONObject(config.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, String.format("in loadGmuConfig,FileNotFoundException  gmu/%s.gmu", name));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Opens cls as a plain Activity or Fragment page. The context must be an Activity, because it
     * is cast both to start activities and to reach the fragment manager. inputParams travel in
     * the bundle as a JSON string, and a missing pageId is replaced by the class name joined to a
     * generated id. A class that is neither an Activity nor a Fragment opens nothing.
     */
    public void openCommonPage(Context context, Class<?> cls, String pageId, JSONObject inputParams, Bundle bundle) {

    	if(bundle==null){
    		bundle = new Bundle();
    	}
    	
    	if(inputParams!=null)
    		bundle.putSerializable("bundle_key_gmu_input_params", inputParams.toString());
		
    	if(pageId==null||pageId.isEmpty()){
    		pageId = cls.getName()+"-"+ResUtil.generateId();
    	}
    	
        if (Activity.class.isAssignableFrom(cls)) {
            Activity begin = (Activity)context;
            Intent intent = new Intent();
            intent.setClass(begin, cls);
			intent.putExtras(bundle);
			begin.startActivity(intent);
        } else if (Fragment.class.isAssignableFrom(cls)) {

            // A containerId of 0, which is also the result when inputParams is null or lacks the
            // key, means there is no container in the current activity. The fragment is then
            // hosted by FragmentWrapperActivity, which receives the class name in the bundle.
            int containerId = inputParams != null ? inputParams.optInt("containerId") : 0;
            if (containerId==0) {
                Activity begin = (Activity)context;
                Intent intent = new Intent();
                intent.setClass(begin, FragmentWrapperActivity.class);
                bundle.putString("bundle_key_fragment_class", cls.getName());
                intent.putExtras(bundle);
                begin.startActivity(intent);
            } else {
                Activity begin = (Activity)context;
                FragmentManager manager = begin.getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                // A fragment cached under the same pageId is reused and keeps its earlier
                // arguments; only a newly created fragment is cached and given this bundle.
                Fragment fragment = (Fragment) getPageObjectFromGmuHasMap(pageId);
                if (fragment == null) {

                    try {
                        // Reflective creation needs a public no-argument constructor; on failure
                        // the method returns before the started transaction is committed.
                        fragment = Fragment.class.cast(cls.newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    savePageObjectToGmuHashMap(pageId, fragment);
                    fragment.setArguments(bundle);
                }
                transaction.replace(containerId, fragment);
                transaction.attach(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Returns 0 on success and a negative code otherwise: -9 for a JSON error, -10 for an
     * unparsable URL, -2 for an unknown template and -1 in the remaining cases. A URL starting
     * with "http" is opened by the "web" template with the URL as inputParams.startPage; any other
     * URL goes through the menu-URL overload.
     */
    public int openGmu(Context context, String url) {
        //如果是网页页面
        if (url != null && url.startsWith("http")) {
            try {
                JSONObject config = new JSONObject();
                config.put("startPage", url);
                return openGmu(context, "web", null, config,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return -9;
        }
        return openGmu(context, url, null,null);
    }
    /**
     * The handler class is found by pageid first, then by templateName. The config comes from the
     * first source that yields one: the template's .gmu asset, then the asset named by the class's
     * static getGMUName(), then the GmuConfig already in extras with inputParams merged into its
     * own, and last a bare config holding only inputParams.
     */
    public int openGmu(Context context,String templateName,String pageid,JSONObject inputParams,Bundle extras){
    	
        TemplateItem clsItem = HybridApplication.getInstance().getTemplateParser().getTemplate(pageid);
        if (clsItem == null) {
            clsItem = HybridApplication.getInstance().getTemplateParser().getTemplate(templateName);
        }

        if (clsItem == null) {
            return -2;
        }
        GmuConfig gmuConfig = parseGmuConfig(templateName, pageid, inputParams);

        //找不到配置时，改用页面类的getGMUName()返回的名称加载配置
        if (gmuConfig == null) {
            // getGMUName is invoked with a null receiver, so it has to be static; a missing method
            // is ignored and other failures are printed.
            if (IGMUPage.class.isAssignableFrom(clsItem.getClazz()) || IGMUAction.class.isAssignableFrom(clsItem.getClazz())) {
                try {
                    Method m = clsItem.getClazz().getMethod("getGMUName");
                    Object obj = m.invoke(null);
                    if (obj instanceof String) {
                        gmuConfig = parseGmuConfig((String) obj, pageid, inputParams);
                    }
                } catch (NoSuchMethodException e) {
                    /** do nothing */
                } catch (InvocationTargetException e) {
                    e.getTargetException().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        if (gmuConfig == null && extras!=null && extras.containsKey("bundle_key_gmu_config")) {
            GmuConfig inputConfig = extras.getParcelable("bundle_key_gmu_config");
            JSONObject configJson = inputConfig.getRawValue();
            try {
                // If the parcelled config has no "inputParams" object, getJSONObject throws, the
                // merge is skipped, and the parcelled JSON is used as it is.
                CopyProperties(inputParams, configJson.getJSONObject("inputParams"));
                configJson.getJSONObject("inputParams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gmuConfig = new GmuConfig(configJson);
        }
        if (gmuConfig == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("inputParams", inputParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gmuConfig = new GmuConfig(jsonObject);
        }

        // Resolves "@" references still left in the chosen config's style against the main
        // standard style before the config is handed on.
        processStyleReference(gmuConfig.getStyle());
        if(extras==null){
        	extras = new Bundle();
        }
        JSONObject inParams = new JSONObject();
        if (gmuConfig != null) {
            // The final config replaces any earlier "bundle_key_gmu_config" in extras, and the
            // handler receives the config's inputParams rather than the caller's raw object.
            extras.putParcelable("bundle_key_gmu_config", gmuConfig);
            inParams = gmuConfig.getInputParams();
        }

        if(IGMUPage.class.isAssignableFrom(clsItem.getClazz())) {
            try {
                // IGMUPage classes are expected to expose a static openGMU(Context, JSONObject,
                // Bundle). When that method is missing, inaccessible or throws, the page is opened
                // through openCommonPage with the caller's inputParams and the updated extras.
                Method m = clsItem.getClazz().getMethod("openGMU",
                        Context.class, JSONObject.class, extras.getClass()
                );
                m.invoke(null, context, inParams, extras);
                return 0;
            } catch (NoSuchMethodException e) {
                Log.d(TAG, "openGMU: NoSuchMethodException");
                openCommonPage(context, clsItem.getClazz(), pageid,inputParams,extras);
            } catch (IllegalAccessException e) {
                Log.d(TAG, "openGMU: IllegalAccessException");
                openCommonPage(context, clsItem.getClazz(), pageid,inputParams,extras);
            } catch (InvocationTargetException e) {
                Log.d(TAG, "openGMU: InvocationTargetException");
                e.getTargetException().printStackTrace();
                openCommonPage(context, clsItem.getClazz(), pageid,inputParams,extras);
            }
        }
        else if(IGMUAction.class.isAssignableFrom(clsItem.getClazz()))
        {
            try {
                // IGMUAction classes are instantiated through their no-argument constructor on
                // every call and run once; instantiation failures are printed and lead to the
                // final return.
                IGMUAction action = IGMUAction.class.cast(clsItem.getClazz().newInstance());
                action.execute(context, inParams,extras);

                return 0;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int openGmu(Context context, String url,JSONObject inputParams, Bundle extras) {

        JSONObject jsonObject = parseGmuUrl(url);
		
		if (jsonObject == null) {
			return -10;
		}
		
		if(inputParams == null) {
			inputParams = new JSONObject();
		}
		try {
			CopyProperties(jsonObject.optJSONObject("args"), inputParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return -9;
		}

//当url是menu://main/main时,并且context也是一个BaseActivity时,则finish该BaseActivity,然后重新构造一个main
		if("main".equals(jsonObject.optString("template"))) {
			Activity activity = (Activity)context;
			if (activity instanceof BaseActivity) {
				activity.finish();
			}
		}

        return openGmu(context, jsonObject.optString("template"),jsonObject.optString("pageid"),inputParams, extras);
    }

    /**
     * @param url 如menu://main/main?a=1&b=2，或者 menu://template_name/page_id?a=1&b=2
     * @return GmuConfig 对象
     */
    public GmuConfig parseGmuConfig(String url) {

        JSONObject jsonObject = parseGmuUrl(url);
        if (jsonObject == null) {
            return null;
        }
        String template = jsonObject.optString("template");
        String pageId = jsonObject.optString("pageid");

        return parseGmuConfig(template, pageId, jsonObject.optJSONObject("args"));
    }

    public GmuConfig parseGmuConfig(String templateName, String pageId, JSONObject inputParams) {
        // Builds a page config from the template asset. The "pages" array is removed, and each
        // entry whose "pageid" equals pageId is deep-merged over the top level; later matches win,
        // and the entry's own "pageid" is copied too. Example:
        // {"title":"T","pages":[{"pageid":"p1","title":"P"}]} with pageId "p1" gives
        // {"title":"P","pageid":"p1"}. Returns null when the asset is missing or a JSON step
        // fails.
        JSONObject jsonObject = loadGmuConfig(templateName);
        if (jsonObject == null) {
            return null;
        }
        try {
            JSONArray pages = null;
            if (jsonObject.has("pages")) {
                pages = jsonObject.getJSONArray("pages");
            }
            if (pages != null) {
                jsonObject.remove("pages");
            }
            // An empty or null pageId skips page merging, so only the template-level values apply.
            if (!(TextUtils.isEmpty(pageId)) && pages != null) {
                int size = pages.length();
                for (int i = 0; i < size; i++) {

                    JSONObject tmp = pages.optJSONObject(i);
                    if (tmp == null) {
                        continue;
                    }
                    Object value = tmp.opt("pageid");
                    if (value != null && pageId.equals(tmp.getString("pageid"))) {
                        CopyProperties(tmp, jsonObject);

                    }
                }
            }

            if (inputParams != null) {
                JSONObject inputParamObj = jsonObject.optJSONObject("inputParams");
                if (inputParamObj == null) {
                    // With no defaults in the file, the caller's object itself, not a copy, is
                    // stored in jsonObject.
                    jsonObject.put("inputParams", inputParams);
                } else {
                    // Caller values override the file's defaults key by key.
                    CopyProperties(inputParams, inputParamObj);
                }
            }
            GmuConfig config = new GmuConfig(jsonObject);
            // The main template is excluded because it is the source of the shared style, and its
            // references are resolved in init().
            if (!"main".equals(templateName)) {
                applyMainStyle(config);//使用main中的style来初始化config中的style
                // NOTE:这里的jsonObject中依然含有@，后面还需要再次调用processStyleReference
                processStyleReference(jsonObject);
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param url 如menu://main/main?a=1&b=2，或者 menu://template_name/page_id?a=1&b=2
     * @return JSONObject
     */
    public JSONObject parseGmuUrl(String url) {
        URI uri = URI.create(url);
        if (uri == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String template = uri.getAuthority();
            String pageId = uri.getFragment();
            // A path such as "/a/b" keeps everything after its first character, giving pageid
            // "a/b".
            if (TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(uri.getPath())) {
                pageId = uri.getPath().substring(1);
            }
            if (pageId == null||TextUtils.isEmpty(pageId)) {
                pageId = template;
            }
            jsonObject.put("template", template);
            jsonObject.put("pageid", pageId);


            String query = uri.getRawQuery();
            if(!TextUtils.isEmpty(query))
            {
                String[] querys = query.split("&");
                JSONObject params = new JSONObject();
                for (String keyValue : querys) {
                    // A pair without a value after "=" throws on pandv[1]; the exception is caught
                    // below, so the result keeps template and pageid but has no "args". A value
                    // that contains "=" keeps only the text before the second "=", so "a=b=c"
                    // gives a:"b".
                    String[] pandv = keyValue.split("=");
                    params.put(pandv[0], URLDecoder.decode(pandv[1]));
                }
                jsonObject.put("args", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Empty keys and null objects are ignored, which also keeps Hashtable from throwing, since it
     * rejects nulls; an existing entry under the same key is replaced.
     */
    public void savePageObjectToGmuHashMap(String layoutId, Object obj) {
        if(layoutId == null || TextUtils.isEmpty(layoutId) || obj == null) {
            return;
        }
        mGmuPageIdMap.put(layoutId, obj);
    }

    /**
     * Stores obj under GMUname for getGMUCallback, with the same null and empty checks; a later
     * registration under the same name replaces an earlier one.
     */
    public void setGMUCallback(String GMUname,Object obj)
    {
        if(GMUname == null || TextUtils.isEmpty(GMUname) || obj == null)
            return;
        mGmuCallbackMap.put(GMUname,obj);
    }

}
