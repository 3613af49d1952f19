/*
 * Puts a HybridView inside the common web fragment's pull-to-refresh container and exposes the
 * fragment to page JavaScript as "callnativemethod". Page events arrive through onMessage. On page
 * start, cookies are set for the web server root. On page finish, refreshing stops, the title
 * updates and bundled scripts may be injected; that injection sets mInjectHybridJs, and from then
 * on visibility changes notify LightJSBridge. A back press first asks the page's JavaScript, whose
 * answer comes back through handleBackButtonEvent and is posted to the UI thread. The static
 * openGMU either starts a wrapper activity holding this fragment, or shows a per-page-id cached
 * instance in a given container.
 */
package com.wellebex.webgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.sharegmu.manager.ShareManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebGMUFragment extends CommonWebFragment implements HybridView.IHybridViewListener {
    HybridView mHybridView;
    /**
     * Becomes true only after the scripts are injected in onPageFinished; it gates the
     * onPageAppear and onPageDisappear calls into the page.
     */
    private boolean mInjectHybridJs = false;

    /**
     * Kept so that onVisible can restore right button 2 after addButton or removeButton has
     * changed it.
     */
    private boolean isShowAddButton = false;
    /**
     * Asset paths read by readJs and injected in this order once a page finishes loading.
     */
    String[] mJsToInject = new String[]{
            "www/res/hybrid-API.js",
            "www/res/lightJS.js"};

    /**
     * Static, so it is shared by all instances and overwritten by every openGMU call.
     */
    private static boolean isMenuFragment = false;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the layout and the pull-refresh view; the hybrid view is then set
        // as that view's content.
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        CookieManager.getInstance().setAcceptCookie(true);
        mHybridView = new HybridView(getActivity());
        mHybridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mHybridView.setBackgroundColor(Color.WHITE);
        //重绘
        mHybridView.setHybirdViewListener(this);
        mXPullRefreshView.setContentView(mHybridView);
        mWebView = mHybridView.getWebView();
        //addjavascript
        mWebView.addJavascriptInterface(this, "callnativemethod");
        // A fixed 100 percent text zoom keeps page text from following the system font scale.
        mWebView.getSettings().setTextZoom(100);
        // Appends tokens to the default user agent: device model, platform, OS release, device
        // UUID, framework version and screen size as width*height, for example " rt/1080*1920".
        StringBuffer dataBuffer = new StringBuffer(mWebView.getSettings().getUserAgentString());
        dataBuffer.append(" dev/" + android.os.Build.MODEL);
        dataBuffer.append(" sys/android");
        dataBuffer.append(" sysv/" + android.os.Build.VERSION.RELEASE);
        dataBuffer.append(" did/" + AppConfig.getDeviceUUID());
        dataBuffer.append(" fwv/1.0.0");
        dataBuffer.append(" rt/" + getActivity().getWindowManager().getDefaultDisplay().getWidth() + "*" + getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mWebView.getSettings().setUserAgentString(dataBuffer.toString());
        // Mixed-content mode and third-party cookie settings were added in API 21, so they are
        // applied only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setOnKeyListener(new BackKeyListener(this));
        return view;
    }

    @Override
    public void loadUrl(String mUrl) {
        // The field is stored before loading so that the superclass sees the URL currently shown.
        this.mUrl = mUrl;
        mHybridView.loadUrl(this.mUrl);
        LogUtils.d("url:", this.mUrl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the hybrid view, whatever the request code.
        mHybridView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHybridView is created only in onCreateContentView, so it can still be null if the view
        // was never built.
        if (mHybridView != null) {
            mHybridView.getWebView().handleDestroy();
        }
    }

    public void onInVisible() {
        super.onInVisible();
        if (getActivity() instanceof BaseActivity) {
            // The page is told it is disappearing only when the host is a BaseActivity, the page
            // manager does not count this page as hidden, the bridge scripts were injected, and a
            // PageBaseActivity host is not in its started-activity state.
            if (!PageManager.getInstance().isHiddenPage(this) && mInjectHybridJs) {
                if (getActivity() instanceof PageBaseActivity && !((PageBaseActivity) getActivity()).isStartedActivity()) {
                    mHybridView.getWebView().loadUrl("javascript:LightJSBridge.onPageDisappear();");
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getActivity() instanceof BaseActivity) {
            try {
                // The close and share buttons follow boolean flags in the gmu config, and a
                // missing config or key hides them. A non-boolean value throws JSONException,
                // which is logged, and the remaining visibility steps still run.
                if (mGmuConfig != null && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("showCloseButton") && mGmuConfig.getConfig().getBoolean("showCloseButton")) {
                    showCloseButton(true);
                } else {
                    showCloseButton(false);
                }

                if (mGmuConfig != null && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("showShareButton") && mGmuConfig.getConfig().getBoolean("showShareButton")) {
                    showShareButton(true);
                } else {
                    showShareButton(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!isUseCustomTitle) {
                setTitle(mWebView.getTitle());
            }

            if (mInjectHybridJs) {
                if (getActivity() instanceof PageBaseActivity && !((PageBaseActivity) getActivity()).isStartedActivity()) {
                    mHybridView.getWebView().loadUrl("javascript:LightJSBridge.onPageAppear();");
                }
            }
        }

        if (mHybridView != null) {
            // The back button shows if the web view has history or the page manager holds more
            // than two pages; with a count of 3 it shows even with no web history.
            if ((mHybridView.getWebView() != null && mHybridView.getWebView().canGoBack()) ||
                    HybridApplication.getInstance().getPageManager().getPageCount() > 2) {
                getHeader().getBackBtn().setVisibility(View.VISIBLE);
            } else {
                getHeader().getBackBtn().setVisibility(View.GONE);
            }
        }
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        if (isShowAddButton) {
            getHeader().getRightBtn2().setVisibility(View.VISIBLE);
        } else {
            getHeader().getRightBtn2().setVisibility(View.INVISIBLE);
        }
    }

    public void onBackButtonClicked(View v) {
        // Asks the page whether to go back and sends the answer to handleBackButtonEvent. If
        // LightJSBridge is undefined, the ReferenceError sends 'true'; any other error sends
        // 'false'.
        mHybridView.getWebView().loadUrl("javascript:try{window.callnativemethod.handleBackButtonEvent(LightJSBridge.pageShouldBack());}catch(e){if(e instanceof ReferenceError){window.callnativemethod.handleBackButtonEvent('true');}else{window.callnativemethod.handleBackButtonEvent('false');}}");
    }

    /** 不再询问页面的默认返回：先退网页历史，再退页面栈 */
    final void defaultBack(View v) {
        super.onBackButtonClicked(v);
    }

    @JavascriptInterface
    public void handleBackButtonEvent(String data) {
        Log.d("js返回结果","js返回结果"+data);
        // JavaScript interface calls arrive off the UI thread, so the decision is posted to the
        // web view to run BackButtonRunnable on the UI thread.
        mHybridView.getWebView().post(new BackButtonRunnable(this,data));
    }
    @Override
    public void onRight1ButtonClicked(View v) {
        String content = getHeader().getTitle().toString();
        String url = mHybridView.getWebView().getUrl();

        // Snapshot for sharing: a bitmap the size of the web view, with the canvas shifted by the
        // negative scroll offsets so the visible part draws at the origin. With scrollY 500,
        // content at y=500 lands on row 0.
        Bitmap bitmap = Bitmap.createBitmap(mHybridView.getWebView().getWidth(), mHybridView.getWebView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-mHybridView.getWebView().getScrollX(), -mHybridView.getWebView().getScrollY());
        mHybridView.getWebView().draw(canvas);
        // The shared content is the header title, the current URL and the snapshot.
        ShareManager.getInstance().setShareContent(getActivity(), content, url, "", bitmap);
        ShareManager.getInstance().showShareDialog();
    }

    private String readJs(String path) {
        AssetManager am = getActivity().getAssets();
        String js = "";
        InputStream is = null;
        try {
            is = am.open(path);
            // The buffer is sized from available() and filled by one read; on IOException the
            // method returns an empty string, and the stream is closed in finally either way.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            js = EncodingUtils.getString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            GmuUtils.closeQuietly(is);
        }
        return js;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // When the fragment is not attached to an activity, all handling is skipped and the
        // message goes only to the superclass.
        if (!isAdded()) {
            return super.onMessage(id, data);
        }
        if ("onPageFinished".equals(id)) {
            mXPullRefreshView.stopRefresh();
            mXPullRefreshView.stopLoadMore();
            final WebView webView = mHybridView.getWebView();
            String title = webView.getTitle();
            // A title is applied only if the URL is non-null, the title is non-empty and the URL
            // does not contain the title, so a title equal to the page address is not shown.
            if (webView.getUrl() != null
                    && !TextUtils.isEmpty(title)
                    && !webView.getUrl().contains(title)) {
                if (!isUseCustomTitle) {
                    setTitle(title);
                }

            }

            try {
                if (mGmuConfig.getConfig() != null
                        && mGmuConfig.getConfig().has("injectHybridJs")
                        && mGmuConfig.getConfig().getBoolean("injectHybridJs")) {
                    // Scripts run in array order, using evaluateJavascript from KitKat on and a
                    // javascript: URL before that.
                    for (int i = 0; i < mJsToInject.length; i++) {
                        String JScode = readJs(mJsToInject[i]);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(JScode, null);
                        } else {
                            webView.loadUrl("javascript:" + JScode);
                        }
                    }

                    // Set even when an asset read returned an empty string.
                    mInjectHybridJs = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if ((webView != null && webView.canGoBack()) ||
                    HybridApplication.getInstance().getPageManager().getPageCount() > 2) {
                getHeader().getBackBtn().setVisibility(View.VISIBLE);
            } else {
                getHeader().getBackBtn().setVisibility(View.GONE);
            }

        } else if ("onPageStarted".equals(id)) {
            // Without login, only a device_uid cookie is set. With login, a light.auth cookie
            // holds a JSON object built from parallel key and value arrays: auth_id, user_token
            // and device_uid.
            if (!AppConfig.checkLoginAuth(getActivity())) {
                CookieManager.getInstance().setCookie(AppConfig.getWebServerRoot(), "device_uid=" + AppConfig.getDeviceUUID());
            } else {
                JSONObject jsonString = JsonHelper.toJsonObject(new String[]{"auth_id", "user_token", "device_uid"},
                        new String[]{AppConfig.getConfig("hsid"), AppConfig.getConfig("user_token"), AppConfig.getDeviceUUID()});
                CookieManager.getInstance().setCookie(AppConfig.getWebServerRoot(), "light.auth=" + jsonString.toString());
            }
        } else if ("onReceivedError".equals(id)) {
            mXPullRefreshView.stopRefresh();
            mXPullRefreshView.stopLoadMore();
        } else if ("exit".equals(id)) {
            // The argument 0 is passed to PageManager.back as given.
            PageManager.getInstance().back(0);
        } else if ("onReceivedTitle".equals(id)) {
            if (!isUseCustomTitle) {
                // For this message, data must be a String, or the cast fails.
                setTitle((String) data);
            }
        }
        // Every message, handled here or not, is also passed to the superclass.
        return super.onMessage(id, data);
    }

    public void setTitle(String title){
        // This one literal title is ignored, so the previous title stays in the header.
        if("找不到网页".equals(title)){
            //找不到网页不显示标题
        }else{
            super.setTitle(title);
        }
    }

    @Override
    public void onLeft1ButtonClicked(View v) {
        // The left button goes back through HybridApplication, not through the web view's history.
        HybridApplication.getInstance().back();
    }

    /**
     * 添加
     *
     * @param icon 按钮的标题
     * @param drawable 按钮的图片
     * @param url 点击时调用的Url
     */
    public void addButton(String icon, Bitmap drawable, final String url) {
        try {
            // The flag is set first, so onVisible shows the button even if a later step throws,
            // since any exception is caught and ignored.
            isShowAddButton = true;
            getHeader().getRightBtn2().setVisibility(View.VISIBLE);
            // A bitmap wins over the text label; if both are null, the button only gets its click
            // listener.
            if (drawable != null) {
                BitmapDrawable bd = new BitmapDrawable(drawable);
                getHeader().getRightBtn2().setBackgroundDrawable(bd);
            } else if (icon != null) {
                getHeader().getRightBtn2().setText(icon);
            }
            // A click is handled by UrlClickListener with the given URL.
            getHeader().getRightBtn2().setOnClickListener(new UrlClickListener(this,url));
        } catch (Exception e) {
        }

    }

    /**
     * 移除
     */
    public void removeButton() {
        isShowAddButton = false;
        getHeader().getRightBtn2().setVisibility(View.INVISIBLE);
    }

    @Override
    public Boolean computeScrollVerticalDistance() {
        // Reports true only when the web view is at its top, meaning scrollY is 0 or below.
        if (mHybridView.getWebView().getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    public void showCloseButton(boolean show) {
        // The label text is set on every call, whether the button is shown or hidden.
        getHeader().getLeftBtn1().setText("关闭");
        if (show) {
            getHeader().getLeftBtn1().setVisibility(View.VISIBLE);
        } else {
            getHeader().getLeftBtn1().setVisibility(View.GONE);
        }
    }

    public void showShareButton(boolean show) {
        getHeader().getRightBtn1().setText("分享");
        if (show) {
            getHeader().getRightBtn1().setVisibility(View.VISIBLE);
        } else {
            getHeader().getRightBtn1().setVisibility(View.GONE);
        }
    }

    //gmu调用入口,;
    //context;
    //input:内容参数;
    //showmenufragment:是否作为menufragment显示 默认为false;
    public static boolean openGMU(Context context, JSONObject input, Bundle fragmentArguments) {
        // A null input opens nothing and returns false.
        if (null == input) {
            return false;
        }

        // Read before a null bundle is replaced. Because the field is static, the most recent call
        // decides menu mode for all later transactions.
        isMenuFragment = fragmentArguments != null && fragmentArguments.getBoolean("bundle_key_menu_fragment", false);
        if (fragmentArguments == null) {
            fragmentArguments = new Bundle();
        }
        // 跳转到包含Fragment的Activity进行展示
        int containerIid = input.optInt("containerId");

        // A missing or zero containerId starts FragmentWrapperActivity, passing the fragment class
        // name and the input JSON as a string. The context must be an Activity for the cast to
        // work.
        if (containerIid == 0) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(activity, FragmentWrapperActivity.class);
            fragmentArguments.putString("bundle_key_fragment_class", WebGMUFragment.class.getName());
            if (input != null) {
                fragmentArguments.putSerializable("bundle_key_gmu_input_params", input.toString());
            }
            intent.putExtras(fragmentArguments);
            activity.startActivity(intent);
            return true;
        } else {
            FragmentTransaction tran = ((Activity) context).getFragmentManager().beginTransaction();
            //获取对应tag的fragment,如果没有的话新建;
            WebGMUFragment f = null;
            // The page id is "startPage" unless a non-empty "pageid" overrides it; with startPage
            // "a.html" and pageid "home", the key is "home".
            String pageid = input.optString("startPage");
            String pageid2 = input.optString("pageid");
            if (pageid2 != null && !pageid2.isEmpty()) {
                pageid = pageid2;
            }
            // One instance is cached per page id. Arguments are set only when an instance is
            // created, so a reused fragment keeps the input it was first given.
            f = (WebGMUFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageid);
            if (f == null) {
                f = new WebGMUFragment();
                if (f == null) {
                    return false;
                }
                GmuManager.getInstance().savePageObjectToGmuHashMap(pageid, f);
                f.setPageId(pageid);
                fragmentArguments.putSerializable("bundle_key_gmu_input_params", input.toString());
                f.setArguments(fragmentArguments);
                if (isMenuFragment) {
                    // In menu mode a new fragment is added to the container; otherwise replace
                    // below puts it there.
                    tran.add(containerIid, (Fragment)f, GMUActivity.FRAGMENT_ON_ACTIVITY_RESULT_TAG);
                }
            }

            if (isMenuFragment) {
                // Menu mode hides the current page fragment and shows the target, leaving both in
                // the container.
                if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
                    tran.hide((Fragment) PageManager.getInstance().getCurrentPage());
                }
                tran.show((Fragment) f);
            } else {
                // Outside menu mode, the container's content is replaced, and the fragment is
                // attached in case it had been detached.
                tran.replace(containerIid, (Fragment) f, "fragmentOnActivityResultTag");
                tran.attach((Fragment) f);

            }
            // commit schedules the transaction and does not run it immediately.
            tran.commit();
            return true;
        }
    }

}
