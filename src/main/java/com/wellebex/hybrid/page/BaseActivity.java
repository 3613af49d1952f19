/*
 * Base activity for native pages. onCreate gives the page an id, registers it with PageManager,
 * and sets a BaseLayout as the content view; that layout provides the header nav bar and footer.
 * Taps on the header buttons go to the page on top of the stack, which can be a fragment hosted
 * here. Each resume resets the header title and hides the optional buttons. finish and onDestroy
 * take this activity, and in finish its fragments too, off the stack.
 */
package com.wellebex.hybrid.page;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.BaseLayout;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.utils.ResUtil;

/**
 * 基本Activity 作为Native窗口基类
 */
public class BaseActivity extends Activity implements IHybridPage {
	private BaseLayout layout;
	/**
	 * Set in onCreate to the class name plus the ResUtil.getID result before registering, so
	 * PageManager keeps it and does not generate one.
	 */
	protected String mPageId = null;// 窗口id
	/**
	 * Not cached by default, so PageManager.clearNotCachePages treats activities as closable.
	 */
	protected boolean mIsCached = false;// 当前窗口是否保留

	/**
	 * 关闭此页面
	 */
	@Override
	public void close() {
		finish();
	}

	/**
	 * 关闭所有的Fragment,以及清理该activity引用
	 */
	@Override
	public void finish() {
		super.finish();
		this.getPageLifecycleCallbacks().onPageDestroyed(this);
		// Walks top-down so that each removal only shifts entries already visited; every fragment
		// hosted by this activity is taken off the stack with it.
		for (int i=PageManager.getInstance().getPageCount()-1; i>=0; --i) {
			IHybridPage page = PageManager.getInstance().getPageAt(i);
			if (page instanceof Fragment) {
				if (page.getActivity() == this) {
                    this.getPageLifecycleCallbacks().onPageDestroyed(page);
				}
			}
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * 获取此Activity 对应的layout对象
     * @see BaseLayout
     */
	public BaseLayout getBaseLayout() {
		return layout;
	}

	/**
	 * 获取当前Activity的狭义Footer
	 */
	public LinearLayout getFooter() {
		return layout.getFooter();
	}

	/**
	 * 获取Activity的Header(见 BaseLayout)
     *
     * @see BaseLayout
	 */
	public NavBarLayout getHeader() {
		return layout.getHeader();
	}

	@Override
	public String getPageId() {
		return mPageId;
	}

	/**
	 * 获取Activity 页面生周期接口
	 */
	@Override
	public IHybridPage.IPageLifecycleCallbacks getPageLifecycleCallbacks() {
        return HybridApplication.getInstance() == null ? null :
                HybridApplication.getInstance().getPageManager();
	}

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	@Override
	public boolean isEnableAnimation() {
		return true;
	}

	@Override
	public void onBackButtonClicked(View v) {
		HybridApplication.getInstance().getPageManager().back();

	}

	/**
	 * 物理键back时的按下处理
     *
	 * @see #onBackButtonClicked(View)
	 */
	@Override
	public void onBackPressed() {
		// The hardware back key goes to this activity's handler, not to the top page's, and so
		// calls PageManager.back().
		onBackButtonClicked(getHeader().getBackBtn());
	}

	/**
	 * Activity 生命周期事件处理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPageId = this.getClass().getName()
				+ ResUtil.getID(this, this.getClass().getName());
		if (this.getPageLifecycleCallbacks() != null) {
            this.getPageLifecycleCallbacks().onPageCreated(this);
		}

		// requestFeature must come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The layout must exist before the listeners below, since getHeader reads it.
		layout = new BaseLayout(this, null);

		getHeader().getBackBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The button stays disabled for 300 ms so a quick double tap is not handled twice.
				v.setEnabled(false);
				// The top of the stack may be a fragment hosted in this activity, which then
				// handles the tap.
				HybridApplication.getInstance().getPageManager().getCurrentPage()
						.onBackButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);

			}
		});

		getHeader().getLeftBtn1().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						HybridApplication.getInstance().getPageManager().getCurrentPage()
								.onLeft1ButtonClicked(v);
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								v.setEnabled(true);
							}
						}, 300);

					}
				});

		getHeader().getLeftBtn2().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						HybridApplication.getInstance().getPageManager().getCurrentPage()
								.onLeft2ButtonClicked(v);
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								v.setEnabled(true);
							}
						}, 300);

					}
				});

		getHeader().getRightBtn1().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						// A page of another activity on top of the stack must not take this
						// header's tap: it then acts for this activity.
						IHybridPage page = HybridApplication.getInstance().getPageManager().getCurrentPage();
						(page != null && page.getActivity() == BaseActivity.this ? page : BaseActivity.this)
								.onRight1ButtonClicked(v);
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								v.setEnabled(true);
							}
						}, 300);

					}
				});

		getHeader().getRightBtn2().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						HybridApplication.getInstance().getPageManager().getCurrentPage()
								.onRight2ButtonClicked(v);
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								v.setEnabled(true);
							}
						}, 300);

					}
				});

		setContentView(layout);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

        // Also reached after finish; removing a page that is already gone leaves the stack
        // unchanged.
        this.getPageLifecycleCallbacks().onPageDestroyed(this);
	}

	@Override
	public void onLeft1ButtonClicked(View v) {

	}

	@Override
	public void onLeft2ButtonClicked(View v) {

	}

	@Override
	public Object onMessage(String message, Object arg) {
		return null;
	}

	/**
	 * Activity 生命周期事件处理
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}



	/**
	 * Activity 生命周期事件处理
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Every resume resets the header, so a subclass that needs an optional button must show it
		// after calling super.onResume().
		getHeader().setTitle(getTitle());
		getHeader().setSecondTitle(null);

		getHeader().getLeftBtn1().setVisibility(View.GONE);
		getHeader().getLeftBtn2().setVisibility(View.GONE);
		getHeader().getRightBtn1().setVisibility(View.GONE);
		getHeader().getRightBtn2().setVisibility(View.GONE);

		restoreBackButton();
	}

	@Override
	public void onRight1ButtonClicked(View v) {

	}



	@Override
	public void onRight2ButtonClicked(View v) {

	}

	/**
	 * 设置返回按钮的显示
	 */
	public void restoreBackButton() {
		// The back button is hidden when the stack has 0 or 1 page, or when it has 2 pages in the
		// same activity that are not both fragments. For example, an activity with one of its own
		// fragments hides it, two fragments of one activity show it, two separate activities show
		// it, and 3 or more pages always show it.
		boolean isShow = true;

        PageManager pageManager=HybridApplication.getInstance().getPageManager();
		int count = pageManager.getPageCount();
		if (count <= 2) {
			if (count == 2) {
				IHybridPage item0 = pageManager.getPageAt(0);
				IHybridPage item1 = pageManager.getPageAt(1);
				if (item0.getActivity() == item1.getActivity()) {
					if (item0 instanceof Fragment
							&& item1 instanceof Fragment) {
					} else {
						isShow = false;
					}
				}
			} else {
				isShow = false;
			}
		}

		getHeader().getBackBtn().setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCached(boolean isCache) {
		mIsCached = isCache;
	}

	@Override
	public void setPageId(String pageId) {
		this.mPageId = pageId;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The activity title and the header title are kept in step.
		getHeader().setTitle(title);

	}


}
