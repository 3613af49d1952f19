/*
 * Renders quote rows as a two-pane table inside this vertical ScrollView. The left pane is fixed
 * and the right pane sits in the horizontal scroll view mMoveableContentHsv, so both panes scroll
 * up and down together. init inflates the layout and finds the two content LinearLayouts.
 * setScrollTableContent then runs the rank or block builder, which makes one fixed row and one
 * moveable row per RealtimeViewModel and one cell per RankHeader, tags both rows with the model's
 * Stock, clears the panes and adds the new containers. The color, width and split-line setters
 * only store fields, so they must run before a build to affect it.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.RankResult;
import com.wellebex.quotewidget.item.RankViewData;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述:	行情包中ScrollTable模块- 列表内容控件 <br>
 */
public class QwScrollTableListContentWidget extends ScrollView {

	private static final String TAG = QwScrollTableListContentWidget.class.getSimpleName();
	/**
	 * Placeholder text that setScrollTableDefaultData puts in every cell while there is no data.
	 */
	private static final String DefaultShowTxt = "--";
	
	/**
	 * Position indices passed to getCustomBusinessFlagTv; each one selects that flag's own pair of
	 * margin dimensions.
	 */
	private static final int FIRST_BUSINESS_FLAG_INDEX = 0;
	private static final int SECOND_BUSINESS_FLAG_INDEX = 1;

	private Context mContext;
	/** 固定区内容布局 **/
	private LinearLayout mScrollTableFixContentLl;
	/** 可移动区内容布局 **/
	private LinearLayout mScrollTableMoveableContentLl;
	/** 记录第一行的布局 **/
	private LinearLayout mFirstRowLinearLayout;
	/** 可移动列表内容控件 **/
	public QwScrollTableHorizontalScrollView mMoveableContentHsv;
	/** 缓存资源 **/
	private Resources mResource;
	/** 列表项点击事件监听 **/
	private ScrollTableListItemOnClickListener mScrollTableListItemOnClickListener;
	/** 默认每项数据的高度 **/
	private int mItemHeight = 23;
	/** 每一项默认的左边距 **/
	private int MARGIN_LEFT = 15;
	/**
	 * Every font size here, including RankHeader.contentFontSize, is applied as raw pixels through
	 * this unit, so header sizes must already be in px.
	 */
	private int txtUnit = TypedValue.COMPLEX_UNIT_PX;
	/**
	 * Field initializers run after the ScrollView super constructor, so getContext() already
	 * returns the context here; init later recomputes txtSmallPx from the context it receives.
	 */
	private float txtSmallPx = GmuUtils.getFontPXSize(getContext(), 13);
	private float txtSmallestPx = GmuUtils.getFontPXSize(getContext(), 12);
	/** 更小的字体 **/
	private float txtSuperSmallestPx = GmuUtils.getFontPXSize(getContext(), 10);
	/** 屏幕宽度 **/
	private int mScreenWidth = 0;
	/** 控件背景色 **/
	private int mBgColor;
	/** 分割线背景色 **/
	private int mSpliteLineColor;
	/**
	 * Only setSpliteLineColor creates this; until it runs the value is null, and the split-line
	 * ImageViews made by the rank builder get no drawable.
	 */
	private ColorDrawable mSpliteLineDrawable;
	private boolean mRequestFocus = false;
	private JSONObject mGmuQuoteConfig;
	/** 股票名称字体颜色 **/
	private int mStockNameColor = Integer.MIN_VALUE;
	/** 股票代码字体颜色 **/
	private int mStockCodeColor = Integer.MIN_VALUE;
	/** 板块名称字体颜色 **/
	private int mBlockNameColor = Integer.MIN_VALUE;
	
	/** 业务标记字体颜色 **/
	private int mBusiFlagColor = Integer.MIN_VALUE;

	/**
	 * 列表项点击的回调接口
	 */
	public static interface ScrollTableListItemOnClickListener {
		/**
		 * 每行Item的点击事件
		 * 
		 * @param stock
		 */
		void itemOnClick(Stock stock);
	}

