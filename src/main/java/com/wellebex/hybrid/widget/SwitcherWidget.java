/*
 * A RelativeLayout that wraps a SwitchLayout and draws a centred row of page indicators without
 * any click or link handling. After inflation, it takes child 0 as the SwitchLayout, registers a
 * listener that disables the indicator of the shown page and re-enables the previous one, then
 * builds the indicator bar. Only the top and bottom margins and the vertical rule are
 * configurable, and margin changes are read only when the bar is rebuilt.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 翻页控件
 * 
 */
public class SwitcherWidget extends RelativeLayout {
   
    /**
     * 指示器距离底边的距离
     */
    private int mIndicateBarBottomMargin = 24;
    
    /**
     * 指示器距离顶边的距离
     */
    private int mIndicateBarTopMargin = 24;
    /**
     * 指示器位置
     */
    private int mRule = RelativeLayout.ALIGN_PARENT_BOTTOM;

    /**
     * 指示器
     */
    private LinearLayout mIndicateBar;
    
    /**
     * One image per SwitchLayout child, counted when the bar was built.
     */
    ImageView[] mIndicates;
    
    private SwitchLayout mSwitchLayout;
    /**
     * Page whose indicator is disabled. It resets to 0 when a rebuild finds fewer pages.
     */
    int mCurrentIndex;
    
    private Context mContext;
    
    public SwitcherWidget(Context context) {
        super(context);
        init(context);
    }

    public SwitcherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public SwitcherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Replaces the mIndicateBar reference without removing the old view, so callers that rebuild
     * must remove it first, as setIndecatorLayoutRule does.
     */
    private void addIndecator() {
    	
        mIndicateBar = new LinearLayout(mContext);
        RelativeLayout.LayoutParams ratlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratlp.addRule(mRule);
        ratlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ratlp.bottomMargin = mIndicateBarBottomMargin;
        ratlp.topMargin = mIndicateBarTopMargin;
        mIndicateBar.setLayoutParams(ratlp);
        
        int size = mSwitchLayout.getChildCount();
        mIndicates = new ImageView[size];
        
        for (int index = 0; index < size; index++) {
            ImageView image = new ImageView(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15);
            image.setLayoutParams(llp);
            image.setClickable(false);
            llp.setMargins(2, 2, 2, 2);
            mIndicateBar.addView(image);
            mIndicates[index] = image;
        }

        // Mark the current page, falling back to page 0 if it no longer exists. With no pages
        // there is nothing to mark.
        if (mCurrentIndex >= size) {
            mCurrentIndex = 0;
        }
        if (size > 0) {
            mIndicates[mCurrentIndex].setEnabled(false);
        }
        
        addView(mIndicateBar);
    }

    private void init(Context context) {
        mContext = context;
        mCurrentIndex = 0;
    }
    
    /**
     * Requires child 0 to be a SwitchLayout. The listener is set before the indicators exist but
     * reads them only on a later page change.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwitchLayout = (SwitchLayout) getChildAt(0);

        mSwitchLayout.setOnViewChangeListener(new SwitchLayout.OnViewChangeListener() {
            @Override
            public void onViewChange(int view) {
                // Going from page 1 to page 0 enables indicator 1, disables indicator 0 and stores
                // 0.
                mIndicates[mCurrentIndex].setEnabled(true);
                mIndicates[view].setEnabled(false);
                mCurrentIndex = view;
            }
        });
        
        addIndecator();
    }
    
    /**
     * Clears the pages but leaves the indicator bar unchanged until it is rebuilt.
     */
    public void removeSwitchBG() {
        mSwitchLayout.removeAllViews();
    }
    

    public void setIndecatorLayoutRule(int rule) {
    	mRule = rule;
    	// The old bar is removed here because addIndecator does not remove it.
    	removeView(mIndicateBar);
    	addIndecator();
    }

    /**
     * This and the top-margin setter only store the value for the next rebuild.
     */
    public void setIndicateBarBottomMargin(int indicateBarBottomMargin) {
        this.mIndicateBarBottomMargin = indicateBarBottomMargin;
    }


    public void setIndicateBarTopMargin(int indicateBarTopMargin) {
        this.mIndicateBarTopMargin = indicateBarTopMargin;
    }

}
