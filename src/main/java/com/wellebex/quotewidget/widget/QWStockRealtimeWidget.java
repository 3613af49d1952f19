/*
 * Renders a real-time quote panel: the last price with its change and change percent, up to four
 * label/value pairs in a fixed top area, and a grid of label/value cells below, all filled from a
 * RealtimeViewModel. The constructor stores the top and bottom label arrays and the column count,
 * then inflates the layout and sizes the grid from the number of bottom labels.
 * setRealtimeViewModel depends on initTextValueAndColor having run first, because only that method
 * builds the array of top TextViews. Both the top area and the grid turn each label into text
 * through getContent, which matches the label against the display-label constants; getFieldValue
 * maps English field names onto those same labels. Custom label and value colors live in mKeyC and
 * mValueC, where Integer.MIN_VALUE means not set.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.adapter.QuoteSimpleAdapter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QWStockRealtimeWidget extends RelativeLayout {
	public static final String EMPTYSTRING = "";
	/**
	 * These two labels, like OPENPRICEKEY, are also compared as literal strings in
	 * disposeUpInfomation to choose a top value's color, so changing a constant's text without
	 * that literal stops the recoloring.
	 */
	final public static String HIGHPRICEKEY = "最　高";
	final public static String LOWPRICEKEY = "最　低";

	private RelativeLayout stockInfomationlinearLayout;
	private QiiAutoTextSizeView quote_last;
	private QiiAutoTextSizeView quote_updown;
	private QiiAutoTextSizeView quote_updown_percent;

	private TextView B1;
	private QiiAutoTextSizeView B2;
	private TextView B3;
	private QiiAutoTextSizeView B4;
	private TextView C1;
	private QiiAutoTextSizeView C2;
	private TextView C3;
	private QiiAutoTextSizeView C4;

	/**
	 * Column count for the bottom grid; initView replaces 0 with 3 and writes it back here.
	 */
	private int columnNum;
	/**
	 * Top labels, paired in order with value views; only the first four are shown.
	 */
	private String[] upInfomation;
	/**
	 * Bottom labels, one grid cell each; an empty entry produces an empty cell.
	 */
	private String[] downInfomation;
	private Boolean isLargeText = false;
	/**
	 * Integer.MIN_VALUE marks the color as unset, so the resource label color and normal text
	 * color are used instead.
	 */
	private int mKeyC = Integer.MIN_VALUE;
	private int mValueC = Integer.MIN_VALUE;
	private GridView gridView = null;
	private QuoteSimpleAdapter simpleAdapter = null;
	/**
	 * The same list instance is handed to every adapter built in disposeDownInfomation; it is
	 * cleared and refilled on each call rather than replaced.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private LinearLayout stockRelatedBlockBtnLayout = null;
	private Context context;

	/**
	 * 是否开启点击
	 */
	private boolean isOpenOnclick = false;

	/**
	 * 股票关联品种切换接口
	 */
	public interface StockRelatedBlockI {
		/**
		 * 跳转到股票关联品种
		 */
		public void goToStockRelatedBlock();
	}

	/**
	 * Maps an English field name, compared case-insensitively, to the display label that
	 * getContent understands, e.g. "highprice" gives HIGHPRICEKEY; an unknown name gives an empty
	 * string, which getContent also answers with an empty string. fieldName must be non-null,
	 * since the first comparison calls a method on it.
	 */
	public static String getFieldValue(String fieldName) {
		if (fieldName.equalsIgnoreCase("OpenPrice")) {
			return OPENPRICEKEY;
		} else if (fieldName.equalsIgnoreCase("PrevClosePrice")) {
			return PREVCLOSEPRICEKEY;
		} else if (fieldName.equalsIgnoreCase("Volume")) {
			return VOLUMEKEY;
		} else if (fieldName.equalsIgnoreCase("TotalValue")) {
			return TOTALVALUEKEY;
		} else if (fieldName.equalsIgnoreCase("HighPrice")) {
			return HIGHPRICEKEY;
		} else if (fieldName.equalsIgnoreCase("LowPrice")) {
			return LOWPRICEKEY;
		} else if (fieldName.equalsIgnoreCase("PE")) {
			return PEKEY;
		} else if (fieldName.equalsIgnoreCase("EPS")) {
			return EPSKEY;
		} else if (fieldName.equalsIgnoreCase("52WeekHigh")) {
			return WEEK52HIGHKEY;
		} else if (fieldName.equalsIgnoreCase("52WeekLow")) {
			return WEEK52LOWKEY;
		} else if (fieldName.equalsIgnoreCase("TurnoverRate")) {
			return TURNOVERRATEKEY;
		} else if (fieldName.equalsIgnoreCase("CirculationValue")) {
			return CIRCULATIONVALUEKEY;
		} else if (fieldName.equalsIgnoreCase("CirculationAmount")) {
			// CirculationAmount maps to the circulating-shares label, which getContent answers
			// through getCirculationShares.
			return CIRCULATIONSTOCKSKEY;
		} else if (fieldName.equalsIgnoreCase("TotalMoney")) {
			return TOTALMONEYKEY;
		} else if (fieldName.equalsIgnoreCase("Amplitude")) {
			return AMPLITUDEKEY;
		} else if (fieldName.equalsIgnoreCase("RiseCount")) {
			return RISECOUNTKEY;
		} else if (fieldName.equalsIgnoreCase("StableCount")) {
			// StableCount maps to the unchanged-count label, which getContent answers through
			// getFlatCount.
			return UNCHANGEDCOUNTKEY;
		} else if (fieldName.equalsIgnoreCase("FallCount")) {
			return FALLCOUNTKEY;
		} else if (fieldName.equalsIgnoreCase("Inside")) {
			return INSIDE;
		} else if (fieldName.equalsIgnoreCase("Outside")) {
			return OUTSIDE;
		} else if (fieldName.equalsIgnoreCase("CurrentAmount")) {
			return CURRENTAMOUNT;
		} else if (fieldName.equalsIgnoreCase("AmountDelta")) {
			return AMOUNTDELTA;
		} else if (fieldName.equalsIgnoreCase("Amount")) {
			return AMOUNT;
		} else if (fieldName.equalsIgnoreCase("PrevSettlement")) {
			return PRESETTLEMENT;
		} else if (fieldName.equalsIgnoreCase("DebtFundValue")) {
			return DEBTFUNDVALUE;
		} else if (fieldName.equalsIgnoreCase("IOPV")) {
			return IOPV;
		} else if (fieldName.equalsIgnoreCase("Premium")) {
			return PREMIUM;
		} else if (fieldName.equalsIgnoreCase("PremiumRate")) {
			return PREMIUMRATE;
		} else {
			return "";
		}
	}

	public void setIsOpenOnclick(boolean isOpenOnclick) {
		this.isOpenOnclick = isOpenOnclick;
	}

	public boolean isOpenOnclick() {
		return this.isOpenOnclick;
	}

	/**
	 * The arrays and column count are stored before initView because initView reads
	 * downInfomation.length and columnNum to size the grid; downInfomation must therefore be
	 * non-null.
	 */
	public QWStockRealtimeWidget(Context context, AttributeSet attrs, String[] upInfomation, String[] downInfomation, int columnNum,
			boolean showrelatedStockBlock, Boolean isLargeText) {
		super(context, attrs);
		this.context = context;
		this.isLargeText = isLargeText;

		// 设置展示属性1.设置组件的上下展示信息，2.设置每行显示多少个
		setDisplayProperty(upInfomation, downInfomation, columnNum);
		// 初始化组件
		initView(context, showrelatedStockBlock);
	}

	/**
	 * 构造的方法
	 * 
	 * @param context
	 * @param upInfomation
	 *            指定上半部分显示的信息（至多四组，不足四组分配完）
	 * @param downInfomation
	 *            指定下半部分显示的信息（不限定，若显示为空，不显示）
	 * @param columnNum
	 *            指定下半部分每行显示个数（默认为3）
	 * @param showStockRelatedBlock
	 *            是否显示股票关联品种图标
	 * @param isLargeText
	 *            是否需要大文字版
	 */
	public QWStockRealtimeWidget(Context context, String[] upInfomation, String[] downInfomation, int columnNum,
			boolean showStockRelatedBlock, Boolean isLargeText) {
		// Passes a null AttributeSet, so no XML attributes reach the layout.
		this(context, null, upInfomation, downInfomation, columnNum, showStockRelatedBlock, isLargeText);
	}

	/**
	 * Callback for the related-block button; it can be assigned directly or through
	 * setStockRelatedBlockI.
	 */
	public StockRelatedBlockI stockRelatedBlockI;

	private void initView(Context context, boolean showstorckIRelated) {
		// Inflating with this widget as root attaches the layout to it and returns the widget
		// itself, so the cast holds and the lookups below search the inflated children.
		stockInfomationlinearLayout = (RelativeLayout) inflate(context, QWResUtil.getLayout(getContext(), "hlsdb_gridview_layout_parent"), this);
		quote_last = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_last"));
		quote_updown = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_updown"));
		quote_updown_percent = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_updown_percent"));

		B1 = (TextView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_B1"));
		B2 = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_B2"));
		B3 = (TextView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_B3"));
		B4 = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_B4"));
		C1 = (TextView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_C1"));
		C2 = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_C2"));
		C3 = (TextView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_C3"));
		C4 = (QiiAutoTextSizeView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_C4"));
		// 设置股票关联品种组件
		stockRelatedBlockBtnLayout = (LinearLayout) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_stock_related_block_icon_layout"));
		// The listener receives the widget itself; the button starts hidden and is shown only when
		// the constructor flag is true.
		stockRelatedBlockBtnLayout.setOnClickListener(new StockRealtimeRelatedBlockClickListener(this));
		stockRelatedBlockBtnLayout.setVisibility(View.GONE);

		if (showstorckIRelated) {
			stockRelatedBlockBtnLayout.setVisibility(View.VISIBLE);
		} else {
			stockRelatedBlockBtnLayout.setVisibility(View.GONE);
		}

		gridView = (GridView) stockInfomationlinearLayout.findViewById(QWResUtil.getID(getContext(), "hlsdb_myGridView"));
		// The grid is display-only: disabling it keeps its cells from taking item clicks.
		gridView.setEnabled(false);
		// columnNum here is the field, so a 0 from the constructor becomes 3 and is kept for
		// later; any other value is used as given.
		columnNum = columnNum != 0 ? columnNum : 3;
		// 设置每行显示多少个
		gridView.setNumColumns(columnNum);
		// 根据行数设置gridview的高度
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		// Grid height is rows times the one-line height plus 14 px, with rows rounded up: 7 labels
		// in 3 columns gives 7 / 3 = 2 with remainder 1, so 3 rows; 6 labels gives exactly 2 rows;
		// no labels leaves only the 14 px.
		int size = downInfomation.length;
		int height = context.getResources().getDimensionPixelSize(QWResUtil.getDimensionId(getContext(), "hlsdb_gridView_oneLine_Height"));

		if (size % columnNum == 0) {
			layoutParams.height = (size / columnNum) * height + 14;
		} else {
			layoutParams.height = (size / columnNum + 1) * height + 14;
		}
		gridView.setLayoutParams(layoutParams);
	}

	/**
	 * Ignores null and any model that is not a RealtimeViewModel. For a real-time model it fills
	 * and colors the last price, change and change percent, then refreshes the top pairs and the
	 * grid cells.
	 */
	public void setRealtimeViewModel(ViewModel model) {

		if (model != null && model instanceof RealtimeViewModel) {
			RealtimeViewModel _model = (RealtimeViewModel) model;
			Stock stock = _model.getStock();

			// 交易状态为7或21时显示停牌
			if (7 != _model.getTradeStatus() && 21 != _model.getTradeStatus()) {
				String last = QWFormatUtils.formatPrice(stock, _model.getNewPrice());
				// Only a formatted result equal to "0.00" is replaced by "--".
				if (last.equals("0.00")) {
					last = "--";
				}
				quote_last.setText(last);
			} else {
				quote_last.setText("停牌");
			}

			double newPirce = _model.getNewPrice();
			double proClosePrice = _model.getPreClosePrice();
			// A "+" is prefixed only when the new price is strictly above the previous close, e.g.
			// 10.5 against 10.2; an equal or lower price shows the model's change string
			// unchanged.
			quote_updown.setText(newPirce > proClosePrice ? "+" + _model.getPriceChange() : _model.getPriceChange());
			quote_updown_percent.setText(newPirce > proClosePrice ? "+" + _model.getPriceChangePercent() : _model.getPriceChangePercent());

			int colorId = QWColorUtils.getColor(newPirce, proClosePrice);

			// One color is shared by all three top views; for futures the comparison base switches
			// from the previous close to the previous settlement price.
			if (model.getStock().getProductType().equals(Stock.ProductType.PRODUCT_FURTURE)) {
				colorId = QWColorUtils.getColor(newPirce, _model.getFuturesPrevSettlement());
			}

			quote_updown.setTextColor(colorId);
			quote_updown_percent.setTextColor(colorId);
			quote_last.setTextColor(colorId);

			// 对上半部分的四个组件进行赋值处理
			disposeUpInfomation(_model, tvs, false);
			// 对下半部分的组件进行赋值处理
			disposeDownInfomation(_model, false);
		}
	}

	/**
	 * Top-area views in label/value pairs, assigned by initTextValueAndColor and null until that
	 * method runs.
	 */
	TextView[] tvs;

	/**
	 * 根据资源id得到颜色
	 * 
	 * @param id
	 *            id
	 * @return int
	 */
	private int getColor(int id) {
		return this.getContext().getResources().getColor(id);
	}

	/**
	 * Resets the top figures to "--" in the normal text color, builds tvs, and runs both dispose
	 * methods in init mode with a null model, which is allowed because their init branches never
	 * call getContent.
	 */
	public void initTextValueAndColor() {
		quote_last.setText("--");
		quote_updown.setText("--");
		quote_updown_percent.setText("--");
		quote_last.setTextColor(getColor(QWResUtil.getColorId(getContext(), "hlsdb_QW_quote_nomal_text_color")));
		quote_updown.setTextColor(getColor(QWResUtil.getColorId(getContext(), "hlsdb_QW_quote_nomal_text_color")));
		quote_updown_percent.setTextColor(getColor(QWResUtil.getColorId(getContext(), "hlsdb_QW_quote_nomal_text_color")));
		// Even indices are labels and the next odd index is the matching value, so the pairs run
		// B1/B2, C1/C2, B3/B4, C3/C4.
		tvs = new TextView[] { B1, B2, C1, C2, B3, B4, C3, C4 };
		disposeUpInfomation(null, tvs, true);
		disposeDownInfomation(null, true);
	}

	/**
	 * 对上半部分的四个组件进行赋值
	 * 
	 * @param model
	 * @param tvs
	 * @param isInitUI
	 */
	public void disposeUpInfomation(final RealtimeViewModel model, TextView[] tvs, boolean isInitUI) {

		if (isInitUI) {
			// i walks the value indices 1, 3, 5, 7 while j walks the labels; the loop ends after
			// the last label or after four pairs, e.g. two labels fill only B1/B2 and C1/C2 and
			// leave the other pairs untouched.
			for (int i = 1, j = 0; i <= upInfomation.length * 2 - 1 && j < 4; i += 2, j++) {
				// Label and value colors fall back to resource colors while mKeyC or mValueC still
				// hold the unset sentinel.
				if (mKeyC == Integer.MIN_VALUE) {
					tvs[i - 1].setTextColor(getColor(QWResUtil.getColorId(getContext(), "hlsdb_QW_quote_label")));
				} else {
					tvs[i - 1].setTextColor(mKeyC);
				}
				if (mValueC == Integer.MIN_VALUE) {
					tvs[i].setTextColor(getColor(QWResUtil.getColorId(getContext(), "hlsdb_QW_quote_nomal_text_color")));
				} else {
					tvs[i].setTextColor(mValueC);
				}

				tvs[i - 1].setText(upInfomation[j]);
				tvs[i].setText("--");
			}
		} else {
			// The update path sets text only, so labels keep the colors from the init pass; model
			// must be non-null because getContent reads its stock first.
			for (int i = 1, j = 0; i <= upInfomation.length * 2 - 1 && j < 4; i += 2, j++) {
				tvs[i - 1].setText(upInfomation[j]);
				tvs[i].setText(getContent(upInfomation[j], model));
				try {
					// Only open, high and low values are recolored, each against the previous
					// close; other values keep the color from initialization.
					if (upInfomation[j].equals("今　开")) {

						tvs[i].setTextColor(QWColorUtils.getColor(model.getOpenPrice(), model.getPreClosePrice()));
					} else if (upInfomation[j].equals("最　高")) {
						tvs[i].setTextColor(QWColorUtils.getColor(model.getHighPrice(), model.getPreClosePrice()));
					} else if (upInfomation[j].equals("最　低")) {

						tvs[i].setTextColor(QWColorUtils.getColor(model.getLowPrice(), model.getPreClosePrice()));
					}

				} catch (Exception e) {

				}

			}
		}
	}

	/**
	 * Display labels, spacing included; getContent matches them exactly, so an entry in
	 * upInfomation or downInfomation must equal one of these strings to get a value.
	 */
	public static final String OPENPRICEKEY = "今　开";
	public static final String PREVCLOSEPRICEKEY = "昨　收";
	public static final String PEKEY = "市盈率";
	public static final String EPSKEY = "每股收益";
	public static final String VOLUMEKEY = "成交量";
	public static final String TOTALVALUEKEY = "总市值";
	public static final String WEEK52HIGHKEY = "52周高";
	public static final String WEEK52LOWKEY = "52周低";
	public static final String TURNOVERRATEKEY = "换手率";
	public static final String CIRCULATIONVALUEKEY = "流通值";
	public static final String CIRCULATIONSTOCKSKEY = "流通股";
	public static final String TOTALMONEYKEY = "成交额";
	public static final String AMPLITUDEKEY = "振　幅";
	public static final String RISECOUNTKEY = "涨家数";
	public static final String UNCHANGEDCOUNTKEY = "平家数";
	public static final String FALLCOUNTKEY = "跌家数";
	public static final String INSIDE = "内　盘";
	public static final String OUTSIDE = "外　盘";
	public static final String CURRENTAMOUNT = "现　手";
	public static final String AMOUNTDELTA = "日　增";
	public static final String DAYAMOUNTDELTA = "日增仓";
	public static final String AMOUNT = "持　仓";
	public static final String PRESETTLEMENT = "昨　结";
	public static final String HOLDAMOUNT = "持仓量";
	public static final String VOLUMERATIO = "量　比";
	public static final String UPLIMITPRICEKEY = "涨停价";
	public static final String DOWNLIMITPRICEKEY = "跌停价";
	public static final String AVERAGEPRICEKEY = "均　价";
	public static final String WEIGHTAVERAGEDPRICEKEY = "加权均价";
	public static final String ENTRUSTRATIOKEY = "委　比";
	public static final String ENTRUSTDIFFKEY = "委　差";
	public static final String TOTALSTOCKSKEY = "总股本";
	public static final String CITYNETRATEKEY = "市净率";
	public static final String DEBTFUNDVALUE = "国债净值";
	public static final String IOPV = "净  值";
	public static final String PREMIUM = "溢  价";
	public static final String PREMIUMRATE = "溢价率";

	/**
	 * 对下半部分的组件进行赋值处理
	 * 
	 * @param model
	 * @param isInitUI
	 */
	public void disposeDownInfomation(final RealtimeViewModel model, boolean isInitUI) {
		// The init path clears list before filling it. Blank labels get an empty value, so
		// they stay as empty cells rather than "--".
		if (isInitUI) {
			list.clear();
			for (int i = 0; i < downInfomation.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", downInfomation[i]);
				if (TextUtils.isEmpty(downInfomation[i])) {
					map.put("value", EMPTYSTRING);
				} else {
					map.put("value", "--");
				}

				list.add(map);
			}

			// Each call builds a new adapter over the shared list with the current colors and
			// large-text flag; in init mode the adapter gets a null model.
			simpleAdapter = new QuoteSimpleAdapter(context, list, mKeyC, mValueC, isLargeText, model);
			gridView.setAdapter(simpleAdapter);

		} else {
			list.clear();
			for (int i = 0; i < downInfomation.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Labels are compared with equals, so each entry must be non-null; an empty or
				// unknown label gets an empty value from getContent.
				map.put("key", downInfomation[i]);
				// 均价显示加权均价
				if (downInfomation[i].equals(AVERAGEPRICEKEY)) {
					map.put("value", getContent(WEIGHTAVERAGEDPRICEKEY, model));
				} else {
					map.put("value", getContent(downInfomation[i], model));
				}

				list.add(map);
			}

			simpleAdapter = new QuoteSimpleAdapter(context, list, mKeyC, mValueC, isLargeText, model);
			gridView.setAdapter(simpleAdapter);
		}

	}

	/**
	 * 根据key得到对应显示的内容
	 * 
	 * @param key
	 *            显示的字段名
	 * @param model
	 *            封装有信息的RealtimeViewModel
	 * @return 显示的内容
	 */
	public String getContent(String key, RealtimeViewModel model) {
		// Returns an empty string for a null or unmatched key. Prices go through
		// QWFormatUtils.formatPrice with the model's stock; the other fields come from the model
		// as strings and are returned as is. model must be non-null, since its stock is read
		// before the key is checked.
		String content = "";

		Stock stock = model.getStock();

		if (key == null) {
			return content;
		} else if (key.equals(OPENPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getOpenPrice());
		} else if (key.equals(PREVCLOSEPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getPreClosePrice());
		} else if (key.equals(VOLUMEKEY)) {
			return model.getTotalVolumeStr();
		} else if (key.equals(TOTALVALUEKEY)) {
			return model.getTotalMarketValue();
		} else if (key.equals(HIGHPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getHighPrice());
		} else if (key.equals(LOWPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getLowPrice());
		} else if (key.equals(PEKEY)) {
			return model.getPE();
		} else if (key.equals(EPSKEY)) {
			return model.getEPS();
		} else if (key.equals(WEEK52HIGHKEY)) {
			return QWFormatUtils.formatPrice(stock, model.get52WeekHighPrice());
		} else if (key.equals(WEEK52LOWKEY)) {
			return QWFormatUtils.formatPrice(stock, model.get52WeekLowPrice());
		} else if (key.equals(TURNOVERRATEKEY)) {
			return model.getChangedHandRatio();
		} else if (key.equals(CIRCULATIONVALUEKEY)) {
			return model.getCirculationMarketValue();
		} else if (key.equals(TOTALMONEYKEY)) {
			return model.getTotalMoneyStr();
		} else if (key.equals(AMPLITUDEKEY)) {
			return model.getAmplitude();
		} else if (key.equals(RISECOUNTKEY)) {
			return model.getRiseCount();
		} else if (key.equals(UNCHANGEDCOUNTKEY)) {
			return model.getFlatCount();
		} else if (key.equals(FALLCOUNTKEY)) {
			return model.getFallCount();
		} else if (key.equals(INSIDE)) {
			return model.getInside();
		} else if (key.equals(OUTSIDE)) {
			return model.getOutside();
		} else if (key.equals(CURRENTAMOUNT)) {
			return model.getCurrent();
		} else if (key.equals(AMOUNTDELTA) || key.equals(DAYAMOUNTDELTA)) {
			return model.getFuturesAmountDelta();
		} else if (key.equals(PRESETTLEMENT)) {
			return QWFormatUtils.formatPrice(stock, model.getFuturesPrevSettlement());
		} else if (key.equals(AMOUNT) || key.equals(HOLDAMOUNT)) {
			return model.getFuturesAmount();
		} else if (key.equals(VOLUMERATIO)) {
			return model.getVolumeRatio();
		} else if (key.equals(UPLIMITPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getUpperLimitPrice());
		} else if (key.equals(DOWNLIMITPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getLowerLimitPrice());
		} else if (key.equals(AVERAGEPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getAveragePrice());
		} else if (key.equals(WEIGHTAVERAGEDPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, model.getWeightAveragedPrice());
		} else if (key.equals(ENTRUSTRATIOKEY)) {
			return model.getEntrustRatio();
		} else if (key.equals(ENTRUSTDIFFKEY)) {
			return model.getEntrustDifference();
		} else if (key.equals(CIRCULATIONSTOCKSKEY)) {
			return model.getCirculationShares();
		} else if (key.equals(TOTALSTOCKSKEY)) {
			return model.getTotalShares();
		} else if (key.equals(CITYNETRATEKEY)) {
			return model.getPBRate();
		} else if (key.equals(DEBTFUNDVALUE)) {
			return model.getFundValue();
		} else if (key.equals(IOPV)) {
			return model.getIOPV();
		} else if (key.equals(PREMIUM)) {
			return model.getPremium();
		} else if (key.equals(PREMIUMRATE)) {
			return model.getPremiumRate();
		}
		return content;
	}

	/**
	 * 设置上下部分展示的信息及下半部分每行显示个数
	 * 
	 * @param upInfomation
	 * @param downInfomation
	 * @param columnNum
	 */
	public void setDisplayProperty(String[] upInfomation, String[] downInfomation, int columnNum) {
		// A later call changes which labels the dispose methods walk, but not the grid's column
		// count or height, which initView set once at construction.
		this.upInfomation = upInfomation;
		this.downInfomation = downInfomation;
		this.columnNum = columnNum;
	}

	/**
	 * 设置股票字段颜色
	 */
	public void setStockFieldNameColor(int color) {
		// Integer.MIN_VALUE is the unset sentinel, so passing it leaves the current color in
		// place; a new label color reaches the top area only on the next init pass and the grid on
		// the next dispose call.
		if (color != Integer.MIN_VALUE) {
			mKeyC = color;
		}
	}

	/**
	 * 设置股票值颜色
	 */
	public void setStockFieldValueColor(int color) {
		// Same sentinel rule for value colors; in updates, top open, high and low values are still
		// recolored by price.
		if (color != Integer.MIN_VALUE) {
			mValueC = color;
		}
	}

	public void setStockRelatedBlockI(StockRelatedBlockI stockRelatedBlockI) {
		this.stockRelatedBlockI = stockRelatedBlockI;
	}

	public StockRelatedBlockI getStockRelatedBlockI() {
		return stockRelatedBlockI;
	}

	public LinearLayout getStockRelatedBlockBtnLayout() {
		return stockRelatedBlockBtnLayout;
	}
}
