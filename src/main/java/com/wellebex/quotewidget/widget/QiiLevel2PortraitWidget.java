/*
 * Shows a portrait level-2 quote panel: ten-level buy and sell lists, the first-level entrust
 * queue of each side as padded text with its entrust count and average hands per entrust, and a
 * tick-by-tick panel split into two ten-row columns. setRealtime feeds a lazily created
 * RealtimeViewModel, hands its price lists to the two list layouts and then rebuilds the queue
 * text through fillQueueData. setZhubiData keeps a rolling window of the 20 newest ticks and
 * splits it between the left and right columns. The theme setters store colors with
 * Integer.MIN_VALUE meaning unset, and doZhubiListVisible shows or hides the tick panel while
 * subscribing or unsubscribing through ITranscation.
 */
package com.wellebex.quotewidget.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

public class QiiLevel2PortraitWidget extends LinearLayout {


	/**
	 * Integer.MIN_VALUE marks a color field as not yet set; setTextColor, setTitleBgColor and
	 * setDataBgColor skip applying a color that still holds it.
	 */
	private int mTitleTextColor = Integer.MIN_VALUE;

	private int mTitleBgColor = Integer.MIN_VALUE;
	// 买盘背景色
	private int mBuyBgColor = Integer.MIN_VALUE;
	// 卖盘背景色
	private int mSellBgColor = Integer.MIN_VALUE;
	// 买盘数据变化的颜色
	private int mBuyChangeColor = Integer.MIN_VALUE;
	// 卖盘数据变化的颜色
	private int mSellChangeColor = Integer.MIN_VALUE;


	// 每行显示的数据个数
	private int DETAILITEMONLINE = 4;

	// 委买List
	private BuySellListLayout mBuyList;
	TextView mBuyList_tv;
	// 委卖List
	private BuySellListLayout mSellList;
	TextView mSellList_tv;
	ImageView mDetailImgBtn;
	private ImageView mZhubiImgBtn;// 展开图标
	private LinearLayout mZhubiDetail;// 逐笔明细
	private TextView mZhubiTitle_tv;
	private TextView mNoData;// 逐笔明细无数据界面

	/**
	 * 屏幕的宽度，用于动态添加View时，计算大小
	 */
	private int mScreenWidth;

	private ArrayList<Realtime.PriceVolumeItem> mLastbuylist;
	private ArrayList<Realtime.PriceVolumeItem> mLastselllist;
	// 卖总
	private TextView mTotalOfferNum;
	private String mLastZhubiTime = "-1";
	/**
	 * -1 means the padding width is not computed yet; fillQueueData computes it once from the
	 * screen width and DETAILITEMONLINE and reuses it for both queues, so setDetailShowItemOneLine
	 * only has an effect if called before the first setRealtime.
	 */
	private int mSpaceNumberForDetail = -1;
	// 买总
	private TextView mTotalBidNum;
	// 卖均量
	private TextView mTotalOfferperNum;
	// 买均量
	private TextView mTotalBidperNum;
	// 逐笔明细左侧Listview
	private FenbiListLayout mZhubiLeftList;
	// 逐笔明细右侧Listview
	private FenbiListLayout mZhubiRightList;
	// 逐笔明细liststr数组
	private ArrayList<StockTickItem> mZhubiDataStrArray;
	// 逐笔明细左侧listview数据
	private ArrayList<StockTickItem> mZhubiLeftDatas;
	// 逐笔明细右侧listview数据
	private ArrayList<StockTickItem> mZhubiRightDatas;
	private ITranscation mITranscation;

	// 纵向分割线
	private Paint mPaint;
	// 买卖队列
	private LinearLayout mDetailmain;

	boolean mExpandDetail;
	/**
	 * Both flags start false in initView; doZhubiListVisible and setZhubiData read mExpandZhubi to
	 * decide whether the tick panel or the no-data view is shown.
	 */
	boolean mExpandZhubi;
	private LinearLayout mDetailtitle;
	private LinearLayout mDetailpertitle;
	private Context mContext;

