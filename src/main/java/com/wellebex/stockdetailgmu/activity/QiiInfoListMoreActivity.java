/*
 * Shows a paged list of news for one stock or for general finance, using page size 15. onInitPage
 * reads the info type, stock code, function number and title from the intent and sends the first
 * request. sendInfoRequest chooses the URL from the function number and hands the paging values to
 * InfomationRequestTask. parserInfoResponse appends each parsed page to mInfoDetailsList and
 * rebuilds the adapter. mCurrentInfoRequestStatus decides whether a result is reported as a first
 * load or as a load-more. The function number "notices" switches both the URL and the parameters
 * to the V3 form.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;
import com.wellebex.stockdetailgmu.adapter.QiiInfoListAdapter;
import com.wellebex.stockdetailgmu.info.InfoParser;
import com.wellebex.stockdetailgmu.info.InfoType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多资讯页
 * 
 */
public class QiiInfoListMoreActivity extends QiiStockBaseActivity {

	private Context mContext;

	public static String getGMUName() {
		return "";
	}

	private String mStockCode;
	private String mStockType;

	/** 本地请求状态 */
	RequestType mCurrentInfoRequestStatus = RequestType.InitRequest;
	/** 当前请求页 */
	int splitePage = 1;

	// 资讯列表数据源信息
	private ArrayList<QiiInfoListDetails> mInfoDetailsList;

	/** 视图加载器 */
	QwLoadingRequestListViewWidget mLoadingRequestWidget;

	private QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener loadingMoreOnClickListener = new LoadMoreClickListener(this);

	/**
	 * 请求参数： 资讯数据请求功能号 默认资讯请求功能号
	 */
	private String mRequestFuncNum = "20104001";

	/**
	 * 请求参数： 资讯类型 0：个股 资讯 1：财经 资讯 默认是财经资讯20104001
	 */
	int mInfoType = 1;

	/**
	 * 当前访问上次请求最后一条资讯的ID，初始值为"0"
	 */
	private String mStartId = "0";

	/**
	 * Only a first request puts the widget into its loading state. The URL defaults to the older
	 * news path, and the function number "notices" selects the V3 path followed by "/notices".
	 */
	final void sendInfoRequest() {

		if (mCurrentInfoRequestStatus == RequestType.InitRequest)
			mLoadingRequestWidget.loadingRequestStart();

		// 请求URI地址 旧接口
		String request_url = QuoteUtils.QII_INFO_PATH_NEWS;
		// 根据请求功能号 设置请求URI址
		if (mRequestFuncNum != null
				&& mRequestFuncNum
						.compareTo("notices") == 0)
			// 设置V3.0接口
			request_url = QuoteUtils.QII_INFO_PATH_V3 + "/"
					+ mRequestFuncNum;

		// 执行网络请求
		InfomationRequestTask task = new InfomationRequestTask(this, this);
		// The array holds this activity, the name "getInfomation", the page number, the page size
		// 15 and the URL, and is passed unchanged to execute.
		Object[] params = new Object[] {
				this,
				"getInfomation",
				Integer.valueOf(splitePage),
				Integer.valueOf(15),
				request_url };
		task.execute(params);
	}

	/**
	 * Any function number other than a non-null "notices" gets the older parameters; "notices"
	 * gets the V3 map. Both branches assign a map, so the result is never null.
	 */
	@Override
	public HashMap<String, Object> getRequestHashmapParam() {
		HashMap<String, Object> request_param = null;
		if (mRequestFuncNum == null
				|| mRequestFuncNum
						.compareTo("notices") != 0) {
			// 设置旧接口请求参数
			request_param = new HashMap<String, Object>();
			// This also writes the field: a null or empty function number is replaced by the
			// default "20104001" for all later calls.
			if (TextUtils.isEmpty(mRequestFuncNum))
				mRequestFuncNum = "20104001";
			if (mInfoType == 0)
				request_param.put("prod_code", mStockCode);
			// 根据当前 资讯类型 设置资讯请求功能号
			request_param.put("function_id", mRequestFuncNum);
			request_param.put("page_no", splitePage);
			request_param.put("page_count", 15);
			request_param.put("filter", "content");
			// start_id stays "0" until the first successful page sets it to that page's last item
			// id.
			request_param.put("start_id", mStartId);
		} else if (mRequestFuncNum
				.compareTo("notices") == 0) {
			// 设置V3.0接口请求参数
			request_param = getRequestHashmapParamV3();
		}
		return request_param;
	}

	/**
	 * 获取新接口请求参数
	 * 
	 * @return
	 */
	public HashMap<String, Object> getRequestHashmapParamV3() {
		// Returns an empty map unless the function number is "notices".
		HashMap<String, Object> request_param = new HashMap<String, Object>();
		if (mRequestFuncNum != null
				&& mRequestFuncNum
						.compareTo("notices") == 0) {
			request_param.put("page_no", splitePage);
			request_param.put("page_count", 15);
			// The stock code is sent as symbols instead of prod_code.
			request_param.put("symbols", mStockCode);
		}
		return request_param;
	}

