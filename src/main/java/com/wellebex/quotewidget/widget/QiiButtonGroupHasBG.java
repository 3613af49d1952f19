/*
 * Shows a row of tabs that mark the selected one by showing an image view (hlsdb_base_bg) and can
 * hold one pop-down tab. addButton inflates items from one of two layouts, chosen by
 * isCustomTabMenuStyleEffective, so the flag must be set before items are added.
 * setHasPopDownEffectIndex tags the pop-down tab with Boolean true, and changeTab skips selecting
 * it unless setIsPopDownItemClick(true) was called; that call also moves the selection to the tab
 * itself. All painting goes through setTextColor, which sets the text color and shows the image
 * for a non-zero second argument or hides it for 0.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class QiiButtonGroupHasBG extends LinearLayout{
	
	private int mBackgroundColor;
	private int mButtonBackgroundResId;
	private int mButtonBottomDrawableResId;
	private int mButtonTopDrawableResId;
	/**
	 * Set by setGradientDrawable and shared as the image of every item added afterward.
	 */
	private GradientDrawable gradientDrawable;
	
	View.OnClickListener mButtonOnClickListener;
	private View mCurrentSelectedView;
	private int mSelectedTextColor;
	private int mTextColor;
	private View.OnClickListener mOnClickListener;
	private LayoutParams mLayoutParams;
	private RelativeLayout.LayoutParams mWrapItemLayoutParams;
	/**
	 * Colors from the most recent addButton call that supplied them, with Integer.MIN_VALUE
	 * meaning none; onFinishInflate and the custom-style line background read them.
	 */
	int mTxtC = Integer.MIN_VALUE;
	int mSelectTxtC = Integer.MIN_VALUE;
	private JSONObject gmuConfig;
	/**
	 * Chosen per addButton call: picks the item layout and whether the image view gets a plain
	 * color background.
	 */
	private Boolean isCustomTabMenuStyleEffective = false; //是否选择定制的 TabMenu样式
	/**
	 * When true, changeTab also selects items tagged as the pop-down tab.
	 */
	private Boolean isOnPopDownItemClick = false; //表示是否响应pop条目点击事件
	
	/**
	 * Child position, not id, of the pop-down tab; -1 while none is registered.
	 */
	private int mHasPopDownIndex = -1;
	
	protected Context mContext;
	
	/**
	 * @param context
	 */
	public QiiButtonGroupHasBG(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public QiiButtonGroupHasBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}
	

	 /**
     * changeButtonBackground
     */
    private void changeButtonBackground() {
		// Sets mOnClickListener on every direct child and changes no background; after
		// onFinishInflate these are the wrappers.
		final int length = getChildCount();
		for (int i = 0; i < length; i++) {
			View view = getChildAt(i);
			view.setOnClickListener(mOnClickListener);
		}
	}
    
    /**
     * Both constructors assign mContext before calling this, because every QWResUtil lookup here
     * passes it.
     */
    private void init(Context context) {
		loadOriginColor(context.getResources());
		mButtonBackgroundResId = QWResUtil.getDrawableId(mContext, "hlsdb_selector_tabbar_btn");
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		
		mWrapItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mWrapItemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayoutParams.gravity = Gravity.CENTER;
		setBackgroundResource(QWResUtil.getColorId(mContext, "hlsdb_app_accordion_background"));
		mOnClickListener = new ButtonGroupHasBGClickListener(this);
	}
    
    /**
     * Resets the unselected, selected and background colors to the resource defaults named below.
     */
    private void loadOriginColor(Resources resources) {
		mTextColor = resources.getColor(QWResUtil.getColorId(mContext,
				"hlsdb_app_navi_bar_font_color"));
		mSelectedTextColor = resources.getColor(QWResUtil.getColorId(mContext,
				"hlsdb_white_c"));
        mBackgroundColor = resources.getColor(QWResUtil.getColorId(mContext,
        		"hlsdb_transparent"));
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
		// selectTxtC only toggles the image: 0 sets it GONE, and any other value makes it VISIBLE.
		// The color itself is not applied.
		TextView textView = (TextView) currentSelectedView.findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
		ImageView lineView = (ImageView) currentSelectedView.findViewById(QWResUtil.getID(mContext, "hlsdb_base_bg"));
		
		textView.setTextColor(unSelectTxtC);
		if (selectTxtC == 0) {
			lineView.setVisibility(View.GONE);
		}else {
			lineView.setVisibility(View.VISIBLE);
		}
	}
	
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
	    // The layout is chosen from the flag at call time, so changing the flag later leaves
	    // existing items as they are.
	    View item;
	    
	    if (this.isCustomTabMenuStyleEffective) {
	    	item = View.inflate(getContext(), QWResUtil.getLayout(mContext, "hlsdb_widget_tab_button_item3"), null);
		}else {
			item = View.inflate(getContext(), QWResUtil.getLayout(mContext, "hlsdb_widget_tab_button_item2"), null);
		}
		
		TextView textView = (TextView) item.findViewById(QWResUtil.getID(mContext, "hlsdb_button_text"));
		ImageView lineView = (ImageView) item.findViewById(QWResUtil.getID(mContext, "hlsdb_base_bg"));
		
		textView.setText(nameText);
		
		// Only the item whose baseId equals the id for this name gets a right-hand drawable with 6
		// px padding.
		if (QWResUtil.getID(mContext, "hlsdg_qii_bar_kline_period_minutes_button") == baseId) {
			Drawable nav_up=getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlqb_trendblackarrowdown"));
			nav_up.setBounds(0, 0, 2, 2);
			textView.setCompoundDrawablePadding(6);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,nav_up, null);
		}
		
		if (nameTextAppearence != 0) {
		    textView.setTextAppearance(getContext(), nameTextAppearence);
		}
		item.setId(baseId);
		item.setOnClickListener(mOnClickListener);
		item.setLayoutParams(mLayoutParams);
		// False marks an ordinary tab. changeTab treats an item without a Boolean true tag the
		// same way.
		item.setTag(false);
		addView(item);
		
		if (unSelectTxtC != Integer.MIN_VALUE)
			mTxtC = unSelectTxtC;
		if (selectTxtC != Integer.MIN_VALUE)
			mSelectTxtC = selectTxtC;
		
		// The argument is used unless it is MIN_VALUE, in which case mTextColor is used; the
		// second argument 0 hides the image.
		setTextColor(item, unSelectTxtC != Integer.MIN_VALUE ? unSelectTxtC : mTextColor, 0);
		
		if (mCurrentSelectedView == null) {
		    changeTab(item, unSelectTxtC, selectTxtC);
		}
		
		// In custom style the image view's background becomes mSelectTxtC, the last selected color
		// passed to addButton, or Integer.MIN_VALUE if none was.
		if (this.isCustomTabMenuStyleEffective && lineView != null) {
			lineView.setBackgroundDrawable(null);
			lineView.setBackgroundColor(mSelectTxtC);
		}
		
		if (gradientDrawable != null) {
			lineView.setImageDrawable(gradientDrawable);
		}
	}
	
	 /**
	  * Non-MIN_VALUE colors update the stored defaults even when the selection does not move. An
	  * item tagged Boolean true is selected only while isOnPopDownItemClick is set; otherwise a
	  * tap on it leaves the current tab highlighted.
	  */
	 public void changeTab(View currentSelectedView, int unSelectTxtC, int selectTxtC) {
			if (unSelectTxtC != Integer.MIN_VALUE) {
				mTextColor = unSelectTxtC;
			}
			if (selectTxtC != Integer.MIN_VALUE) {
				mSelectedTextColor = selectTxtC;
			}
			if (!Boolean.TRUE.equals(currentSelectedView.getTag()) || this.isOnPopDownItemClick) {
				if (mCurrentSelectedView != null) {
					mCurrentSelectedView.setSelected(false);
					setTextColor(mCurrentSelectedView, mTextColor, 0);
				}
				currentSelectedView.setSelected(true);
				mCurrentSelectedView = currentSelectedView;
				setTextColor(mCurrentSelectedView, mSelectedTextColor, mSelectedTextColor);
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
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setProxyClickListenrer();
		// Runs once the XML children exist: it resets colors and selects the first child with the
		// remembered colors, then wraps each child.
		loadOriginColor(getResources());
		ArrayList<View> list = new ArrayList<View>();
		if (getChildCount() > 0) {
			changeTab(getChildAt(0), mTxtC, mSelectTxtC);
		}
		
		for (int i = 0, N = getChildCount(); i < N; i++) {
			list.add(getChildAt(i));
		}
		// The children are collected first because they must be detached before they can be added
		// to wrappers.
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
		try {
			// For an out-of-range position getChildAt returns null, and the resulting exception is
			// only printed.
			getChildAt(position).performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setButtonBackgroundResId(int mButtonBackgroundResId) {
		this.mButtonBackgroundResId = mButtonBackgroundResId;
		changeButtonBackground();
	}

	public void setButtonBottomDrawableResId(int mButtonBottomDrawableResId) {
		this.mButtonBottomDrawableResId = mButtonBottomDrawableResId;
		changeButtonBackground();
	}

	public void setButtonTopDrawableResId(int mButtonTopDrawableResId) {
		this.mButtonTopDrawableResId = mButtonTopDrawableResId;
		changeButtonBackground();
	}
	
	public void setOnButtonClick(View.OnClickListener buttonOnClickListener){
		mButtonOnClickListener = buttonOnClickListener;
	}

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
	
	/**
	 * Affects only items added after this call.
	 */
	public void setCustomTabMenuStyleEffective(Boolean customTabMenuStyleEffective){
		this.isCustomTabMenuStyleEffective = customTabMenuStyleEffective;
	}
	
	public void setGradientDrawable(GradientDrawable gradientDrawable){
		this.gradientDrawable = gradientDrawable;
	}
	

	/**
	 * index is compared with each direct child's id. The matching child's position is stored and
	 * the child is tagged true, so changeTab skips it; if several children match, the last one
	 * wins.
	 */
	public void setHasPopDownEffectIndex(int index){
			int length = getChildCount();
			for (int i = 0; i < length; i++) {
				View view = getChildAt(i);
				if (view != null && view.getId() == index) {
					mHasPopDownIndex = i;
					view.setTag(true);
				}
			}
	}
	
	/**
	 * true moves the selection straight to the pop-down tab, repainting the previous one as
	 * unselected. false clears the pop-down child's selected state and repaints
	 * mCurrentSelectedView with unselected colors without changing it. Both do nothing to views
	 * when no pop-down tab is registered.
	 */
	public void setIsPopDownItemClick(boolean isPopDown){
		this.isOnPopDownItemClick = isPopDown;
		if (isPopDown) {
			if (mHasPopDownIndex != -1) {
				if (mCurrentSelectedView != null) {
					mCurrentSelectedView.setSelected(false);
					setTextColor(mCurrentSelectedView, mTextColor, 0);
		        }
			    View view = getChildAt(mHasPopDownIndex);
				view.setSelected(isPopDown);
				mCurrentSelectedView = view;
				setTextColor(mCurrentSelectedView, mSelectedTextColor, mSelectedTextColor);
			}
		}else {
			if (mHasPopDownIndex != -1) {
				View view = getChildAt(mHasPopDownIndex);
				view.setSelected(isPopDown);
				setTextColor(mCurrentSelectedView, mTextColor, 0);
			}
		}
	}
	
}
