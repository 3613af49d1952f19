/*
 * Draws a stock's money flow for four order-size levels: a ring with inflow shares on its right
 * half and outflow shares on its left, a legend with percentages on each side, and a bar chart of
 * net flow per level underneath. setMoneyFlowData copies inflow and outflow from parallel JSON
 * arrays into four reusable items held in mFundFLowMap. It records their order in mDatas, sums the
 * total and schedules a redraw. onDraw first lays out the ring rectangle in mesureChart, which
 * drawCircle and drawText read, then places the bars below it.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 资金流向图，分为圆形图和柱状图
 * 四个层级的资金流向数据：<br/>
 * "super"分别对应超大单，<br/>
 * "large"对应大单，<br/>
 * "medium"对应中单，<br/>
 * "little"对应小单。<br/>
 * 每个层级的数据为一个包含两个数字的JSONArray，<br/>
 * 其中第一个数字为流入金额，第二个数字为流出金额。<br/>
 * 一共计算了固定4个单位的数据。
 */

public class QiiStockMoneyFlowWidget extends View {

    static final int TOTAL_HEIGHT = 240;
    static final int CIRCLE_HEIGHT = 130;
    static final int BAR_HEIGHT = 110;

    //流入字色
    static final int COLOR_SUPER_IN = 0xffd70135;
    static final int COLOR_LARGE_IN = 0xffeb2a8b;
    static final int COLOR_MEDIUM_IN = 0xffff99cb;
    static final int COLOR_LITTLE_IN = 0xffffd05e;
    //流出字色
    static final int COLOR_SUPER_OUT = 0xff024689;
    static final int COLOR_LARGE_OUT = 0xff4f4f87;
    static final int COLOR_MEDIUM_OUT = 0xff6699cc;
    static final int COLOR_LITTLE_OUT = 0xff99ccff;

    public static int COLOR_TEXT = 0xff333333;

    /**
     * Fixes the legend row order from top to bottom, whatever order the data arrives in.
     */
    private String[] mKeys = new String[]{"super", "large", "medium", "little"};
    private Paint mPaint;
    private RectF mRectF;
    /**
     * A fixed-width slot for the percentage text in the legend, measured once from a sample string
     * so the columns do not shift as values change.
     */
    private int mPrecentWidth;

    private float mTotal;//全天成交额度
    private int mTextSize;
    private int mTextHeight;
    private float mTextStrokeWidth;
    private int mTotalHeight;
    private int mCircleHeight;
    private int mBarHeight;

    private int mStrokeWidth, mMargin;

    private int mLabelWidth;
    /**
     * Holds the items filled by the latest setMoneyFlowData call, in the order their keys arrived;
     * this order drives the ring segments and the bars.
     */
    private ArrayList<MoneyFlowItem> mDatas;
    private static DecimalFormat df = new DecimalFormat("0%");

    private Stock mStock;//当前查看数据的stock
    private HashMap<String, MoneyFlowItem> mFundFLowMap; //key为分级名称，value为对应的item

    public QiiStockMoneyFlowWidget(Context context) {
        this(context, null);
    }

    public QiiStockMoneyFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mRectF = new RectF();
        mTextSize = getResources().getDimensionPixelSize(QWResUtil.getDimensionId(getContext(), "font_size_10"));
        mMargin = getResources().getDimensionPixelSize(QWResUtil.getDimensionId(getContext(), "hlsdb_activity_horizontal_margin"));
        mPaint.setTextSize(mTextSize);
        mPrecentWidth = getTextWidth(mPaint, "00.0%");// 占位用，长度固定。
        mLabelWidth = getTextWidth(mPaint, "超大流入:");

        mDatas = new ArrayList<MoneyFlowItem>(4);
        mTextStrokeWidth = getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_trend_line_width"));
        mTextHeight = getTextHeight(mPaint);

        mTotalHeight = QWResUtil.dip2px(context, TOTAL_HEIGHT);
        mCircleHeight = QWResUtil.dip2px(context, CIRCLE_HEIGHT);
        mBarHeight = QWResUtil.dip2px(context, BAR_HEIGHT);

