/*
 * Builds a collapsible quote panel: an optional header row with a title, a colored flag and a
 * "more" control, above one content view that lists quotes. setConfig is the entry point. It maps
 * the config's display type and class name to an internal mode. It then builds the header and a
 * list, grid, index grid or caller-supplied custom view, and sizes that view from the adapter's
 * item count. The data setters push rows into one of the two adapters and then re-run the height
 * calculation. For index layouts, dispatchDraw paints dashed separators over the tiles.
 * showContent and hideContent animate the content open and shut.
 */
package com.wellebex.quotationbase.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.item.TabItem.ActionPage;
import com.wellebex.quotationbase.item.TabItem.Display;
import com.wellebex.quotationbase.item.TabItem.WidgetItem;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteIndexAdapter;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiiAccordionWidget extends LinearLayout {
	

	private RelativeLayout mHeader;
	protected TextView mTitleTV;
	protected TextView mMoreTV;
	ImageView img;
	
	/**
	 * Used in pixels both as the grids' row spacing and in the row arithmetic of setLayoutHeight,
	 * so the two stay in step.
	 */
	private final static int GRID_VIEW_VERTICALSPACING = 10;
	
	/**
	 * Pixel height of one quote row; setDisplayType and setIndexDisplayType replace this default
	 * with a measured height.
	 */
	protected int mItemHeight = 98;
	/**
	 * Padding around the futuretiles grid; initViews replaces it with 8dp in pixels, and
	 * setLayoutHeight adds it twice.
	 */
	private int futuremargin = 16;
	
	private Context mContext;
	
	/**
	 * Internal layout mode chosen by setConfig, one of indexTiles, blockTiles, futuretiles, custom
	 * or lists; the view builders and setLayoutHeight branch on it.
	 */
	private String mDisplayType = "indexTiles";
	
	protected QiiQuoteAdapter mAdapter;
	protected QiiQuoteIndexAdapter indexAdapter;//主页指数
	protected View mContentView;
	protected boolean mCollapsed;
	/**
	 * Remembers a focus request made before the title exists, so createHeader can replay it.
	 */
	private boolean mRequestTitleFocus;

	
	/**
	 * Read only while createHeader runs, so set these before setConfig: 0 shows an icon as the
	 * "more" control and any other value shows orange text; EXPANENABLE makes the header toggle
	 * the content.
	 */
	public int EXPANTITLETYPE = 0;
	public boolean EXPANENABLE = false;
	
	WidgetItem mConfig;
	IOnOpenMoreClickListener mOnOpenMoreClickListener;
	IOnBtnClickListener mIOnBtnClickListener;
	AdapterView.OnItemClickListener mOnItemClickListener;
	private GmuConfig mGmuConfig;
	
	/**
	 * Dashed-line geometry, computed on the first qualifying draw and reused after that because
	 * hasdrawdashedline stays true.
	 */
	private float width;
	private float height;
	private float colwidth;
	private float colheight;
	private int cols;
	private int rows;
	private Paint paint;
	private boolean hasdrawdashedline = false;

	private GmuManager mGmuManager;
	
	private boolean mIsIndex = false;//是否为自定义指数控件
	private int mDefaultDisplayCount = 0;
	private String mDisplayClass;
	
	/**
	 * Listeners are kept in fields, not attached to views; the proxy objects below are what the
	 * content views get.
	 */
	public void setIOnBtnClickListener(IOnBtnClickListener listener){
		mIOnBtnClickListener = listener;
	}
	public IOnBtnClickListener getIOnBtnClickListener(){
		return mIOnBtnClickListener;
	}
	
	private AdapterView.OnItemClickListener mOnItemClickProxy = new ItemClickForwarder(this);
	private OnClickListener mOnOpenMoreClickProxy = new OpenMoreClickForwarder(this);

	private OnClickListener buttonOnClickListenerProxy = new ButtonClickForwarder(this);

	public QiiAccordionWidget(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * mGmuConfig is set before init so the adapters created there receive this config; the other
	 * constructors leave it null.
	 */
	public QiiAccordionWidget(Context context, GmuConfig config){
		super(context);
		mGmuConfig = config;
		init(context);
	}
	
	public QiiAccordionWidget(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Only sets the flag if the header is not built yet; createHeader calls this again once
	 * mTitleTV exists.
	 */
	public void requestTitleFocus() {
		mRequestTitleFocus = true;
		if (mTitleTV != null) {
			mTitleTV.setFocusable(true);
			mTitleTV.setFocusableInTouchMode(true);
			mTitleTV.requestFocus();
		}
	}

	/**
	 * Both adapters are created up front, so the data setters and setLayoutHeight can call either
	 * one whatever mode is chosen.
	 */
	private void init(Context context) {
		this.setOrientation(VERTICAL);
		mContext = context;
		mAdapter = new QiiQuoteAdapter(mGmuConfig, mContext);
		indexAdapter = new QiiQuoteIndexAdapter(mGmuConfig);
		mGmuManager = GmuManager.getInstance();
	}
	
	/**
	 * Order matters: the display type must be set before initViews, which picks the content view
	 * by mDisplayType, and setLayoutHeight needs mContentView from initViews. A custom type whose
	 * class is neither HLIndexCollapse nor HLSelfStocksView is treated as futuretiles, so
	 * mDisplayType is "custom" only for those two classes. Set the custom view config and the
	 * EXPAN fields before calling this.
	 */
	public void setConfig(final WidgetItem config){
		mConfig = config;
		String displayType = mConfig.display.displayType;
		mDisplayClass = this.mConfig.display.className;
		mIsIndex = "custom".equals(displayType) && "HLIndexCollapse".equals(mDisplayClass);
		if ("indexTiles".equalsIgnoreCase(displayType)) {
			this.setDisplayType("indexTiles");
		} else if ("custom".equals(displayType)) {
			if (mIsIndex) {
				this.setIndexDisplayType("custom");
			} else {
				if(mDisplayClass.equalsIgnoreCase("HLSelfStocksView")){
					this.setDisplayType("custom");
				}else {
					this.setDisplayType("futuretiles");
				}
			}
		} else if ("blockTiles".equalsIgnoreCase(displayType)) {
			this.setDisplayType("blockTiles");
		} else if ("futuretiles".equalsIgnoreCase(displayType)) {
			this.setDisplayType("futuretiles");
		} else {
			this.setDisplayType("lists");
		}
		initViews(getContext(), mConfig);
		//设置默认显示数量
		if (mConfig != null){
			try{
				// mAdapter is created in init, so the index adapter branch runs only if
				// setAdapter(null) was called earlier.
				if(mAdapter != null){
			       mDefaultDisplayCount = mConfig.display.displayCount;
				   mAdapter.setDefaultDisplayCount(mDefaultDisplayCount);
				}else if(indexAdapter != null){
					indexAdapter.setDefaultDisplayCount(mConfig.display.displayCount);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		setLayoutHeight();
	}
	
	/**
	 * Must be called before setConfig, because initViews reads mCustomViewConfig while building
	 * the content.
	 */
	public void setCustomViewConfig(ICustomViewConfig config) {
		mCustomViewConfig = config;
	}
	
	private ICustomViewConfig mCustomViewConfig;
	
	/**
	 * createCustomView supplies the content for a custom class other than HLIndexCollapse;
	 * setCustomeView is called with whatever content view was added, in every mode.
	 */
	public interface ICustomViewConfig {
		View createCustomView(WidgetItem item);
		void setCustomeView(View view, WidgetItem item);
	}

	/**
	 * Scales the content's height from 0 to 1 over 250 ms; the title's selected state mirrors the
	 * collapsed flag. Needs the header, since mTitleTV exists only when showTitle is set.
	 */
	final void showContent() {
		mTitleTV.setSelected(false);
		mCollapsed = false;
		mContentView.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		animation.setDuration(250);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);
		
		mContentView.startAnimation(animationSet);
	}
	
	/**
	 * The content keeps its visibility while the 1-to-0 scale runs; fill-after keeps the final
	 * frame, and the animation listener is told when it ends.
	 */
	final void hideContent() {
		mTitleTV.setSelected(true);
		mCollapsed = true;
		
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
		animation.setDuration(250);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);
		animationSet.setFillEnabled(true);
		animationSet.setAnimationListener(new ContentHideAnimationListener(this));
		mContentView.startAnimation(animationSet);
	}
	
	/**
	 * The header is inserted at index 0, and the content view is added after it, so it always sits
	 * below the header.
	 */
	private void initViews(Context context, WidgetItem item) {
		Context ctx = getContext();
		
		createHeader(ctx);

		setContentBgColor(ctx);		
		if ("indexTiles".equalsIgnoreCase(mDisplayType) || "blockTiles".equalsIgnoreCase(mDisplayType)) {
			mContentView = createGridView();
		} else if ("futuretiles".equalsIgnoreCase(mDisplayType)) {
			mContentView = createGridView();
			futuremargin = (int) (8 * getResources().getDisplayMetrics().density);
			mContentView.setPadding(futuremargin, futuremargin, futuremargin, futuremargin);
		} else if ("custom".equalsIgnoreCase(mDisplayType)) {
			// In this branch the display class is either HLIndexCollapse, which gets the wrapped
			// index grid, or HLSelfStocksView, which needs the custom view config.
			if(item.display.className.equalsIgnoreCase("HLIndexCollapse")){
				mContentView = (createComplexGridView(item));
			}else if (mCustomViewConfig != null){
				mContentView = mCustomViewConfig.createCustomView(item);
			}
		} else {
			mContentView = (createListView());
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(mContentView, params);
		if (mCustomViewConfig != null){
			mCustomViewConfig.setCustomeView(mContentView, item);
		}
	}
	
	/**
	 * Integer.MIN_VALUE from getStyleColor is treated as "not configured", and the default stays
	 * in place; the same check recurs for every style color below.
	 */
	private void setContentBgColor(Context context){
    	Resources res = context.getResources();
		int backgroundColor = res.getColor(android.R.color.transparent);
		if (mGmuConfig != null){
			int color = mGmuConfig.getStyleColor("backgroundColor");
			if (color != Integer.MIN_VALUE){
				backgroundColor = color;
			}
		}
    	this.setBackgroundColor(backgroundColor);
	}
	
	private int getHeaderColor(Context context){
		int headerColor = ResUtil.getColor(context, "qii_app_accordion_background");
		if(mGmuConfig != null){
			int styleColor = mGmuConfig.getStyleColor("headerBackgroundColor");
			if (styleColor != Integer.MIN_VALUE){
				headerColor = styleColor;
			}
		}
		return headerColor;
	}
	
	private int getHeaderTextColor(Context context){
		// Reads the resource through mContext rather than the context parameter.
		int headerTextColor = ResUtil.getColor(mContext, "qii_app_accordion_title_color");
		if (mGmuConfig != null){
			int styleColor = mGmuConfig.getStyleColor("tabViewTextColor");
			if (styleColor != Integer.MIN_VALUE){
				headerTextColor = styleColor;
			}
		}
		return headerTextColor;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void createHeader(Context context){
		if(mConfig.showTitle){
			int height =getResources().getDimensionPixelSize(ResUtil.getDimensionId(mContext, "hlqb_navigate_bar_height"));
			
			mHeader = new RelativeLayout(context);
			int headerColor = getHeaderColor(context);
			mHeader.setBackgroundColor(headerColor);
			
			mTitleTV = new TextView(context);
			img = new ImageView(context);
			int headerTextColor = getHeaderTextColor(context);

			mTitleTV.setTextColor(headerTextColor);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = GmuUtils.dip2px(getContext() , 14);
			mTitleTV.setLayoutParams(params);
			mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			mHeader.addView(mTitleTV);
			
			if (mRequestTitleFocus) {
				requestTitleFocus();
			}

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					 height);
			addView(mHeader, 0, params2);
			
			if (mConfig != null){
				// The leading spaces keep the text clear of the flag image, which sits at almost
				// the same left margin (15dp against 14dp).
				mTitleTV.setText( "    " + mConfig.title );
			}
			
			/**
			 * 样式调整，添加一个小图标
			 */
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			params3.leftMargin = GmuUtils.dip2px(getContext() , 15);
			img.setLayoutParams(params3);
			mHeader.addView(img);
			img.setMinimumWidth(GmuUtils.dip2px(getContext() , 5));
			img.setMinimumHeight(GmuUtils.dip2px(getContext() , 15));
			img.setBackgroundResource(ResUtil.getDrawableId(mContext, "hlqb_qii_accordion_type1logo"));
			if(mGmuConfig != null){
				int headerImageColor = mGmuConfig.getStyleColor("titleFlagColor");
				if(headerImageColor != Integer.MIN_VALUE){
					// A configured flag color replaces the drawable with a plain color block of at
					// least 5dp by 15dp.
					img.setBackgroundResource(0);
					img.setBackgroundColor(headerImageColor);
				}
			}
			

			//允许展开时，点击标题区域展开/收起内容
			if(EXPANENABLE){
				mHeader.setOnClickListener(new CollapseToggleClickListener(this));
			}
						
			if(mConfig.hasMore){
				mMoreTV = new TextView(context);
				mMoreTV.setTextColor(Color.parseColor("#494949"));
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params4.addRule(RelativeLayout.CENTER_VERTICAL);
				mMoreTV.setGravity(Gravity.CENTER);//设置重力属性，作用是设置View内部小控件的位置(左上右下四个状态)
				params4.rightMargin = 20;
				mMoreTV.setLayoutParams(params4);
				mHeader.addView(mMoreTV);
				if(EXPANTITLETYPE == 0){
					Drawable drawable = this.getResources().getDrawable(ResUtil.getDrawableId(mContext, "hlqb_qii_accordion_more"));
					if(drawable != null){
						// Shrinks the icon to 4/5 of its minimum size; for example, 40x30 becomes
						// 32x24.
						drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4/5,drawable.getMinimumHeight() * 4/5);
						mMoreTV.setCompoundDrawables(drawable, null, null, null);
					}
					// With only a space as text, the compound drawable is what shows.
					mMoreTV.setText(" ");
				}
				else {
					mMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mMoreTV.setTextColor(Color.rgb(255, 165, 0));
					mMoreTV.setText("更多");
				}
				
				if (mGmuConfig != null){
					int moreTextColor = mGmuConfig.getStyleColor("headerTextColor");
					if (moreTextColor != Integer.MIN_VALUE){
					}
				}
				// The proxy is installed here, not the registered listener, so
				// setOnOpenMoreClickListener can be called before or after the header is built.
				mMoreTV.setOnClickListener(mOnOpenMoreClickProxy);
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the dashed lines land on top of the tiles.
		super.dispatchDraw(canvas);
		//指数控件的格子之间画虚线
		if (mConfig != null && (mIsIndex || "indexTiles".equals(mDisplayType)) && mContentView != null) {
			if (!hasdrawdashedline) {
				width = mContentView.getWidth();
				height = mContentView.getHeight();
				if (mContentView instanceof GridView) {
					cols = ((GridView) mContentView).getNumColumns();
				} else {
					// The HLIndexCollapse content is a LinearLayout wrapper whose first child is
					// the grid.
					cols = ((GridView) ((LinearLayout) mContentView).getChildAt(0)).getNumColumns();
				}
				// Example: a width of 300 with 3 columns gives colwidth 100. With 7 index items,
				// rows is 7/3 = 2, and since 2*3 < 7 it rounds up to 3. A height of 300 then gives
				// colheight 100, so lines are drawn at y = 100 and 200 and at x = 100 and 200.
				colwidth = width / cols * 1.0f;
				rows = 1;
				if (indexAdapter != null) {
					// Rows come from indexAdapter's count even in indexTiles mode; with zero items
					// rows is 0 and no horizontal lines are drawn.
					rows = indexAdapter.getCount() / cols;
					if (rows * cols < indexAdapter.getCount()) {
						rows++;
					}
				}
				colheight = height * 1.0f / rows;
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(0.5f);
				// Dashes 6px long with 3px gaps, drawn in a half-pixel gray stroke.
				DashPathEffect effect = new DashPathEffect(new float[]{6.0f, 3.0f, 6.0f, 3.0f}, 0.0f);
				paint.setPathEffect(effect);
				hasdrawdashedline = true;
			}
			canvas.save();
			for (int row = 1; row < rows; row++) {
				Path path = new Path();
				path.moveTo(0.0f, colheight * row);
				path.lineTo(width, colheight * row);
				canvas.drawPath(path, paint);
			}
			for (int col = 1; col < cols; col++) {
				Path path = new Path();
				path.moveTo(colwidth * col, 0.0f);
				path.lineTo(colwidth * col, height);
				canvas.drawPath(path, paint);
			}
			canvas.restore();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void openHkShanghaiTong() {
		JSONObject object = new JSONObject();
		try {
			object.put("title", "沪港通专题");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GmuManager.getInstance().openGmu(mContext, "gmu://hugangtong", object, null);
	}

	/**
	 * Replaces the adapter created in init with a fresh one, so anything pushed into the old
	 * adapter is lost.
	 */
	private ListView createListView() {
		Context context = getContext();
		ListView view = new ListView(context);
		view.setVerticalScrollBarEnabled(false);
		mAdapter = new QiiQuoteAdapter(mGmuConfig, mContext);
		mAdapter.correspondingName = mConfig.title;//对应的控件标题
		// Titles containing "换手" switch the adapter into its change-chart mode.
		if(mConfig != null && mConfig.title != null && mConfig.title.contains("换手")){
			mAdapter.setIsChangeCharts(true);
		}
		view.setAdapter(mAdapter);
		view.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		view.setSelector(android.R.color.transparent);
		view.setOnItemClickListener(mOnItemClickProxy);
		 ColorDrawable divider = new ColorDrawable(ResUtil.getColor(mContext, "qii_app_accordion_background"));
		if(mGmuConfig != null){
			int dividerColor = mGmuConfig.getStyleColor("seperatorLineColor");
			if(dividerColor != Integer.MIN_VALUE){
				divider = new ColorDrawable(dividerColor);
			}
		}
		view.setDivider(divider);
		// The 2px divider feeds into setLayoutHeight, which reads it back from the ListView.
		view.setDividerHeight(2);
		view.setSelector(android.R.color.transparent);
		return view;
	}
	
	/**
	 * Column count is mDefaultDisplayCount, or 3 when that is 0. setLayoutHeight always assumes 3
	 * per row.
	 */
	private View createGridView() {
		
		Context context = getContext();

		GridView view = new GridView(context);
		if (mDefaultDisplayCount != 0 ) {
			view.setNumColumns(mDefaultDisplayCount);
		}else {
			view.setNumColumns(3);
		}
		view.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		
		// Only the blockTiles layout turns on the adapter's expanded data.
		if ("blockTiles".equalsIgnoreCase(mDisplayType) && mAdapter != null) {
			mAdapter.setExpandDataEnable(true);
		}

		view.setAdapter(mAdapter);
		
		view.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		
	    view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		view.setOnItemClickListener(mOnItemClickProxy);
		return view;
	}

	
	/**
	 * Wraps a 3-column grid bound to indexAdapter in a horizontal LinearLayout. dispatchDraw and
	 * setIndexAdapter rely on the grid being child 0.
	 */
	private View createComplexGridView(WidgetItem item){
		
		Context context = getContext();
		
		LinearLayout viewGropu = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewGropu.setOrientation(HORIZONTAL);
		viewGropu.setLayoutParams(layoutParams);
		viewGropu.setGravity(Gravity.CENTER);
		
		GridView view = new GridView(context);
		view.setNumColumns(3);
		// The index button is shown only when both actionPage and buttonTitle are non-empty.
		if (item.display.param != null 
				&& !TextUtils.isEmpty(item.display.param.actionPage) 
				&& !TextUtils.isEmpty(item.display.param.buttonTitle)) {
			indexAdapter.setButtonDisplayFlag(true);
		}
		
		indexAdapter.setButtonOnClicklistener(buttonOnClickListenerProxy);
		
		view.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		view.setHorizontalSpacing(GRID_VIEW_VERTICALSPACING);

		view.setAdapter(indexAdapter);

		view.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));

		view.setSelector(new ColorDrawable(Color.TRANSPARENT));

		view.setOnItemClickListener(mOnItemClickProxy);
		viewGropu.addView(view);
		
		return viewGropu;
	}
	
	private View createMyStockView(WidgetItem item) {
		Context context = getContext();

		LinearLayout viewGropu = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewGropu.setOrientation(HORIZONTAL);
		viewGropu.setLayoutParams(layoutParams);
		viewGropu.setGravity(Gravity.CENTER);

		GridView view = new GridView(context);
		view.setNumColumns(3);
		indexAdapter.setButtonDisplayFlag(true);

		indexAdapter.setButtonOnClicklistener(buttonOnClickListenerProxy);

		view.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		view.setHorizontalSpacing(GRID_VIEW_VERTICALSPACING);

		view.setAdapter(indexAdapter);

		view.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));

		view.setSelector(android.R.color.transparent);

		view.setOnItemClickListener(mOnItemClickProxy);
		viewGropu.addView(view);

		return viewGropu;
	}
	
	/**
	 * Rebinds the adapter for grid and list content; for a wrapped or custom view the adapter is
	 * only stored.
	 */
	public void setAdapter(QiiQuoteAdapter adapter){
		mAdapter = adapter;
		if (mContentView instanceof GridView){
			((GridView)mContentView).setAdapter(adapter);
		}else if (mContentView instanceof ListView){
			((ListView)mContentView).setAdapter(adapter);
		}
	}

	public void setIndexAdapter(QiiQuoteIndexAdapter adapter){
		indexAdapter = adapter;
		// The HLIndexCollapse wrapper holds the index grid as its first child.
		if (mContentView instanceof GridView){
			((GridView)mContentView).setAdapter(adapter);
		}else if (mContentView instanceof ListView){
			((ListView)mContentView).setAdapter(adapter);
		}else if (mContentView instanceof LinearLayout && ((LinearLayout)mContentView).getChildAt(0) instanceof GridView){
			((GridView)((LinearLayout)mContentView).getChildAt(0)).setAdapter(adapter);
		}
	}
	

	/**
	 * Height is recomputed after the data changes, because it depends on the adapter's item count.
	 */
	public void setRealtimeViewModels(ArrayList<RealtimeViewModel> realtimeViewModel, String title){
		mAdapter.setRealtimes(realtimeViewModel, title);
		setLayoutHeight();
	}
	
	public void setIndexRealtimeViewModels(ArrayList<RealtimeViewModel> realtimeViewModel){
		indexAdapter.setRealtimes(realtimeViewModel);
		setLayoutHeight();
	}
	
	/**
	 * 设置期货类数据
	 * @param isfuture 是期货类
	 * @param list 期货类数据
	 */
	public void setFutureData(boolean isfuture, ArrayList<HashMap<String, Object>> list){
		// The adapter is notified explicitly before the height is recalculated.
		mAdapter.setFutureData(isfuture,list);
		mAdapter.notifyDataSetChanged();
		setLayoutHeight();
	}
	
	/**
	 * Sets the content view's height in pixels from the item count. Needs mAdapter non-null and
	 * mContentView built, and the list branch needs a ListView. Example for indexTiles with 7
	 * items and mItemHeight 98: rows = ceil(7/3) = 3, so height = 3*10 + 3*98 = 324. For
	 * futuretiles at density 2: margin 16, and with 2 rows the height is 32 + 20 + 2*66 = 184. For
	 * a list of 5 rows with 2px dividers: 4*2 + 5*98 = 498.
	 */
	public void setLayoutHeight(){
		String displayType = "";
		String title = "";
		int height = 0;
		int num = mAdapter.getCount();
		
		if(mConfig != null){
			displayType = mConfig.display.displayType;
			mDisplayClass = mConfig.display.className;
			title = mDisplayClass;
		}
		// Recomputes the index flag from the config, so without a config it is false and the count
		// comes from mAdapter.
		mIsIndex = "custom".equals(displayType) && "HLIndexCollapse".equals(title);
		if(mIsIndex){
			num = indexAdapter.getCount();
		}
		
		// HLSelfStocksView gets height 0, which falls through to MATCH_PARENT below. Grid modes
		// with no items end up there too, since their row count is 0.
		if("custom".equalsIgnoreCase(mDisplayType) && "HLSelfStocksView".equals(title)){
			height = 0;
		}else if("indexTiles".equalsIgnoreCase(mDisplayType) || 
				"custom".equalsIgnoreCase(mDisplayType) || 
				"blockTiles".equalsIgnoreCase(mDisplayType)){
			int dividerHeight = GRID_VIEW_VERTICALSPACING;
			int row = (int) Math.ceil(num/3.0);
			height = row*dividerHeight+row*mItemHeight;
		}else if("futuretiles".equalsIgnoreCase(mDisplayType)){
			int dividerHeight = GRID_VIEW_VERTICALSPACING;
			int row = (int) Math.ceil(num/3.0);
			height = futuremargin*2 + row*dividerHeight + (int) (row*(getResources().getDisplayMetrics().density*33));
		}else{
			int dividerHeight = ((ListView)mContentView).getDividerHeight();
			height = (num-1)*dividerHeight + num*mItemHeight;
		}
		
		LayoutParams params = null;
		if(height != 0){
			params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		}else{
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mContentView.setLayoutParams(params);
	}
	
	public void setTextColor(int color){
		// Needs the header to exist; without a title mTitleTV is null.
		mTitleTV.setTextColor(color);
	}
	
	public void setIndexBtnDisplayTxt(String display) {
		if (indexAdapter != null) {
			indexAdapter.setIndexBtnDisplayTxt(display);
		}
	}
	
	/**
	 * Measures a throwaway item widget with unspecified size specs, so mItemHeight becomes that
	 * row's natural height in this mode.
	 */
	public void setDisplayType(String type){
		mDisplayType = type;
		if(mAdapter != null){
			mAdapter.setDisplayType(type);
		}
		QiiQuoteItemWidget quoteItemWidget = new QiiQuoteItemWidget(getContext());
		// Only the constructor that takes a GmuConfig sets mGmuConfig; without it the colours stay.
		if (mGmuConfig != null) {
			quoteItemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"),
					mGmuConfig.getStyleColor("stockCodeColor"),
					mGmuConfig.getStyleColor("textColor4"));
		}
		quoteItemWidget.setDisplayType(mDisplayType);
		quoteItemWidget.measure(0, 0);
		mItemHeight = quoteItemWidget.getMeasuredHeight();
	}
	
	/**
	 * Like setDisplayType, but it updates indexAdapter and leaves mAdapter's display type
	 * unchanged.
	 */
	public void setIndexDisplayType(String type){
		mDisplayType = type;
		if(indexAdapter != null){
			indexAdapter.setDisplayType(type);
		}
		QiiQuoteItemWidget quoteItemWidget = new QiiQuoteItemWidget(getContext());
		if (mGmuConfig != null) {
			quoteItemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"),
					mGmuConfig.getStyleColor("stockCodeColor"),
					mGmuConfig.getStyleColor("textColor4"));
		}
		quoteItemWidget.setDisplayType(mDisplayType);
		quoteItemWidget.measure(0, 0);
		mItemHeight = quoteItemWidget.getMeasuredHeight();
	}
	
	public void setOnOpenMoreClickListener(IOnOpenMoreClickListener listener) {
		mOnOpenMoreClickListener = listener;
	}

	/**
	 * Only stores the listener; the content views keep the item-click proxy installed when they
	 * were built.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 点击指数控件按钮时回调
	 * @param display
	 *            点击View的携带参数传出
	 */
	public interface IOnBtnClickListener {
		void onClick(Display display,QiiAccordionWidget widget);
	}
	
	public interface IOnOpenMoreClickListener {
		void onClick(ActionPage actionPage, QiiAccordionWidget widget);
	}
	
}
