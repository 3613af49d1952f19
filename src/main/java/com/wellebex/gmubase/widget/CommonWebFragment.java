/*
 * Shows a web page inside a fragment, wrapped in a pull-to-refresh view, plus a second web view
 * that displays PDFs through a local viewer page. openGMU either starts FragmentWrapperActivity
 * with this class name, or shows an instance in the given container, reusing one cached under the
 * page id. On init it starts copying the PDF viewer files on a background thread, reads error-page
 * and pull-refresh settings, and builds the start URL from the input parameters before loading it.
 * A load error reported through onMessage replaces the page with a local error page, and refresh
 * and back navigation then use the stored failing URL and the web history. onInitPage and the
 * pull-refresh setters use views that onCreateContentView creates, so it must run first.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellebex.gmubase.Interface.IWebGMUCallback;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XPullRefreshView;
import com.wellebex.gmubase.widget.pullrefresh.XPullRefreshView.IXScrollViewListener;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ModuleName: GMU模块
 * @Description: 公共web页面
 */
public class CommonWebFragment extends GMUBaseFragment implements IXScrollViewListener {

    // web 页面
    protected WebView mWebView;
    /**
     * Static, so one value is shared by every instance; openGMU only overwrites it when the extras
     * carry the key, otherwise the value from an earlier call stays.
     */
    private static boolean isMenuFragment = false;
    private DownloadManager downloadManager;
    private Long id;
    /**
     * Last URL passed to loadUrl; it is not updated by in-page navigation.
     */
    protected String mUrl = null;
    //通过web的WebViewClient和WebChromeClient转发的回调
    protected IWebGMUCallback mWebGMUCallback = null;
    //get label of GMU
    public static String getGMUName() {
        // Used as the key when onInitPage asks GmuManager for a registered callback.
        return "web";
    }
	/**
     * 下拉刷新控件
     */
    protected XPullRefreshView mXPullRefreshView;
    /**
     * Starts false and is overwritten from the config key "enablePulldownRefresh" in
     * onCreateContentView.
     */
    protected boolean mPullRefreshEnabled = false;

    /**
     * True only when the input sets disableHTMLTitle to true and also supplies a title.
     */
    protected boolean isUseCustomTitle = false;
    //获取pdfjs的Android加载方式

    protected RelativeLayout pdfjsRelativeLayout;
    /**
     * Separate from mWebView; it stays hidden until jsPDFImpl makes its layout visible.
     */
    protected WebView pdfjsView;

