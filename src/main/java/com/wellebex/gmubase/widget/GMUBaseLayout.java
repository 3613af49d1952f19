/*
 * A vertical LinearLayout with two children: a content area that takes all leftover height and a
 * footer below it that wraps its own content. Each child gets an id from ResUtil.generateId so
 * fragment transactions can target it.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.gmubase.utils.ResUtil;

/**
 * @ModuleName: GMU模块
 * @Description: 整体容器封装
 */
public class GMUBaseLayout extends LinearLayout 
{
	protected final LinearLayout mContent;
	protected final LinearLayout mFooter;
	protected Activity mActivity;

	public GMUBaseLayout(Context context) {
		this(context, null);
	}
	
	protected GMUBaseLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		mContent = new LinearLayout(context);
		// Weight 1 with weight 0 on the footer means the content gets whatever height the footer
		// leaves.
		mContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.f));
		// This id is the container id that fragment transactions refer to.
		mContent.setId(ResUtil.generateId());

		mFooter = new LinearLayout(context);
		mFooter.setLayoutParams(
							new LinearLayout.LayoutParams(
														LayoutParams.MATCH_PARENT,
														LayoutParams.WRAP_CONTENT, 
														0.f));
		mFooter.setOrientation(LinearLayout.VERTICAL);
		mFooter.setId(ResUtil.generateId());
		
		addView(mContent);
		// Order of addView sets the layout order: content on top, footer at the bottom.
		addView(mFooter);
	}
	
	public final LinearLayout getContent()
	{
		return mContent;
	}
	
	public final LinearLayout getFooter()
	{
		return mFooter;
	}
	/**
	 * GONE takes the footer out of the layout, so the weighted content grows to the full height.
	 */
	public void hideFooter() {
		getFooter().setVisibility(View.GONE);
	}
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
}
