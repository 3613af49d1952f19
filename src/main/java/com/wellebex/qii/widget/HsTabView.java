/*
 * Vertical widget made of a horizontal strip of tab views above a frame that fills the remaining
 * height. The constructor reads the strip's background, text color and height from style
 * attributes before init builds the two children, so init sees the attribute background and uses a
 * default drawable only when none was set. Selection is tracked by index into the strip's
 * children: setCurrentTab resets the old tab and marks the new one selected in white, and
 * setCurrentContent hides the previous content view and shows the new one. The style setters store
 * their value and reapply it to each existing child of the strip.
 */
package com.wellebex.qii.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.qii.util.AppUtils;
import com.wellebex.qii.util.TextSizeUtil;

public class HsTabView extends LinearLayout
{
    private FrameLayout contentFrame;
    /**
     * -1 means no tab is selected; otherwise it is an index into the children of tabContainer.
     */
    private int currentTabIndex;
    /**
     * Content view last shown by setCurrentContent, which hides it when a different view takes its
     * place.
     */
    private View currentContent;
    private LinearLayout tabContainer;
    private TabChangeListener tabChangeListener;
    private int tabItemBackgroundRes;
    private Context mContext;
    private Drawable tabBackground = null;
    /**
     * Height of the tab strip in pixels, as read from the style attribute.
     */
    private int tabHeight = 0;
    private int textSize = 0;
    private int textColor;

    public HsTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        currentContent = null;
        currentTabIndex = -1;
        TypedArray arrayType = context.obtainStyledAttributes(attrs, R.styleable.HsTabView);
        tabBackground = arrayType.getDrawable(R.styleable.HsTabView_hsTabBackground);

        textColor = arrayType.getColor(R.styleable.HsTabView_hsTabTextColor, Color.WHITE);
        // The default size is 14 times the display density, truncated to an int; for example,
        // density 2.75 gives 38 px.
        textSize = (int) (getResources().getDisplayMetrics().density * 14);
        Log.v("textSize", String.valueOf(textSize));

        // Without the attribute, the default 46 is used as pixels, since getDimensionPixelOffset
        // returns the default unconverted.
        tabHeight = arrayType.getDimensionPixelOffset(R.styleable.HsTabView_hsTabHeight, 46);
        // Recycled only after every attribute has been read, because a TypedArray must not be used
        // after recycle.
        arrayType.recycle();

        // init runs last so that tabBackground and tabHeight already hold the attribute values.
        init(context);
    }

    private View getTabView(int i1)
    {
        return tabContainer.getChildAt(i1);
    }

    private void init(Context context)
    {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        tabItemBackgroundRes = R.drawable.tabview_selector;
        // Falls back to the qii_select_tab drawable only when no background attribute was given.
        if (tabBackground == null) tabBackground = mContext.getResources().getDrawable(R.drawable.qii_select_tab);

        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
        localLayoutParams.setMargins(0, 0, 0, 0);
        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(localLayoutParams);
        tabContainer.setBackgroundDrawable(tabBackground);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setPadding(0, 0, 0, 0);
        addView(tabContainer);

        localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        localLayoutParams.setMargins(0, 0, 0, 0);
        // Weight 1 lets the frame take the height left under the fixed-height strip.
        localLayoutParams.weight = 1;
        contentFrame = new FrameLayout(context);
        contentFrame.setLayoutParams(localLayoutParams);
        addView(contentFrame);

        currentTabIndex = -1;
    }

    private void setCurrentContent(View view)
    {
        if (view != null)
        {
            // Hides the old view only when it differs from the new one; a null view changes
            // nothing, and passing the same view again just keeps it visible.
            if (currentContent != null && !currentContent.equals(view))
            {
                currentContent.setVisibility(View.GONE);
            }
            currentContent = view;
            currentContent.setVisibility(View.VISIBLE);
        }
    }

    private void setCurrentTab(int tabIndex)
    {
        // An index outside the strip's children is ignored and leaves the selection unchanged.
        if (tabIndex >= 0 && tabIndex < tabContainer.getChildCount())
        {
            // The previous tab is reset to unselected with the unselected color only when its
            // index is valid and differs from the new one; tab children are cast to TextView here.
            if (currentTabIndex >= 0 && currentTabIndex < tabContainer.getChildCount() && tabIndex != currentTabIndex)
            {
                getTabView(currentTabIndex).setSelected(false);
                ((TextView) getTabView(currentTabIndex)).setTextColor(mContext.getResources().getColor(
                        R.color.qii_noselect_tab_color));
            }
            currentTabIndex = tabIndex;

            getTabView(currentTabIndex).setSelected(true);
            ((TextView) getTabView(currentTabIndex)).setTextColor(Color.WHITE);
        }
    }

    public int getCurrentTabIndex()
    {
        return currentTabIndex;
    }

    public TabChangeListener getOnTabChangeListener()
    {
        return tabChangeListener;
    }

    public Drawable getTabBackgroupDrawable()
    {
        return tabBackground;
    }

    public int getTabCount()
    {
        return tabContainer.getChildCount();
    }

    public void setOnTabChangeListener(TabChangeListener mTabChangeListener)
    {
        tabChangeListener = mTabChangeListener;
    }

    public void setTabBackgroupDrawable(Drawable drawable)
    {
        tabBackground = drawable;
        tabContainer.setBackgroundDrawable(drawable);
    }

    public void setTabHeight(int i)
    {
        // Converts the dp argument to pixels for the strip's layout params, then requestLayout
        // re-measures.
        tabContainer.getLayoutParams().height = AppUtils.dp2px(mContext, i);
        tabHeight = i;
        requestLayout();
        invalidate();
    }

    /**
     * Stores the resource and applies it to each existing child, cast to TextView.
     */
    public void setTabItemBackgroupResourceId(int i)
    {
        tabItemBackgroundRes = i;
        int amount = tabContainer.getChildCount();
        for (int index = 0; index < amount; index++)
        {
            TextView view = ((TextView) tabContainer.getChildAt(index));
            if (view != null) view.setBackgroundResource(tabItemBackgroundRes);
        }
    }

    public void setTextColor(int i)
    {
        textColor = i;
        int amount = tabContainer.getChildCount();
        for (int index = 0; index < amount; index++)
        {
            TextView view = ((TextView) tabContainer.getChildAt(index));
            if (view != null) view.setTextColor(textColor);
        }
    }

    public void setTextSize(int fontsize)
    {
        // The sp value is converted to pixels once and applied with COMPLEX_UNIT_PX so it is not
        // scaled again; children that are not TextViews are skipped.
        textSize = TextSizeUtil.sp2px(mContext, fontsize);
        int amount = tabContainer.getChildCount();
        for (int index = 0; index < amount; index++)
        {
            if (tabContainer.getChildAt(index) instanceof TextView)
            {
                TextView view = (TextView) tabContainer.getChildAt(index);
                if (view != null) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
