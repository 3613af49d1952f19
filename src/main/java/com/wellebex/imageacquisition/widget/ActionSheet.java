/*
 * Builds a dialog anchored to the bottom of the screen that lists caller-supplied action buttons
 * above a separate cancel button. Callers add ActionItem entries and may set a title, then call
 * show(). Each call to show() creates a new AlertDialog, replaces its content with a vertical
 * layout built from the current items, and stretches the window to full width at the screen
 * bottom. The newest dialog is kept in mPopupWindow, so dismiss(), isShowing() and the cancel
 * button's listener all act on the dialog shown most recently.
 */
package com.wellebex.imageacquisition.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.imageacquisition.R;

import java.util.ArrayList;

/**
 *
 * 自定义actionsheet
 *
 */
public class ActionSheet {

	private Context mContext;
	
	/**
	 * Items are kept in insertion order and show() renders them top to bottom, so later adds
	 * appear lower; items added after show() appear only on the next show().
	 */
	private ArrayList<ActionSheet.ActionItem> mItems;
	
	/**
	 * Package-visible so CancelClickListener can dismiss it; it is null until show() first runs,
	 * which is why dismiss() and isShowing() check for null.
	 */
	AlertDialog mPopupWindow;
	
	private String mTitle;
	
	public ActionSheet(Context context) {
		mContext = context;
		mItems = new ArrayList<ActionSheet.ActionItem>();
	}
	
	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public void addActionItem(ActionSheet.ActionItem item) {
		mItems.add(item);
	}
	
	public boolean isShowing() {
		return mPopupWindow != null ? mPopupWindow.isShowing() : false;
	}	
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void show() {
		
		// The dialog is shown before its content is replaced, because content set on an
		// AlertDialog before its first show would be overwritten when the dialog installs its
		// default layout.
		mPopupWindow = new AlertDialog.Builder(mContext).show();
		
		// The outer container stacks two children: the rounded panel of items, and the cancel
		// button below it.
		LinearLayout bg = new LinearLayout(mContext);
		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bg.setLayoutParams(bgParams);
		bg.setOrientation(LinearLayout.VERTICAL);

		mPopupWindow.setContentView(bg);

		LinearLayout layout = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so these values of 10 are not scaled for screen density.
		params.setMargins(10, 0, 10, 0); 
		layout.setLayoutParams(params);
		layout.setBackgroundResource(R.drawable.action_sheet_corners_bg);
		layout.setOrientation(LinearLayout.VERTICAL);

		// The title row and its divider are added only for a null-free, non-zero-length title.
		if (!TextUtils.isEmpty(mTitle)) {
			TextView tv = new TextView(mContext);

			tv.setText(mTitle);
			tv.setTextColor(mContext.getResources().getColor(R.color.gray));
			tv.setTextSize(12.0f);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,  GmuUtils.dip2px(mContext, 30)));

			layout.addView(tv);
			
			View titleSeparator = new View(mContext);
			titleSeparator.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, GmuUtils.dip2px(mContext, 1)));
			titleSeparator.setBackgroundResource(R.drawable.qii_list_divider);
			
			layout.addView(titleSeparator);			
		}
		
		// Dividers go only between items: with 3 items, i = 0 and i = 1 get one and i = 2 does
		// not; with no items the panel holds at most the title.
		for (int i = 0; i < mItems.size(); i++) {
			Button itemButton = createItemButton(mItems.get(i));
			layout.addView(itemButton);
			
			if (i != mItems.size() -1) {
				View separator = new View(mContext);
				separator.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, GmuUtils.dip2px(mContext, 1)));
				separator.setBackgroundResource(R.drawable.qii_list_divider);
				
				layout.addView(separator);
			}
		}
		
		bg.addView(layout);

		// The cancel button is always appended, even with no items, and closes the dialog through
		// mPopupWindow.
		Button cancelButton = new Button(mContext);
		cancelButton.setText("取消");
		cancelButton.setTextSize(18.0f);
		cancelButton.setTextColor(mContext.getResources().getColor(R.color.action_sheet_item_color));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		LayoutParams cancelButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT,  GmuUtils.dip2px(mContext, 45));
		cancelButtonParams.setMargins(10, 10, 10, 10); 
		cancelButton.setLayoutParams(cancelButtonParams);
		cancelButton.setBackgroundResource(R.drawable.action_sheet_corners_bg);
		
		bg.addView(cancelButton);
		
		// Window attributes are applied after show() so they act on the created window: full
		// width, content height, bottom gravity.
		WindowManager.LayoutParams wndParams = mPopupWindow.getWindow().getAttributes(); 
		wndParams.height = LayoutParams.WRAP_CONTENT;
		wndParams.width = LayoutParams.MATCH_PARENT;
		wndParams.gravity = Gravity.BOTTOM; 
		
		mPopupWindow.getWindow().setAttributes(wndParams);
	}
	
	/**
	 * The item's id becomes the button's view id and its listener is the button's only listener,
	 * so tapping an item leaves the sheet open unless that listener calls dismiss().
	 */
	private Button createItemButton(ActionSheet.ActionItem item) {
		Button button = new Button(mContext);
		button.setId(item.id);
		button.setText(item.text);
		button.setTextSize(18.0f);
		button.setTextColor(mContext.getResources().getColor(R.color.action_sheet_item_color));
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,  GmuUtils.dip2px(mContext, 45)));
		button.setOnClickListener(item.onClickListener);
		
		return button;
	}
	

	/**
	 * Value holder for one button's text, view id and click listener; its fields are
	 * package-visible so createItemButton can read them directly.
	 */
	public static class ActionItem
	{
	  String text;
	  int id;
	  View.OnClickListener onClickListener;
	  final ActionSheet sheet;

	  public ActionItem(ActionSheet sheet, String text, int id, View.OnClickListener onClickListener)
	  {
	    this.sheet = sheet;
	    this.text = text;
	    this.id = id;
	    this.onClickListener = onClickListener;
	  }
	}
}
