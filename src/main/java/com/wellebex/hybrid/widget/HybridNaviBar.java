/*
 * Lays out a bar with a button pinned left, a button pinned right and a centered title, all built
 * in the constructor. The background and text color setters push one value to the bar and all
 * three children. They cache that value, so a repeat of the cached color does nothing. Presses on
 * either button go to an optional INavibarButtonEventListener, and setting a button's text to null
 * hides it. The constructor finishes by applying a red background and white text.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 混合应用的导航栏，类似于IOS原生应用的导航栏，中间为Title显示区域，左右各有一个可自定义显示文字的导航按钮。通过左右导航区域点击
 * 相应的事件，能够完成相应页面的业务。
 */
public class HybridNaviBar extends RelativeLayout {
	public static final String TAG = HybridNaviBar.class.getSimpleName();

	private int mBkColor;
	private int mTextColor;

	private TextView naviTitle = null;
	private final Button leftButton;
	private final Button rightButton;

	public static final String LEFT_BUTTON_BACKGROUNP = "hl_navi_button1";
	public static final String RIGHT_BUTTON_BACKGROUNP = "hl_navi_button2";
	public static final String BAR_BACKGROUNP = "hl_bg_navi_bar";
	public static final String BUTTON_COLOR = "hl_white";

	INavibarButtonEventListener mButtonEventListener = null;

	public int getBackgroundColor() {
		return mBkColor;
	}

	public Button getLeftNaviButton() {
		return leftButton;
	}

	public Button getRightNaviButton() {
		return rightButton;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public TextView getTitle() {
		return naviTitle;
	}

	public HybridNaviBar(Context context) {
		super(context);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left button's outer margin is wider than its inner one, mirrored for the right
		// button below.
		lp.leftMargin = 5;
		lp.rightMargin = 3;
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftButton = new Button(context);
		leftButton.setLayoutParams(lp);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		// Tags let each child be found with findViewWithTag.
		leftButton.setTag("LeftButton");
		leftButton.setText("Back");
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction still receives
				// presses.
				if (mButtonEventListener != null)
					mButtonEventListener.onLeftButtonPressed();
			}

		});
		this.addView(leftButton);

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 5;
		lp.leftMargin = 3;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightButton = new Button(context);
		rightButton.setLayoutParams(lp);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		rightButton.setTag("RightButton");
		rightButton.setText("Close");
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mButtonEventListener != null)
					mButtonEventListener.onRightButtonPressed();
			}

		});
		this.addView(rightButton);

		// The title is added after the buttons, so it draws above them if they overlap.
		naviTitle = new TextView(this.getContext());
		naviTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		naviTitle.setTag("NavigationTitle");

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT already centers on both axes.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		naviTitle.setLayoutParams(lp);
		this.addView(naviTitle);

		// These calls come after the three children exist, because both setters touch them.
		this.setBackgroundColor(Color.RED);
		this.setTextColor(Color.WHITE);
	}

	@Override
	public void setBackgroundColor(int color) {
		// A call with a color equal to the cached one skips updating the bar and its children.
		if (mBkColor != color) {
			mBkColor = color;
			super.setBackgroundColor(mBkColor);
			naviTitle.setBackgroundColor(mBkColor);
			leftButton.setBackgroundColor(mBkColor);
			rightButton.setBackgroundColor(mBkColor);
		}
	}

	public void setButtonEventListener(
			INavibarButtonEventListener buttonEventListener) {
		this.mButtonEventListener = buttonEventListener;
	}

	public void setLeftButtonText(String leftButtonTitle) {
		// Null hides the button with GONE, which takes it out of the layout; any non-null text
		// shows it again.
		if (leftButtonTitle == null) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			if (this.leftButton.getText() != leftButtonTitle)
				this.leftButton.setText(leftButtonTitle);
		}
	}

	public void setRightButtonText(String rightButtonTitle) {
		if (rightButtonTitle == null) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			if (this.rightButton.getText() != rightButtonTitle)
				this.rightButton.setText(rightButtonTitle);
		}
	}

	public void setTextColor(int color) {
		if (mTextColor != color) {
			mTextColor = color;

			this.leftButton.setTextColor(mTextColor);
			this.rightButton.setTextColor(mTextColor);
			this.naviTitle.setTextColor(mTextColor);
		}
	}

	/**
	 * Unlike the button setters, a null title goes straight to setText rather than hiding the
	 * view.
	 */
	public void setTitle(String title) {
		if (this.naviTitle.getText() != title)
			this.naviTitle.setText(title);
	}

	/**
	 * Each method is called by a press on the matching side button.
	 */
	public interface INavibarButtonEventListener {
		public void onRightButtonPressed();
		public void onLeftButtonPressed();
	}
}
