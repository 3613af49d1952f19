/*
 * Fragment form of the GMU page base: onCreateView reads the GmuConfig and its input params from
 * saved state or arguments, wraps a subclass-supplied content view in a GMUBaseLayout and calls
 * onInitPage. The built container is cached and returned by later onCreateView calls until
 * onDestroyView clears it. Title bar styling from the main and page configs is applied each time
 * the fragment becomes visible, and navigation-bar button actions kept as view tags are opened as
 * GMUs on click. Resume and pause report page open and close to InformationCollection under a
 * per-build page id.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.hybrid.page.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public abstract class PageBaseFragment extends BaseFragment {
    /**
     * The GMUBaseLayout built in onCreateView; while non-null, onCreateView returns it instead of
     * building again.
     */
    protected ViewGroup mContainer;
    /**
     * View returned by onCreateContentView, placed in the container's content area; findViewById
     * searches only inside it.
     */
    protected View mContentView;
    /**
     * Read from saved state or arguments in onCreateView and written back in onSaveInstanceState
     * under the same key, so it survives recreation.
     */
    public GmuConfig mGmuConfig;
    protected JSONObject mInputParam;
    protected GMUBaseLayout mLayout;

    private void applyGmuConfigForTitleBar() {

        // Styling happens only when the host is a BaseActivity; otherwise the title bar is left as
        // it is.
        if (getActivity() instanceof BaseActivity) {
            int titleBarColor = Color.RED;
            int titleButtonColor = Color.WHITE;
            int titleColor = Color.WHITE;


            GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
            if (mainGmuConfig != null) {
                // Red background and white title and button defaults, each replaced by the
                // main-config color unless getStyleColor returns Integer.MIN_VALUE.
                titleBarColor = mainGmuConfig.getStyleColor("navigationbar", "backgroundColor") != Integer.MIN_VALUE ? mainGmuConfig.getStyleColor("navigationbar", "backgroundColor") : Color.RED;
                titleColor = mainGmuConfig.getStyleColor("navigationbar", "titleColor") != Integer.MIN_VALUE ? mainGmuConfig.getStyleColor("navigationbar", "titleColor") : Color.WHITE;
                titleButtonColor = mainGmuConfig.getStyleColor("navigationbar", "titleButtonColor") != Integer.MIN_VALUE ? mainGmuConfig.getStyleColor("navigationbar", "titleButtonColor") : Color.WHITE;
            }
            getHeader().setBackgroundColor(titleBarColor);
            getHeader().setTitleColor(titleColor);
            getHeader().setButtonColor(titleButtonColor);


            // Without a page config only the main-config colors apply; title, visibility and
            // buttons are not touched.
            if (mGmuConfig != null) {
                if (this.mInputParam != null) {
                    String title = this.mInputParam.optString("title");
                    if ((title != null) && (!title.isEmpty())) {
                        setTitle(title);
                    }
                }
                if (this.mGmuConfig.getStyleColor("navigationbar", "backgroundColor") != Integer.MIN_VALUE) {
                    getHeader().setBackgroundColor(this.mGmuConfig.getStyleColor("navigationbar", "backgroundColor"));
                }


                if (mGmuConfig.getStyleColor("navigationbar", "titleColor") != Integer.MIN_VALUE) {
                    getHeader().setTitleColor(this.mGmuConfig.getStyleColor("navigationbar", "titleColor"));
                }

                JSONObject navigationBarJson = this.mGmuConfig.getNavigationBar();
                if ((navigationBarJson != null) && (navigationBarJson.has("show"))) {
                    boolean isShow = navigationBarJson.optBoolean("show");
                    getHeader().setVisibility(isShow ? View.VISIBLE : View.GONE);
                } else if ((mainGmuConfig != null) && (mainGmuConfig.getNavigationBar() != null) && (mainGmuConfig.getNavigationBar().has("show"))) {
                    boolean isShow = mainGmuConfig.getNavigationBar().optBoolean("show");
                    getHeader().setVisibility(isShow ? View.VISIBLE : View.GONE);
                }


                if (navigationBarJson != null) {
                    JSONObject leftJson = navigationBarJson.optJSONObject("left_item");
                    // An icon wins over a title; for icon "share" the asset
                    // "gmu/gmu_icon/share.png" becomes the background, and an IOException while
                    // opening or reading it hides the button.
                    if (leftJson != null) {
                        Button leftQtButton = getHeader().getLeftBtn2();
                        String iconName = leftJson.optString("icon");
                        if (TextUtils.isEmpty(iconName)) {
                            String title = leftJson.optString("title");
                            if (!TextUtils.isEmpty(title)) {
                                leftQtButton.setVisibility(View.VISIBLE);
                                leftQtButton.setText(title);
                            }
                        } else {
                            leftQtButton.setVisibility(View.VISIBLE);
                            leftQtButton.setText("");
                            try {
                                InputStream is = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", new Object[]{iconName}));
                                Bitmap bm = BitmapFactory.decodeStream(is);
                                is.close();
                                BitmapDrawable bd = new BitmapDrawable(bm);
                                leftQtButton.setBackgroundDrawable(bd);
                            } catch (IOException e) {
                                e.printStackTrace();
                                leftQtButton.setVisibility(View.GONE);
                            }
                        }
                        // Read back by onLeft2ButtonClicked; a missing "action" becomes an empty
                        // string, not null.
                        leftQtButton.setTag(leftJson.optString("action"));
                    }

                    JSONObject rightJson = navigationBarJson.optJSONObject("right_item");
                    // Same handling as the left item, applied to the second right button.
                    if (rightJson != null) {
                        Button rightQtButton = getHeader().getRightBtn2();
                        String iconName = rightJson.optString("icon");
                        if (TextUtils.isEmpty(iconName)) {
                            String title = rightJson.optString("title");
                            if (!TextUtils.isEmpty(title)) {
                                rightQtButton.setVisibility(View.VISIBLE);
                                rightQtButton.setText(title);
                            }
                        } else {
                            rightQtButton.setVisibility(View.VISIBLE);
                            rightQtButton.setText("");
                            try {
                                InputStream is = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", new Object[]{iconName}));
                                Bitmap bm = BitmapFactory.decodeStream(is);
                                is.close();
                                BitmapDrawable bd = new BitmapDrawable(bm);
                                rightQtButton.setBackgroundDrawable(bd);
                            } catch (IOException e) {
                                e.printStackTrace();
                                rightQtButton.setVisibility(View.GONE);
                            }
                        }
                        rightQtButton.setTag(rightJson.optString("action"));
                    }
                }
            }
        }
    }

    public View findViewById(int id) {
        // Header views are not found here, and null is returned before onCreateView has run.
        if (this.mContentView != null) {
            return this.mContentView.findViewById(id);
        }
        return null;
    }

    public ViewGroup getContainer() {
        return this.mContainer;
    }

    public View getContentView() {
        return this.mContentView;
    }

    public final GmuConfig getGMUConfig() {
        return this.mGmuConfig;
    }

    public final JSONObject getGMUInputParam() {
        return this.mInputParam;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 已创建过的页面直接复用
        if (this.mContainer != null) {
            return this.mContainer;
        }

        // Saved state takes precedence over arguments, so a recreated fragment reads the config
        // stored by onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null && bundle.containsKey("bundle_key_gmu_config")) {
            this.mGmuConfig = ((GmuConfig) bundle.getParcelable("bundle_key_gmu_config"));
            if (this.mGmuConfig != null) {
                this.mInputParam = this.mGmuConfig.getByKey("inputParams");
            }
        }
        // When "bundle_key_is_page" is present and false, the fragment is reported destroyed to
        // the page lifecycle callbacks before any view is built.
        if (bundle != null && bundle.containsKey("bundle_key_is_page")) {
            boolean isPage = bundle.getBoolean("bundle_key_is_page");
            if (!isPage) {
                getPageLifecycleCallbacks().onPageDestroyed(this);
            }
        }
        // A new id for each built hierarchy; onPause and onResume use it to pair closePage with
        // openPage.
        this.mPageId = (getClass().getName() + ResUtil.generateId());
        GMUBaseLayout baseLayout = new GMUBaseLayout(getActivity());
        baseLayout.setActivity(getActivity());
        this.mContainer = baseLayout;

        // onCreateContentView must return a non-null view. It is forced to fill its parent before
        // being added.
        this.mContentView = onCreateContentView(inflater, baseLayout.getContent(), bundle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.mContentView.setLayoutParams(lp);
        baseLayout.getContent().addView(this.mContentView);
        // Runs after the content view is attached, and again each time the hierarchy is rebuilt
        // after onDestroyView.
        onInitPage();
        return this.mContainer;
    }

    public void onDestroyView() {
        // Clearing the container makes the next onCreateView rebuild the layout, reread the config
        // and ask for a new content view.
        if (this.mContainer != null) {
            this.mContainer.removeAllViews();
            this.mContainer = null;
        }
        super.onDestroyView();
    }

    protected abstract void onInitPage();

    public void onLeft2ButtonClicked(View view) {
        if (view.getTag() != null) {
            final String action = view.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), action);
        }
    }

    public void onPause() {
        super.onPause();
        // Both close and open are reported after the super calls, unlike the activity, which
        // reports close before super.onPause.
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().onPause(getActivity());
            InformationCollection.getInstance().closePage(this.mPageId, null);
        }
    }

    public void onResume() {
        super.onResume();
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().onResume(getActivity());
            InformationCollection.getInstance().openPage(this.mPageId, null);
        }
    }

    public void onRight2ButtonClicked(View view) {
        if (view.getTag() != null) {
            final String action = view.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), action);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stores only the config; the input params are derived from it again in onCreateView.
        outState.putParcelable("bundle_key_gmu_config", this.mGmuConfig);
    }

    public void onVisible() {
        super.onVisible();
        // The title bar is re-applied whenever the fragment becomes visible rather than on resume.
        applyGmuConfigForTitleBar();
    }

    public void sendBroadcast(Intent intent) {
        Activity mContext = getActivity();
        // A detached fragment has no activity, so nothing is sent; otherwise LocalBroadcastManager
        // delivers only to receivers registered in this app's process.
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}
