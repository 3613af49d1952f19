/*
 * Stacks a horizontal title row above a HybridListContainner in a vertical layout and forwards
 * list calls to the container. The title row holds the first header as a TextView and the
 * remaining headers in a nested LinearLayout. The container scrolls that nested group together
 * with its rows, so the first column stays fixed while the others slide. All header TextViews
 * share one LayoutParams object, so changes made through it reach every header at once. Text size,
 * color and column width are kept here and pushed to the headers and the DataAdapter.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HybridListView extends LinearLayout
{
	HybridListContainner myContainner;
	LinearLayout titleLayout;
	
	
	private DataAdapter mAdapter;
	private LayoutParams layoutParams;
	private int textColor;
	private float textSize;
	private int mColumnWidth = 120;
	private float DEFALUT_TITLE_SIZE = 16;

	public HybridListView(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor builds the title row and the list; the one-argument constructor leaves
	 * myContainner and titleLayout unset. The title row starts hidden and 40 pixels high. Margins
	 * reach the container only if layout params are present while the constructor runs.
	 */
	public HybridListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textSize = DEFALUT_TITLE_SIZE;
		textColor = context.getResources().getColor(android.R.color.black);
		
		layoutParams = new LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT);
		myContainner = new HybridListContainner(context, attrs);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(HORIZONTAL);
		titleLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 40));
		myContainner.setTitle(titleLayout);
		titleLayout.setVisibility(GONE);
		myContainner.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		addView(titleLayout);
		addView(myContainner);
		LayoutParams params = (LayoutParams) getLayoutParams();
		if (params != null)
		{
			myContainner.setMargin(params.leftMargin + params.rightMargin);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}
	public void setColumnWidth(int columnWidth) 
	{
		this.mColumnWidth = columnWidth;
		// Headers already built keep the old LayoutParams object and its width; only the next
		// setTitle uses the new one. The adapter gets the width now if it is set.
		layoutParams = new LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT);
		if (mAdapter!=null) {
			mAdapter.setColumnWidth(columnWidth);
		}
	}
	public void setTitle(String[] header)
	{
		setTitle(header, null);
	}
	
	LinearLayout linearLayout;
	public void setTitle(String[] header, View.OnClickListener listener)
	{
		// A null or empty header array clears the title row and hides it.
		titleLayout.removeAllViews();
		if (header == null || header.length <= 0)
		{
			titleLayout.setVisibility(GONE);
			return;
		}

		if (GONE == titleLayout.getVisibility())
		{
			titleLayout.setVisibility(VISIBLE);
		}

		Context context = getContext();
		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		//首列名称直接放在标题栏中，其余列放在可横向滚动的布局中
		TextView nameText = new TextView(context);
		nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameText.setEllipsize(TruncateAt.END);
		nameText.setSingleLine(true);
		nameText.setLayoutParams(layoutParams);
		nameText.setTextColor(textColor);
		nameText.setTextSize(textSize);
		nameText.setText(header[0]);
		titleLayout.addView(nameText);
		
		// Only the second and later headers get the listener; the first stays fixed and is not
		// clickable.
		boolean clccikable = listener != null;
		for (int i = 1; i < header.length; i++)
		{
			TextView headerText = new TextView(context);

			headerText.setEllipsize(TruncateAt.END);
			headerText.setSingleLine(true);
			headerText.setLayoutParams(layoutParams);
			headerText.setGravity(Gravity.CENTER);
			headerText.setText(header[i]);
			
			headerText.setTextColor(textColor);
			headerText.setTextSize(textSize);
			if (clccikable)
			{
				//给点击加上事件
				headerText.setOnClickListener(listener);
			}
			linearLayout.addView(headerText);

		}
		// The nested group must be the title's second child, because the container's alignItem
		// scrolls titleLayout.getChildAt(1).
		titleLayout.addView(linearLayout);
	}

	/**
	 * 替换某个位置的标题
	 * @param position
	 * @param string
	 */
	public void replaceTitle(int position, String string)
	{
		// Position 0 is the fixed first header, and a position n above 0 maps to child n - 1 of
		// the scrolling group. The new text is underlined by OR-ing in the underline flag.
		if (position < 0 || string == null)
		{
			return;
		}
		if (position == 0)
		{
			int Flags = ((TextView)titleLayout.getChildAt(position)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
			((TextView)titleLayout.getChildAt(position)).setText(string);
			((TextView)titleLayout.getChildAt(position)).setPaintFlags(Flags);
		}
		else
		{
			int Flags = ((TextView) linearLayout.getChildAt(position - 1))
					.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
			((TextView) linearLayout.getChildAt(position - 1)).setText(string);
			((TextView) linearLayout.getChildAt(position - 1))
					.setPaintFlags(Flags);
		}
	}

	/**
	 * 替换某个位置的标题
	 * @param position
	 * @param string
	 */
	public void replaceTitleWithNoUnderLine(final int position,final String string)
	{
		// Uses the same numbering as replaceTitle but clears the underline flag. It runs at once
		// on the main thread and is posted to this view otherwise, since Android views must be
		// changed on the UI thread.
		Runnable runable = new Runnable()
		{
			public void run()
			{
				if (position < 0 || string == null)
				{
					return;
				}
				if (position == 0)
				{
					int Flags = ((TextView) titleLayout.getChildAt(position)).getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
					((TextView) titleLayout.getChildAt(position)).setText(string);
					((TextView) titleLayout.getChildAt(position)).setPaintFlags(Flags);
				}
				else
				{
					int Flags = ((TextView) linearLayout.getChildAt(position - 1)).getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
					((TextView) linearLayout.getChildAt(position - 1))
							.setText(string);
					((TextView) linearLayout.getChildAt(position - 1)).setPaintFlags(Flags);
				}
			}
		};
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())
		{
			runable.run();
		}
		else
		{
			this.post(runable);
		}
	}
	
	public void selectColumn(int column)
	{
		// column indexes the scrolling group directly, so column 0 is the second header, unlike
		// replaceTitle's numbering. performClick runs the listener given to setTitle.
		View view = linearLayout.getChildAt(column);
		view.performClick();
	}

	public void setAdapter(DataAdapter adapter)
	{
		myContainner.setAdapter(adapter);
		mAdapter = adapter;
		// The container is set first, which resets the offset. A positive column width is then
		// pushed to the adapter.
		if (mColumnWidth>0) {
			mAdapter.setColumnWidth(mColumnWidth);
		}
	}

	public void setContentPadding(int topPadding, int bottomPadding, int leftPadding, int rightPadding)
	{
		titleLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		// Only the padding sum is divided by 4, then 1 more is taken off. For example, width 120
		// with left 8 and right 8 gives 120 - 16 / 4 - 1 = 115. Every header holding layoutParams
		// takes the new width.
		layoutParams.width = (mColumnWidth - ((leftPadding + rightPadding)) / 4 - 1);
		myContainner.setContentPadding(topPadding, bottomPadding, leftPadding, rightPadding);
	}

	public void setEmptyView(View view)
	{
		myContainner.setEmptyView(view);
	}

	@Override
	public void setOnCreateContextMenuListener(OnCreateContextMenuListener listener)
	{
		myContainner.setOnCreateContextMenuListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		myContainner.setOnItemClickListener(onItemClickListener);
	}

	public void setSelection(int position)
	{
		myContainner.setSelection(position);
	}

	public void setTextFilterEnabled(boolean isSet)
	{
		myContainner.setTextFilterEnabled(isSet);
	}

	public View getTitleView(int index)
	{
		// Same numbering as replaceTitle for the later headers: index 1 is the scrolling group's
		// first child.
		return ((ViewGroup) titleLayout.getChildAt(1)).getChildAt(index - 1);
	}
	
	public long getSelectedItemId()
	{
		return myContainner.getSelectedItemId();
	}

	public int getSelectedItemPosition()
	{
		return myContainner.getSelectedItemPosition();
	}

	public int getItems()
	{
		// Counts titleLayout's direct children, which is 2 after a non-empty setTitle, not the
		// number of headers.
		return titleLayout.getChildCount();
	}

	public void setTitleBackgroud(int resid)
	{
		titleLayout.setBackgroundResource(resid);
	}
	
	public void setTitleBackgroud(Drawable background)
	{
		titleLayout.setBackgroundDrawable(background);
	}
	
	public void setTitleBackgroudColor(int resid)
	{
		titleLayout.setBackgroundColor(resid);
	}

	/**
	 * 获得指定位置的标题
	 * @param index
	 * @return
	 */
	public TextView getTitleByPos(int index)
	{
		// Returns titleLayout's direct child. Only index 0 is a TextView; index 1 holds the
		// scrolling group.
		return ((TextView) titleLayout.getChildAt(index));
	}

	
	public void setTitleTextColor(int color)
	{
		this.textColor = color;
		refreshColor(titleLayout);
	}
	
	/**
	 * Recurses into nested LinearLayouts and casts every other child to TextView, so the fixed
	 * header and the scrolling ones all get the stored color.
	 */
	private void refreshColor(LinearLayout layout)
	{
		if (layout != null)
		{
			for (int i = 0; i < layout.getChildCount(); i++)
			{
				View childView = layout.getChildAt(i);
				if (childView instanceof LinearLayout)
				{
					refreshColor((LinearLayout) childView);
				}
				else
				{
					((TextView) childView).setTextColor(textColor);
				}
			}
		}
	}
	
	/**
	 * Same walk as refreshColor, applying the stored size.
	 */
	private void refreshTextSize(LinearLayout layout)
	{
		if (layout != null)
		{
			for (int i = 0; i < layout.getChildCount(); i++)
			{
				View childView = layout.getChildAt(i);
				if (childView instanceof LinearLayout)
				{
					refreshTextSize((LinearLayout) childView);
				}
				else
				{
					((TextView) childView).setTextSize(textSize);
				}
			}
		}
	}
	
	
	public void setTitleTextSize(float size) 
	{
		// The stored size is also used by headers built in later setTitle calls.
		textSize = size;
		refreshTextSize(titleLayout);
	}

    public interface PagerListener
	{
		void down();

		void up();
	};
}
