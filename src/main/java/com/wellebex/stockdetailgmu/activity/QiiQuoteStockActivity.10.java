package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有股票详情都在此页面展示
 */

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
		XScrollView.IXScrollViewListener, QWTimer.ITimerCallback,
		Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
		QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

	protected LinearLayout mRefreshLoadingPb;
	protected QiiStockInfoFinalsWidget mStockFinalWidget;
	protected ListView mInfoListView;
	protected QiiStockInfoMeansWidget mStockMeansWidget;
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;
	protected ImageView mDetailDivbig;
	/** 自定义股票详情*/
	protected WebView mCustomStockInfoView;
	/** 美股信息*/
	protected WebView mUsStockInfoView;
	/**
	 * 功能栏
	 */
	protected QiiButtonGroupHasBG mQuoteBar;

	/** 指标选择窗*/
	QiiFocusInfoPorlraitWidget mFocusInfoWidget;

	/** 美股信息*/
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	private LinearLayout furture_info_subview;
	private FrameLayout mFocuslineFl;
    boolean isOutsideFocusLine = false;

	// 5,10,30日均
	private TextView mTextMa5;
	private TextView mTextMa10;
	private TextView mTextMa30;

	private boolean mUseCustomTitleContent = false;

	private LinearLayout usinfo_contentll;

	protected boolean mActivityOpenning;
	protected Context mContext;

	/** 相关子页面的父框架*/
	protected LinearLayout mFrameContainer;

	protected IDataCenter mDataCenter;
	protected Stock mStock;
	// 资金流向
	private LinearLayout qii_stock_fund_flow_stub_identify = null;
	protected Handler mHandler = new Handler(new QuoteHandlerCallback(this));

	protected void showCustomStockInfo(String url) {
		if (mCustomStockInfoView != null) {
			// A view that still has a parent cannot be added to another layout, so the old page is
			// detached first. When it is cached, it stays in the cache and can be added back
			// later.
			mFrameContainer.removeView(mCustomStockInfoView);
			mCustomStockInfoView = null;
		}

		// The cache is keyed by the raw template URL, before the placeholders are replaced. A
		// cache hit reuses the existing WebView and does not load it again.
		mCustomStockInfoView = mCustomStockInfoViewCache.get(url);
		if (mCustomStockInfoView == null) {
			// For example, "f10.html?code=(#stockCode)&type=(#codeType)" with stock code 600570
			// becomes "f10.html?code=600570&type=" followed by the stock's code type.
			String temp = url.replace("(#stockCode)",
					mStock.getStockCode()).replace("(#codeType)",
					mStock.getCodeType());
			// Only http and https addresses count as remote. Any other address is taken as a path
			// relative to the "data" folder under the app's files directory.
			boolean remote = temp.startsWith("http://") || temp.startsWith("https://");
			mCustomStockInfoView = new WebView(this);
			WebSettings settings = mCustomStockInfoView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(!remote);// 让webview支持js下直接访问本地文件
			/* 让webview 支持js 直接访问 本地文件 */
			try {
				// The method is looked up by reflection and only on API 16 and later. Any
				// reflection failure is printed and ignored, and the page still loads.
				if (!remote && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Method m = mCustomStockInfoView.getSettings().getClass()
							.getMethod("setAllowUniversalAccessFromFileURLs",
									new Class[] { boolean.class });
					if (m != null) {
						m.invoke(mCustomStockInfoView.getSettings(),
								new Object[] { true });
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			mCustomStockInfoView.setWebViewClient(new CustomStockInfoWebViewClient(this));

			// The view is stored before loading starts, so a later call with the same template
			// reuses it even while it is still loading.
			mCustomStockInfoViewCache.put(url, mCustomStockInfoView);

			if (remote) {
				mCustomStockInfoView.loadUrl(temp);
			} else {
				mCustomStockInfoView
						.loadUrl("file://"
								+ mContext.getApplicationContext().getFilesDir()
										.getAbsolutePath() + "/data/" + temp);
			}
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mFrameContainer.addView(mCustomStockInfoView, params);
	}

	/**
	 * This cache keeps every created WebView alive for the lifetime of the activity.
	 */
	private Map<String, WebView> mCustomStockInfoViewCache = new HashMap<String, WebView>();

	/**
	 * 隐藏其它内容后显示网页
	 * @param page 网页地址
	 */
	public void showFansiRelatedInfo(String page) {
		if (mCommonLoadingMoreTV != null)
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		if (mCommonLoadingMoreUpLine != null)
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		if (mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if (mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);
		if (qii_stock_fund_flow_stub_identify != null) // 资金流向
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mRefreshLoadingPb != null)
			mRefreshLoadingPb.setVisibility(View.GONE);
		// Only the views listed above are hidden. A null field is skipped, so calling this before
		// a view exists is allowed.
		showFansiStockInfo(page);
	}

	/**
	 * 在webview中加载网页
	 * @param url 网页地址
	 */
	protected void showFansiStockInfo(String url) {
		// This path never uses the cache: each call builds a new WebView and drops the previous
		// one.
		if (mCustomStockInfoView != null) {
			mFrameContainer.removeView(mCustomStockInfoView);
			mCustomStockInfoView = null;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mCustomStockInfoView = new WebView(this);
		// The height starts fixed at 500dp. The same params object is handed to
		// WebViewResizeClient.
		params.height = GmuUtils.dip2px(this, 500.0F);// 设置webview 高度
		boolean localPage = url != null && url.regionMatches(true, 0, "file:", 0, 5);
		WebSettings settings = mCustomStockInfoView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(localPage);// 让webview支持js下直接访问本地文件
		settings.setSupportZoom(true); // 允许的缩放
		settings.setAllowContentAccess(true);
		if (localPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(true);
		}
		settings.setAllowFileAccess(localPage);
		mCustomStockInfoView
				.setDownloadListener(new FansiStockInfoDownloadListener(this));
		/* 让webview 支持js 直接访问 本地文件 */
		try {
			if (localPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method m = mCustomStockInfoView.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs",
								new Class[] { boolean.class });
				if (m != null) {
					m.invoke(mCustomStockInfoView.getSettings(),
							new Object[] { true });
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		mCustomStockInfoView.setWebViewClient(new WebViewResizeClient(this,
				params));
		mFrameContainer.addView(mCustomStockInfoView, params);
		mCustomStockInfoView.setVisibility(View.VISIBLE);
		mCustomStockInfoView.loadUrl(url);
	}

	/**
	 * 显示指标切换界面
	 */
	public void showFocusInfoWin() {
		// isShown() is also false when an ancestor is hidden, so the window is not opened again
		// while it is already visible.
		if (!mFocusInfoWidget.isShown()) {
			mFocusInfoWidget.setVisibility(View.VISIBLE);
			if (isOutsideFocusLine) {
				if (mFocuslineFl != null) {
					mFocuslineFl.setVisibility(View.VISIBLE);
				}
			}
			mQuoteBar.setVisibility(View.GONE);
			mDetailDivbig.setVisibility(View.GONE);
		}
	}

	/** 显示MA */
	public void showMa() {
		if (!mTextMa5.isShown()) {
			mTextMa5.setVisibility(View.VISIBLE);
		}
		if (!mTextMa10.isShown()) {
			mTextMa10.setVisibility(View.VISIBLE);
		}
		if (!mTextMa30.isShown()) {
			mTextMa30.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 美股的公司信息，和一些信息搜不到时候需要
	 * 
	 * @param type
	 */
	protected void showUsHkIndexFundBondStockInfo(final int type) {
		// An empty listener is set on the header so that it consumes clicks without acting on
		// them.
		getHeader().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Types 8, 14 and 11 use native views. Every other type shows the bundled cmpInfo.html
		// page instead.
		if (type == 14
				|| type == 8
				|| type == 11) {
			if (usinfo_contentll != null) {
				usinfo_contentll.setVisibility(View.VISIBLE);
			}
			if (type == 8) {
				mDataCenter.loadNewUSStockFinance(mStock, "", -1, 12,
						mHandler, 0L);

				usinfo_1_viewstub.setVisibility(View.VISIBLE);
				usinfo_2_viewstub.setVisibility(View.GONE);
			}
			if (type == 14) {
				mDataCenter.loadNewUSStockCompanyInfo(mStock, mHandler, 0L);
				usinfo_2_viewstub.setVisibility(View.VISIBLE);
				usinfo_1_viewstub.setVisibility(View.GONE);
			}
			if (type == 11) {
				/** 请求期货基本资料数据信息 */
				mDataCenter.loadNewFurtureContractInfo(mStock, mHandler);
				// A ViewStub can be inflated only once, and after that it is no longer found by
				// id. The null check keeps this step from running a second time.
				ViewStub stub_furtureinfo = (ViewStub) findViewById(ResUtil
						.getID(mContext, "furtureinfo"));
				if (furture_info_subview == null)
					furture_info_subview = (LinearLayout) stub_furtureinfo
							.inflate();

			}

		} else {
			if (usinfo_contentll != null) {
				usinfo_contentll.setVisibility(View.GONE);
			}
			// The WebView is created once and reloaded on every call. Its client keeps the type
			// passed on the first call.
			if (mUsStockInfoView == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				mUsStockInfoView = new WebView(this);

				WebSettings settings = mUsStockInfoView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);// 让webview支持js下直接访问本地文件
				/* 让webview 支持js 直接访问 本地文件 */
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Method m = mUsStockInfoView.getSettings().getClass()
								.getMethod(
										"setAllowUniversalAccessFromFileURLs",
										new Class[] { boolean.class });
						if (m != null) {
							m.invoke(mUsStockInfoView.getSettings(),
									new Object[] { true });
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				mUsStockInfoView
						.setWebViewClient(new StockInfoWebViewClient(this, type));

				mFrameContainer.addView(mUsStockInfoView, params);
			}
			String url = "file:///android_asset/www/" + "cmpInfo.html";
			mUsStockInfoView.loadUrl(url);
		}
	}

	protected boolean startActivity(final Stock stock) {
		// The reset is posted on every call, even a rejected one, so a new page can be opened 2
		// seconds after the last attempt.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mActivityOpenning = false;
			}
		}, 2000);
		if (stock == null) {
			return false;
		}
		// This flag blocks repeated opens while a page is already being opened. In that case the
		// method returns false, and it also returns false for a null stock.
		if (mActivityOpenning == false) {
			mActivityOpenning = true;
			LogUtils.d("startActivity", "startActivity code: " + stock.getStockCode());
			StockPageManager.openStockPage(this, stock, null);

			// The current page is closed after the new one opens, except when QWQuoteBase.isBlock
			// is true for the stock.
			if (!QWQuoteBase.isBlock(stock)) {
				if (stock != null && !isFinishing()) {
					finish();
				}
			}
		} else {
			return false;
		}
		return true;
	}

	Handler mLevel2Handler = new Handler(new Level2MessageCallback(this));

	/** 订阅level2行情 */
	public void subscribeforlevel2(Stock stock) {
		IDataCenter dataCenter = DataCenterFactory
				.getDataCenter(this, stock);
		// Unsubscribing must pass the same handler, stock and code so that it matches this
		// subscription.
		dataCenter.addSubscriber(mLevel2Handler, stock, 4001);
	}

	/** 取消订阅level2行情 */
	public void unSubscribeforlevel2(Stock stock) {
		IDataCenter dataCenter = DataCenterFactory
				.getDataCenter(this, stock);
		dataCenter.removeSubscriber(mLevel2Handler, stock, 4001);
	}

	/**
	 * 设置是否使用自定义标题栏内容
	 */
	public void useCustomTitleContent(boolean useCustomTitleContent) {
		mUseCustomTitleContent = useCustomTitleContent;
	}

}