	private AlertDialog mLevel2PopupWindow;
	protected ILeve2PortraitWidget mInterface;
	float mScreenDensity;

	private int mLevelStaus;

	protected RealtimeViewModel mViewModel;


	public QiiLevel2PortraitWidget(Context context) {
		this(context, null);
	}

	public QiiLevel2PortraitWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors chain here, so initView runs once, after the superclass is built.
	 */
	public QiiLevel2PortraitWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);
	}

	/**
	 * Applies the current mExpandZhubi flag: expanding notifies mInterface first, switches the
	 * icon, subscribes through mITranscation and shows the tick panel; collapsing switches the
	 * icon back, unsubscribes and hides the panel. Either listener may be null, and then only the
	 * view state changes.
	 */
	final void doZhubiListVisible() {
		// 逐笔明细的显示与隐藏

		if (mExpandZhubi) {
			if (mInterface != null) {
				mInterface.onZhubiBtnClicked();
			}
			mZhubiImgBtn.setBackgroundResource(QWResUtil.getDrawableId(getContext(), "hlsdb_level2_detail_imgbtn2"));
			if (mITranscation != null) {
				mITranscation.subcriber();
			}
			mZhubiDetail.setVisibility(VISIBLE);
		} else {
			mZhubiImgBtn.setBackgroundResource(QWResUtil.getDrawableId(getContext(), "hlsdb_level2_detail_imgbtn"));
			if (mITranscation != null) {
				mITranscation.unsubcriber();
			}
			mZhubiDetail.setVisibility(GONE);
		}
	}

	/**
	 * Order matters: setContentView must inflate the layout before any findViewById below,
	 * otherwise the lookups return null and the setSize calls throw.
	 */
	private void initView(Context context) {

		setContentView();

		mBuyList =  findViewById(QWResUtil.getID(context, "buy_list"));
		mSellList =  findViewById(QWResUtil.getID(context, "sell_list"));

		mBuyList.setSize(10, true);
		mSellList.setSize(10, false);

		mDetailImgBtn = (ImageView)findViewById(QWResUtil.getID(getContext(), "hlsdb_widget_level2_detail_title_imagebtn"));
		mDetailtitle =  findViewById(QWResUtil.getID(getContext(), "hlsdb_ten_buy_sell_detail_title"));
		mDetailpertitle = (LinearLayout)findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_portrait_total_perbuy"));
		mDetailmain =  findViewById(QWResUtil.getID(getContext(), "hlsdb_ten_buy_sell_detail"));

		 mTotalOfferNum = (TextView) findViewById(QWResUtil.getID(getContext(),
				"hlsdb_level2_portrait_total_sell"));
		 mTotalBidNum = (TextView) findViewById(QWResUtil.getID(getContext(),
				"hlsdb_level2_portrait_total_buy"));
		 mTotalOfferperNum = (TextView) findViewById(QWResUtil.getID(getContext(),
				"hlsdb_level2_portrait_sell_perhand"));
		 mTotalBidperNum = (TextView) findViewById(QWResUtil.getID(getContext(),
				"hlsdb_level2_portrait_buy_perhand"));

		mZhubiDetail =  findViewById(QWResUtil.getID(getContext(), "hlsdb_zhubi_detail"));
		mZhubiImgBtn = (ImageView)findViewById(QWResUtil.getID(getContext(), "hlsdb_zhubi_detail_title_iv"));
		mZhubiTitle_tv =  findViewById(QWResUtil.getID(getContext(), "hlsdb_zhubi_detail_title_tv"));
		mZhubiDetail =  findViewById(QWResUtil.getID(mContext, "hlsdb_zhubi_detail"));
		mNoData =  findViewById(QWResUtil.getID(mContext, "hlsdb_nodata"));

		mZhubiLeftList = findViewById(QWResUtil.getID(context, "zhubi_left_list"));
		mZhubiRightList = findViewById(QWResUtil.getID(context, "zhubi_right_list"));
		mZhubiLeftList.setSize(10);
		mZhubiRightList.setSize(10);
		mZhubiLeftDatas = new ArrayList<>();
		mZhubiRightDatas = new ArrayList<>();
		// One shared placeholder instance fills all ten slots of each column, so both columns hold
		// ten entries that setZhubiData can replace by index with set().
		StockTickItem null_data = new StockTickItem();
		for (int i = 0; i < 10; i++) {
			mZhubiLeftDatas.add(null_data);
			mZhubiRightDatas.add(null_data);
		}
		mExpandDetail = false;

		mExpandZhubi = false;

		mBuyList_tv = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_buylist_tv"));
		mBuyList_tv.setMaxLines(3);

		mSellList_tv = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_selllist_tv"));
		mSellList_tv.setMaxLines(3);

		mDetailImgBtn.setOnClickListener(new DetailExpandClickListener(this));
		mZhubiImgBtn.setOnClickListener(new ZhubiToggleClickListener(this));

		// Gray 0.5 px dashed stroke, 6 px on and 3 px off, used by dispatchDraw for the divider
		// between the two tick columns.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(0.5f); // 线宽

		// 虚线效果

		PathEffect effects = new DashPathEffect(new float[] { 6, 3, 6, 3 }, 0);
		mPaint.setPathEffect(effects);
		mLevelStaus = 2;

	}

	/**
	 * Drawing after super.dispatchDraw puts the divider on top of the children; x is half the
	 * screen width by integer division, and y runs from the top of the tick panel to its bottom.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mZhubiDetail != null) {
			Path path1 = new Path();
			path1.moveTo(mScreenWidth / 2, mZhubiDetail.getTop());
			path1.lineTo(mScreenWidth / 2, mZhubiDetail.getTop() + mZhubiDetail.getHeight());
			canvas.drawPath(path1, mPaint);
		}

	}

	/**
	 * Builds the first-level queue text and totals for both sides from mViewModel, so it must run
	 * after setRealtime has created the view model. The empty case is decided from the sell list
	 * alone: a null list or a null first level clears both sides to empty text and zero totals.
	 */
	protected void fillQueueData() {
		if (mViewModel.getSellPriceList() == null || mViewModel.getSellPriceList().get(0) == null) {
			mSellList_tv.setText("");
			mTotalOfferNum.setText(String.format("%d笔", 0));
			mTotalOfferperNum.setText(String.format("%.2f手/笔", 0.0f));
			mBuyList_tv.setText("");
			mTotalBidNum.setText(String.format("%d笔", 0));
			mTotalBidperNum.setText(String.format("%d手/笔", 0));
			return;
		}

		ArrayList<Integer> sellQueue = mViewModel.getSellPriceList().get(0).entrustQueue;
		ArrayList<Integer> buyQueue = mViewModel.getBuyPriceList().get(0).entrustQueue;
		// Queue entries are divided by stocksPerHand to show hands, e.g. 12000 at 100 per hand
		// becomes 120.
		float stocksPerHand = mViewModel.getStocksPerHand();
		if (sellQueue != null) {
			// 卖队列
			float nStockNum = 0;
			int nDataNum = sellQueue.size();
			String sblank = "";
			// Computed once: pixels per item column (screen width over twice the items per line,
			// integer division) divided by the pixel width of one space. Example: 1080 px wide, 4
			// items per line, a 9 px space gives 1080 / 8 = 135, then 135 / 9 = 15 spaces.
			if (mSpaceNumberForDetail == -1) {
				mSpaceNumberForDetail = (int) ((mScreenWidth / (DETAILITEMONLINE * 2)) / (mSellList_tv.getPaint()
						.measureText(" ")));
			}
			// The sell side pads with one more space than the buy side.
			for (int j = 0; j < mSpaceNumberForDetail + 1; j++) {
				sblank += " ";
			}
			String strTemp = "";
			for (int i = 0; i < nDataNum; i++) {
				nStockNum += (float) sellQueue.get(i) / stocksPerHand;

				String str = QWFormatUtils.formatBigNumber((float) sellQueue.get(i) / stocksPerHand);
				int len = str.length();
				if (len * 2 > sblank.length()) {
					strTemp += str + "  ";
				}
				else {
					// Each character of the number uses up two padding spaces. With 15 cached (16
					// spaces here) and "1200": 16 - 8 = 8 trailing spaces. Numbers longer than the
					// padding string when doubled get two spaces instead.
					strTemp += str + sblank.substring(len * 2);
				}
			}
			mSellList_tv.setText(strTemp);

			mTotalOfferNum.setText(String.format("%d笔", mViewModel.getSellPriceList().get(0).entrustCount));
			// Average hands per entrust is volume divided by entrustCount divided by
			// stocksPerHand; if that division is integral and the count is zero it throws
			// ArithmeticException and shows 0.00, while any other exception leaves the previous
			// text in place.
			try {

				mTotalOfferperNum.setText(String.format(
						"%.2f手/笔",
						mViewModel.getSellPriceList().get(0).volume / mViewModel.getSellPriceList().get(0).entrustCount
								/ stocksPerHand));
			}
			catch (ArithmeticException e) {
				mTotalOfferperNum.setText("0.00手/笔");
			}
			catch (Exception e) {
			}
		}
		else {
			mTotalOfferNum.setText(String.format("%d笔", 0));
			mTotalOfferperNum.setText(String.format("%d手/笔", 0));
		}
		if (buyQueue != null) {
			// 买队列
			mTotalBidNum.setText(String.format("%d笔", mViewModel.getEntrustBuy()));
			int nDataNum = buyQueue.size();
			float nStockNum = 0;
			String sblank = "";
			if (mSpaceNumberForDetail == -1) {
				mSpaceNumberForDetail = (int) ((mScreenWidth / (DETAILITEMONLINE * 2)) / (mBuyList_tv.getPaint()
						.measureText(" ")));
			}
			// Buy padding is exactly mSpaceNumberForDetail spaces, using the value the sell side
			// may already have cached.
			for (int j = 0; j < mSpaceNumberForDetail; j++) {
				sblank += " ";
			}
			String strTemp = "";
			for (int i = 0; i < nDataNum; i++) {
				nStockNum += (float) buyQueue.get(i) / stocksPerHand;

				String str = QWFormatUtils.formatBigNumber((float) buyQueue.get(i) / stocksPerHand);
				int len = str.length();
				// Same rule as the sell side: a number whose doubled length exceeds the padding
				// gets two spaces, any other is padded so the entry takes the full padding width.
				if (len * 2 > sblank.length()) {
					strTemp += str + "  ";
				}
				else {
					strTemp += str + sblank.substring(len * 2);
				}

			}

			mBuyList_tv.setText(strTemp);
			mTotalBidNum.setText(String.format("%d笔", mViewModel.getBuyPriceList().get(0).entrustCount));
			try {
				mTotalBidperNum.setText(String.format(
						"%.2f手/笔",
						mViewModel.getBuyPriceList().get(0).volume / mViewModel.getBuyPriceList().get(0).entrustCount
								/ (stocksPerHand)));
			}
			catch (ArithmeticException e) {
				mTotalBidperNum.setText("0.00手/笔");
			}
			catch (Exception e) {
			}
		}
		else {
			mTotalBidNum.setText(String.format("%d笔", 0));
			mTotalBidperNum.setText(String.format("%d手/笔", 0));
		}
	}

	public void refresh() {
	}

	// for child
	protected void setContentView() {
		// Subclasses overriding this must inflate a layout containing every id initView looks up
		// and must also set mScreenWidth and mScreenDensity, which are only assigned here.
		inflate(getContext(), QWResUtil.getLayout(getContext(), "hlsdb_widget_level2_portrait"), this);
		setBackgroundResource(android.R.color.transparent);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenDensity = getResources().getDisplayMetrics().density;
	}

    /**
     * Both colors are stored even when unset, because setDataChangeColor later passes the stored
     * values to the lists; they reach the views only when both differ from Integer.MIN_VALUE.
     */
    public void setDataBgColor(int buyBgColor, int sellBgColor) {
		mBuyBgColor = buyBgColor;
		mSellBgColor = sellBgColor;
		if(buyBgColor != Integer.MIN_VALUE &&
				sellBgColor != Integer.MIN_VALUE){
			if(mBuyList != null){
				mBuyList.setBackgroundColor(mBuyBgColor);
			}
			
			if(mSellList != null){
				mSellList.setBackgroundColor(mSellBgColor);
			}
			TextView leve2buy = (TextView)findViewById(QWResUtil.getID(getContext(), "hlsdb_buylist_tv"));
			leve2buy.setBackgroundColor(buyBgColor);
			
			TextView leve2sell = (TextView)findViewById(QWResUtil.getID(getContext(), "hlsdb_selllist_tv"));
			leve2sell.setBackgroundColor(sellBgColor);
		}
	}

	/**
	 * Uses the background colors already stored, so calling setDataBgColor first, as setTheme
	 * does, gives the lists real backgrounds instead of Integer.MIN_VALUE.
	 */
	public void setDataChangeColor(int buyChangeColor, int sellChangeColor) {
		mBuyChangeColor = buyChangeColor;
		mSellChangeColor = sellChangeColor;
		mBuyList.setColorStyle(mBuyBgColor, mBuyChangeColor);
		mSellList.setColorStyle(mSellBgColor, mSellChangeColor);

	}




	/**
	 * 设置买卖队列每行显示的数据个数
	 */
	public void setDetailShowItemOneLine(int nItemOneLine) {
		// Read only while mSpaceNumberForDetail is still -1.
		DETAILITEMONLINE = nItemOneLine;
	}

	/**
	 * 设置级别交互事件的回掉接口，主要用于逐笔明细按钮
	 *
	 * @param inter
	 */
	public void setLevel2PortraitWidgetEventInterface(ILeve2PortraitWidget inter) {
		mInterface = inter;
	}

	/**
	 * 设置Level2界面的数据
	 *
	 * @param realtime
	 */
	public void setRealtime(Realtime realtime) {
		// The view model is created on first use and reused, so later calls only replace its
		// realtime data.
		if(mViewModel==null){
			mViewModel = new RealtimeViewModel();
		}
		mViewModel.setRealtime(realtime);
		ArrayList<Realtime.PriceVolumeItem> buyPriceList = mViewModel.getBuyPriceList();

        mBuyList.setData(buyPriceList,mViewModel);
		ArrayList<Realtime.PriceVolumeItem> sellPriceList = mViewModel.getSellPriceList();
		mSellList.setData(sellPriceList,mViewModel);
		// Runs after both lists are updated, reading the same view model state.
		fillQueueData();
	}



	/**
	 * 设置标题文字颜色
	 *
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		// The color is stored before the check; when it is Integer.MIN_VALUE nothing is colored
		// and the queue titles keep their layout text. A view missing from the layout throws
		// inside the try, which is only printed, leaving the views colored so far.
		mTitleTextColor = textColor;
		try {
			if (mTitleTextColor != Integer.MIN_VALUE) {

				mTotalOfferNum.setTextColor(mTitleTextColor);
				mTotalBidNum.setTextColor(mTitleTextColor);
				mTotalOfferperNum.setTextColor(mTitleTextColor);
				mTotalBidperNum.setTextColor(mTitleTextColor);

                TextView buyTitle = (TextView) findViewById(QWResUtil.getID(getContext(),
						"hlsdb_widget_level2_detail_title_buy"));
				TextView sellTitle = (TextView) findViewById(QWResUtil.getID(getContext(),
						"hlsdb_widget_level2_detail_title_sell"));
				buyTitle.setTextColor(mTitleTextColor);
				sellTitle.setTextColor(mTitleTextColor);

				buyTitle.setText("买一队列");
				sellTitle.setText("卖一队列");

				mBuyList_tv.setTextColor(mTitleTextColor);
				mSellList_tv.setTextColor(mTitleTextColor);
				mZhubiTitle_tv.setTextColor(mTitleTextColor);



			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置颜色主题
	 *
	 * @param buyBgColor
	 *            买盘背景色
	 * @param sellBgColor
	 *            卖盘背景色
	 * @param changeBuyColor
	 *            买盘数据变化的颜色
	 * @param changeSellColor
	 *            卖盘数据变化的颜色
	 * @param titleBgColor
	 *            title的背景颜色
	 * @param titleTextColor
	 *            title的文字颜色
	 */
	public void setTheme(int buyBgColor, int sellBgColor, int changeBuyColor, int changeSellColor, int titleBgColor,
			int titleTextColor) {
		// setDataBgColor must come before setDataChangeColor so the lists receive the new
		// background colors.
		setDataBgColor(buyBgColor, sellBgColor);
		setDataChangeColor(changeBuyColor, changeSellColor);
		mBuyList.setColorStyle(buyBgColor, changeBuyColor);
		mSellList.setColorStyle(sellBgColor, changeSellColor);
		setTitleBgColor(titleBgColor);
		setTextColor(titleTextColor);
	}

	public void setTitleBgColor(int titleBgColor) {
		// The outer title row is always made transparent; only the totals row takes titleBgColor.
		mDetailtitle.setBackgroundColor(Color.TRANSPARENT);

		mTitleBgColor = titleBgColor;
		if (mTitleBgColor != Integer.MIN_VALUE) {

			mDetailpertitle.setBackgroundColor(mTitleBgColor);
		}
	}

	public void setTranscation(ITranscation transcation) {
		mITranscation = transcation;
	}
	
	/**
	 * 刷新逐笔明细的数据
	 * 
	 * @param dealDetails
	 *            逐笔明细数据
	 */
	public void setZhubiData(DealDetails dealDetails) {
		// Before the first setRealtime mViewModel is null, so tick data is ignored and, when the
		// panel is expanded, the no-data view replaces it.
		if (dealDetails == null || mZhubiLeftList == null || mZhubiRightList == null || mViewModel == null) {
			if (mExpandZhubi) {
				if (mNoData.getVisibility() == View.GONE) {
					mNoData.setVisibility(View.VISIBLE);
				}
				if (mZhubiDetail.getVisibility() == View.VISIBLE) {
					mZhubiDetail.setVisibility(View.GONE);
				}
			}
			return;
		}
		if (mExpandZhubi) {
			if (mNoData.getVisibility() == View.VISIBLE) {
				mNoData.setVisibility(View.GONE);
			}
			if (mZhubiDetail.getVisibility() == View.GONE) {
				mZhubiDetail.setVisibility(View.VISIBLE);
			}
		}
		// 逐笔明细的数据
		ArrayList<StockTickItem> dataArray = dealDetails.getDealDetails();
		if (dataArray != null) {
			final int nRecv = dataArray.size();
			final StockTickItem null_data = new StockTickItem();
			// mZhubiDataStrArray is a window of the 20 newest ticks, oldest first, seeded with
			// placeholders so the index-based updates below find 20 slots.
			if (mZhubiDataStrArray == null) {
				mZhubiDataStrArray = new ArrayList<>();
				for (int i = 0; i < 20 ; i++) {
					mZhubiDataStrArray.add(null_data);
				}
			}
			if (mZhubiDataStrArray.size() == 0) {
				mZhubiDataStrArray = new ArrayList<>();
				for (int i = 0; i < 20 ; i++) {
					mZhubiDataStrArray.add(null_data);
				}
			}
			// An empty batch leaves the window and the columns as they were.
			if (nRecv == 0) {
				if (mExpandZhubi) {
					if (mNoData.getVisibility() == View.GONE) {
						mNoData.setVisibility(View.VISIBLE);
					}
					if (mZhubiDetail.getVisibility() == View.VISIBLE) {
						mZhubiDetail.setVisibility(View.GONE);
					}
				}
			}
			else {
				/******
				 * 只显示最新的20条逐笔明细数据：收到20条及以上时截取最新的20条；
				 * 否则从mZhubiDataStrArray开头移除对应个数的数据，再将新的数据添加到后面
				 */
				if (nRecv > 19) {
					// 截取最新的20条
					for (int i = nRecv - 20; i < nRecv; i++) {
						// Copies the last 20 received ticks into slots 0 to 19; e.g. 25 ticks put
						// ticks 5 to 24 into slots 0 to 19.
						mZhubiDataStrArray.set(i - (nRecv - 20), dataArray.get(i));
					}
				}
				else {
					// Fewer than 20 ticks shift the window: the oldest tempSize entries are
					// dropped and the new ones appended, so 20 slots stay 20; e.g. 5 ticks drop
					// slots 0 to 4 and add the five at the end. When nRecv exceeds the current
					// size, nRecv + size - 20 are removed so the result still holds 20.
					int tempSize = nRecv;
					if (nRecv > mZhubiDataStrArray.size()) {
						tempSize = nRecv + mZhubiDataStrArray.size() - 20;
					}
					// 将数组前面的移除
					for (int i = 0; i < tempSize; i++) {
						mZhubiDataStrArray.remove(0);
					}
					mLastZhubiTime = "-1";
					// 将新的数据添加到后面
					for (int i = 0; i < nRecv; i++) {
						mZhubiDataStrArray.add(dataArray.get(i));
					}
				}
				// 数据长度
				int nDetailDataNum = mZhubiDataStrArray.size();
				if (nDetailDataNum < 11) {

					for (int i = 0; i < nDetailDataNum; i++) {
						mZhubiLeftDatas.set(i, mZhubiDataStrArray.get(i));
					}

					for (int i = nDetailDataNum - 1; i < 10; i++) {
						mZhubiLeftDatas.set(i, null_data);
					}

					for (int i = 0; i < 10; i++) {
						mZhubiRightDatas.set(i, null_data);
					}
				}
				else {
					// With 20 entries the left column shows entries 0 to 9 and the right 10 to 19;
					// with 15 the right shows 10 to 14 in its first five slots and placeholders in
					// the rest.
					for (int i = 0; i < 10; i++) {
						mZhubiLeftDatas.set(i, mZhubiDataStrArray.get(i));
					}

					for (int i = 0; i < nDetailDataNum - 10; i++) {
						mZhubiRightDatas.set(i, mZhubiDataStrArray.get(i + 10));
					}

					for (int i = nDetailDataNum - 10; i < 10; i++) {
						mZhubiRightDatas.set(i, null_data);
					}
				}

				// Both columns are redrawn with the batch's per-hand size and stock.
				mZhubiLeftList.setData(mZhubiLeftDatas, dealDetails.getPerHand(), dealDetails.getStock());
				mZhubiRightList.setData(mZhubiRightDatas, dealDetails.getPerHand(), dealDetails.getStock());
			}

		}
	}

	/**
	 * 交易
	 *
	 */
	public interface ITranscation {
		/**
		 * 加入逐笔订阅
		 */
		void subcriber();

		/**
		 * 去掉逐笔订阅
		 */
		void unsubcriber();

	}

	/** level2五档页面事件接口 */
	public interface ILeve2PortraitWidget {
		void saveLevelStatus(String userID);

		/**
		 * 逐笔开关
		 */
		void onZhubiBtnClicked();

	}
}
