/*
 * Builds a horizontal tab bar from child views, either declared in XML or inflated one per
 * addButton call, and tracks one selected item in mCurrentSelectedView. Each item holds a
 * button_text TextView and a base_line TextView. setTextColor paints the text with one color and
 * the base line's background with another, using 0 (transparent) for unselected items. changeTab
 * moves the selection: it repaints the old item with mTextColor and the new one with
 * mSelectedTextColor. setGmuStyle reads height, background and font settings from JSON; the font
 * settings reach only items added afterwards, and the height drives onMeasure.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QiiButtonGroup extends LinearLayout {
	
	/**
	 * Text and line colors from the most recent addButton call that supplied them, with
	 * Integer.MIN_VALUE meaning none was given; onFinishInflate passes them to changeTab for the
	 * first child.
	 */
	int mTxtC = Integer.MIN_VALUE;
	int mSelectTxtC = Integer.MIN_VALUE;
	private int mBackgroundColor;
	/**
	 * Resolved in init. This id and the top and bottom drawable ids below are only stored and
	 * returned; their setters just re-install click listeners.
	 */
	private int mButtonBackgroundResId;
	private int mButtonBottomDrawableResId;
	private int mButtonTopDrawableResId;
	
	View.OnClickListener mButtonOnClickListener;
	private Context mContext;
	/**
	 * Item currently painted as selected; null until addButton or onFinishInflate selects the
	 * first item.
	 */
	private View mCurrentSelectedView;
	private int mSelectedTextColor;
	private int mTextColor;
	private View.OnClickListener mOnClickListener;
	private LayoutParams mLayoutParams;
	private RelativeLayout.LayoutParams mWrapItemLayoutParams;
	/**
	 * Fixed bar height in pixels, from layout_height or setGmuStyle; any value <= 0 makes
	 * onMeasure use the parent's height spec instead.
	 */
	private int tabbarheight = -1;
	
	/**
	 * Font overrides from setGmuStyle's topTabFont: size in dp (-1 = none), color
	 * (Integer.MIN_VALUE = none) and weight ("non" = none). addButton applies them only to items
	 * created after they are set.
	 */
	private int name_txtsize = -1;
	private int name_txtcolor = Integer.MIN_VALUE;
	private String name_weight = "non";
	
	/**
	 * Resolves layout_height to pixels into tabbarheight before init loads colors, layout params
	 * and the click listener.
	 */
	public QiiButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String name = attrs.getAttributeName(i);
				if ("layout_height".equals(name)) {
						float density = context.getResources().getDisplayMetrics().density;
						// The attribute is resolved to pixels, with 34 dp as the default. For example,
						// 40dp at density 2.0 gives 80 px. Only the first layout_height attribute is used.
						TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
						// match_parent and wrap_content come back as -1 and -2, which onMeasure
						// treats as no fixed height.
						tabbarheight = a.getLayoutDimension(0, (int) (34 * density));
						a.recycle();
						break;
				}
		     }
		}

		init(context);

	}
	
	public QiiButtonGroup(Context context) {
		super(context);
		init(context);
	}
	
	 /**
     * changeButtonBackground
     */
    private void changeButtonBackground() {
		// Sets mOnClickListener on every direct child and changes no background. After
		// onFinishInflate the direct children are the RelativeLayout wrappers, so the listener
		// lands on them.
		final int length = getChildCount();
		for (int i = 0; i < length; i++) {
			View view = getChildAt(i);
			view.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * Color arguments other than Integer.MIN_VALUE first replace the stored colors, so they
	 * persist for later switches. The old item gets mTextColor with a transparent base line, and
	 * the new one gets mSelectedTextColor for both text and line.
	 */
	final void changeTab(View currentSelectedView, int unSelectTxtC, int selectTxtC) {
		if (unSelectTxtC != Integer.MIN_VALUE) {
			mTextColor = unSelectTxtC;
		}
		if (selectTxtC != Integer.MIN_VALUE) {
			mSelectedTextColor = selectTxtC;
		}
		if (mCurrentSelectedView != null) {
			mCurrentSelectedView.setSelected(false);
			setTextColor(mCurrentSelectedView, mTextColor, 0);
		}
		currentSelectedView.setSelected(true);
		mCurrentSelectedView = currentSelectedView;
		setTextColor(mCurrentSelectedView, mSelectedTextColor, mSelectedTextColor);
	}

	/**
	 * Must run before addButton, which reads mLayoutParams and mOnClickListener set here.
	 */
	private void init(Context context) {
		this.mContext = context;
		loadOriginColor(context.getResources());
		mButtonBackgroundResId = QWResUtil.getDrawableId(mContext, "hlqb_selector_tabbar_btn");
		// MATCH_PARENT width with weight 1 spreads items evenly across the bar; this one instance
		// is shared by every item and wrapper.
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		
		// Params for a child inside its wrapper: content width, full height, centered.
		mWrapItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mWrapItemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayoutParams.gravity = Gravity.CENTER;
		setBackgroundResource(QWResUtil.getColorId(mContext, "hlqb_qii_app_accordion_background"));
		mOnClickListener = new ButtonGroupClickListener(this);
	}

	/**
	 * Resets the unselected, selected and background colors to the resource defaults named below.
	 */
	private void loadOriginColor(Resources resources) {
		mTextColor = resources.getColor(QWResUtil.getColorId(mContext,
				"hlqb_c494949"));
		mSelectedTextColor = resources.getColor(QWResUtil.getColorId(mContext,
				"hlqb_qii_app_navi_bar_font_color_selected"));
        mBackgroundColor = resources.getColor(QWResUtil.getColorId(mContext,
        		"hlqb_transparent"));
	}

	/**
	 * Gives each XML-declared child the shared listener before onFinishInflate wraps them.
	 */
	private void setProxyClickListenrer() {
		final int length = getChildCount();
		for (int i = 0; i < length; i++) {
			View view = getChildAt(i);
			view.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * Change Text Color
	 * @param unSelectTxtC
	 * @param selectTxtC
	 */
	private void setTextColor(View currentSelectedView,int unSelectTxtC, int selectTxtC) {
		// Precondition: the item contains views with the ids QWResUtil returns for button_text and
		// base_line. selectTxtC only fills base_line's background, so 0 leaves the line
		// transparent.
		TextView textView = (TextView) currentSelectedView.findViewById(QWResUtil.getID(mContext, "button_text"));
		TextView lineView = (TextView) currentSelectedView.findViewById(QWResUtil.getID(mContext, "base_line"));
		
		textView.setTextColor(unSelectTxtC);
		lineView.setBackgroundColor(selectTxtC);
	}

	/**
	 * The wrapper takes the shared weighted params and then holds the child centered at its
	 * content width; it replaces the child as a direct child of this bar.
	 */
	private View wrapItem(View child) {
		RelativeLayout wrapper = new RelativeLayout(getContext());
		wrapper.setLayoutParams(mLayoutParams);
		child.setLayoutParams(mWrapItemLayoutParams);
		wrapper.addView(child);

		return wrapper;
	}
	
	/**
	  添加按钮
	*/
	public void addButton(int nameTextId, int baseId){
		// No text appearance and both colors MIN_VALUE, so the stored colors stay unchanged.
		addButton(getContext().getString(nameTextId), baseId, 0, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
    /**
     * 添加按钮
     */ 
    public void addButton(int nameTextId, int baseId, int nameTextAppearence){
        addButton(getContext().getString(nameTextId), baseId, nameTextAppearence, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
    
	/**
	  添加按钮
	  @param nameTextId 按钮文本ID
	  @param baseId 按钮Id 用于控制切换
	  @param unSelectTxtC 按钮文本颜色
	  @param selectTxtC 底部标志颜色
	*/
	public void addButton(int nameTextId, int baseId, int nameTextAppearence, int selectTxtC, int unSelectTxtC){
	    addButton(getContext().getString(nameTextId), baseId, nameTextAppearence, selectTxtC, unSelectTxtC);
	}

	/**
	  添加按钮
	  @param nameText 按钮文本
	  @param baseId 按钮Id 用于控制切换
	*/
	public void addButton(String nameText, int baseId){
		addButton(nameText, baseId, 0, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
    /**
     * 添加按钮
     * 
     * @param nameText 按钮文本
     * @param baseId 按钮Id 用于控制切换
     * @param unSelectTxtC 按钮文本颜色
     * @param selectTxtC 底部标志颜色
     * 
     */
	public void addButton(String nameText, int baseId, int nameTextAppearence, int selectTxtC, int unSelectTxtC){
	    
		// Inflates one tab item and applies text, appearance and font overrides. It then gives the
		// item baseId and the shared listener, appends it, and paints it unselected; the first
		// item added is also selected at once.
		View item = View.inflate(getContext(), QWResUtil.getLayout(mContext, "hlqb_qii_widget_tab_button_item"), null);
		TextView textView = (TextView) item.findViewById(QWResUtil.getID(mContext, "button_text"));
		TextView lineView = (TextView) item.findViewById(QWResUtil.getID(mContext, "base_line"));
		textView.setText(nameText);
		// 0 means no appearance. The appearance is applied before the topTabFont overrides, so the
		// size, color and weight from setGmuStyle take precedence.
		if (nameTextAppearence != 0) {
		    textView.setTextAppearance(getContext(), nameTextAppearence);
		}
		if (textView != null) {
			if (name_txtcolor != Integer.MIN_VALUE) {
				textView.setTextColor(name_txtcolor);
			}
			if (name_txtsize != -1) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, name_txtsize);
			}
			if (!name_weight.equals("non")) {
				textView.setTypeface(QWQuoteBase.getTypefaceByString(name_weight));
			}
		}
		// base_line gets the same text; setTextColor only ever changes its background.
		lineView.setText(nameText);
		item.setId(baseId);
		item.setOnClickListener(mOnClickListener);
		item.setLayoutParams(mLayoutParams);
		addView(item);
		// Remembered for onFinishInflate; MIN_VALUE arguments leave earlier values in place.
		if (unSelectTxtC != Integer.MIN_VALUE)
			mTxtC = unSelectTxtC;
		if (selectTxtC != Integer.MIN_VALUE)
			mSelectTxtC = selectTxtC;
		
		// The unselected text color is the first one set: the argument, then the topTabFont color,
		// then mTextColor. For example, with unSelectTxtC MIN_VALUE and topTabFont color
		// "#FF0000", the text starts red.
		setTextColor(item, unSelectTxtC != Integer.MIN_VALUE ? unSelectTxtC : (name_txtcolor != Integer.MIN_VALUE ? name_txtcolor : mTextColor), 0);
		
		// Only the first item added is selected here; this changeTab call also stores any given
		// colors as the new defaults.
		if (mCurrentSelectedView == null) {
		    changeTab(item, unSelectTxtC, selectTxtC);
		}
	}

	

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public int getButtonBackgroundResId() {
		return mButtonBackgroundResId;
	}

	public int getButtonBottomDrawableResId() {
		return mButtonBottomDrawableResId;
	}

	public int getButtonTopDrawableResId() {
		return mButtonTopDrawableResId;
	}

	public int getSelectedTextColor() {
		return mSelectedTextColor;
	}

	public int getTextColor() {
		return mTextColor;
	}

	/**
	 * Runs once the XML children exist. It gives them the listener, resets colors and selects the
	 * first child using the colors remembered from addButton, then replaces each child with a
	 * centered wrapper.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setProxyClickListenrer();
		loadOriginColor(getResources());
		ArrayList<View> list = new ArrayList<View>();
		if (getChildCount() > 0) {
			changeTab(getChildAt(0), mTxtC, mSelectTxtC);
		}
		for (int i = 0, N = getChildCount(); i < N; i++) {
			list.add(getChildAt(i));
		}
		// The children are collected first because a view must be detached by removeAllViews
		// before it can be added to a wrapper.
		removeAllViews();
		for (int i = 0, N = list.size(); i < N; i++) {
			addView(wrapItem(list.get(i)));
		}
		changeButtonBackground();
	}
	
	/**
	 * 点击指定位置的tab
	 * @param position
	 */
	public void selectTabItem(int position){
		// Simulates a tap on the direct child at position; for an out-of-range position getChildAt
		// returns null, and the resulting exception is only printed.
		try {
			getChildAt(position).performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The height is tabbarheight when positive, otherwise the size from heightMeasureSpec. It is
	 * passed down as an AT_MOST spec, and super then measures the items and sets the final size;
	 * e.g. tabbarheight 80 lets items grow to at most 80 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h;
		int heightSize;
		if (tabbarheight <= 0) {
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
			h = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(widthSize, heightSize);
		} else {
			h = MeasureSpec.makeMeasureSpec(tabbarheight, MeasureSpec.AT_MOST);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(widthSize, tabbarheight);
		}

		h = MeasureSpec.getSize(h);
		h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(widthSize, h);

		super.onMeasure(widthMeasureSpec, h);
	}
	
	public void setButtonBackgroundResId(int mButtonBackgroundResId) {
		this.mButtonBackgroundResId = mButtonBackgroundResId;
		changeButtonBackground();
	}

	public void setButtonBottomDrawableResId(int mButtonBottomDrawableResId) {
		this.mButtonBottomDrawableResId = mButtonBottomDrawableResId;
		changeButtonBackground();
	}

	/**
	 * 设置tab 之后的 文字
	 * @param text
	 */
	public void setButtonText(String text, int id){
		// Searches every descendant for id and replaces the text of its button_text; an unknown id
		// causes an exception that is only printed.
		try {
			View view = findViewById(id);
			TextView tv = (TextView) view.findViewById(QWResUtil.getID(mContext, "button_text"));
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setButtonTopDrawableResId(int mButtonTopDrawableResId) {
		this.mButtonTopDrawableResId = mButtonTopDrawableResId;
		changeButtonBackground();
	}

	/**
	 * 设置gmu样式
	 */
	public void setGmuStyle(JSONObject obj){
		// Each key is optional and caught separately, so one bad value does not stop the others
		// from applying.
		if (obj == null) {
			return;
		}
		if (obj.has("topTabHeight")) {
			try {
				// topTabHeight is a dp count given as a string, e.g. "40" at density 2.0 gives 80
				// px, which is also set as the minimum height.
				int value = Integer.valueOf(obj.getString("topTabHeight"));
				float density = getResources().getDisplayMetrics().density;
				tabbarheight = (int) (value * density);
				setMinimumHeight(tabbarheight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (obj.has("tabBarBackgroundColor")) {
			try {
				String tmp = obj.getString("tabBarBackgroundColor");
				// An empty string keeps the current background; an unparsable color throws
				// IllegalArgumentException, which is ignored.
				if (tmp != null && !tmp.equals("")) {
					mBackgroundColor = Color.parseColor(tmp);
					setBackgroundColor(mBackgroundColor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
			}
		}
		if (obj.has("topTabFont")) {
			try {
				JSONObject font = obj.getJSONObject("topTabFont");
				if (font.has("size")) {
					// Interpreted as dp, since addButton applies it with COMPLEX_UNIT_DIP.
					name_txtsize = font.getInt("size");
				}
				if (font.has("color")) {
					String colorstr = font.getString("color");
					try {
						name_txtcolor = Color.parseColor(colorstr);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				if (font.has("weight")) {
					name_weight = font.getString("weight");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setOnButtonClick(View.OnClickListener buttonOnClickListener){
		mButtonOnClickListener = buttonOnClickListener;
	}

	/**
	 * Only the stored value changes; painted items keep their colors until the next changeTab.
	 */
	public void setSelectedTextColor(int mSelectedTextColor) {
		this.mSelectedTextColor = mSelectedTextColor;
	}
	
	/**
	 * 设置背景色
	 */
	public void setTabBackgroundColor(int color){
		setBackgroundColor(color);
		mBackgroundColor = color;
	}

	public void setTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}
	
}