	@Override
	protected void onInitPage() {
		mContext = this;
		mLoadingRequestWidget = (QwLoadingRequestListViewWidget) findViewById(ResUtil
				.getID(mContext, "LoadingRequestWidget"));
		mLoadingRequestWidget
				.setLoadingMoreOnClickListener(loadingMoreOnClickListener);

		// 获取传递的参数
		mInfoType = getIntent().getIntExtra("info_type", 1);
		mStockCode = getIntent().getStringExtra("stockcode");
		mStockType = getIntent().getStringExtra("stocktype");
		mRequestFuncNum = getIntent().getStringExtra("func_no");

		String title = getIntent().getStringExtra("title");
		setTitle(title);

		// Resetting to InitRequest makes the first response report through the initial-load
		// success and failure paths.
		mCurrentInfoRequestStatus = RequestType.InitRequest;
		sendInfoRequest();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		// 加载布局页面
		View.inflate(context, ResUtil.getLayout(context, "hlsdg_activity_qii_info_more"),
				mLayout.getContent());
	}

	protected void parserInfoError(String msg) {
		// A failed next page keeps the rows already loaded and offers a retry.
		if (mCurrentInfoRequestStatus == RequestType.InitRequest) {
			mLoadingRequestWidget.loadingRequestDataRefailure(msg);
		} else {
			mLoadingRequestWidget.loadingMoreFailure();
		}
	}

	/**
	 * The handler receives this activity and is passed to both parsers.
	 */
	Handler infoParserHandler = new StockInfoErrorHandler(this);

	@Override
	public void parserInfoResponse(String result, boolean needLoadMore) {

		ArrayList<QiiInfoListDetails> infoDatas = new ArrayList<QiiInfoListDetails>();

		ArrayList<QiiInfoListDetails> parserInfos;

		// For stock news the function number picks the parser type: "20103004" gives StudyReport,
		// "20103002" or "notices" gives Notice, and anything else stays News.
		if (mInfoType == 0) {
			InfoType type = InfoType.News;
			if ("20103001"
					.equals(mRequestFuncNum))
				type = InfoType.News;
			else if ("20103004"
					.equals(mRequestFuncNum))
				type = InfoType.StudyReport;
			else if ("20103002"
					.equals(mRequestFuncNum)
					|| (mRequestFuncNum != null && mRequestFuncNum
							.compareTo("notices") == 0)) {
				type = InfoType.Notice;
			}
			parserInfos = InfoParser.parseStockInfos(this, infoParserHandler,
					type, result,
					getRequestHashmapParam());
		} else {
			// Finance news is parsed without a type.
			parserInfos = InfoParser.parseInfos(
					infoParserHandler, result, getRequestHashmapParam());
		}

		// A null parse result counts as failure. A failed first request hides the whole widget; a
		// failed next page keeps the rows already loaded.
		if (parserInfos == null) {
			if (mCurrentInfoRequestStatus == RequestType.InitRequest) {
				mLoadingRequestWidget
						.loadingRequestDataRefailure();
				// 隐藏整个widget
				mLoadingRequestWidget.setVisibility(View.GONE);
			} else {
				mLoadingRequestWidget.loadingMoreFailure();
			}
		} else {

			// 更新请求状态
			int parserInfosSize = parserInfos.size();
			// A page of fewer than 15 items is treated as the last one: load-more is closed and
			// the finish call is skipped. A page of 9 closes load-more, while a page of 15 reports
			// success.
			if (parserInfosSize < 15) {
				// 隐藏加载更多
				mLoadingRequestWidget.closeLoadingMoreWidget();
			} else {
				// 成功
				if (mCurrentInfoRequestStatus == RequestType.InitRequest)
					mLoadingRequestWidget.loadingRequestFinish();
				else {
					mLoadingRequestWidget.loadingMoreFinish();
				}
			}

			// 添加数据源
			if (mInfoDetailsList != null)
				infoDatas.addAll(mInfoDetailsList);

			// 设置最新请求的StartIndex
			for (int i = 0; i < parserInfosSize; i++) {
				QiiInfoListDetails details = parserInfos.get(i);
				if (i == parserInfosSize - 1) {
					String last_infoId = details.getId();
					String initstartid = "0";
					// Only the first successful page sets mStartId, from its last item; later
					// pages leave it unchanged.
					if (mStartId.equals(initstartid)) {
						mStartId = last_infoId;
					}
				}
				infoDatas.add(details);
			}

			// The rows already loaded are copied in first, so the new list holds the old rows
			// followed by this page.
			mInfoDetailsList = infoDatas;
			// 更新视图
			showInfoView(mInfoDetailsList);

		}
	}

	/**
	 * 资讯视图 更新
	 * 
	 * @param qiiInfoDetailsList
	 */
	private void showInfoView(ArrayList<QiiInfoListDetails> qiiInfoDetailsList) {
		// Builds a new adapter from the whole list on every page and reattaches it together with a
		// new click listener.
		QiiInfoListAdapter infoadapter = new QiiInfoListAdapter(mContext, this);
		// 初始化 资讯列表 数据
		int infoDetailsListSize = qiiInfoDetailsList.size();
		for (int i = 0; i < infoDetailsListSize; i++) {
			QiiInfoListDetails infoDetails = qiiInfoDetailsList.get(i);
			infoadapter.addItem(infoDetails.getTitle(),
					infoDetails.getDate(), infoDetails);
		}

		mLoadingRequestWidget.setAdapter(infoadapter);
		mLoadingRequestWidget.setOnItemClickListener(new InfoListItemClickListener(this));
		infoadapter.notifyDataSetChanged();
	}

}
