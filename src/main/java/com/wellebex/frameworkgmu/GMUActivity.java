/*
 * Shows a bottom tab bar built from the main menu config and opens the chosen tab's page into the
 * content container through GmuManager. openGMU starts the activity and passes the input params in
 * the extras as a JSON string. onSetContentView may lay a splash image over the page. onInitPage
 * then reads the menu colors and entries, fills one Bundle per tab and selects the first tab. On
 * each tab change, beforeTabChange opens the target tab's page, hides the page it leaves, and
 * disables the buttons for 300 ms.
 */
package com.wellebex.frameworkgmu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMUActivity extends GMUBaseActivity implements FragmentGroup.ITabBarCallback {
	public static final String FRAGMENT_ON_ACTIVITY_RESULT_TAG = "fragmentOnActivityResultTag";
	/**
	 * One Bundle per shown tab, in the same order as the bar's children; filled in onInitPage,
	 * then read for title and URL in beforeTabChange.
	 */
	private Bundle[] mGmuBundles = null;
	private Object[] mGmuObjects = null;
	private String mPageId = null;
	/**
	 * Number of tabs actually used: the smaller of the menu entry count and the bar's child count.
	 * It stays 0 when no menus are configured, which makes both loops in beforeTabChange do
	 * nothing.
	 */
	int mMenusLength = 0;
	/**
	 * 覆盖在页面上的闪屏视图
	 */
	private View mOverlayView;

	/**
	 * Both colors are defaults; onInitPage replaces them with the menu style's titleSelectedColor
	 * and titleColor when those are set.
	 */
	private int highLightColor = 0xFF838383;
	private int normalColor = 0xFFE81F1F;
	final void dismissOverlayView() {
		getBaseLayout().removeView(mOverlayView);
		// Cleared so that onInitPage's null check and later calls see that the splash is gone.
		mOverlayView = null;
	}
	/**
	 * Posts TabBarPositionTask 300 ms after each tab change.
	 */
	private Handler postDelayHandler = new Handler();

	public static String getGMUName() {
		return "main";
	}

	/**
	 * 启动页面入口方法
	 * 
	 * @param peerActivity
	 *            当前Activity对象
	 * @param peerInputParams
	 *            页面数据包
	 * @param peerBundle
	 *            页面启动信息
	 * @return 始终返回true
	 */
	public static boolean openGMU(Context peerActivity,
								  JSONObject peerInputParams, Bundle peerBundle) {
		// The cast requires an Activity context.
		Activity activity = (Activity) peerActivity;

		Intent intent = new Intent();
		intent.setClass(activity, GMUActivity.class);

		// peerBundle is written to here, so it must be non-null whenever params are given.
		if (peerInputParams != null) {
			peerBundle.putSerializable("bundle_key_gmu_input_params",
					peerInputParams.toString());
		}
		intent.putExtras(peerBundle);

		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		activity.startActivity(intent);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onSetContentView(Context ctx, ViewGroup layout) {
		View.inflate(this, ResUtil
				.getLayout(ctx, "activity_gmu"), mLayout.getFooter());
		// The splash is created only when the input params contain this key; its value is not
		// read.
		if (this.mInputParam!= null&&mInputParam.has("splash_overlay_webview_till_load_finish")) {
			mOverlayView = new ImageView(ctx);
			mOverlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mOverlayView.setBackgroundDrawable(ResUtil.getDrawable(ctx,"splash_bg"));
			// Inserted as the base layout's first child.
			getBaseLayout().addView(mOverlayView,0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the fragment registered under this tag before the base class
		// handles them.
		Fragment fragmentOnActivityResultTag = getFragmentManager().findFragmentByTag
				(FRAGMENT_ON_ACTIVITY_RESULT_TAG);
		if (fragmentOnActivityResultTag != null) {
			fragmentOnActivityResultTag.onActivityResult(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void afterTabChanged(FragmentGroup group) {


	}

	@Override
	@TargetApi(17)
	public boolean beforeTabChange(int fromIdx, int toIdx) {

		TabBarGroup bar = getTabBarGroup();

		for (int i = 0; i < mMenusLength; ++i) {
			final TabBarButton btn = (TabBarButton) bar.getChildAt(i);
			// Stops before the disabling loop, so no button is disabled and no task is posted.
			if (btn==null){
				return false;
			}
			btn.setTextColor(normalColor);
			// The button's view id, not its position, is compared with toIdx and fromIdx.
			int id = btn.getId();
			String title = mGmuBundles[i]
					.getString("bundle_key_gmu_title");
			btn.setText(title);
			// The page id is the class name, a dot and the tab title, e.g.
			// "com.wellebex.frameworkgmu.GMUActivity.Home". onInitPage builds it the same way, so
			// two tabs with the same title share one page id.
			String pageId = getClass().getName() + "." + title;
			String icon_dir = null;
			if (id == toIdx) {
				btn.setTextColor(highLightColor);
				// Icon folder names are "menu_" plus the tab index, with "_sel" for the selected
				// tab. For example, tab 2 selected gives "menu_2_sel".
				icon_dir = "menu_" + i + "_sel";

				String gmuUrl = mGmuBundles[i]
						.getString("bundle_key_gmu_url");
				try {
					JSONObject jObj = new JSONObject();
					// The page opens into the content container, and pageid is its key in
					// GmuManager's page map.
					jObj.put("containerId",
							mLayout.getContent().getId());
					jObj.put("pageid", pageId);
					final GmuManager factory = GmuManager.getInstance();
					factory.openGmu(getActivity(), gmuUrl, jObj,
							mGmuBundles[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (id == fromIdx) {
				icon_dir = "menu_" + i ;
				// 隐藏掉之前的窗口
				final GmuManager factory = GmuManager.getInstance();
				// Looks up the leaving tab's page by the same id under which it was opened.
				IGMUPage tab = (IGMUPage) factory.getPageObjectFromGmuHasMap(pageId);
				if (tab != null) {
					tab.hideGmu();
				}
			} else {
				icon_dir = "menu_" + i ;
			}
			Drawable drawable = GmuUtils.getDrawable(getActivity(), GmuManager.getInstance().getGMUIconDirectory(icon_dir));
			if(drawable!=null){
				// Drawn as a 16 dp square above the title.
				drawable.setBounds(0,0,GmuUtils.dip2px(getApplicationContext(),16f),GmuUtils.dip2px(getApplicationContext(),16f));
				btn.setCompoundDrawables(null,drawable,null,null);
			}
		}
		// 暂时禁用所有按钮，300毫秒后执行延迟任务
		for (int i = 0; i < mMenusLength; ++i) {
			TabBarButton button = (TabBarButton) bar.getChildAt(i);
			button.setEnabled(false);
			button.setClickable(false);
		}
		postDelayHandler.postDelayed(
				new TabBarPositionTask(this, bar), 300);
		// Returns false on every path, including the early exit.
		return false;
	}

	@Override
	protected void onInitPage() {
		final TabBarGroup bar = getTabBarGroup();
		bar.setOnCheckedChangeListener(this);
		// A malformed color string or a non-object "menu" value throws an exception that is caught
		// here. A color parsed before the failure keeps its new value.
		try{
			JSONObject config = mGmuConfig.getStyle();
			if (config!=null&&config.has("menu")){
				String activeColor = config.optJSONObject("menu").optString("titleSelectedColor");
				if (!TextUtils.isEmpty(activeColor)){
					highLightColor = Color.parseColor(activeColor);
				}
				String titleColor = config.optJSONObject("menu").optString("titleColor");
				if (!TextUtils.isEmpty(titleColor)){
					normalColor = Color.parseColor(titleColor);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		JSONArray mainMenus = mGmuConfig.getMainMenus();
		if (mainMenus == null || mainMenus.length() == 0) {
			// 没有配置菜单
			return;
		}
		mMenusLength = mainMenus.length();
		final int childCount = bar.getChildCount();
		// For example, 5 menu entries and 4 buttons give 4 tabs; the loop at 254 hides any buttons
		// past the last tab.
		if (mMenusLength > childCount) {
			mMenusLength = childCount;
		}
		bar.setBackgroundColor(mGmuConfig.getStyleColor("menu", "backgroundColor"));
		// For example, a 1080 px wide screen with 4 tabs gives each button 270 px.
		final int itemWidth = getResources().getDisplayMetrics().widthPixels
				/ mMenusLength;
		mGmuBundles = new Bundle[mMenusLength];
		mGmuObjects = new Object[mMenusLength];
		for (int i = 0; i < mMenusLength; ++i) {
			mGmuObjects[i] = null;
			JSONObject item = mainMenus.optJSONObject(i);
			
			String action = item.optString("action");
			// The returned Bundle is written to right away, so each action must resolve to a
			// non-null bundle.
			mGmuBundles[i] = GmuManager.getInstance()
					.getGmuBundle(action);

			// 将名称、图标存储起来
			mGmuBundles[i].putString("bundle_key_gmu_title",
					item.optString("title"));
			mGmuBundles[i].putString("bundle_key_gmu_icon",
					item.optString("icon"));
			mGmuBundles[i].putString(
					"bundle_key_gmu_selected_icon",
					item.optString("icon_sel"));
			// Marks the bundle as belonging to a tab page.
			mGmuBundles[i].putBoolean("bundle_key_menu_fragment", true);

			TabBarButton button = (TabBarButton) bar.getChildAt(i);
			button.setText(item.optString("title"));
			// Only the first title starts highlighted, to match bar.setChecked(0) below.
			if (i == 0) {
				button.setTextColor(highLightColor);
			}else{
				button.setTextColor(normalColor);
			}

			button.setWidth(itemWidth);
		}

		for (int i = mMenusLength; i < childCount; ++i) {
			bar.getChildAt(i).setVisibility(View.GONE);
		}
		int color = mGmuConfig.getStyleColor("menu", "backgroundColor");
		((View)(bar.getParent())).setBackgroundColor(color);
		bar.setBackgroundColor(color);
		// A single tab needs no bar, so the bar and its separator line are both hidden.
		if (mMenusLength == 1) {
			bar.setVisibility(View.GONE);
			findViewById(ResUtil.getID(this, "framework_tab_bar_sep_line")).setVisibility(View.GONE);
		}
		// Runs only after mGmuBundles is filled, because the callback registered at 194 reads it.
		bar.setChecked(0);
		if (mOverlayView!=null){
			final GmuManager factory = GmuManager.getInstance();
			String title = mGmuBundles[0]
					.getString("bundle_key_gmu_title");
			String pageId = getClass().getName() + "." + title;
			Object pObject = factory.getPageObjectFromGmuHasMap(pageId);
			// A web page keeps the splash visible for 3000 ms; any other page type removes it at
			// once.
			if (pObject instanceof CommonWebFragment){
				mOverlayView.postDelayed(new OverlayDismissTask(GMUActivity.this),3000);
			}else{
				dismissOverlayView();
			}
		}
	}

	public TabBarGroup getTabBarGroup() {
		TabBarGroup bar = (TabBarGroup) findViewById(ResUtil.getID(this,
				"framework_tab_bar"));
		return bar;
	}

	public void switchTab(int idx) {
		final TabBarGroup bar = getTabBarGroup();
		// An out-of-range index is ignored. The bound is the bar's child count, so hidden buttons
		// can still be checked.
		if (idx < bar.getChildCount() && idx >= 0)
			bar.setChecked(idx);
	}
}
