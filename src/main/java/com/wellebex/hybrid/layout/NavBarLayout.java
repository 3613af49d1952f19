/*
 * Builds a fixed-height top bar with a centered title area, a left group holding a back button and
 * two more buttons, and a right group holding two buttons, all of them hidden at first. Callers
 * show and label buttons through the getters. On every layout pass, onLayout counts the visible
 * buttons on each side and gives the title equal left and right margins sized for the fuller side,
 * so the title stays centered between them. The title area is a TitleViewLayout unless
 * setCustomTitleView puts another view in its place. The title and color setters forward to the
 * TitleViewLayout.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class NavBarLayout extends RelativeLayout {
    /**
     * These counts of visible buttons per side are recomputed from view visibility in onLayout.
     */
    private int mLeftIconNum = 0;
    private int mRightIconNum = 0;
    /**
     * Holds the title margin in pixels applied by the last layout pass. onLayout compares against
     * it so it asks for a new layout only when the margin changes.
     */
    private int mLastMargin = 0;

    private Button mBackBtn;
    private View mCustomTitleView;
    private Button mLeftBtn1;
    private Button mLeftBtn2;
    private LinearLayout mLeftBtnContainer;
    private Button mRightBtn1;
    private Button mRightBtn2;
    private LinearLayout mRightBtnContainer;
    private TitleViewLayout mTitleView;

    public NavBarLayout(Context context) {
        super(context);
        this.init();
    }

    /**
     * The given counts last only until the first layout pass, because onLayout overwrites both
     * from the buttons' visibility.
     */
    public NavBarLayout(Context context, int iconLeftNum, int iconRightNum) {
        this(context);
        mLeftIconNum = iconLeftNum;
        mRightIconNum = iconRightNum;
    }

    /**
     * Every size below is in dp, multiplied by the screen density to get pixels. At density 2.0
     * the bar is 94 px tall, the title area is 76 px, and each button is 60 px square.
     */
    private void init() {
        this.setBackgroundColor(Color.BLUE);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float density = displaymetrics.density;

        // These are LinearLayout parameters, so the bar expects a LinearLayout parent such as
        // BaseLayout. The bar keeps its 47 dp height whatever its children need.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (47F * density));
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // The title is added before the button groups. RelativeLayout draws children in add order,
        // so the buttons are drawn on top wherever they overlap the full-width title.
        mTitleView = new TitleViewLayout(this.getContext());
        RelativeLayout.LayoutParams titleViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (38F * density));
        titleViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.setLayoutParams(titleViewLP);
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(mTitleView);

        // The left group is pinned to the left edge and centered vertically. Its buttons run left
        // to right in the order they are added: back, then mLeftBtn1, then mLeftBtn2.
        mLeftBtnContainer = new LinearLayout(this.getContext());
        RelativeLayout.LayoutParams leftBtnListLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftBtnListLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftBtnListLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mLeftBtnContainer.setLayoutParams(leftBtnListLP);
        this.addView(mLeftBtnContainer);

        // Each button is 30 dp square with 5 dp on each side, so it takes 40 dp of row width.
        LinearLayout.LayoutParams backButtonLP = new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        backButtonLP.gravity = Gravity.CENTER;
        backButtonLP.setMargins((int) (5.0F * density), 0, (int) (5.0F * density), 0);
        mBackBtn = new Button(this.getContext());
        mBackBtn.setLayoutParams(backButtonLP);
        mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        mBackBtn.setTextColor(Color.WHITE);
        mBackBtn.setBackgroundColor(Color.TRANSPARENT);
        mBackBtn.setSingleLine();
        mBackBtn.setPadding((int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density));
        // Hidden with GONE rather than INVISIBLE so that it takes no space and onLayout leaves it
        // out of the left count.
        mBackBtn.setVisibility(View.GONE);
        mBackBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mBackBtn.setText("返回");
        mLeftBtnContainer.addView(mBackBtn);

        LinearLayout.LayoutParams leftBtn1 = new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        leftBtn1.gravity = Gravity.CENTER;
        leftBtn1.setMargins((int) (5.0F * density), 0, (int) (5.0F * density), 0);
        mLeftBtn1 = new Button(this.getContext());
        mLeftBtn1.setLayoutParams(leftBtn1);
        mLeftBtn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        mLeftBtn1.setTextColor(Color.WHITE);
        mLeftBtn1.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn1.setSingleLine();
        mLeftBtn1.setPadding((int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density));
        mLeftBtn1.setVisibility(View.GONE);
        mLeftBtnContainer.addView(mLeftBtn1);

        LinearLayout.LayoutParams leftBtn2 = new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        leftBtn2.gravity = Gravity.CENTER;
        leftBtn2.setMargins((int) (5.0F * density), 0, (int) (5.0F * density), 0);
        mLeftBtn2 = new Button(this.getContext());
        mLeftBtn2.setLayoutParams(leftBtn2);
        mLeftBtn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        mLeftBtn2.setTextColor(Color.WHITE);
        mLeftBtn2.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn2.setSingleLine();
        mLeftBtn2.setPadding((int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density));
        mLeftBtn2.setVisibility(View.GONE);
        mLeftBtnContainer.addView(mLeftBtn2);

        // The right group is pinned to the right edge. mRightBtn2 is added before mRightBtn1, so
        // mRightBtn1 ends up as the outermost button at the far right.
        mRightBtnContainer = new LinearLayout(this.getContext());
        RelativeLayout.LayoutParams rightBtnContainerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightBtnContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBtnContainerLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightBtnContainer.setLayoutParams(rightBtnContainerLP);
        this.addView(mRightBtnContainer);

        LinearLayout.LayoutParams rightBtn2LP = new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        rightBtn2LP.gravity = Gravity.CENTER;
        rightBtn2LP.setMargins((int) (5.0F * density), 0, (int) (5.0F * density), 0);
        mRightBtn2 = new Button(this.getContext());
        mRightBtn2.setLayoutParams(rightBtn2LP);
        mRightBtn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        mRightBtn2.setTextColor(Color.WHITE);
        mRightBtn2.setBackgroundColor(Color.TRANSPARENT);
        mRightBtn2.setSingleLine();
        mRightBtn2.setPadding((int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density));
        mRightBtn2.setVisibility(View.GONE);
        mRightBtnContainer.addView(mRightBtn2);

        LinearLayout.LayoutParams rightBtn1 = new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        rightBtn1.gravity = Gravity.CENTER;
        rightBtn1.setMargins((int) (5.0F * density), 0, (int) (5.0F * density), 0);
        mRightBtn1 = new Button(this.getContext());
        mRightBtn1.setLayoutParams(rightBtn1);
        mRightBtn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        mRightBtn1.setTextColor(Color.WHITE);
        mRightBtn1.setBackgroundColor(Color.TRANSPARENT);
        mRightBtn1.setSingleLine();
        mRightBtn1.setPadding((int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density), (int) (2.0F * density));
        mRightBtn1.setVisibility(View.GONE);
        mRightBtnContainer.addView(mRightBtn1);
    }

    public Button getBackBtn() {
        return mBackBtn;
    }

    /**
     * Returns null until setCustomTitleView has accepted a view.
     */
    public View getCustomTitleView() {
        return mCustomTitleView;
    }

    public Button getLeftBtn1() {
        return mLeftBtn1;
    }
    public Button getLeftBtn2() {
        return mLeftBtn2;
    }

    public Button getRightBtn1() {
        return mRightBtn1;
    }

    public Button getRightBtn2() {
        return mRightBtn2;
    }

    /**
     * Both title getters read the TitleViewLayout. After a custom title view replaces it, they
     * still return the detached view's text rather than anything shown in the bar.
     */
    public CharSequence getSecondTitle() {
        return mTitleView != null ? mTitleView.getSecondTitle() : null;
    }

    public CharSequence getTitle() {
        return mTitleView != null ? mTitleView.getTitle() : null;
    }

    public TitleViewLayout getTitleView() {
        return mTitleView;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Runs the normal RelativeLayout placement first, then recounts visible buttons. The back
     * button and the two left buttons count toward the left side, and the two right buttons toward
     * the right.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mLeftIconNum = 0;
        mRightIconNum = 0;
        if (mBackBtn.getVisibility() == View.VISIBLE)++mLeftIconNum;
        if (mLeftBtn1.getVisibility() == View.VISIBLE)++mLeftIconNum;
        if (mLeftBtn2.getVisibility() == View.VISIBLE) ++mLeftIconNum;
        if (mRightBtn1.getVisibility() == View.VISIBLE) ++mRightIconNum;
        if (mRightBtn2.getVisibility() == View.VISIBLE) ++mRightIconNum;
        float f = getResources().getDisplayMetrics().density;
        // The same LayoutParams object is shared with a custom title view added without its own
        // params, so the margins written here apply to that view as well.
        RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams)mTitleView.getLayoutParams();
        // Keep the title centered by reserving space for the wider button group on both sides
        int i = mLeftIconNum > mRightIconNum ? mLeftIconNum : mRightIconNum;
        // With the back button and mLeftBtn1 visible and one right button at density 2.0, the
        // larger count is 2, so the margin is 39 × 2.0 × 2 = 156 px on each side. With no buttons
        // visible, the margin is 0.
        int j = (int)(39F * f * i);
        // Asking for a layout from inside onLayout starts another pass. Acting only when the
        // margin changes lets that second pass find the same value and stop.
        if (j != mLastMargin) {
            titleViewLP.leftMargin = j;
            titleViewLP.rightMargin = j;
            if (mTitleView != null) mTitleView.requestLayout();
            if (mCustomTitleView != null) mCustomTitleView.requestLayout();
        }
        mLastMargin = j;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the text color on all five buttons, whether they are visible or not.
     */
    public void setButtonColor(int color) {
        mBackBtn.setTextColor(color);
        mLeftBtn1.setTextColor(color);
        mLeftBtn2.setTextColor(color);
        mRightBtn1.setTextColor(color);
        mRightBtn2.setTextColor(color);
    }

    /**
     * Passing no params makes the custom view reuse the title view's placement.
     */
    public void setCustomTitleView(View customTitleView) {
        setCustomTitleView(customTitleView, null);
    }

    /**
     * Returns without change when the custom view is null. The title view is detached but kept in
     * mTitleView, so title setters keep writing to it off screen.
     */
    public void setCustomTitleView(View customTitleView, ViewGroup.LayoutParams params) {
        // With no params, the custom view takes the title view's own LayoutParams object. It
        // therefore inherits the centering rule, the 38 dp height and the margins that onLayout
        // maintains.
        if (params == null) {
            if ((this.mTitleView == null) || (customTitleView == null)) return;
            this.mCustomTitleView = customTitleView;
            RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams)mTitleView.getLayoutParams();
            removeView(this.mTitleView);
            addView(customTitleView, titleViewLP);
            return;
        }
        // With explicit params, the custom view is placed by those params alone. onLayout still
        // edits only the title view's params and merely requests a layout for the custom view.
        if ((this.mTitleView == null) || (customTitleView == null)) return;
        this.mCustomTitleView = customTitleView;
        removeView(this.mTitleView);
        addView(customTitleView, params);
    }

    public void setSecondTitle(CharSequence secondTitle) {
        if (mTitleView != null) mTitleView.setSecondTitle(secondTitle);
    }

    public void setTitle(CharSequence title) {
        if (mTitleView != null) mTitleView.setTitle(title);
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) mTitleView.setTitleColor(color);
    }
}