    /**
     * Returns false only for null input. A containerId of 0 opens a FragmentWrapperActivity; any
     * other value places the fragment in that container. The context is cast to Activity on both
     * paths, so it must be one.
     */
    public static boolean openGMU(Context context, JSONObject inputParam, Bundle extras) {
        if (null == inputParam) {
            return false;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        // extras is never null here; the check only matters for the optional key.
        if(extras != null && extras.containsKey("bundle_key_menu_fragment")) {
            isMenuFragment = extras.getBoolean("bundle_key_menu_fragment");
        }
        // optInt gives 0 when the key is missing, so input without containerId takes the wrapper
        // path.
        int containerId = inputParam.optInt("containerId");
        if (containerId == 0) {
            // 从kernel层通过FragmentWrapperActivity打开，不需要FragmetContent，只有一个 fragment
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(activity, FragmentWrapperActivity.class);
            extras.putString("bundle_key_fragment_class", CommonWebFragment.class.getName());
            //将输入参数给到自定义warp
            if (inputParam != null) {
                // The input is stored as a String; FragmentWrapperActivity copies all intent
                // extras into the fragment's arguments.
                extras.putSerializable("bundle_key_gmu_input_params", inputParam.toString());
            }
            intent.putExtras(extras);
            activity.startActivity(intent);
        } else {
            FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
            // 跳转同一个fragment：pageid 有值时取 pageid，否则取 startPage
            String pageid = inputParam.optString("startPage");
            // optString returns "" rather than null when absent. Example:
            // {"startPage":"a.html","pageid":"p1"} uses key "p1"; without pageid the key is
            // "a.html".
            String tmpPageid = inputParam.optString("pageid");
            if (!(tmpPageid==null || tmpPageid.isEmpty())){
                pageid = tmpPageid;
            }
            // A fragment already cached under this key is shown again as it is, keeping its old
            // arguments, so new input parameters do not reach it.
            CommonWebFragment commonWebFragment = (CommonWebFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageid);
            if(commonWebFragment == null ) {
                commonWebFragment = new CommonWebFragment();
                if (commonWebFragment == null) {
                    return false;
                }
                //缓存WEBFRAGMENT和PAGEID
                GmuManager.getInstance().savePageObjectToGmuHashMap(pageid, commonWebFragment);
                // 设置pageId
                commonWebFragment.setPageId(pageid);
                extras.putSerializable("bundle_key_gmu_input_params", inputParam.toString());
                commonWebFragment.setArguments(extras);
                // 加载fragment
                if(isMenuFragment) {
                    fragmentTransaction.add(containerId, commonWebFragment);
                }
            }
            // Menu mode keeps fragments alive and switches between them: the current page is
            // hidden and the target shown, so page state survives switching.
            if(isMenuFragment) {
                if(PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    fragmentTransaction.hide((Fragment)PageManager.getInstance().getCurrentPage());
                }
                fragmentTransaction.show(commonWebFragment);
            } else {
                // Replace removes the other fragments in the container; attach has effect only if
                // the reused fragment was detached.
                fragmentTransaction.replace(containerId, commonWebFragment);
                fragmentTransaction.attach(commonWebFragment);
            }

            fragmentTransaction.commit();
        }
        return true;
	}
    /**
     * 清楚缓存在的页面
     */
    public void clearHistory() {
        mWebView.clearHistory();
    }
    
    /** 加载失败的页面 Url */
    protected String mFailingUrl = null;
    /** 错误页面 Url */
    protected String mErrorPageUrl = null;

    /**
     * 错误页面
     */
    private final String ERROR_PAGE_URL = AppConfig.QII_LOCAL_PATH + "error.html";

    @Override
    protected void onInitPage() {
        // The copy runs on its own thread and is not awaited, so the page load below starts while
        // it is still running.
        copyPDFJS();
        Object gmuCallback = GmuManager.getInstance().getGMUCallback(getGMUName());
        // The instanceof test also covers the case where no callback is registered and null comes
        // back.
        if(gmuCallback instanceof IWebGMUCallback) {
            mWebGMUCallback = (IWebGMUCallback) gmuCallback;
        }

        if (null != mGmuConfig) {
            // 错误页面
            mErrorPageUrl = mGmuConfig.getStringValue("config", "errorPageUrl");

            // 获取下拉刷新文本
            String normalText = mGmuConfig.getStringValue("config", "pullRefreshNormalText");
            String readyText = mGmuConfig.getStringValue("config", "pullRefreshReadyText");
            String refreshingText = mGmuConfig.getStringValue("config", "pullRefreshRefreshingText");

            // Applies the value that onCreateContentView read from the config to the pull-refresh
            // view.
            setPullRefreshEnabled(mPullRefreshEnabled);

            // 设置下拉刷新文本
            setPullRefreshText(normalText, readyText, refreshingText);
        }

        //set title
        if (null != mInputParam) {
            try {
                // getBoolean throws if disableHTMLTitle is not a boolean; the catch below then
                // skips loading any URL.
                if (mInputParam.has("disableHTMLTitle") && mInputParam.getBoolean("disableHTMLTitle")
                        && mInputParam.has("title")) {
                    isUseCustomTitle = true;
                    setTitle(mInputParam.optString("title", ""));
                } else {
                    isUseCustomTitle = false;
                }
                String url = mInputParam.optString("startPage");
                if (!url.contains("://")) {
                    url = "file://" + HybridApplication.getInstance().getContext().getFilesDir().getAbsolutePath() + "/data/" + url;
                }


                if (null != url) {
                    // 将其余输入参数拼接为 URL 的查询参数
                    String terms = "";
                    try{
                        // Parameters come from mGmuConfig, not mInputParam. Any failure, including
                        // a null config, is caught here, and the URL keeps whatever terms were
                        // built before it.
                        JSONObject jsonObject = mGmuConfig.getInputParams();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            // Keys that already shaped the page are left out, compared without
                            // regard to case.
                            if(key.equalsIgnoreCase("startPage") || key.equalsIgnoreCase("title") || key.equalsIgnoreCase("containerId") || key.equalsIgnoreCase("pageid"))
                                continue;
                            // Only values are URL-encoded; getString turns numbers and booleans
                            // into text.
                            terms += key + "=" + URLEncoder.encode(jsonObject.getString(key), "UTF-8") + "&" ;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(terms)) {
                        // Drops the trailing '&'. Example: {"a":"1 2","b":"x"} gives "a=1+2&b=x",
                        // in the order keys() returns them.
                        terms = terms.substring(0, terms.length() - 1);

                        // Appends with '&' when the URL already has a query, so "p.html?x=1"
                        // becomes "p.html?x=1&a=1+2&b=x".
                        if(url.contains("?"))
                            url += "&" + terms;
                        else
                            url += "?"+ terms;
                    }

                    loadUrl(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public Boolean computeScrollVerticalDistance() {
        return true;
    }

    /**
     * 将 assets 中的文件或目录复制到指定路径，已存在且非空的文件不覆盖
     */

    final void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                // The result of mkdirs is ignored; it is false when the folder already exists.
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                File file = new File(newPath);
                if (file.exists() && file.length() > 0) {
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = context.getAssets().open(oldPath);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                    is.close();
                    fos.close();
                } finally {
                    GmuUtils.closeQuietly(is);
                    GmuUtils.closeQuietly(fos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler pdfHandlerf = new PdfMessageHandler(this);

    public void copyPDFJS(){
        // Each call starts a new thread and returns at once.
        new Thread(new CopyPdfJsRunnable(this)).start();
    }

    public void donwloadpdf(String uri){


        Toast toast = Toast.makeText(getActivity(), "数据加载中......", Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
        mXPullRefreshView.setVisibility(View.GONE);
        String path = uri.substring(uri.lastIndexOf("/") + 1, uri.length());
        try {
            // Only the creation and start of the thread are covered here; errors inside the thread
            // are not caught by this block.
            new Thread(new CameraManager(this, uri, path)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Blocking network I/O, so it must run off the main thread. Saves the response as
     * <filesDir>/data/web/<path>, overwriting any earlier file. Returns null when the folder
     * cannot be made or an IOException occurs; the connect timeout is 5 seconds and no read
     * timeout is set.
     */
    public File getPDFFileFromServer(final String downloaduri, final String path, Handler h) {
        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        File updateFile=null;
        HttpURLConnection cnn = null;
        try {
            File webDir = new File(HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile()+"/data/web");
            if (webDir.isDirectory() || webDir.mkdirs()) {//目标目录可用时才下载
                url = new URL(downloaduri);//下载路径
                cnn = (HttpURLConnection) url.openConnection();
                cnn.setConnectTimeout(5 * 1000);//连接超时为5秒
                is = cnn.getInputStream();

                updateFile = new File(HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile()+"/data/web", path);
                fos = new FileOutputStream(updateFile);
                int count = 0;
                int total = 0;
                byte[] buffer = new byte[1024];
                bis = new BufferedInputStream(is);
                while ((count = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                    total += count;
                }
                fos.close();
                bis.close();
                is.close();
                // An empty response still returns the file but sends no message to h.
                if(total !=0){
                    Message msg = new Message();
                    // The receiver of h tells this message apart by what 13 and reads the file
                    // name from obj.
                    msg.what = 13;
                    msg.obj = path;//注意类型
                    h.sendMessage(msg);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.getActivity(), "数据加载失败,请重新尝试", Toast.LENGTH_SHORT).show();
            updateFile = null;
        } finally {
            GmuUtils.closeQuietly(fos);
            GmuUtils.closeQuietly(bis);
            GmuUtils.closeQuietly(is);
            if (cnn != null) {
                cnn.disconnect();
            }
        }
        return updateFile;
    }

    public void jsPDFImpl(String uri){
        pdfjsRelativeLayout.setVisibility(View.VISIBLE);
        mXPullRefreshView.setVisibility(View.GONE);

        WebSettings mws = pdfjsView.getSettings();
        mws.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mws.setAllowUniversalAccessFromFileURLs(true);
        }
        pdfjsView.getSettings().setBuiltInZoomControls(true);
        pdfjsView.getSettings().setSupportZoom(true);
        pdfjsView.setWebChromeClient(new WebChromeClient());
        pdfjsView.loadUrl("file://" + HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile()+"/data/web"+"/viewer.html?file="+uri);
    }

    public void loadUrl(String url) {
        mUrl = url;
        mWebView.loadUrl(mUrl);
        LogUtils.d("url:", mUrl);
    }

    @Override
    public void onBackButtonClicked(View sender) {
        if(mWebGMUCallback != null) {
            mWebGMUCallback.onBack();
            return;
        }

        if (null != mWebView.getUrl() && mWebView.getUrl().contains(ERROR_PAGE_URL)) {

            // Steps two history entries back in one move; if that is not possible the whole GMU
            // closes instead of stepping back one entry.
            if (mWebView.canGoBackOrForward(-2)) {
                mWebView.goBackOrForward(-2);
            } else {
                // 直接将该 GMU 关闭
                super.onBackButtonClicked(sender);
            }
        } else if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackButtonClicked(sender);
        }

    }

    /**
     * Inflates the layout by resource name, builds the web view in code and puts it into the
     * pull-refresh view as its content. This fragment is the scroll listener and is passed to both
     * web clients, which report page events back through onMessage.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View webGmuLayout = View.inflate(inflater.getContext(), ResUtil.getLayout(inflater.getContext(),"hlgb_web_gmu"), null);

        mWebView = new WebView(getActivity());
        mWebView.setBackgroundColor(Color.WHITE);
        // WRAP_CONTENT height lets the page's own height drive the scroll container.
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 支持javascript
        // 设置可以支持缩放
        mWebView.getSettings().setJavaScriptEnabled(true); // 启用 JS 脚本
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
        mWebView.getSettings().setTextZoom(100);

        mXPullRefreshView = (XPullRefreshView) webGmuLayout.findViewById(ResUtil.getID(inflater.getContext(),"webgmu_scrollview"));
        pdfjsRelativeLayout = (RelativeLayout) webGmuLayout.findViewById(ResUtil.getID(inflater.getContext(),"pdfjsRelativeLayout"));
        pdfjsView=(WebView) webGmuLayout.findViewById(ResUtil.getID(inflater.getContext(),"pdfjsView"));
        if (null != mGmuConfig) {
            try {
                // A non-boolean value makes getBoolean throw; the catch keeps the previous value,
                // false by default.
                if (mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("enablePulldownRefresh")) {
                    mPullRefreshEnabled = mGmuConfig.getConfig().getBoolean("enablePulldownRefresh");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mXPullRefreshView.setPullRefreshEnable(mPullRefreshEnabled);
        mXPullRefreshView.setPullLoadEnable(false);
        mXPullRefreshView.setAutoLoadEnable(false);
        mXPullRefreshView.setIXScrollViewListener(this);
        mXPullRefreshView.setContentView(mWebView);
        // Seeds the "last refreshed" time with the moment the view is built.
        mXPullRefreshView.setRefreshTime(BaseTool.getCurrentTime());

        mWebView.setWebViewClient(new CommonWebViewClient(this));
        mWebView.setWebChromeClient(new CommonWebChromeClient(this));
        //判断在Android5.0+设备上 Cookie跨域的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These APIs exist from Android 5.0. Compatibility mode lets HTTPS pages load some
            // HTTP content, and third-party cookies are accepted for this web view only.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        return webGmuLayout;
    }

    @Override
    public void onInVisible() {
        // Hides the soft keyboard tied to the web view's window when the page goes out of view;
        // getActivity must not be null here.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
        super.onInVisible();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // After a failure the web view holds the error page, so reloading it would only show the
        // error again; the failing URL is requested instead.
        if (null == mFailingUrl) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(mFailingUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // ===============================
    // 错误页面处理
    // ===============================

    @Override
    public Object onMessage(final String action, Object data) {
        Log.d("Web>>>>>>onMessage",action);

        // Action names arrive from the web clients; each action is also passed on to the base
        // class at the end.
        if ("onPageStarted".equals(action)) {
            // 重置错误页面
            mFailingUrl = null;
        } else if ("onReceivedError".equals(action)) {
            try {
                // 停止显示之前失败的页面
                mWebView.stopLoading();
                // The failing URL is taken from the "url" key when data is a JSONObject; otherwise
                // the web view's current URL is used.
                if (null != data && (data instanceof JSONObject)) {
                    JSONObject msg = (JSONObject) data;
                    mFailingUrl = msg.optString("url", null);
                }

                if (null == mFailingUrl) {
                    // 使用当前的页面 Url
                    mFailingUrl = mWebView.getUrl();
                }

                // 定义为错误页面处理
                FileInputStream fileIn = new FileInputStream(AppConfig.QII_LOCAL_PATH + "error.html");
                try {
                    // The whole file is read in one call, with available() taken as the file size.
                    byte[] buffer=new byte[fileIn.available()];//按文件大小分配缓冲区
                    fileIn.read(buffer);//读取文件内容
                    String str = EncodingUtils.getString(buffer,"UTF-8");
                    // The failing URL is the base URL, so relative links in the error page resolve
                    // against it, and the error page path is recorded as the history URL.
                    mWebView.loadDataWithBaseURL(mFailingUrl, str, "text/html", "UTF-8", "file://" + ERROR_PAGE_URL);
                } finally {
                    fileIn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Whatever the base class returns is returned, for every action.
        return super.onMessage(action, data);
    }

    /**
     * 设置是否可使用下拉刷新功能
     */
    public void setPullRefreshEnabled(boolean enable) {
        // mXPullRefreshView must already exist, so this only works after onCreateContentView.
        mPullRefreshEnabled = enable;
        mXPullRefreshView.setPullRefreshEnable(mPullRefreshEnabled);
    }

    /**
     * 设置下拉刷新文本
     *
     * @param normalText     正常状态下显示的文本。
     * @param readyText      将要加载时显示的文本。
     * @param refreshingText 正在加载时显示的文本。
     */
    public void setPullRefreshText(String normalText, String readyText, String refreshingText) {
        mXPullRefreshView.setRefreshText(normalText, readyText, refreshingText);
    }
}
