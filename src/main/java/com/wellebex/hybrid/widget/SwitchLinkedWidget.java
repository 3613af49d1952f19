/*
 * A RelativeLayout that wraps a SwitchLayout of pages, draws a row of page indicators over it, and
 * opens a link when a page is tapped. When inflation finishes, it takes child 0 as the
 * SwitchLayout, tags each page with its index and gives every page one shared click listener. It
 * then registers a page-change listener that moves the disabled indicator, and builds the
 * indicator bar. A page tap goes to onItemClick, which hands the page's link to the
 * ISwitchItemClick callback if there is one, or else starts an ACTION_VIEW intent. The margin and
 * image setters only store values, which the next rebuild of the bar reads.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SwitchLinkedWidget extends RelativeLayout {
   
    /**
     * 指示器距离底边的距离
     */
    private int mIndicateBarBottomMargin = 24;
    
    /**
     * 指示器距离顶边的距离
     */
    private int mIndicateBarTopMargin = 24;
    
    /**
     * 指示器距离右边的距离
     */
    private int mIndicateBarRightMargin = 24;
    
    /**
     * 指示器距离左边的距离
     */
    private int mIndicateBarLeftMargin = 24;
    
    /**
     * 指示器位置
     */
    private int mRule = RelativeLayout.ALIGN_PARENT_BOTTOM;

    /**
     * Holds one ImageView per page. Each addIndecator call replaces it with a new instance.
     */
    private LinearLayout mIndicateBar;
    
    /**
     * 指示器指针图片
     */
    private int mIndicateBarImageResId;
    
    /**
     * Link for each page index. Page i opens mLinks[i], and pages past the end of the array open
     * nothing.
     */
    protected String[] mLinks;
    protected ISwitchItemClick mISwitchItemClick;
    /**
     * Same length as the SwitchLayout's child count when the bar was last built.
     */
    ImageView[] mIndicates;
    
    private SwitchLayout mSwitchLayout;
    /**
     * Index of the page whose indicator is shown disabled. It is kept across rebuilds and reset to
     * 0 only if it falls out of range.
     */
    int mCurrentIndex;
    
    private Context mContext;
    
    public SwitchLinkedWidget(Context context) {
        super(context);
        init(context);
    }

    public SwitchLinkedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public SwitchLinkedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * The old bar is removed first, so repeated calls replace the indicator row instead of
     * stacking a second one.
     */
    private void addIndecator() {
    	
    	if (mIndicateBar != null) {
    		removeView(mIndicateBar);
    		mIndicateBar = null;
    	}
    	mIndicateBar = new LinearLayout(mContext);
        RelativeLayout.LayoutParams ratlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The vertical rule is combined with horizontal centring. With the default
        // ALIGN_PARENT_BOTTOM and margins, the bar sits bottom-centre, 24 px from the bottom edge.
        ratlp.addRule(mRule);
        ratlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ratlp.bottomMargin = mIndicateBarBottomMargin;
        ratlp.topMargin = mIndicateBarTopMargin;
        ratlp.leftMargin = mIndicateBarLeftMargin;
        ratlp.rightMargin = mIndicateBarRightMargin;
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
            // The image resource is read only here, so a later setIndicateBarImageResId shows only
            // after the bar is rebuilt.
            image.setImageResource(mIndicateBarImageResId);
            mIndicateBar.addView(image);
            mIndicates[index] = image;
        }

        // A disabled indicator marks the current page, which is kept across rebuilds. With no
        // pages there is nothing to mark.
        if (mCurrentIndex >= size) {
            mCurrentIndex = 0;
        }
        if (size > 0) {
            mIndicates[mCurrentIndex].setEnabled(false);
        }
        
        // Appended last, so the bar is drawn above the SwitchLayout and getChildAt(0) still
        // returns the SwitchLayout.
        addView(mIndicateBar);
    }

    /**
     * Shared by all three constructors. The stored context is used to create the indicator views.
     */
    private void init(Context context) {
        mContext = context;
        mCurrentIndex = 0;
    }
    
    /**
     * One listener serves every page. It reads the page index from the Integer tag that
     * onFinishInflate sets, and the cast depends on that tag.
     */
    private OnClickListener mOnClickListener =
            new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick((Integer)v.getTag());
                }
            };

    /**
     * Requires that child 0 is a SwitchLayout, otherwise the cast fails. The page-change listener
     * reads mIndicates only when a change happens, so filling the array afterwards in addIndecator
     * is enough.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwitchLayout = (SwitchLayout) getChildAt(0);
        int count = mSwitchLayout.getChildCount();
        View child;
        
        for (int i = 0; i < count; i++) {
            child = mSwitchLayout.getChildAt(i);
            child.setOnClickListener(mOnClickListener);
            // The tag is the page's position. For example, the third page gets 2, which
            // onItemClick receives.
            child.setTag(i);
        }

        mSwitchLayout.setOnViewChangeListener(new SwitchLayout.OnViewChangeListener() {
            @Override
            public void onViewChange(int view) {
                // Moving from page 0 to page 2 re-enables indicator 0, disables indicator 2 and
                // stores 2.
                mIndicates[mCurrentIndex].setEnabled(true);
                mIndicates[view].setEnabled(false);
                mCurrentIndex = view;
            }
        });
        
        addIndecator();
    }
    
    /**
     * Does nothing when mLinks is null or too short. For example, with 3 links a tap on index 3
     * fails 3 > 3 and is ignored. Being protected, it can be overridden.
     */
    protected void onItemClick(int postion) {
        if (mLinks != null && mLinks.length > postion) {
            if (mISwitchItemClick != null) {
                mISwitchItemClick.onClick(mLinks[postion], postion);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLinks[postion]));
                getContext().startActivity(intent);
            }
        }
    }
    
    /**
     * The indicator bar is left as it is. It reflects the new page count only once it is rebuilt
     * through setIndecatorLayoutRule.
     */
    public void removeSwitchBG() {
        mSwitchLayout.removeAllViews();
    }
    

    /**
     * Takes a RelativeLayout verb such as ALIGN_PARENT_TOP and rebuilds the bar at once. After
     * inflation, this is the only public call that also applies earlier margin or image changes.
     */
    public void setIndecatorLayoutRule(int rule) {
    	mRule = rule;
    	addIndecator();
    }

    /**
     * Like the other margin setters, this only stores the value in pixels for the next rebuild of
     * the bar.
     */
    public void setIndicateBarBottomMargin(int indicateBarBottomMargin) {
        this.mIndicateBarBottomMargin = indicateBarBottomMargin;
    }

    public void setIndicateBarImageResId(int indicateBarImageResId) {
        this.mIndicateBarImageResId = indicateBarImageResId;
    }

    public void setIndicateBarLeftMargin(int indicateBarLeftMargin) {
        this.mIndicateBarLeftMargin = indicateBarLeftMargin;
    }

    public void setIndicateBarRightMargin(int indicateBarRightMargin) {
        this.mIndicateBarRightMargin = indicateBarRightMargin;
    }

    public void setIndicateBarTopMargin(int indicateBarTopMargin) {
        this.mIndicateBarTopMargin = indicateBarTopMargin;
    }

    /**
     * With a null callback, taps fall back to an ACTION_VIEW intent on the link.
     */
    public void setLinks(String[] links, ISwitchItemClick iSwitchItemClick) {
        mLinks = links;
        mISwitchItemClick = iSwitchItemClick;
    }

    /**
     * Receives the tapped page's link and index in place of the default intent.
     */
    public interface ISwitchItemClick {
        void onClick(String link, int postion);
    }

}
