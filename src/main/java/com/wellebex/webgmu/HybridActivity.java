package com.wellebex.webgmu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.manager.HybridApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.json.JSONObject;

public abstract class HybridActivity extends Activity implements IHybridPage {
    public static final String TAG = HybridActivity.class.getName();

    private String pageId = null;
    private String startPage = null;
    private boolean cached = true;
    protected boolean mNoTitle = true;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Whether page animation is enabled.
     */
    protected boolean mEnableAnimation = true;

    /**
     * Sets whether page animation is enabled.
     *
     * @param enableAnimation
     */
    public void setEnableAnimation(boolean enableAnimation) {
        this.mEnableAnimation = enableAnimation;
    }

    /**
     * Stores the title flag in the intent and hides the window title unless it should be shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mNoTitle) {
            getIntent().putExtra("showtitle", false);
        } else {
            getIntent().putExtra("showtitle", true);
        }

        if (!getBooleanProperty("ShowTitle", false)) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Renders the content view and initializes the page.
     *
     * @param savedInstanceState
     * @param config application's configuration; its "startPage" is the page that onInitialize loads
     */
    public void initActivity(Bundle savedInstanceState, JSONObject config) {
        if (config != null) {
            startPage = config.optString("startPage", null);
        }
        renderContentView(savedInstanceState, config);
        onInitialize();
    }

    /**
     * Initialize hybrid view.
     *
     * @param savedInstanceState
     * @param config
     */
    public abstract void renderContentView(Bundle savedInstanceState, JSONObject config);

    /**
     * Hook for preparing the web view; does nothing by default.
     */
    public void onPrepareWebView(WebView webview) {

    }

    /*
     * Interface of IHybridPage
     */

    /**
     * Called when the back button is clicked; goes back one page.
     *
     * @param v
     */
    public void onBackButtonClicked(View v) {
        HybridApplication.getInstance().getPageManager().back();
    }

    public void onLeft1ButtonClicked(View v) {
    }
    public void onLeft2ButtonClicked(View v) {
    }
    public void onRight1ButtonClicked(View v) {
    }
    public void onRight2ButtonClicked(View v) {
    }

    /**
     * Posts a message; does nothing by default.
     *
     * @param id The message id.
     * @param data The message data.
     */
    public void postMessage(String id, Object data) {
    }

    /**
     * Receives a message sent to this page.
     *
     * @param id The message id.
     * @param data The message data.
     * @return Object to stop propagation or null.
     */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Get String property.
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public String getStringProperty(String name, String defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String p = bundle.getString(name.toLowerCase(Locale.getDefault()));
            if (p != null) {
                defaultValue = p;
            }
        }
        return defaultValue;
    }

    /**
     * Get int property.
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public int getIntegerProperty(String name, int defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Integer p;
            try {
                p = (Integer) bundle.get(name.toLowerCase(Locale.getDefault()));
            } catch (ClassCastException e) {
                p = Integer.parseInt(bundle.get(name.toLowerCase(Locale.getDefault())).toString());
            }
            if (p != null) {
                defaultValue = p.intValue();
            }
        }
        return defaultValue;
    }

    /**
     * Get boolean property.
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Boolean p;
            try {
                p = (Boolean) bundle.get(name.toLowerCase(Locale.getDefault()));
            } catch (ClassCastException e) {
                String s = bundle.get(name.toLowerCase(Locale.getDefault())).toString();
                if ("true".equals(s)) {
                    p = true;
                } else {
                    p = false;
                }
            }
            if (p != null) {
                defaultValue = p.booleanValue();
            }
        }
        return defaultValue;
    }

    /**
     * Get double property.
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public double getDoubleProperty(String name, double defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Double p;
            try {
                p = (Double) bundle.get(name.toLowerCase(Locale.getDefault()));
            } catch (ClassCastException e) {
                p = Double.parseDouble(bundle.get(name.toLowerCase(Locale.getDefault())).toString());
            }
            if (p != null) {
                defaultValue = p.doubleValue();
            }
        }
        return defaultValue;
    }

    @Override
    public final void setPageId(String id) {
        this.pageId = id;
    }

    @Override
    public final String getPageId() {
        return pageId;
    }

    /**
     * Returns if the page is cached or will be cached.
     *
     * @return
     */
    @Override
    public boolean isCached() {
        return cached;
    }

    /**
     * Set the page cached status.
     */
    @Override
    public void setCached(boolean isCached) {
        cached = isCached;
    }

    /**
     * Called when menu create option.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        postMessage("onCreateOptionsMenu", menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when menu item selected.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        postMessage("onOptionsItemSelected", item);
        return true;
    }

    /**
     * Called right before the menu show.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        postMessage("onPrepareOptionsMenu", menu);
        return true;
    }

    /**
     * Closes the page.
     */
    public void onExit() {
        this.close();
    }

    /**
     * Finish this activity
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void close() {
        this.finish();
    }

    /**
     * Initializes to this activity.
     */
    protected void onInitialize() {
        HybridView alipayHybridView = getHybridView();

        if (alipayHybridView != null && this.startPage != null) {
            alipayHybridView.loadUrl(this.startPage);
        }
    }

    /**
     * Returns the start page.
     */
    public final String getStartPage() {
        return startPage;
    }

    /**
     * Fire the event to target element (ref).
     *
     * @param event
     * @param data
     */
    public void fireEvent(String event, JSONObject data) {
        fireEvent(null, event, data);
    }

    /**
     * Fire the event to target element (ref).
     *
     * @param view
     * @param event
     * @param data
     */
    public void fireEvent(View view, String event, JSONObject data) {
    }

    /**
     * Get the hybrid view.
     */
    public abstract HybridView getHybridView();

    /**
     * Check if given URL is whitelisted
     *
     * @param url
     * @return
     */
    public boolean isUrlWhiteListed(String url) {
        return Config.isUrlWhiteListed(url);
    }

    /**
     * Sends a hybrid broadcast when the hybrid view exists.
     *
     * @param tag
     * @param jsonParams
     */
    public void sendHybridBroadcast(String tag, JSONObject jsonParams) {
        if (getHybridView() != null) {
            HybridBroadCast.getLocalBroadcastManager(getApplicationContext());
            HybridBroadCast.getInstance().sendHybridBroadcast(tag, jsonParams);
        }
    }

    @Override
    public boolean isEnableAnimation() {
        return mEnableAnimation;
    }
}
