/*
 * A Button that can carry a BadgeView "red point" in one of four styles: a plain dot, HOT text,
 * NEW text or a number. setRedPointEffect and setRedPointCustomerText create the badge when it is
 * missing, and initRedPointCustomerEffect always creates a fresh one. The badge's left margin
 * comes from the width last passed to onMeasure and the screen density, with a fixed default of 92
 * used before the first measure. The margin setters change fields that only later placement calls
 * read.
 */
package com.wellebex.hybrid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class TabBarButton extends Button {
    //定位位置
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    
    //样式
    public static final int RED_POINT_STYLE_DEFAULT = 0;
    public static final int RED_POINT_STYLE_HOT = 1;
    public static final int RED_POINT_STYLE_NEW = 2;
    /**
     * These select the branch in setRedPointEffect. Only the NUMBER style lets
     * setRedPointNumberData update the text.
     */
    public static final int RED_POINT_STYLE_NUMBER = 3;
    
    //小红点扩展
    private BadgeView mRedEffectView = null;
    /**
     * Width from the last measure spec. It stays 0 until the first measure, and 0 selects the
     * fixed default margins.
     */
    private int mWidth = 0; 
    
    /**
     * Despite the constant-style names, these are mutable instance fields, and two of them are
     * changed by the margin setters.
     */
    private int REDPOINTMARGIN_LEFT_DEFAULT = 92;
    private int REDPOINTMARGIN_TOP = 3;
    private int REDPOINTMARGIN_LEFTORRIGHT = 4;
    private int REDPOINT_TEXTSIZE = 9;
    private int REDPOINT_NUMBERTEXTSIZE = 9;
    private int REDPOINTMARGIN_DIAMETER = 11;      
    
    private int mRedPointStyle = RED_POINT_STYLE_DEFAULT; // 点的样式
    
    public TabBarButton(Context context) {
        super(context);
    }

    public TabBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 隐藏红点
     */
    public void closeRedPointEffect() {
        closeRedPointEffect(mRedEffectView);
    }
    
    /**
     * A null badge is ignored.
     */
    public void closeRedPointEffect(BadgeView badgeView) {
        if (badgeView != null) {
            badgeView.hide();
        }
    }
    
    public BadgeView getRedPointEffect() {
       return mRedEffectView;
    }
    
    
    /**
     * Replaces any existing badge with a new one attached to this button.
     */
    public void initRedPointCustomerEffect() {
        mRedEffectView = new BadgeView(getContext(), TabBarButton.this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec's size whatever its mode, not the measured width.
        mWidth = MeasureSpec.getSize(widthMeasureSpec); 
    }
    
    /**
     * 定制红点 设置边距
     */
    public void redPointShowCustomer() {
        // Skipped when the badge is already shown, so the margin is applied only when showing it.
        if (mRedEffectView!=null && !mRedEffectView.isShown()) {
            mRedEffectView.setBadgeMargin(REDPOINTMARGIN_LEFTORRIGHT, REDPOINTMARGIN_TOP);
            mRedEffectView.show();
        }
    }
    
    /**
     * 点的背景色
     */
    public void setRedPointBackgroundColor(int color) {
        if (mRedEffectView != null) {
            mRedEffectView.setBadgeBackgroundColor(color);
        }
    }
    
    public void setRedPointCustomerGravity(int position) {
        if (mRedEffectView != null) {
            mRedEffectView.setBadgePosition(position);
        }
    }
    /**
     * 定制数字
     */
    public void setRedPointCustomerNumber(int num,int textSize,int textColor,int background) {
        // After measuring, the left margin is half the width scaled down by density, minus the
        // side margin and the text size. For example, 360 px at density 2 with size 9 gives 90 - 4
        // - 9 = 77.
        float density = getResources().getDisplayMetrics().density;
        if(mWidth == 0) {
            mRedEffectView.setBadgeMargin(REDPOINTMARGIN_LEFT_DEFAULT, 3);
        } else {
            mRedEffectView.setBadgeMargin((int)((float)mWidth/2/density-REDPOINTMARGIN_LEFTORRIGHT- textSize), REDPOINTMARGIN_TOP);
        }
        mRedEffectView.setBadgeBackgroundColor(background);
        mRedEffectView.setTextSize(textSize);
        mRedEffectView.setTextColor(textColor);
        mRedEffectView.setText(String.valueOf(num));
    }
    
    /**
     * 定制文字
     */
    public void setRedPointCustomerText(String text,int textSize,int color) {
        // Creates the badge if needed, so this also works before setRedPointEffect.
        if (mRedEffectView == null) {
            mRedEffectView = new BadgeView(getContext(), TabBarButton.this);
        }
        float density = getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint() ;
        // Measures the text at its on-screen pixel size. Before the first measure, the margin is
        // 92 minus that width, so text measuring 40 px gives 52.
        textPaint.setTextSize(textSize * density) ;
        if(mWidth == 0) {
            mRedEffectView.setBadgeMargin(REDPOINTMARGIN_LEFT_DEFAULT-(int)textPaint.measureText(text), REDPOINTMARGIN_TOP);
        } else {
            // After measuring, the text width is not used; three times the text size is subtracted
            // instead. For example, 360 px at density 2 with size 9 gives 90 - 4 - 27 = 59.
            mRedEffectView.setBadgeMargin((int)((float)mWidth/2/density-REDPOINTMARGIN_LEFTORRIGHT-textSize*3), REDPOINTMARGIN_TOP);
        }
        // Colour 0 is fully transparent, so only the text shows.
        mRedEffectView.setBadgeBackgroundColor(0);
        mRedEffectView.setText(text);
        mRedEffectView.setTextSize(textSize);
        mRedEffectView.setTextColor(color);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setRedPointEffect(int redPointStyle) {
        if (mRedEffectView == null) {
            mRedEffectView = new BadgeView(getContext(), this);
        }
        mRedPointStyle = redPointStyle;
        float density = getResources().getDisplayMetrics().density;
        if (redPointStyle == RED_POINT_STYLE_DEFAULT) {
            if(mWidth == 0) {
                mRedEffectView.setBadgeMargin(REDPOINTMARGIN_LEFT_DEFAULT, REDPOINTMARGIN_TOP);
            } else {
                // For the plain dot, 360 px at density 2 gives 90 - 4 = 86.
                mRedEffectView.setBadgeMargin((int)((float)mWidth/2/density-REDPOINTMARGIN_LEFTORRIGHT), REDPOINTMARGIN_TOP);
            }
            mRedEffectView.setWidth(REDPOINTMARGIN_DIAMETER);
            mRedEffectView.setHeight(REDPOINTMARGIN_DIAMETER);
        } else if (redPointStyle == RED_POINT_STYLE_HOT) {
            setRedPointCustomerText("HOT", REDPOINT_TEXTSIZE, Color.RED);
        } else if (redPointStyle == RED_POINT_STYLE_NEW) {
            setRedPointCustomerText("NEW", REDPOINT_TEXTSIZE, Color.RED);
        } else if (redPointStyle == RED_POINT_STYLE_NUMBER) {
            // The number style starts at 0. setRedPointNumberData changes it later.
            setRedPointCustomerNumber(0, REDPOINT_NUMBERTEXTSIZE, Color.WHITE, Color.RED);
        }
        mRedEffectView.show();
    }
    
    /**
     * 定制红点 设置左右边距
     */
    public void setRedPointMarginLeftorright(int marginLeftOrRight) {
        // Affects only margins computed after this call. A badge already placed keeps its margin.
        REDPOINTMARGIN_LEFTORRIGHT  = marginLeftOrRight;
    }
    
    /**
     * 定制红点 设置上边距
     */
    public void setRedPointMarginTop(int marginTop) {
        REDPOINTMARGIN_TOP  = marginTop;
    }
    
    /**
     * 动态设置红点显示的数字
     */
    public void setRedPointNumberData(int num) {
        // Ignored unless the badge exists and the last style set was NUMBER. invalidate asks for a
        // redraw with the new text.
        if(mRedEffectView !=null && mRedPointStyle == RED_POINT_STYLE_NUMBER) {
            mRedEffectView.setText(String.valueOf(num));
            mRedEffectView.invalidate();
        }
    }
}