        initFundDataObject();
    }

    /**
     * Only the first character of the sample is measured, giving the height of one digit, which is
     * used for legend squares and spacing.
     */
    private int getTextHeight(Paint paint) {
        Rect bounds = new Rect();// Returns the bounding rectangle of the character range
        paint.getTextBounds("123", 0, 1, bounds);
        return Math.abs(bounds.bottom - bounds.top);
    }

    private int getTextWidth(Paint paint, String str) {
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.right - bounds.left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always mTotalHeight, whatever the parent asks for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mTotalHeight);
    }

    /**
     * Entry k of the data array pairs with key k, and each entry is a two-number array of inflow
     * then outflow. Null arrays return at once and leave the previous data drawn. Keys that are
     * not among the four levels are skipped. A key given twice adds the same item to mDatas twice,
     * with the second values, counted twice in the total.
     */
    public void setMoneyFlowData(JSONArray jsonArray_data, JSONArray jsonArray_keys) {

        if (jsonArray_data == null || jsonArray_keys == null) {
            return;
        }
        int len = jsonArray_data.length();
        if (mDatas != null) {
            // Items are shared map entries, so every level is reset first and a level left out of
            // this call prints no percentage in the legend.
            mDatas.clear();
            for (MoneyFlowItem old : mFundFLowMap.values()) {
                old.inflow = 0;
                old.outflow = 0;
            }
        }

        // 解析出错时停止解析，已解析的数据照常绘制
        try {
            // If the data array is longer than the key array, parsing ends at the first missing
            // key through JSONException.
            for (int k = 0; k < len; k++) {
                JSONArray jsonArray = jsonArray_data.getJSONArray(k);
                String key = jsonArray_keys.getString(k);
                MoneyFlowItem item = mFundFLowMap.get(key);
                if (item == null) {
                    continue;
                }
                // 流入
                item.inflow = jsonArray.getLong(0);
                // 流出
                item.outflow = jsonArray.getLong(1);
                mDatas.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 计算数据
        calculate();
        // 更新UI
        this.postInvalidate();
    }

    private void calculate() {

        // Example: super with 30 in and 20 out plus little with 40 in and 10 out give mTotal 100,
        // the base for every percentage and ring angle.
        mTotal = 0;
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            MoneyFlowItem item = mDatas.get(i);
            mTotal += item.outflow + (float) item.inflow;
        }

    }

    /**
     * h is the height of the ring area. Half of it is the outer radius, split 6:1 between the
     * radius r of the stroke centre and half the stroke. With h = 140: a = 70, r = 60 and the
     * stroke is 20, so mRectF spans 10 to 130 vertically and q - 60 to q + 60 horizontally, and
     * the ring's outer edge fills the 140 px band.
     */
    private void mesureChart(int w, int h) {
        int a = h / 2;
        int r = a * 6 / 7;
        mStrokeWidth = a * 2 / 7;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        int q = w / 2;
        // 圆弧左上角为准
        mRectF.top = mStrokeWidth / 2;
        mRectF.left = q - r;
        mRectF.bottom = h - mStrokeWidth / 2;
        mRectF.right = q + r;
    }

    /**
     * 绘制圆环
     */
    private void drawCircle(Canvas canvas) {

        if (mTotal < 0.001) { // 流入流出都为0时画个灰色的圆
            mPaint.setColor(this.getResources().getColor(QWResUtil.getColorId(getContext(), "hlsdb_solid_dark_gray")));
            int sweep = 360;
            canvas.drawArc(mRectF, 0, sweep, false, mPaint);

        } else {
            int size = mDatas.size();
            // Angles start at -90, the top. Inflow arcs run clockwise, and the last is forced to
            // end at 90, the bottom, so inflow always fills the right half. Each earlier arc is
            // drawn 2 degrees longer so the next one covers the seam. With inflows 30 and 40 of
            // 100, the first sweep is 108 and reaches 18, and the last becomes 90 - 18 + 1 = 73.
            float start = -90;
            float sweep;
            // 绘制流入部分圆
            for (int i = 0; i < size; i++) {
                MoneyFlowItem item = mDatas.get(i);
                mPaint.setColor(item.inflowColor);
                sweep = (float) (item.inflow / mTotal * 360.0);
                // 最后一项，需要补齐到90度
                if (i == size - 1) {
                    // 不超过360度，且两边无缝隙。+1.f矫正作用
                    sweep = (90 - start) + 1.f;
                    canvas.drawArc(mRectF, start, sweep, false, mPaint);
                } else {
                    canvas.drawArc(mRectF, start, sweep + 2, false, mPaint);
                }
                start += sweep;
            }

            // 绘制流出部分圆，逆时针方向
            start = -90;
            for (int i = 0; i < size; i++) {
                MoneyFlowItem item = mDatas.get(i);
                mPaint.setColor(item.outflowColor);
                sweep = Math.round(item.outflow / mTotal * -360.f);
                if (i == size - 1) {
                    sweep = -270 - start - 1.f;
                    canvas.drawArc(mRectF, start, sweep, false, mPaint);
                } else {
                    canvas.drawArc(mRectF, start, sweep - 2, false, mPaint);
                }
                start += sweep;
            }
        }
    }

    /**
     * Gives the share of mTotal as a whole percentage rounded half up: 125 of 1000 gives "13%". A
     * near-zero value or total gives an empty string, so that legend row shows no number.
     */
    String formatPercent(double data) {
        if (data < 0.001 || mTotal < 0.001) {
            return "";
        } else {
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(data / mTotal);
        }
    }

    /**
     * 绘制数据部分
     */
    private void drawText(Canvas canvas) {

        // 写入步骤
        mPaint.setStrokeWidth(mTextStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        // 左侧，流出部分。
        float left = mRectF.left - mStrokeWidth / 2 - 6.f;
        float offset = (mRectF.bottom - mRectF.top) / 4;

        float x = left;
        float y = offset;
        int rectH = getTextHeight(mPaint);
        float rectL = left - mPrecentWidth - mLabelWidth - mMargin - (float) rectH;
        float rectR = rectL + (float) rectH;
        int size = mKeys.length;
        for (int i = 0; i < size; i++) {
            // Rows are read from the map in mKeys order, so all four levels are listed even when
            // the latest data left some out.
            MoneyFlowItem item = mFundFLowMap.get(mKeys[i]);
            // 百分比
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(formatPercent(item.outflow), x, y, mPaint);
            // 描述
            canvas.drawText(String.format("%s流出: ", item.label), x - mPrecentWidth, y, mPaint);
            // 图例
            mPaint.setColor(item.outflowColor);
            canvas.drawRect(rectL, y - rectH, rectR, y, mPaint);
            y += offset;
        }

        // 右侧，流入部分。
        float left2 = 6.f + (mRectF.right + mStrokeWidth / 2);
        rectL = left2;
        rectR = rectL + (float) rectH;
        x = rectR + mMargin;
        y = offset;
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < size; i++) {
            MoneyFlowItem item = mFundFLowMap.get(mKeys[i]);
            // 图例
            mPaint.setColor(item.inflowColor);
            canvas.drawRect(rectL, y - rectH, rectR, y, mPaint);

            // 金额描述
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(String.format("%s流入:", item.label), x, y, mPaint);
            // 百分比
            canvas.drawText(formatPercent(item.inflow), x + mLabelWidth + 2, y, mPaint);
            y += offset;
        }

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(COLOR_TEXT);
        // The centre caption uses the same near-zero total test as the grey ring.
        if (mTotal < 0.001){
            canvas.drawText("暂无资金数据", (mRectF.left + mRectF.right) / 2, (mRectF.top + mRectF.bottom) / 2, mPaint);
        } else {
            canvas.drawText("今日资金", (mRectF.left + mRectF.right) / 2, (mRectF.top + mRectF.bottom) / 2, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();

        if (w == 0 || h == 0) {
            return;
        }
        // 获取绘制区域
        mesureChart(w, mCircleHeight);
        // 绘制圆环
        drawCircle(canvas);
        // 绘制文字
        drawText(canvas);

        // mesureChart must run first because it sets mRectF and the ring stroke that drawCircle
        // and drawText read. The bar area starts three text heights below the ring and ends three
        // above the bottom, inset on each side by a tenth of the width plus the text stroke.
        int margin = w / 10;
        RectF rectBar = new RectF(mTextStrokeWidth + (float) margin, mRectF.bottom + 3.f * (float) mTextHeight, w - mTextStrokeWidth - margin, h - 3.f * (float) mTextHeight);
        drawBarChar(canvas, rectBar);
    }

    /**
     * There is one item per level; each is created once and reused by every data update, with its
     * label and colours fixed at creation.
     */
    static class MoneyFlowItem {

        String label;
        long inflow;// 流入
        long outflow;// 流出
        int inflowColor;
        int outflowColor;


        MoneyFlowItem(String label, int inflowColor, int outflowColor) {
            super();
            this.label = label;
            this.inflowColor = inflowColor;
            this.outflowColor = outflowColor;
        }

    }

    void initFundDataObject() {

        mFundFLowMap = new HashMap<String, MoneyFlowItem>();
        MoneyFlowItem littleFlowItem = new MoneyFlowItem("小单",
                COLOR_LITTLE_IN, COLOR_LITTLE_OUT);
        mFundFLowMap.put("little", littleFlowItem);

        MoneyFlowItem mediumFlowItem = new MoneyFlowItem("中单",
                COLOR_MEDIUM_IN, COLOR_MEDIUM_OUT);
        mFundFLowMap.put("medium", mediumFlowItem);

        MoneyFlowItem largeFlowItem = new MoneyFlowItem("大单", COLOR_LARGE_IN,
                COLOR_LARGE_OUT);
        mFundFLowMap.put("large", largeFlowItem);

        MoneyFlowItem superFlowItem = new MoneyFlowItem("超大", COLOR_SUPER_IN,
                COLOR_SUPER_OUT);
        mFundFLowMap.put("super", superFlowItem);

    }

    private void drawBarChar(Canvas canvas, RectF rectf) {

        // posSum and negSum end up as the largest net inflow and the largest net outflow size, not
        // as sums; together they span the height of the bar area.
        double posSum = 0;
        double negSum = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            MoneyFlowItem item = mDatas.get(i);
            double d = item.inflow - item.outflow;
            if (d <= -0.001) {
                negSum = Math.max(negSum, Math.abs(d));
            } else {
                posSum = Math.max(posSum, d);
            }
        }
        float roundH = getTextHeight(mPaint);
        float detal = rectf.bottom - rectf.top;
        // The baseline sits at posSum's share of the height, at least one text height down.
        // Example: nets of +60 and -20 in a 160 px area put y0 120 px below the top; the +60 bar
        // rises 120 px to the top and the -20 bar drops 40 px to the bottom.
        float y0 = (float) (posSum / (posSum + negSum) * detal);
        y0 = y0 < roundH ? roundH : y0;
        y0 += rectf.top;

        int roundW = 2;
        int w;
        // 固定按4列划分宽度
        w = (int) ((rectf.right - rectf.left) / 4.f);
        float x0 = rectf.left + (float) (w / roundW);
        float y1 = rectf.top + y0;
        final int size = mDatas.size();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = size - 1; i >= 0; i--) {
            MoneyFlowItem item = mDatas.get(i);
            double det = item.inflow - item.outflow;
            float h = (float) (det / (posSum + negSum) * detal);
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(String.format("净%s", item.label), x0, rectf.bottom + 2.f * roundH, mPaint);
            // Zero and negative nets get a green label above the baseline, and positive nets a red
            // label below it.
            if (det < 0.001) {
                mPaint.setColor(QWColorUtils.COLOR_GREEN);
                canvas.drawText(QWFormatUtils.formatBigNumber(det), x0, y0 - roundH, mPaint);
            } else {
                mPaint.setColor(QWColorUtils.COLOR_RED);
                canvas.drawText(QWFormatUtils.formatBigNumber(det), x0, y0 + 2.f * roundH, mPaint);
            }
            // Each bar is a line as thick as the ring stroke, so bar width follows the ring size.
            mPaint.setStrokeWidth(mStrokeWidth);
            canvas.drawLine(x0, y0, x0, y0 - h, mPaint);
            x0 += (float) w;
        }
        mPaint.setStrokeWidth(mTextStrokeWidth);
        mPaint.setColor(COLOR_TEXT);
        // When every net is zero, posSum + negSum is 0, the ratio is NaN and y0 stays NaN through
        // the loop; this check only places the baseline in the middle of the area.
        if (Double.isNaN(y0)) {
            y0 = (rectf.top + rectf.bottom) / 2;
        }
        canvas.drawLine(rectf.left, y0, rectf.right, y0, mPaint);
    }
}