	/**
	 * 类描述:行情行布局，点击事件监听（固定行视图）
	 */
	class ScrollTableItemClickListener implements View.OnClickListener {
		/**
		 * Handles a tap on a rank fixed-pane row. It first passes the row's Stock on, then
		 * repaints each child and the nested children of LinearLayout children, up to two levels
		 * deep. ImageViews get a red background and all other views get mBgColor, read at tap
		 * time. Every tap replaces the child listeners with new ones that carry the same tag.
		 */
		@Override
		public void onClick(View v) {
			// The row view carries the Stock tag set by the builder, so the callback receives that
			// row's Stock.
			scrollTableListItemOnClickListener(v);
			LinearLayout linearLayout = (LinearLayout) v;
			int linearChildCount = linearLayout.getChildCount();
			for (int i = 0; i < linearChildCount; i++) {
				// 分别设置主内容和固定栏位的背景色
				View view = linearLayout.getChildAt(i);
				if (view instanceof ImageView) {
					view.setBackgroundColor(Color.RED);
				} else {
					view.setBackgroundColor(mBgColor);
				}
				// 强制把固定的行项的所有子View给设置点击监听
				view.setTag(v.getTag());
				// The row's own tap calls the item listener. It also tags every child with the
				// row's Stock and makes it clickable, so later taps that land on a child
				// reach scrollTableListItemOnClickListener too.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTableListItemOnClickListener(v);
					}
				});
				// 处理stack内容的点击事件(设置背景色)
				if (view instanceof LinearLayout) {
					LinearLayout stackLayout = (LinearLayout) view;
					int stackChildCount = stackLayout.getChildCount();
					for (int j = 0; j < stackChildCount; j++) {
						View stackView = stackLayout.getChildAt(j);
						if (stackView instanceof LinearLayout) {
							LinearLayout stackViewLL = (LinearLayout) stackView;
							int stackViewCnt = stackViewLL.getChildCount();
							for (int k = 0; k < stackViewCnt; k++) {
								View stackViewChild = stackViewLL
										.getChildAt(k);
								if (stackViewChild instanceof ImageView) {
									stackViewChild
											.setBackgroundColor(Color.RED);
								} else {
									stackViewChild
											.setBackgroundColor(mBgColor);
								}
							}
						} else {
							// Direct children of the stack are colored here, such as the
							// header-4098 cell and the 1 px split-line ImageView; in rank rows
							// that split line is the ImageView that turns red.
							if (stackView instanceof ImageView) {
								stackView.setBackgroundColor(Color.RED);
							} else {
								stackView.setBackgroundColor(mBgColor);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 类描述:行情行布局，点击事件监听（可移动区视图）
	 */
	class MoveableRowClickListener implements View.OnClickListener {
		/**
		 * Same steps as the fixed-row listener, for the moveable half of a rank row. In rank rows
		 * every child of the moveable row is a TextView cell, so each cell gets mBgColor and the
		 * nested branches find nothing to repaint.
		 */
		@Override
		public void onClick(View v) {
			scrollTableListItemOnClickListener(v);
			LinearLayout linearLayout = (LinearLayout) v;
			int linearChildCount = linearLayout.getChildCount();
			for (int i = 0; i < linearChildCount; i++) {
				// 分别设置主内容和固定栏位的背景色
				View view = linearLayout.getChildAt(i);

				if (view instanceof ImageView) {
					view.setBackgroundColor(Color.RED);
				} else {
					view.setBackgroundColor(mBgColor);
				}
				// 强制把固定的行项的所有子View给设置点击监听
				view.setTag(v.getTag());
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTableListItemOnClickListener(v);
					}
				});
				// 处理stack内容的点击事件(设置背景色)
				if (view instanceof LinearLayout) {
					LinearLayout stackLayout = (LinearLayout) view;
					int stackChildCount = stackLayout.getChildCount();
					for (int j = 0; j < stackChildCount; j++) {
						View stackView = stackLayout.getChildAt(j);
						if (stackView instanceof LinearLayout) {
							LinearLayout stackViewLL = (LinearLayout) stackView;
							int stackViewCnt = stackViewLL.getChildCount();
							for (int k = 0; k < stackViewCnt; k++) {
								View stackViewChild = stackViewLL
										.getChildAt(k);
								if (stackViewChild instanceof ImageView) {
									stackViewChild
											.setBackgroundColor(Color.RED);
								} else {
									stackViewChild
											.setBackgroundColor(mBgColor);
								}
							}
						} else {
							if (stackView instanceof ImageView) {
								stackView.setBackgroundColor(Color.RED);
							} else {
								stackView.setBackgroundColor(mBgColor);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 类描述:行情行布局，点击事件监听（可移动区视图区前部分）
	 */
	class BlockMoveableRowClickListener implements View.OnClickListener {
		/**
		 * For a block moveable row. Unlike the rank listeners, it does not call the item listener
		 * for this tap. It only tags, repaints and wires the children, so the item listener fires
		 * on later taps that land on one of those children.
		 */
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			int linearChildCount = linearLayout.getChildCount();
			for (int i = 0; i < linearChildCount; i++) {
				// 分别设置主内容和固定栏位的背景色
				View view = linearLayout.getChildAt(i);
				view.setTag(v.getTag());
				if (view instanceof ImageView) {
					view.setBackgroundColor(Color.RED);
				} else {
					view.setBackgroundColor(mBgColor);
				}
				// 强制把固定的行项的所有子View给设置点击监听
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTableListItemOnClickListener(v);
					}
				});
				// 处理stack内容的点击事件(设置背景色)
				if (view instanceof LinearLayout) {
					LinearLayout stackLayout = (LinearLayout) view;
					int stackChildCount = stackLayout.getChildCount();
					for (int j = 0; j < stackChildCount; j++) {
						View stackView = stackLayout.getChildAt(j);
						if (stackView instanceof LinearLayout) {
							LinearLayout stackViewLL = (LinearLayout) stackView;
							int stackViewCnt = stackViewLL.getChildCount();
							for (int k = 0; k < stackViewCnt; k++) {
								View stackViewChild = stackViewLL
										.getChildAt(k);
								if (stackViewChild instanceof ImageView) {
									stackViewChild
											.setBackgroundColor(Color.RED);
								} else {
									stackViewChild
											.setBackgroundColor(mBgColor);
								}
							}
						} else {
							if (stackView instanceof ImageView) {
								stackView.setBackgroundColor(Color.RED);
							} else {
								stackView.setBackgroundColor(mBgColor);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 类描述:行情行布局，点击事件监听（可移动区视图区stack时）
	 */
	class BlockMoveableStackClickListener implements View.OnClickListener {
		/**
		 * Repaints only the stack's direct children. It neither tags nor calls
		 * scrollTableListItemOnClickListener, so until the row listener replaces it, a tap on the
		 * stack reaches no item listener.
		 */
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			int linearChildCount = linearLayout.getChildCount();
			for (int i = 0; i < linearChildCount; i++) {
				// 分别设置主内容和固定栏位的背景色
				View view = linearLayout.getChildAt(i);

				if (view instanceof ImageView) {
					view.setBackgroundColor(Color.RED);
				} else {
					view.setBackgroundColor(mBgColor);
				}
			}
		}
	}

	/**
	 * 类描述:行情行布局，点击事件监听（板块固定行视图）
	 */
	class BlockFixedRowClickListener implements View.OnClickListener {
		/**
		 * For a block fixed row: tags each child with the row's Stock and makes it report taps. It
		 * does not report this tap itself. It repaints only the children of LinearLayout children,
		 * all with mBgColor and with no red case; the direct children keep their current color.
		 */
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			int childViewCnt = linearLayout.getChildCount();
			for (int i = 0; i < childViewCnt; i++) {
				View childView = linearLayout.getChildAt(i);
				childView.setTag(v.getTag());

				childView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTableListItemOnClickListener(v);
					}
				});
				if (childView instanceof LinearLayout) {
					LinearLayout stackLayout = (LinearLayout) childView;
					int stackChildCount = stackLayout.getChildCount();
					for (int j = 0; j < stackChildCount; j++) {
						View stackChildView = stackLayout.getChildAt(j);
						stackChildView.setBackgroundColor(mBgColor);
					}
				}
			}
		}
	}

	/**
	 * 类描述:行情行布局，点击事件监听（固定行视图区stack时）
	 */
	class BlockFixedStackClickListener implements View.OnClickListener {
		/**
		 * Repaints the stack's direct children, with red for ImageViews, and reports nothing.
		 */
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			int childViewCnt = linearLayout.getChildCount();
			for (int i = 0; i < childViewCnt; i++) {
				View childView = linearLayout.getChildAt(i);
				if (childView instanceof ImageView) {
					childView.setBackgroundColor(Color.RED);
				} else {
					childView.setBackgroundColor(mBgColor);
				}
			}
		}
	}

	/**
	 * Each constructor calls init after super, so the child views and sizes are ready whichever
	 * constructor the layout inflater uses.
	 */
	public QwScrollTableListContentWidget(Context context, AttributeSet set,
			int styleId) {
		super(context, set, styleId);
		init(context);
	}

	public QwScrollTableListContentWidget(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	public QwScrollTableListContentWidget(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	protected void init(Context context) {
		mContext = context;
		mResource = mContext.getResources();
		// Recomputes the 13-size font from the context passed in; the field initializer took it
		// from getContext().
		txtSmallPx = GmuUtils.getFontPXSize(context, 13);
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getDefaultDisplay().getWidth() is the display width in pixels. Subtracting MARGIN_LEFT
		// gives the base that column widths divide by four: for example 1080 − 15 = 1065, so a
		// quarter column is 266 px.
		mScreenWidth = windowMgr.getDefaultDisplay().getWidth();

		mScreenWidth -= MARGIN_LEFT;
		// Replaces the default 23 with the hlqb_scroll_table_item_height dimension in pixels,
		// truncated to int. Rank moveable cells are twice this minus one.
		mItemHeight = (int) mResource.getDimension(ResUtil.getDimensionId(mContext,"hlqb_scroll_table_item_height"));
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Passing this as the root attaches the inflated layout to this ScrollView and returns
		// this, so the lookups below search this widget. A ScrollView holds one direct child, so
		// the layout needs a single root.
		View contentView = inflater.inflate(
				ResUtil.getLayout(mContext, "hlqb_qw_scroll_table_list_view_scrolls_content"), this);
		// 可移动列表内容控件
		mMoveableContentHsv = (QwScrollTableHorizontalScrollView) contentView
				.findViewById(ResUtil.getID(mContext, "scroll_table_moveable_content_hsv"));

		mMoveableContentHsv.setTouchAble(true);
		mMoveableContentHsv.setHorizontalScrollBarEnabled(false);
		// 固定区内容布局
		mScrollTableFixContentLl = (LinearLayout) contentView
				.findViewById(ResUtil.getID(mContext, "scroll_table_fixed_content_ll"));
		// 可移动区内容布局
		mScrollTableMoveableContentLl = (LinearLayout) contentView
				.findViewById(ResUtil.getID(mContext, "scroll_table_moveable_content_ll"));
		// Default split-line color. No drawable is made from it here, so setSpliteLineColor must
		// run before split lines can draw.
		mSpliteLineColor = Color.parseColor("#ffeaeaea");
	}

	/**
	 * 构建行情排行ScrollTable内容
	 * 
	 * @param realtimeModels
	 * @param headers
	 * @param requestFocus
	 * @param showMarketFlag
	 * @param isQueryMyStockList
	 */
	private void buildRankScrollTableContent(
			List<RealtimeViewModel> realtimeModels, List<RankHeader> headers,
			boolean requestFocus, boolean showMarketFlag,
			boolean isQueryMyStockList) {
		// 行布局参数
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 行情固定行容器布局
		LinearLayout rankFixedLineLinearLL = new LinearLayout(mContext);
		// Each model yields a horizontal fixed row and a horizontal moveable row of quarter-width
		// cells. The fixed row holds an optional market flag and then a vertical stack of fixed
		// cells. Both rows go into vertical pane containers, and a 1 px split line follows each
		// moveable row. showMarketFlag adds the market flag column; isQueryMyStockList chooses how
		// the business flags are filled.
		rankFixedLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankFixedLineLinearLL.setLayoutParams(rowLayoutParams);
		// 行情可移动行容器布局
		LinearLayout rankMoveableLineLinearLL = new LinearLayout(mContext);
		rankMoveableLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankMoveableLineLinearLL.setLayoutParams(rowLayoutParams);

		// 构建ScrollTable数据内容
		for (int i = 0; realtimeModels != null && i < realtimeModels.size(); i++) {
			RealtimeViewModel realTimeViewModel = realtimeModels.get(i);

			// 固定行布局
			LinearLayout rankFixedContentLineLinearLL = new LinearLayout(
					mContext);
			rankFixedContentLineLinearLL
					.setOrientation(LinearLayout.HORIZONTAL);
			rankFixedContentLineLinearLL.setClickable(true);
			// 为固定行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankFixedContentLineLinearLL.setBackgroundColor(mBgColor);
			} else {
				rankFixedContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(getContext(),
										"hlqb_cffffff")));
			}
			// 设置行点击事件监听
			rankFixedContentLineLinearLL
					.setOnClickListener(new ScrollTableItemClickListener());
			// 记录第一行
			if (i == 0) {
				// Keeps the fixed-pane row of index 0. The block builder also ends up keeping its
				// fixed row, after briefly storing its moveable row.
				mFirstRowLinearLayout = rankFixedContentLineLinearLL;
			}

			// 关联市场标记
			Stock stock = realTimeViewModel.getStock();
			// Added before the stack, so the flag column sits left of the fixed cells in this
			// horizontal row. A null Stock skips it.
			if (showMarketFlag && stock != null) {
				relatedCustomMarketFlag(rankFixedContentLineLinearLL, stock);
			}

			// 固定行布局-固定区stack时的布局
			LinearLayout rankFixedContentLineStackLayout = new LinearLayout(
					mContext);
			rankFixedContentLineStackLayout
					.setOrientation(LinearLayout.VERTICAL);

			// 可移动行布局
			LinearLayout rankMoveableContentLineLinearLL = new LinearLayout(
					mContext);
			rankMoveableContentLineLinearLL
					.setOrientation(LinearLayout.HORIZONTAL);
			rankMoveableContentLineLinearLL.setClickable(true);
			// 为行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankMoveableContentLineLinearLL.setBackgroundColor(mBgColor);
			} else {
				rankMoveableContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(mContext,
										"hlqb_cffffff")));
			}
			// 设置行点击事件监听
			rankMoveableContentLineLinearLL
					.setOnClickListener(new MoveableRowClickListener());

			// Headers are handled in list order, so fixed cells stack top to bottom and moveable
			// cells run left to right in that order.
			for (int k = 0; k < headers.size(); k++) {
				RankHeader rankHeaderObj = headers.get(k);
				RankViewData rankViewData = new RankViewData();
				// 获取获取抬头字段对应的string值。
				rankViewData.setRealTimeViewModel(realTimeViewModel);
				// RankViewData supplies the text and its color for the header key; the three name,
				// code and block color fields are passed through unchanged.
				RankResult rankResultObj = rankViewData.getRankFieldValue(
						rankHeaderObj.key, mStockNameColor, mStockCodeColor,
						mBlockNameColor);

				// 单一行Item的TextView
				TextView row_item_tv = new TextView(mContext);
				// 固定区行内分割线
				ImageView splitLineIv = new ImageView(mContext);
				row_item_tv.setText(rankResultObj.getValue());
				row_item_tv.setSingleLine();

				if (rankHeaderObj.isFixed) { // 固定项
					// Fixed header 4098 becomes a single cell with bottom-left text, ellipsized at
					// its end, mItemHeight − 1 tall. Its width is a quarter column plus 25, for
					// example 266 + 25 = 291 px when mScreenWidth is 1065.
					if (rankHeaderObj.key == 4098) {
						row_item_tv.setEllipsize(TruncateAt.END);
						row_item_tv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
						if (rankHeaderObj.contentFontSize != 0) {
							row_item_tv.setTextSize(txtUnit,
									rankHeaderObj.contentFontSize);
						} else {
							row_item_tv.setTextSize(txtUnit, txtSmallPx);
						}
						// 设置字段数据字体颜色
						if (rankHeaderObj.contentFontColor != 0) {
							row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
						} else {
							row_item_tv.setTextColor(rankResultObj.getColor());
						}
						// Worked height with mItemHeight 23 and both kinds of fixed header
						// present: the stack holds 22 (this cell) + 23 (business-flag row) + 1
						// (split line) = 46 px. That matches a moveable cell of 2·23 − 1 = 45 plus
						// the 1 px row split line.
						rankFixedContentLineStackLayout.addView(row_item_tv,
								new LinearLayout.LayoutParams(
										mScreenWidth / 4 + 25, mItemHeight - 1));
					} else {
						// Any other fixed header: the text shares a horizontal row with two
						// business flag TextViews, and a 1 px split line is stacked under that
						// row.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								mScreenWidth / 4 + 25, mItemHeight);
						// 字段内容与业务标记所在的行
						LinearLayout businessFlagLL = new LinearLayout(mContext);
						businessFlagLL.setOrientation(LinearLayout.HORIZONTAL);
						businessFlagLL.setLayoutParams(layoutParams);
						row_item_tv.setGravity(Gravity.TOP | Gravity.LEFT);
						if (rankHeaderObj.contentFontSize != 0) {
							row_item_tv.setTextSize(txtUnit,
									rankHeaderObj.contentFontSize);
						} else {
							row_item_tv.setTextSize(txtUnit, txtSmallestPx);
						}
						// 设置字段数据字体颜色
						if (rankHeaderObj.contentFontColor != 0) {
							row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
						} else {
							row_item_tv.setTextColor(Color.GRAY);
						}
						businessFlagLL.addView(row_item_tv);
						// The flags start GONE from getCustomBusinessFlagTv. setBusiFlag gets true
						// when this is not the my-stock query and AppConfig "isFromFund" parses as
						// true; Boolean.valueOf is true only for "true" in any case, so a missing
						// value gives false. It gets false for the my-stock query. In any other
						// case the flags stay hidden.
						try {
							TextView firstBusinessFlagTv = getCustomBusinessFlagTv(FIRST_BUSINESS_FLAG_INDEX);
							TextView secondBusinessFlagTv = getCustomBusinessFlagTv(SECOND_BUSINESS_FLAG_INDEX);
							businessFlagLL.addView(firstBusinessFlagTv);
							businessFlagLL.addView(secondBusinessFlagTv);
							businessFlagLL.setGravity(Gravity.CENTER_VERTICAL);
							if (!isQueryMyStockList && stock != null
									&& Boolean.valueOf(AppConfig.getConfig("isFromFund"))) {
								QWQuoteBase.setBusiFlag(mResource,
										firstBusinessFlagTv, secondBusinessFlagTv,
										stock, true);
							} else if (isQueryMyStockList && stock != null) {
								QWQuoteBase.setBusiFlag(mResource,
										firstBusinessFlagTv, secondBusinessFlagTv,
										stock, false);
							}
						} catch (Exception e) {
							LogUtils.e(TAG, "buildRankScrollTableContent -> "
									+ e.toString());
						} finally {
							// The finally block adds the row even if flag creation or setBusiFlag
							// throws, so the stack keeps its height and the text cell still shows.
							rankFixedContentLineStackLayout.addView(
									businessFlagLL, layoutParams);
						}
						// The split line is 1 px tall and a quarter column plus 15 wide, indented
						// by MARGIN_LEFT, for example 266 + 15 = 281 px starting 15 px in.
						splitLineIv.setMaxWidth(mScreenWidth / 4 + 15);
						splitLineIv.setMaxHeight(1);
						splitLineIv.setScaleType(ImageView.ScaleType.CENTER);
						splitLineIv.setImageDrawable(mSpliteLineDrawable);
						LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(
								mScreenWidth / 4 + 15, 1);
						splitLineParams.leftMargin = MARGIN_LEFT;
						splitLineIv.setLayoutParams(splitLineParams);
						rankFixedContentLineStackLayout.addView(splitLineIv);
					}
				} else { // 移动项
					// Moveable cell: centered text in a quarter-column box, 266 px wide at width
					// 1065 and 2·mItemHeight − 1 tall, so it lines up with the fixed stack plus
					// the row split line.
					row_item_tv.setGravity(Gravity.CENTER);
					if (rankHeaderObj.contentFontSize != 0) {
						row_item_tv.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize);
					} else {
						row_item_tv.setTextSize(txtUnit, txtSmallPx);
					}
					// 设置字段数据字体颜色
					if (rankHeaderObj.contentFontColor != 0) {
						row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
					} else {
						row_item_tv.setTextColor(rankResultObj.getColor());
					}
					rankMoveableContentLineLinearLL.addView(row_item_tv,
							new LinearLayout.LayoutParams(mScreenWidth / 4,
									mItemHeight * 2 - 1));
				}

				// 第一列及固定列的左边距
				if (k == 0 || rankHeaderObj.isFixed) {
					// Column 0 and every fixed cell get MARGIN_LEFT of inner left padding, so a
					// moveable column at index 0 gets it too.
					row_item_tv.setPadding(MARGIN_LEFT, 0, 0, 0);
				}
			}// end for

			// 为行Item设置附加数据
			rankFixedContentLineLinearLL.setTag(realTimeViewModel.getStock());
			rankMoveableContentLineLinearLL.setTag(realTimeViewModel.getStock());
			// The stack is added last, after any market flag column.
			rankFixedContentLineLinearLL.addView(rankFixedContentLineStackLayout);
			rankFixedLineLinearLL.addView(rankFixedContentLineLinearLL,
					rowLayoutParams);
			rankMoveableLineLinearLL.addView(
					rankMoveableContentLineLinearLL, rowLayoutParams);

			// 可移动区行间分割线
			ImageView rowSplitLineIv = new ImageView(mContext);
			rowSplitLineIv.setMinimumWidth(rankMoveableLineLinearLL.getWidth());
			rowSplitLineIv.setMaxHeight(1);
			rowSplitLineIv.setScaleType(ImageView.ScaleType.FIT_XY);
			rowSplitLineIv.setImageDrawable(mSpliteLineDrawable);
			// The divider goes only into the moveable pane. Its width is (int)(0.75·mScreenWidth)
			// − 15: with 1065 that is 798 − 15 = 783 px.
			rowSplitLineIv.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (0.75 * mScreenWidth) - 15, 1));
			rankMoveableLineLinearLL.addView(rowSplitLineIv);
		}

		// 清空Scrolls列表内容数据
		clearScrollTableContentAllViews();
		// 增加列表项
		addScrollTableContentViews(rankFixedLineLinearLL,
				rankMoveableLineLinearLL);
		if (requestFocus) {
			requestTitleFocus();
		}
	}

	private void buildBlockScrollTableContent(
			List<RealtimeViewModel> realtimeModels, List<RankHeader> headers,
			boolean requestFocus) {
		// 行布局参数
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 行情固定行容器布局
		LinearLayout rankFixedLineLinearLL = new LinearLayout(mContext);
		// Builds the block layout: per model, a fixed row and a moveable row, each with a vertical
		// stack layout that only header 4135 attaches to its row. Rows get a 1 px bottom margin,
		// and the pane backgrounds take the split-line color, so that gap shows as the divider
		// between rows.
		rankFixedLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankFixedLineLinearLL.setLayoutParams(rowLayoutParams);
		// 行情可移动行容器布局
		LinearLayout rankMoveableLineLinearLL = new LinearLayout(mContext);
		rankMoveableLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankMoveableLineLinearLL.setLayoutParams(rowLayoutParams);

		// As in the rank builder, a null list produces no rows and the panes are still cleared.
		for (int i = 0; realtimeModels != null && i < realtimeModels.size(); i++) {
			RealtimeViewModel realTimeViewModel = realtimeModels.get(i);
			// 可移动行布局
			LinearLayout rankMoveableContentLineLinearLL = new LinearLayout(
					mContext);
			rankMoveableContentLineLinearLL
					.setOrientation(LinearLayout.HORIZONTAL);
			rankMoveableContentLineLinearLL.setClickable(true);
			// This white background is replaced below by the mBgColor check; the same holds for
			// the stack layouts and the fixed row.
			rankMoveableContentLineLinearLL.setBackgroundColor(mContext
					.getResources().getColor(
							ResUtil.getColorId(mContext, "hlqb_cffffff")));
			// 设置行点击事件监听
			rankMoveableContentLineLinearLL
					.setOnClickListener(new BlockMoveableRowClickListener());
			// 记录第一行
			if (i == 0) {
				// The fixed row of the same model overwrites this a few steps later, so the fixed
				// row of index 0 is what remains stored.
				mFirstRowLinearLayout = rankMoveableContentLineLinearLL;
			}

			// 可移动行布局-可移动区后部分
			LinearLayout rankMoveableContentLineStackLayout = new LinearLayout(
					mContext);
			rankMoveableContentLineStackLayout
					.setOrientation(LinearLayout.VERTICAL);
			rankMoveableContentLineStackLayout.setClickable(true);
			rankMoveableContentLineStackLayout.setBackgroundColor(mContext
					.getResources().getColor(
							ResUtil.getColorId(mContext, "hlqb_cffffff")));
			// 设置行点击事件监听
			rankMoveableContentLineStackLayout
					.setOnClickListener(new BlockMoveableStackClickListener());

			// 为行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankMoveableContentLineLinearLL.setBackgroundColor(mBgColor);
			} else {
				rankMoveableContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(mContext,
										"hlqb_cffffff")));
			}

			// 设置分割线颜色
			if (mSpliteLineColor != Integer.MIN_VALUE) {
				mScrollTableFixContentLl.setBackgroundColor(mSpliteLineColor);
				mScrollTableMoveableContentLl
						.setBackgroundColor(mSpliteLineColor);
			}

			// 为行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankMoveableContentLineStackLayout.setBackgroundColor(mBgColor);
			} else {
				rankMoveableContentLineStackLayout.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(mContext,
										"hlqb_cffffff")));
			}

			// 固定行布局
			LinearLayout rankFixedContentLineLinearLL = new LinearLayout(
					mContext);
			rankFixedContentLineLinearLL
					.setOrientation(LinearLayout.HORIZONTAL);
			rankFixedContentLineLinearLL.setClickable(true);
			rankFixedContentLineLinearLL.setBackgroundColor(mContext
					.getResources().getColor(
							ResUtil.getColorId(mContext, "hlqb_cffffff")));
			// 设置行点击事件监听
			rankFixedContentLineLinearLL
					.setOnClickListener(new BlockFixedRowClickListener());
			// 记录第一行
			if (i == 0) {
				mFirstRowLinearLayout = rankFixedContentLineLinearLL;
			}

			// 固定行布局-固定区stack时的布局
			LinearLayout rankFixedContentLineStackLayout = new LinearLayout(
					mContext);
			rankFixedContentLineStackLayout
					.setOrientation(LinearLayout.VERTICAL);
			rankFixedContentLineStackLayout.setClickable(true);
			rankFixedContentLineStackLayout.setBackgroundColor(mContext
					.getResources().getColor(
							ResUtil.getColorId(mContext, "hlqb_cffffff")));
			rankFixedContentLineStackLayout
					.setOnClickListener(new BlockFixedStackClickListener());

			// 为固定行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankFixedContentLineLinearLL.setBackgroundColor(mBgColor);
			} else {
				rankFixedContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(mContext,
										"hlqb_cffffff")));
			}

			// 为行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankFixedContentLineStackLayout.setBackgroundColor(mBgColor);
			} else {
				rankFixedContentLineStackLayout.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(mContext,
										"hlqb_cffffff")));
			}

			// 行内每列数据
			RankViewData rankViewData = null;
			// Each header's cell goes to the fixed or moveable side by isFixed, and its width
			// depends on the header key, as traced below.
			for (int k = 0; k < headers.size(); k++) {
				RankHeader rankHeaderObj = headers.get(k);
				rankViewData = new RankViewData();
				// 获取获取抬头字段对应的string值。
				rankViewData.setRealTimeViewModel(realTimeViewModel);
				RankResult rankResultObj = rankViewData.getRankFieldValue(
						rankHeaderObj.key, mStockNameColor, mStockCodeColor,
						mBlockNameColor);

				// 单一行Item的TextView
				TextView row_item_tv = new TextView(mContext);
				row_item_tv.setText(rankResultObj.getValue());
				row_item_tv.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				row_item_tv.setSingleLine(true);
				// valueOf("MIDDLE") resolves to TruncateAt.MIDDLE, so overlong cell text is cut in
				// its middle.
				row_item_tv.setEllipsize(TruncateAt.valueOf("MIDDLE"));

				int columnWidth = 0;
				// Header 4135 makes a second TextView 2 px smaller than the first; only the
				// moveable case gives it text.
				if (rankHeaderObj.key == 4135) {
					TextView row_item_tv2 = new TextView(mContext);
					if (rankHeaderObj.contentFontSize != 0) {
						row_item_tv.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize);
						row_item_tv2.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize - 2);
					}else {
						row_item_tv.setTextSize(txtUnit,
								txtSmallPx);
						row_item_tv2.setTextSize(txtUnit,
								txtSmallPx - 2);
					}
					if (rankHeaderObj.contentFontColor != 0) {
						row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
					}else {
						row_item_tv.setTextColor(rankResultObj.getColor());
					}
					if (rankHeaderObj.isFixed) { // 固定项
						columnWidth = mScreenWidth / 4;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight);
						// The fixed stack is attached to the fixed row only here. Cells that
						// header 4136 puts in it appear only when a fixed 4135 header also exists,
						// in whichever order the two come.
						rankFixedContentLineStackLayout.addView(row_item_tv,
								layoutParams);
						rankFixedContentLineLinearLL.addView(
								rankFixedContentLineStackLayout, rowLayoutParams);
					} else { // 移动项
						// The second line reads key 4144 from the same RankViewData. Its color
						// comes from that result, not from contentFontColor.
						RankResult rankResultObj2 = rankViewData
								.getRankFieldValue(4144,
										mStockNameColor, mStockCodeColor,
										mBlockNameColor);
						row_item_tv2.setText(rankResultObj2.getValue());
						row_item_tv2.setTextColor(rankResultObj2.getColor());

						row_item_tv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
						row_item_tv2.setGravity(Gravity.CENTER_VERTICAL);

						columnWidth = mScreenWidth / 4;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParamsTV = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight);

						// tempLL stacks two mItemHeight-tall lines inside a box 2·mItemHeight − 1
						// tall, for example two 23 px lines in 45 px.
						LinearLayout tempLL = new LinearLayout(mContext);

						tempLL.setOrientation(LinearLayout.VERTICAL);
						tempLL.addView(row_item_tv, layoutParamsTV);
						tempLL.addView(row_item_tv2, layoutParamsTV);

						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(
								columnWidth, (mItemHeight * 2 - 1));
						rankMoveableContentLineStackLayout.addView(tempLL,
								layoutParamsLL);
						// Attaches the moveable stack to the row, so moveable 4136 cells depend on
						// a moveable 4135 header in the same way.
						rankMoveableContentLineLinearLL.addView(
								rankMoveableContentLineStackLayout,
								rowLayoutParams);
					}
				} else if (rankHeaderObj.key == 4136) {
					if (rankHeaderObj.contentFontSize != 0) {
						row_item_tv.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize);
					} else {
						row_item_tv.setTextSize(txtUnit, txtSmallestPx);
					}
					// 设置字段数据字体颜色
					if (rankHeaderObj.contentFontColor != 0) {
						row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
					} else {
						row_item_tv.setTextColor(rankResultObj.getColor());
					}
					// Header 4136: a quarter-column cell one item high, placed in a stack rather
					// than straight in the row, with the smaller default font.
					columnWidth = mScreenWidth / 4;
					// 列宽参数 屏幕宽度/4，高度尺寸
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							columnWidth, mItemHeight);
					if (rankHeaderObj.isFixed) { // 固定项
						rankFixedContentLineStackLayout.addView(row_item_tv,
								layoutParams);
					} else { // 移动项
						rankMoveableContentLineStackLayout.addView(row_item_tv,
								layoutParams);
					}
				} else {

					if (rankHeaderObj.contentFontSize != 0) {
						row_item_tv.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize);
					} else {
						row_item_tv.setTextSize(txtUnit, txtSmallPx);
					}
					// 设置字段数据字体颜色
					if (rankHeaderObj.contentFontColor != 0) {
						row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
					} else {
						row_item_tv.setTextColor(rankResultObj.getColor());
					}

					// Remaining keys are 2·mItemHeight tall and added straight to the row. 4133
					// gets a quarter column plus 40, 4134 and 4137 get minus 10, and any other key
					// minus 6; with mScreenWidth 1065 these are 306, 256 and 260 px.
					if (rankHeaderObj.key == 4133) {
						columnWidth = (mScreenWidth / 4) + 40;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight * 2);
						// 设置字段数据字体大小
						if (rankHeaderObj.contentFontSize != 0) {
							row_item_tv.setTextSize(txtUnit,
									rankHeaderObj.contentFontSize);
						} else {
							row_item_tv.setTextSize(txtUnit, txtSmallPx);
						}
						if (rankHeaderObj.isFixed) { // 固定项
							rankFixedContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						} else { // 移动项
							rankMoveableContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						}
					} else if (rankHeaderObj.key == 4134) {
						columnWidth = (mScreenWidth / 4) - 10;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight * 2);
						if (rankHeaderObj.isFixed) { // 固定项
							rankFixedContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						} else { // 移动项
							rankMoveableContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						}
					} else if (rankHeaderObj.key == 4136) {
						// 已由上面的分支处理
					} else if (rankHeaderObj.key == 4137) {
						columnWidth = (mScreenWidth / 4) - 10;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight * 2);
						if (rankHeaderObj.isFixed) { // 固定项
							rankFixedContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						} else { // 移动项
							rankMoveableContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						}
					} else {
						columnWidth = (mScreenWidth / 4) - 6;
						// 列宽参数 屏幕宽度/4，高度尺寸
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								columnWidth, mItemHeight * 2);
						if (rankHeaderObj.isFixed) { // 固定项
							rankFixedContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						} else { // 移动项
							rankMoveableContentLineLinearLL.addView(row_item_tv,
									layoutParams);
						}
					}

				}

				// 第一列的左边距
				if (k == 0) {
					// Only column 0 gets the left padding in block rows, unlike rank rows, where
					// every fixed cell gets it as well.
					row_item_tv.setPadding(MARGIN_LEFT, 0, 0, 0);
				}

				rankFixedContentLineLinearLL
						.setGravity(Gravity.CENTER_VERTICAL);
				rankMoveableContentLineLinearLL
						.setGravity(Gravity.CENTER_VERTICAL);
			}// end for

			// 行间距
			rowLayoutParams.bottomMargin = 1;

			// 为行Item设置附加数据
			rankMoveableContentLineStackLayout.setTag(realTimeViewModel
					.getStock());
			rankMoveableContentLineLinearLL.setTag(realTimeViewModel.getStock());
			rankMoveableLineLinearLL.addView(
					rankMoveableContentLineLinearLL, rowLayoutParams);

			rankFixedContentLineStackLayout.setTag(realTimeViewModel.getStock());
			rankFixedContentLineLinearLL.setTag(realTimeViewModel.getStock());
			rankFixedLineLinearLL.addView(rankFixedContentLineLinearLL,
					rowLayoutParams);

		}

		// 清空Scrolls列表内容数据
		clearScrollTableContentAllViews();
		// 增加列表项
		addScrollTableContentViews(rankFixedLineLinearLL,
				rankMoveableLineLinearLL);
		if (requestFocus) {
			requestTitleFocus();
		}

	}

	/**
	 * 增加scrollTable的显示行视图
	 * 
	 * @param fixLayout
	 * @param moveLayout
	 */
	private void addScrollTableContentViews(LinearLayout fixLayout,
			LinearLayout moveLayout) {
		// 增加固定区子项
		if (fixLayout.getChildCount() > 0) {
			// An empty container is not added, so a build with no rows leaves each pane with no
			// children after clearing.
			mScrollTableFixContentLl.addView(fixLayout);
		}
		// 增加可移动区子项
		if (moveLayout.getChildCount() > 0) {
			mScrollTableMoveableContentLl.addView(moveLayout);
		}
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	/**
	 * 列表项点击时调用，回调所点击行的股票
	 * 
	 * @param v
	 *            View
	 **/
	protected void scrollTableListItemOnClickListener(View v) {
		// the onclick event
		Stock stock = (Stock) v.getTag();
		// The tag is cast without a check. Every view this class tags holds a Stock or null, and a
		// null tag reaches the listener as null. With no listener set, the tap is ignored.
		if (mScrollTableListItemOnClickListener != null) {
			mScrollTableListItemOnClickListener.itemOnClick(stock);
		}
	}

	/**
	 * 设置scrollTable内容显示控件的emptyView(即无数据显示)
	 * 
	 * @param emptyView
	 */
	public void setEmptyView(View emptyView) {
	}

	/**
	 * 根据业务类型构建滚动表内容
	 * 
	 * @param busiType
	 * @param realtimeModels
	 * @param headers
	 * @param requestFocus
	 * @param return_realtime
	 * @param mWithRealtimeStock
	 */
	public void setScrollTableContent(ScrollTableBusinessType busiType,
			List<RealtimeViewModel> realtimeModels, List<RankHeader> headers,
			boolean requestFocus, boolean return_realtime,
			boolean mWithRealtimeStock) {

		// For Rank, return_realtime becomes showMarketFlag and mWithRealtimeStock becomes
		// isQueryMyStockList; the block builder ignores both. Any other business type builds
		// nothing and leaves the current rows in place.
		if (busiType == ScrollTableBusinessType.Rank) { // 处理行情排行数据
			buildRankScrollTableContent(realtimeModels, headers, requestFocus,
					return_realtime, mWithRealtimeStock);
		} else if (busiType == ScrollTableBusinessType.Block) { // 处理板块行情数据
			buildBlockScrollTableContent(realtimeModels, headers, requestFocus);
		}

	}

	/**
	 * 设置无数据时的默认显示内容
	 **/
	public void setScrollTableDefaultData(
			ScrollTableBusinessType BusinessType, List<RankHeader> headers,
			boolean requestFocus, boolean return_realtime) {
		// Worked out case by case: Block gets 15 placeholder rows, while MyStock and every other
		// type get one. For example, Block → 15 and Rank → 1.
		int rowTotal = 1;
		if (BusinessType == ScrollTableBusinessType.MyStock) { // 自选股只设置一行数据
			rowTotal = 1;
		} else if (BusinessType != ScrollTableBusinessType.MyStock
				&& BusinessType != ScrollTableBusinessType.Block) {
			rowTotal = 1;
		} else {
			rowTotal = 15;
		}

		// 行布局参数
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 行情固定行容器布局
		LinearLayout rankFixedLineLinearLL = new LinearLayout(mContext);
		rankFixedLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankFixedLineLinearLL.setLayoutParams(rowLayoutParams);
		// 行情可移动行容器布局
		LinearLayout rankMoveableLineLinearLL = new LinearLayout(mContext);
		rankMoveableLineLinearLL.setOrientation(LinearLayout.VERTICAL);
		rankMoveableLineLinearLL.setLayoutParams(rowLayoutParams);
		// 构建ScrollTable数据内容
		for (int i = 0; i < rowTotal; i++) {
			// 固定行布局
			LinearLayout rankFixedContentLineLinearLL = new LinearLayout(
					mContext);
			// Unlike the rank builder, the fixed placeholder row is vertical and holds its cells
			// directly, with no stack, no market flag and no split lines.
			rankFixedContentLineLinearLL.setOrientation(LinearLayout.VERTICAL);
			rankFixedContentLineLinearLL.setClickable(true);
			// 可移动行布局
			LinearLayout rankMoveableContentLineLinearLL = new LinearLayout(
					mContext);
			rankMoveableContentLineLinearLL
					.setOrientation(LinearLayout.HORIZONTAL);
			// Placeholder rows get no click listener and no tag, so taps on them reach no item
			// listener.
			rankMoveableContentLineLinearLL.setClickable(true);

			// 为行Item设置背景色
			if (mBgColor != Integer.MIN_VALUE) {
				rankFixedContentLineLinearLL.setBackgroundColor(mBgColor);
				rankMoveableContentLineLinearLL.setBackgroundColor(mBgColor);

			} else {
				rankFixedContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(getContext(),
										"hlqb_cffffff")));
				rankMoveableContentLineLinearLL.setBackgroundColor(mContext
						.getResources().getColor(
								ResUtil.getColorId(getContext(),
										"hlqb_cffffff")));
			}

			// 行内每列数据
			RankViewData rankViewData = null;
			for (int k = 0; k < headers.size(); k++) {
				RankHeader rankHeaderObj = headers.get(k);
				rankViewData = new RankViewData();

				// 单一行Item的TextView
				TextView row_item_tv = new TextView(mContext);
				row_item_tv.setText(DefaultShowTxt);
				row_item_tv.setSingleLine();

				if (rankHeaderObj.isFixed) { // 固定项
					if (rankHeaderObj.key == 4098) {
						row_item_tv.setEllipsize(TruncateAt.END);
						row_item_tv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
						if (rankHeaderObj.contentFontSize != 0) {
							row_item_tv.setTextSize(txtUnit,
									rankHeaderObj.contentFontSize);
						} else {
							row_item_tv.setTextSize(txtUnit, txtSmallPx);
						}
						// 设置字段数据字体颜色
						if (rankHeaderObj.contentFontColor != 0) {
							row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
						} else {
							row_item_tv.setTextColor(Color.GRAY);
						}
						// Here the width is a quarter column plus 15 and the height a full
						// mItemHeight, against plus 25 and mItemHeight − 1 in the rank builder.
						rankFixedContentLineLinearLL.addView(row_item_tv,
								new LinearLayout.LayoutParams(
										mScreenWidth / 4 + 15, mItemHeight));
					} else {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								mScreenWidth / 4 + 25, mItemHeight);
						// 字段内容与业务标记所在的行
						LinearLayout businessFlagLL = new LinearLayout(mContext);
						businessFlagLL.setOrientation(LinearLayout.HORIZONTAL);
						businessFlagLL.setLayoutParams(layoutParams);
						row_item_tv.setGravity(Gravity.TOP | Gravity.LEFT);
						if (rankHeaderObj.contentFontSize != 0) {
							row_item_tv.setTextSize(txtUnit,
									rankHeaderObj.contentFontSize);
						} else {
							row_item_tv.setTextSize(txtUnit, txtSmallestPx);
						}
						// 设置字段数据字体颜色
						if (rankHeaderObj.contentFontColor != 0) {
							row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
						} else {
							row_item_tv.setTextColor(Color.GRAY);
						}
						businessFlagLL.addView(row_item_tv);
						try {
							TextView firstBusinessFlagTv = getCustomBusinessFlagTv(FIRST_BUSINESS_FLAG_INDEX);
							TextView secondBusinessFlagTv = getCustomBusinessFlagTv(SECOND_BUSINESS_FLAG_INDEX);
							businessFlagLL.addView(firstBusinessFlagTv);
							businessFlagLL.addView(secondBusinessFlagTv);
							businessFlagLL.setGravity(Gravity.CENTER_VERTICAL);
							// With return_realtime the flag views become visible but get no text,
							// so only their background drawable shows; otherwise they stay GONE.
							if (return_realtime) {
								firstBusinessFlagTv.setVisibility(View.VISIBLE);
								secondBusinessFlagTv.setVisibility(View.VISIBLE);
							} else {
								firstBusinessFlagTv.setVisibility(View.GONE);
								secondBusinessFlagTv.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							LogUtils.e(TAG, "setScrollTableDefaultData -> "
									+ e.toString());
						} finally {
							rankFixedContentLineLinearLL.addView(
									businessFlagLL, layoutParams);
						}
					}
				} else { // 移动项
					row_item_tv.setGravity(Gravity.CENTER);
					if (rankHeaderObj.contentFontSize != 0) {
						row_item_tv.setTextSize(txtUnit,
								rankHeaderObj.contentFontSize);
					} else {
						row_item_tv.setTextSize(txtUnit, txtSmallPx);
					}
					// 设置字段数据字体颜色
					if (rankHeaderObj.contentFontColor != 0) {
						row_item_tv.setTextColor(rankHeaderObj.contentFontColor);
					} else {
						row_item_tv.setTextColor(Color.GRAY);
					}
					// Placeholder moveable cells are 2·mItemHeight tall, one pixel more than rank
					// cells, since no split line follows them.
					rankMoveableContentLineLinearLL.addView(row_item_tv,
							new LinearLayout.LayoutParams(mScreenWidth / 4,
									mItemHeight * 2));
				}

				// 第一列及固定列的左边距
				if (k == 0 || rankHeaderObj.isFixed) {
					row_item_tv.setPadding(MARGIN_LEFT, 0, 0, 0);
				}
			}// end for

			rankFixedLineLinearLL.addView(rankFixedContentLineLinearLL,
					rowLayoutParams);
			rankMoveableLineLinearLL.addView(rankMoveableContentLineLinearLL,
					rowLayoutParams);
		}

		// 清空Content之前先清除
		clearScrollTableContentAllViews();

		// 增加列表项
		addScrollTableContentViews(rankFixedLineLinearLL,
				rankMoveableLineLinearLL);
	}

	/**
	 * 创建自定义业务标记控件
	 * 
	 * @param pos
	 *            业务标记的位置
	 * @return TextView
	 */
	private TextView getCustomBusinessFlagTv(int pos) {
		// The dimension resources are read on every call, once per flag per row, and cast to int,
		// which drops any fraction.
		int cell_width = (int)ResUtil.getDimension(
				getContext(), "hlqb_business_flag_cell_width");
		int cell_heigth = (int)ResUtil.getDimension(
				getContext(), "hlqb_business_flag_cell_heigth");
		int first_cell_left_margin = (int)ResUtil
				.getDimension(getContext(),
						"hlqb_first_business_flag_cell_left_margin");
		int first_cell_right_margin = (int)ResUtil
				.getDimension(getContext(),
						"hlqb_first_business_flag_cell_right_margin");
		int second_cell_left_margin = (int)ResUtil
				.getDimension(getContext(),
						"hlqb_second_business_flag_cell_left_margin");
		int second_cell_right_margin = (int)ResUtil
				.getDimension(getContext(),
						"hlqb_second_business_flag_cell_right_margin");
		int rank_buss_flag_font_size = (int)ResUtil
				.getDimension(getContext(),
						"hlqb_business_flag_font_size");

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.width = cell_width;
		layoutParams.height = cell_heigth;
		// 第一个业务标记的位置
		if (pos == FIRST_BUSINESS_FLAG_INDEX) {
			layoutParams.leftMargin = first_cell_left_margin;
			layoutParams.rightMargin = first_cell_right_margin;
		} // 第二个业务标记的位置
		else if (pos == SECOND_BUSINESS_FLAG_INDEX) {
			layoutParams.leftMargin = second_cell_left_margin;
			layoutParams.rightMargin = second_cell_right_margin;
		}

		TextView businessFlagTv = new TextView(mContext);
		businessFlagTv.setLayoutParams(layoutParams);
		businessFlagTv.setBackgroundResource(ResUtil.getDrawableId(
				getContext(), "hlqb_gmu_business_icon"));
		businessFlagTv.setTextColor(0xFFFF6c00);
		// The font size dimension is applied in pixels through txtUnit.
		businessFlagTv.setTextSize(txtUnit, rank_buss_flag_font_size);
		businessFlagTv.setIncludeFontPadding(false);
		businessFlagTv.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER);

		// The flag starts GONE and takes no space until a caller makes it visible.
		businessFlagTv.setVisibility(View.GONE);
		return businessFlagTv;
	}

	/**
	 * 关联自定义的市场标记,并关联到相关的行布局当中
	 * 
	 * @param fixRowContentLL
	 * @param stock
	 */
	private void relatedCustomMarketFlag(LinearLayout fixRowContentLL,
			Stock stock) {

		// A null row is only logged and nothing is added.
		if (fixRowContentLL == null) {
			LogUtils.e(TAG, "fixRowContentLL is null");
		} else {
			// The wrapper is one flag cell wide and twice the flag height tall, centered, so the
			// flag sits within the two-line row height.
			LinearLayout lnLayout = new LinearLayout(mContext);
			lnLayout.setOrientation(LinearLayout.VERTICAL);

			TextView marketFlagTv = new TextView(mContext);
			marketFlagTv.setLayoutParams(new LinearLayout.LayoutParams(
					(int)ResUtil.getDimension(getContext(),
							"hlqb_market_flag_cell_width"), (int)ResUtil
							.getDimension(getContext(),
									"hlqb_market_flag_cell_height")));
			// Every flag starts with the hlqb_gmu_market_icon_us background; setMarketFlag
			// receives the TextView only when QWQuoteBase.isHk returns true.
			marketFlagTv.setBackgroundResource(ResUtil.getDrawableId(mContext,
					"hlqb_gmu_market_icon_us"));
			marketFlagTv.setTextSize(
					txtUnit,
					(int)ResUtil.getDimension(getContext(),
							"hlqb_market_flag_font_size"));
			marketFlagTv.setTextColor(Color.WHITE);
			marketFlagTv.setGravity(Gravity.CENTER);
			marketFlagTv.setSingleLine();

			lnLayout.addView(marketFlagTv);

			LinearLayout.LayoutParams rowlp = new LinearLayout.LayoutParams(
					(int)ResUtil.getDimension(getContext(),
							"hlqb_market_flag_cell_width"), (int)ResUtil
							.getDimension(getContext(),
									"hlqb_market_flag_cell_height") * 2);
			rowlp.gravity = Gravity.CENTER;

			lnLayout.setLayoutParams(rowlp);

			fixRowContentLL.addView(lnLayout);

			// Otherwise both the flag and its wrapper are GONE. The wrapper then takes no width
			// and that row's fixed cells start at the left edge.
			if (QWQuoteBase.isHk(stock)) {
				QWQuoteBase.setMarketFlag(mResource, marketFlagTv, stock);
			} else {
				marketFlagTv.setVisibility(View.GONE);
				lnLayout.setVisibility(View.GONE);
			}

		}

	}

	public void requestTitleFocus() {
	}

	public QwScrollTableHorizontalScrollView getQwScrollTableHorizontalScrollView() {

		// Returns the same object as the public field mMoveableContentHsv.
		return mMoveableContentHsv;
	}

	/**
	 * 清空所有ScrollTable列表内容显示控件的ViewS
	 */
	public void clearScrollTableContentAllViews() {
		// 清空固定区数据
		if (mScrollTableFixContentLl.getChildCount() > 0) {
			// Every builder calls this before adding new containers; removing the old containers
			// also drops their rows and listeners.
			mScrollTableFixContentLl.removeAllViews();
		}
		// 清空可移动区数据
		if (mScrollTableMoveableContentLl.getChildCount() > 0) {
			mScrollTableMoveableContentLl.removeAllViews();
		}
	}

	/**
	 * 设置控件主体背景色
	 * 
	 * @param mBgColor
	 */
	public void setMainBgColor(int mBgColor) {
		// Read when rows are built and again by the click listeners at tap time, so existing rows
		// pick up a new value only where a listener repaints them.
		this.mBgColor = mBgColor;
	}

	/**
	 * 获取ScrollTable点击后的监听
	 * 
	 * @return ScrollTableListItemOnClickListener
	 */
	public ScrollTableListItemOnClickListener getScrollTableListItemOnClickListener() {
		return mScrollTableListItemOnClickListener;
	}

	/**
	 * 设置ScrollTable点击后的监听
	 * 
	 * @param mScrollTableListItemOnClickListener
	 */
	public void setScrollTableListItemOnClickListener(
			ScrollTableListItemOnClickListener mScrollTableListItemOnClickListener) {
		this.mScrollTableListItemOnClickListener = mScrollTableListItemOnClickListener;
	}

	/**
	 * 设置屏幕宽度，子控件根据自身需求设置
	 * 
	 * @param mScreenWidth
	 */
	public void setScreenWidth(int mScreenWidth) {
		// Replaces the value from init as given, without subtracting MARGIN_LEFT; column widths
		// use it from the next build on.
		this.mScreenWidth = mScreenWidth;
	}

	/**
	 * 获取控件的屏幕宽度
	 * 
	 * @return int
	 */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * 设置分割线颜色
	 * 
	 * @param mSpliteLineColor
	 */
	public void setSpliteLineColor(int mSpliteLineColor) {
		// Integer.MIN_VALUE keeps the current color, but the drawable is rebuilt either way. Such
		// a call still creates the drawable from the color set in init.
		if (mSpliteLineColor != Integer.MIN_VALUE) {
			this.mSpliteLineColor = mSpliteLineColor;
		}
		this.mSpliteLineDrawable = new ColorDrawable(this.mSpliteLineColor);
	}

	/**
	 * 设置股票名称字体颜色
	 * 
	 * @param mStockNameColor
	 */
	public void setStockNameColor(int mStockNameColor) {
		// Passed to getRankFieldValue for every cell on the next build; the value stays
		// Integer.MIN_VALUE until this is called.
		this.mStockNameColor = mStockNameColor;
	}

	/**
	 * 设置股票代码字体颜色
	 * 
	 * @param mStockCodeColor
	 */
	public void setStockCodeColor(int mStockCodeColor) {
		// Like the name color, it takes effect on the next build and is Integer.MIN_VALUE until
		// set.
		this.mStockCodeColor = mStockCodeColor;
	}

	/**
	 * 设置板块名称字体颜色
	 * 
	 * @param mBlockNameColor
	 */
	public void setBlockNameColor(int mBlockNameColor) {
		// Used the same way as the stock name and code colors, from the next build on.
		this.mBlockNameColor = mBlockNameColor;
	}

	/**
	 * 设置业务标记颜色
	 * 
	 * @param mBusiFlagColor
	 */
	public void setmBusiFlagColor(int mBusiFlagColor) {
		this.mBusiFlagColor = mBusiFlagColor;
	}

}
