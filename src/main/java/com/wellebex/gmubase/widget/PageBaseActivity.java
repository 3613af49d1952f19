/*
 * Base activity for GMU pages: onCreate nests a GMUBaseLayout in the base layout's content,
 * applies main-config colors, enter animations and portrait orientation, reads the page's
 * GmuConfig and input params from the launching intent, then lets subclasses fill the page through
 * onSetContentView and onInitPage. Each onResume re-applies the title bar, layering the page's own
 * config over the main config, and navigation-bar button actions stored as view tags are opened as
 * GMUs on click. It also counts pending result-requesting launches, reports page open and close to
 * InformationCollection, and can route touches through an optional swipe gesture detector.
 */
package com.wellebex.gmubase.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.AntiHijackingUtil;
import com.wellebex.gmubase.utils.GlobalLayoutForSoftInputDisplayedAdapter;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public abstract class PageBaseActivity extends BaseActivity {
	/**
	 * Single optional listener that receives forwarded onActivityResult calls; setIActivityEvent
	 * replaces any earlier one.
	 */
	protected IActivityEvent mIActivityEvent = null;
	protected GMUBaseLayout mLayout;

	/**
	 * 划屏切换Activity使用的GestureListener
	 */
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureChangeActivityListener(this);

	/**
	 * Null until registerGestureChangeActivity runs, so dispatchTouchEvent skips gesture handling
	 * by default.
	 */
	protected GestureDetector mGestureDetector;
	/**
	 * Page-specific config read from the launching intent in onCreate; it stays null when the
	 * intent has no "bundle_key_gmu_config" extra, which turns off every per-page title bar
	 * override.
	 */
	public GmuConfig mGmuConfig;
	protected JSONObject mInputParam;
	/**
	 * Counts launches made with a request code other than -1 that have not yet come back through
	 * onActivityResult.
	 */
	private int mStartedActivityCount;

	/**
	 * Animation ids resolved from the main config in onCreate; 0 means none, and finish plays its
	 * slide transition only when animIn is nonzero.
	 */
	private int animIn = 0, animOut = 0;

	/**
	 * 设置GMU页面的title和导航按钮等信息
	 */
	private void applyGmuConfigForTitleBar() {

		//默认业务端设置参数
		int backgoundColor = Color.RED;
		int titleColor = Color.WHITE;
		int titleButtonColor = Color.WHITE;
		
		//读取主程序中配置参数
		GmuConfig mainConfig = GmuManager.getInstance().getMainGmuConfig();
		// Each main-config color replaces its default separately; getStyleColor returning
		// Integer.MIN_VALUE is treated as not configured, so a main config with only a title color
		// keeps the red background.
		if(mainConfig != null){
			backgoundColor = (mainConfig.getStyleColor("navigationbar", "backgroundColor") != Integer.MIN_VALUE 
					? mainConfig.getStyleColor("navigationbar", "backgroundColor"):Color.RED);
			titleColor   = (mainConfig.getStyleColor("navigationbar", "titleColor") != Integer.MIN_VALUE 
					? mainConfig.getStyleColor("navigationbar", "titleColor"):Color.WHITE);
			titleButtonColor    = (mainConfig.getStyleColor("navigationbar", "titleButtonColor") != Integer.MIN_VALUE 
					? mainConfig.getStyleColor("navigationbar", "titleButtonColor"):Color.WHITE);
		}

		//主程序中配置参数生效
		getHeader().setBackgroundColor(backgoundColor);
		getHeader().setTitleColor(titleColor);
		getHeader().setButtonColor(titleButtonColor);
		
		//业务中配置参数生效
		if (mGmuConfig != null) {
			if (mInputParam != null) {
				// optString yields an empty string when "title" is absent, so the page keeps its
				// current title.
				String title = mInputParam.optString("title");
				if (title != null && !title.isEmpty()) {
					this.setTitle(title);
				}
			}

			//backgroundColor
			if (mGmuConfig.getStyleColor("navigationbar", "backgroundColor") != Integer.MIN_VALUE) {
				getHeader().setBackgroundColor(
						mGmuConfig.getStyleColor("navigationbar", "backgroundColor"));
			}

			//titleColor
			if (mGmuConfig.getStyleColor("navigationbar", "titleColor") != Integer.MIN_VALUE) {
				getHeader().setTitleColor(mGmuConfig.getStyleColor("navigationbar", "titleColor"));
			}

			//show
			final JSONObject navigationBarJson = mGmuConfig.getNavigationBar();
			// A page-level "show" flag wins; the main config's flag is used only when the page's
			// navigation bar has none, and with neither the header visibility is left as it is.
			if(navigationBarJson !=null && navigationBarJson.has("show")){
				boolean isShow = navigationBarJson.optBoolean("show");
				getHeader().setVisibility(isShow ? View.VISIBLE : View.GONE);
			}else if(mainConfig.getNavigationBar() != null && mainConfig.getNavigationBar().has("show")){
				boolean isShow = mainConfig.getNavigationBar().optBoolean("show");
				getHeader().setVisibility(isShow ? View.VISIBLE : View.GONE);
			}

			if (navigationBarJson != null) {
				// ==================================================
				//            title左侧按钮处理
				// ==================================================
				JSONObject leftJson = navigationBarJson.optJSONObject("left_item");
				// An icon takes precedence over a title: with an icon the text is cleared and the
				// image becomes the background, and with neither icon nor title the button's
				// visibility is not touched.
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

						InputStream is = null;
						// Icons come from assets, for example icon "share" opens
						// "gmu/gmu_icon/share.png"; if the file cannot be opened the button is
						// hidden.
						try {
							is = this
									.getActivity()
									.getApplicationContext()
									.getAssets()
									.open(String.format(
											"gmu/gmu_icon/%s.png",
											iconName));
							Bitmap bm = BitmapFactory.decodeStream(is);
							BitmapDrawable bd = new BitmapDrawable(null, bm);
							leftQtButton.setBackgroundDrawable(bd);
						} catch (IOException e) {
							e.printStackTrace();
							leftQtButton.setVisibility(View.GONE);
						} finally {
							GmuUtils.closeQuietly(is);
						}
					}
					// This tag is what onLeft2ButtonClicked passes to GmuManager.openGmu;
					// optString turns a missing action into an empty string, not null.
					leftQtButton.setTag(leftJson.optString("action"));
				}

				// ==================================================
				//            title右侧按钮处理
				// ==================================================
				JSONObject rightJson = navigationBarJson.optJSONObject("right_item");
				// Same icon-or-title handling as the left item, applied to the second right
				// button, whose tag feeds onRight2ButtonClicked.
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
						InputStream is = null;
						try {
							is = this
									.getActivity()
									.getApplicationContext()
									.getAssets()
									.open(String.format(
											"gmu/gmu_icon/%s.png",
											iconName));
							Bitmap bm = BitmapFactory.decodeStream(is);
							BitmapDrawable bd = new BitmapDrawable(null, bm);
							rightQtButton.setBackgroundDrawable(bd);
						} catch (IOException e) {
							e.printStackTrace();
							rightQtButton.setVisibility(View.GONE);
						} finally {
							GmuUtils.closeQuietly(is);
						}
					}
					rightQtButton.setTag(rightJson.optString("action"));
				}
			}
		}
	}

	/**
	 * 检查icon是否存在（业务中配置的icon）
	 * @param name 图片名
	 * @return 是否存在
	 */
	private boolean checkGmuIconExist(String name){
		try {
			// Compares exact file names in the asset folder, so "top_back" matches only
			// "top_back.png"; a listing failure is logged and reported as missing.
			String[] files = getAssets().list("gmu/gmu_icon");
			for(String file : files){
				if(file.equals(name + ".png"))
					return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @param ev
	 * 触摸事件先交给划屏手势处理，手势已消费时不再向下分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			// A consumed gesture swallows the event so the view hierarchy never sees it.
			if (mGestureDetector.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-in-left and slide-out-right pair is played only when a main-config enter
		// animation resolved to a nonzero id in onCreate.
		if(animIn != 0){
			overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_left"), ResUtil.getAnimId(this, "hlgb_slide_out_right"));
		}
	}

	public LinearLayout getFooter() {
		return mLayout.getFooter();
	}


	/**
	 * 获取当前页面的GmuConfig对象
	 * @return gmu配置生成的GmuConfig对象
	 */
	public final GmuConfig getGMUConfig() {
		return mGmuConfig;
	}

	/**
	 * 获取GMU配置中，GMU组件的输入参数
	 *
	 * @return gmu传入的json输入参数
	 */
	public final JSONObject getGMUInputParam() {
		return mInputParam;
	}

	public GMUBaseLayout getmLayout() {
		return mLayout;
	}

	public boolean isStartedActivity() {
		return mStartedActivityCount != 0;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mIActivityEvent != null){
			mIActivityEvent.onActivityResult(requestCode, resultCode, data);
		}
		// Mirrors the increment in startActivityForResult so each delivered result closes one
		// pending launch.
		if (requestCode != -1) {
			mStartedActivityCount--;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenOritention();
		// Class name plus a generated suffix gives each instance its own key for
		// InformationCollection's openPage and closePage calls.
		mPageId = getClass().getName() + ResUtil.generateId();
		mLayout = new GMUBaseLayout(this);
		mLayout.setActivity(this);
		this.getBaseLayout().getContent().addView(mLayout);

		//设置默认图标
		getHeader().getBackBtn().setText("");
		// Default back icon is the drawable "hlgb_top_back"; an asset named "top_back" may replace
		// it near the end of onCreate.
		getHeader().getBackBtn().setBackgroundResource(ResUtil.getDrawableId(this.getActivity(), "hlgb_top_back"));

		GmuConfig globalGmuConfig = GmuManager.getInstance().getMainGmuConfig();
		//backgoundColor
		int mainBackcolor = globalGmuConfig.getStyleColor("navigationbar", "backgroundColor");
		// A configured navigation bar color colors the header and, unless "disableSystemBarTint"
		// is true, the system status bar as well.
		if (mainBackcolor != Integer.MIN_VALUE) {

			//配置了导航栏颜色时，未禁用则同步设置系统状态栏颜色

			boolean disableSystemBaTint = false;
			if(globalGmuConfig.getNavigationBar()!= null){
				disableSystemBaTint = globalGmuConfig.getNavigationBar().optBoolean("disableSystemBarTint");
			}
			if(!disableSystemBaTint){
				SystemBarSetting.setSystemBar(this,findViewById(android.R.id.content), mainBackcolor);
			}

			getHeader().setBackgroundColor(mainBackcolor);
		}

		// The "standard" background color paints the whole GMU layout behind header and content.
		int standardBackgroundColor = globalGmuConfig.getStyleColor("standard", "backgroundColor");
		if(standardBackgroundColor != Integer.MIN_VALUE){
			mLayout.setBackgroundColor(standardBackgroundColor);
		}

		//页面进入动画设置
		JSONObject mainConfig = globalGmuConfig.getConfig();
		// Reset first so a missing main config leaves both at 0, which overridePendingTransition
		// takes as no animation.
		animIn = 0 ;
		animOut = 0;
		if(mainConfig != null){
			animIn = ResUtil.getAnimId(this, mainConfig.optString("anim_in"));
			animOut = ResUtil.getAnimId(this, mainConfig.optString("anim_out"));
		}

		overridePendingTransition(animIn, animOut);

		final Intent intent = this.getIntent();
		// Without an intent or extras onCreate ends here, so onSetContentView, onInitPage, the
		// asset back icon and the layout listener are all skipped and mGmuConfig stays null.
		if (intent == null) {
			return;
		}
		final Bundle extra = intent.getExtras();
		if (extra == null) {
			return;
		}
		if (extra.containsKey("bundle_key_gmu_config")) {
			mGmuConfig = extra.getParcelable("bundle_key_gmu_config");
			if (mGmuConfig != null) {
				mInputParam = mGmuConfig.getByKey("inputParams");
			}
		}
		// Runs after mGmuConfig and mInputParam are set, so subclasses can read them while
		// building views into mLayout's content.
		onSetContentView(this, mLayout.getContent());
		onInitPage();

		// Checked after subclass setup so an asset icon overrides the default back drawable; the
		// text is cleared so only the image shows.
		if(checkGmuIconExist("top_back")){
			Drawable dr = GmuUtils.getDrawable(getActivity(), GmuManager.getInstance().getGMUIconDirectory("top_back"));
			if(dr != null){
				getHeader().getBackBtn().setBackgroundDrawable(dr);
				getHeader().getBackBtn().setText(null);
			}
		}

		// 注册键盘监听
		mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutForSoftInputDisplayedAdapter(mLayout));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPageLifecycleCallbacks().onPageDestroyed(this);
	}

	protected abstract void onInitPage();

	@Override
	public void onLeft2ButtonClicked(View view) {
		// The tag holds the action set from "left_item" in applyGmuConfigForTitleBar; buttons
		// without a tag do nothing.
		if (view.getTag() != null) {
			final String action = view.getTag().toString();
			GmuManager.getInstance().openGmu(getActivity(), action);
		}
	}

	@Override
	protected void onPause() {
		// Page close is reported before super.onPause, pairing with the openPage made after
		// super.onResume under the same mPageId.
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onPause(this);
			InformationCollection.getInstance().closePage(mPageId, null);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onResume(this);
			InformationCollection.getInstance().openPage(mPageId, null);
		}
		// Re-applied on every resume, so the title bar reflects the configs each time the page
		// returns to the foreground.
		applyGmuConfigForTitleBar();
	}

	@Override
	public void onRight2ButtonClicked(View view) {
		if (view.getTag() != null) {
			final String action = view.getTag().toString();
			GmuManager.getInstance().openGmu(getActivity(), action);
		}
	}

	protected abstract void onSetContentView(Context context, ViewGroup container);

	@Override
	protected void onStop() {
		super.onStop();
		// Activity被切换到后台以后进行防劫持检查
		if (!AntiHijackingUtil.getInstance(this).checkActivity()) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"当前显示的不是本程序内的页面！请谨慎操作！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 注册手势划屏监听，处理划屏切换Activity上一页，下一页跳转事件
	 */
	protected void registerGestureChangeActivity() {
		// Subclasses must call this to get swipe handling; until then dispatchTouchEvent bypasses
		// gestures.
		mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
	}

	public void setIActivityEvent(IActivityEvent activityEvent){
		this.mIActivityEvent = activityEvent;
	}

	/**
	 * 设置屏幕方向（竖屏）
	 */
	public void setScreenOritention(){
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setmLayout(GMUBaseLayout mLayout) {
		this.mLayout = mLayout;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		// Launches with request code -1 expect no result, so they are not counted.
		if (requestCode != -1) {
			mStartedActivityCount++;
		}
	}

	/**
	 * 切换左边Activity，由手势切换Activity的子类重写,并实现切换效果
	 *
	 * @return true：执行正确 false：执行失败
	 */
	protected boolean startLeftActivity() {
		// By default only logs and returns false; subclasses that switch pages by swipe override
		// it and return true on success.
		LogUtils.d(this.getClass().getName(), "startLeftActivity");
		return false;
	}

	/**
	 * 切换右边Activity，由手势切换Activity的子类重写,并实现切换效果
	 *
	 * @return true：执行正确 false：执行失败
	 */
	protected boolean startRightActivity() {
		LogUtils.d(this.getClass().getName(), "startRightActivity");
		return false;
	}

	/**
	 * Lets another object receive this activity's results without subclassing; only one can be
	 * registered at a time.
	 */
	public static interface IActivityEvent{
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}


}
