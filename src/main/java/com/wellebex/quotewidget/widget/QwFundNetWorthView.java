/*
 * Draws a fund net-worth line chart from a FundNetWorthViewModel. On every draw the chart rect is
 * measured from the view size; then the border, three value labels, monthly grid lines with dates,
 * and the value curve with a filled area beneath it are painted in that order. init fixes the
 * visible window to items 0 up to but not including 120, and x positions are item slots of about
 * the chart width divided by the visible count plus one. The value limits read in onDraw are
 * shared by the label, curve and y-mapping code, so they must be set before those run. Nothing is
 * drawn while no model is attached.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.wellebex.quotewidget.item.StockFundNetWorth.Item;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class QwFundNetWorthView extends View {
    private static final int VERSION_CODES_HONEYCOMB = 11;
    /**
     * One shared regular typeface, applied to the paint in init.
     */
    public static final Typeface REGULAR_TEXT_FONT = Typeface.create(Typeface.DEFAULT,
            Typeface.NORMAL);
     
    /**
     * A single paint reused by every draw step. Settings carry from one step to the next unless a
     * step resets them; drawPriceCalInRect and drawTimeLineInRect, for instance, set no color and
     * draw in whatever color the previous step left.
     */
    protected Paint mPaint;

    // 边框宽度
    protected int mBorderWidth = 0;

    // 虚线
    protected DashPathEffect mDashPath;

    // 数据图区域
    protected Rect mFundNetWorthChartRect;

    // 基金净值区域宽度
    protected int mChartWidth = 0;

    // 左轴宽度
    protected int mLeftAxisWidth = 0;

    // 右轴宽度
    protected int mRightAxisWidth = 0;

    // 总数
    protected int mTotalCount = 0;

    private static final int FUND_NET_WORTH_COUNT = 120; //一页基金净值显示数量

    /**
     * Start (inclusive) and end (exclusive) of the drawn item window; loops run i from start to
     * below end, and init fixes the values at 0 and 120.
     */
    private int _nStartIDX = 0;

    private int _nEndIDX = 0;
    protected FundNetWorthViewModel mViewModel;

    // 基金净值上限
    private double _upLimit = 0;

    // 基金净值下限
    private double _downLimit = 0;

    //基金净值单位
    private double mFundNwIntervals = 0;

    /**
     * Formats each item's end date as year-month; drawTimeLineInRect draws a grid line wherever
     * this string changes between consecutive items.
     */
    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM");

    /**
     * <br><b>功能描述：</b>actor绘制图形内容
     */
    private void drawBoundsInRect(Canvas canvas) {
        // Strokes the chart rectangle with the border width, solid (path effect cleared) and
        // anti-aliased.
        mPaint.setColor(QWColorUtils.BORDER_COLOR);
        // draw border
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(null);
        canvas.drawRect(mFundNetWorthChartRect, mPaint);
        PathEffect backPathEffect = mPaint.getPathEffect();
        mPaint.setPathEffect(mDashPath);
        int interval = mTotalCount / 2 / 15;


        float verticalInterval = (float) (mChartWidth / (interval * 1.0));
        for (int i = 1; i < interval; i++) {
            float x = i * verticalInterval + mFundNetWorthChartRect.left;
        }
        mPaint.setPathEffect(backPathEffect);
        float y = (mFundNetWorthChartRect.bottom + mFundNetWorthChartRect.top) / 2.0f;
    }

    /**
     * <br><b>功能描述：</b>到Y轴
     */
    private void drawPriceCalInRect(Canvas canvas) {
        // Writes three value labels at the chart's left edge: the upper limit, the midpoint and
        // the lower limit, so limits 1.20 and 1.00 give 1.20, 1.10 and 1.00. The labels sit at
        // fixed heights and are not placed through getCorrectFundNetWorthY. The top baseline is
        // one text height plus 2px below the rect top, so the text stays inside the rect. The
        // bottom baseline is 2px above the rect bottom. Only the middle label gets a dashed line
        // across the chart, drawn at its own baseline.
        mPaint.setStrokeWidth(getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_trend_line_width")));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);

        double amplitude = (_upLimit - _downLimit) / 2;
        float volume = mFundNetWorthChartRect.height() / 2;

        float top = mFundNetWorthChartRect.top;
        float txtH = getTextHeight(mPaint);

        for(int i = 0; i < 3; i++){
            double n = _upLimit - i*amplitude;
            mPaint.setPathEffect(mDashPath);
            float y =0;
            if(i == 0){
                y =top+txtH + 2;
            }else if(i == 2 ){
                y = mFundNetWorthChartRect.bottom - 2;
            }else{
                y = i*volume + top - txtH / 2.0f;
                canvas.drawLine(mFundNetWorthChartRect.left, y, mFundNetWorthChartRect.right, y, mPaint);
            }
            // The dash is cleared before each label and set again at the start of the next pass,
            // so only the middle line is dashed.
            mPaint.setPathEffect(null);
            canvas.drawText(QWFormatUtils.formatPrice(mViewModel.getStock(), n), mFundNetWorthChartRect.left, y, mPaint);
        }
    }

    /**
     * <br><b>功能描述：</b>actor绘制曲线
     */
    private void drawPriceCurvesInRect(Canvas canvas, int nTotalNum) {
        // Builds one path through the window's values and strokes it as the curve. It then extends
        // the same path down to the bottom edge, back to the left edge and up to the starting
        // height, and fills it to shade the area under the line.
        double up = _upLimit;
        double down = _downLimit;
        double median = up + down / 2.0;

        mFundNwIntervals = (Math.max(Math.abs(up - median), Math.abs(down - median)) * 2.0);
        if (0.0f == mFundNwIntervals)
            mFundNwIntervals = median*0.02;

        if (null == mViewModel) {
            return;
        }
        //- 每个坐标值占的宽度
        double coordHeight = mChartWidth / (1.0 * (_nEndIDX - _nStartIDX + 1.0));

        mViewModel.getFundNetWorthItem(0);
        mPaint.setStrokeWidth(getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_trend_line_width")));
        Path path = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(null);
        // coordHeight holds the horizontal step between items, mChartWidth divided by the visible
        // count plus one (600/121 ≈ 4.96px). The path starts one step right of the left edge at
        // item 0's height, and for a window starting at 0 the loop's first lineTo lands on that
        // same point.
        float xPoint = (float)(mFundNetWorthChartRect.left + coordHeight);
        Item stockFnwItem = mViewModel.getFundNetWorthItem(0);
        mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
        float beginPoint = getCorrectFundNetWorthY(stockFnwItem.getUnitNetValue());
        path.moveTo(xPoint, beginPoint);

        for (int i = _nStartIDX; i < _nEndIDX; i++) {
            stockFnwItem = mViewModel.getFundNetWorthItem(i);
            if (null == stockFnwItem) {
                Log.d("1", "stockFnwItem");
                continue;
            }
            double fundNetWorth = stockFnwItem.getUnitNetValue();
            // Null items are skipped without advancing x. Zero values draw no point but still
            // take their slot.
            if (0.0f == fundNetWorth) {
                xPoint += coordHeight;
                continue;
            }
            float yPoint = getCorrectFundNetWorthY(fundNetWorth);
            path.lineTo(xPoint, yPoint);
            xPoint += coordHeight;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // The curve is stroked before the closing edges are added, so those edges show only in the
        // fill, which is drawn afterwards over the same area.
        canvas.drawPath(path, mPaint);
        path.lineTo(xPoint, mFundNetWorthChartRect.bottom);
        path.lineTo(mFundNetWorthChartRect.left, mFundNetWorthChartRect.bottom);
        path.lineTo(mFundNetWorthChartRect.left, beginPoint);
        mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR_BG);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint);
    }

    /**
     * <br><b>功能描述：</b>根据出现日期间隔提示横坐标到日线单位
     */
    private void drawTimeLineInRect(Canvas canvas) {
        // Walks the window, advancing x by one item width for each non-null item, and draws a
        // dashed vertical line at x wherever the month changes. The first month seen only seeds
        // preDate and draws no line. Date labels are centred on their line, with the baseline at
        // the rect bottom plus 10px plus one text height.
        mPaint.setStrokeWidth(getResources().getDimension(QWResUtil.getDimensionId(getContext(), "hlsdb_trend_line_width")));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float coordWidth = 0;
        float coordHeight = 0;
        coordHeight = mFundNetWorthChartRect.bottom + 10 + getTextHeight(mPaint);
        if (mViewModel == null) {
            return;
        }
        coordWidth = getSingleItemWidth();
        float x = mFundNetWorthChartRect.left;
        int n = -1;
        boolean isFirst = true;
        String preDate = "";
        // Half the width of a sample year-month label; a label whose centre lies closer than this
        // to either edge is skipped, so it is not cut off.
        float textWidth = QWResUtil.getTextWidth("2015-08", mPaint)/2.0f;
        float firstLeft = mFundNetWorthChartRect.left + textWidth;
        float lastRight = mFundNetWorthChartRect.right - textWidth;
        for (int i = _nStartIDX; i < _nEndIDX; i++) {
            Item item = mViewModel.getFundNetWorthItem(i);
            if(item == null){
                continue;
            }
            String date = sdf.format(item.getEndDate());
            x += coordWidth;
            if (!(preDate.equals(date))) {
                if(isFirst){
                    isFirst = false;
                    preDate = date;
                    continue;
                }
                mPaint.setPathEffect(mDashPath);
                canvas.drawLine(x, mFundNetWorthChartRect.top, x, mFundNetWorthChartRect.bottom, mPaint);
                // n counts month boundaries starting from the first one at or past firstLeft, and
                // only even counts get a label, so the first, third, fifth and later odd-numbered
                // boundaries are labelled.
                if(firstLeft <= x){
                    n++;
                }
                if (firstLeft <= x && x <= lastRight && n % 2 == 0) {
                    mPaint.setPathEffect(null);
                    canvas.drawText(date, x, coordHeight, mPaint);
                }

                preDate = date;
            }

        }
    }

    /**
     * Pixel height of the digit 1 (the bounds cover only the string's first character) at the
     * paint's current text size; used to place baselines.
     */
    private int getTextHeight(Paint paint) {
        Rect bound = new Rect();
        paint.getTextBounds("123", 0, 1, bound);
        return Math.abs(bound.bottom - bound.top);
    }

    private void init(Context context) {
        // Sets defaults shared by all constructors: a 1px border, a 120-item window, a 12dp
        // regular-text paint, and a dash of 1px on and 2px off. The chart rect starts empty, and
        // measureChart fills it on each draw.
        setViewUseSoftwareLayerType();
        mBorderWidth =1;
        mTotalCount =FUND_NET_WORTH_COUNT;
        _nStartIDX = 0;
        _nEndIDX = FUND_NET_WORTH_COUNT;
        mPaint = new Paint();
        mPaint.setTextSize(QWResUtil.dip2px(getContext(), 12));
        mPaint.setTypeface(REGULAR_TEXT_FONT);

        mFundNetWorthChartRect = new Rect();
        mDashPath = new DashPathEffect(new float[]{1, 2}, 0);
        mIsDrawAxisInside = false;

    }

    public float getCorrectFundNetWorthX(int index) {
        // Index 0 maps to one item width right of the left edge, where the curve and the crosshair
        // also place it; 5px items with left at 40 put index 10 at 10*5+5+40 = 95.
        float coordWidth = getSingleItemWidth();
        return index * coordWidth + coordWidth+ mFundNetWorthChartRect.left;
    }

    public float getCorrectFundNetWorthY(double fundNetWorth) {
        // Maps a value linearly into the rect after the limits are widened by 0.4% each way, so
        // for positive values the extremes sit slightly inside the edges. Example: limits 1.25 and
        // 1.00 become 1.255 and 0.996, a span of 0.259; with a 259px tall rect whose top is at 1,
        // the scale is 1000px per unit, so 1.125 maps to 1 + 0.13*1000 = 131.
        double up = 1.004 * _upLimit;
        double down = 0.996 * _downLimit;
        float top = mFundNetWorthChartRect.top;
        float height = mFundNetWorthChartRect.height();
        float y = (float) (top + (up - fundNetWorth) * (height / (up - down)));
        return y;
    }

    protected float getSingleItemWidth() {
        // Splits the rect width into the visible count plus one slots, so 605px over 121 slots
        // gives 5px; index 0 and the last index each sit one slot in from the rect's edges.
        return mFundNetWorthChartRect.width() / (_nEndIDX - _nStartIDX + 1f);
    }

    /**
     * getTrendChartHeight:获取分时图高
     */
    protected int getTrendChartHeight() {
        return mFundNetWorthChartRect.bottom - mFundNetWorthChartRect.top;
    }

    /**
     * getTrendChartWidth:获取分时图宽
     */
    protected int getTrendChartWidth() {
        return mFundNetWorthChartRect.right - mFundNetWorthChartRect.left;
    }

    public Rect getUpRect() {
        return mFundNetWorthChartRect;
    }

    protected int getVisibleCount() {
        // Number of items in the window, 120 with the init values; the touch handlers clamp focus
        // indexes below it.
        return _nEndIDX - _nStartIDX;
    }

    protected void measureChart() {
        // Does nothing until the view has a size and a model, which leaves the previous rect in
        // place. With axes outside, the right axis is reserved as wide as a sample percentage
        // label and the left axis as wide as the formatted maximum of the first 120 values, each
        // rounded via +0.5; with axes inside, both widths are zero. The rect is inset by one
        // border on the left, right and top, and below its bottom it leaves the larger of 30px and
        // one text height, plus 10px, for the date labels.
        int width = getWidth();
        int height = getHeight();

        if (width > 0 && height > 0 && mViewModel != null) {
            String rtx = "+10.00%";

            if (false == mIsDrawAxisInside) {
                mRightAxisWidth = Math.round(mPaint.measureText(rtx) + +0.5f);
                rtx = QWFormatUtils.formatPrice(mViewModel.getStock(), mViewModel.getMaxFundNetWorth(0, FUND_NET_WORTH_COUNT));
                mLeftAxisWidth = Math.round(mPaint.measureText(rtx) + +0.5f);
            } else {
                mRightAxisWidth = 0;
                mLeftAxisWidth = 0;
            }
            // mChartWidth subtracts six border widths, so at the default 1px border it is 4px
            // narrower than the rect; the curve step and onDown's index scale use it, while
            // getSingleItemWidth uses the rect width.
            mChartWidth = width - mBorderWidth * 6 - mLeftAxisWidth - mRightAxisWidth;
            int bottomAxisHeight = Math.max(30, getTextHeight(mPaint));
            mFundNetWorthChartRect.left = mBorderWidth + mLeftAxisWidth;
            mFundNetWorthChartRect.right = width - mBorderWidth - mRightAxisWidth;
            mFundNetWorthChartRect.top = mBorderWidth;
            mFundNetWorthChartRect.bottom = height - bottomAxisHeight - 10;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == mViewModel)
            return;

        // 测量分时布局
        measureChart();

        // 绘制边框
        drawBoundsInRect(canvas);

        //获取净值上限和下限
        _upLimit = mViewModel.getMaxFundNetWorth(_nStartIDX, _nEndIDX);
        // Both limits cover the visible window and must be set before the labels, the curve and
        // getCorrectFundNetWorthY read them; the touchable subclass's crosshair also reads them
        // after this method returns.
        _downLimit = mViewModel.getMinFundNetWorth(_nStartIDX, _nEndIDX);

        //绘制净值坐标
        drawPriceCalInRect(canvas);

        // Time lines and the curve need at least one item; the curve is also skipped when the
        // window's maximum equals its minimum, that is, for a flat series.
        int nTotalNum = mViewModel.getFundNetWorthCount();
        if (nTotalNum > 0) {
            //绘制时间坐标
            drawTimeLineInRect(canvas);

            if(_upLimit != _downLimit)
                drawPriceCurvesInRect(canvas, nTotalNum);
        }

    }

    public void setFundNetWorthViewModel(FundNetWorthViewModel qwSystem) {
        // Attaches the data source; this does not invalidate the view, so the new data appears on
        // the next draw.
        mViewModel = qwSystem;
    }

    public void setIsDrawAxisInside(boolean isDrawAxisInside) {
        this.mIsDrawAxisInside = isDrawAxisInside;
    }

    /**
     * When true, measureChart reserves no side axes and the touchable subclass draws a price tag
     * on the focus line.
     */
    public boolean mIsDrawAxisInside;

    public void setViewUseSoftwareLayerType() {
        // On API 11 and later, switches the view to a software layer: setLayerType is looked up by
        // reflection and called with 1, the value of View.LAYER_TYPE_SOFTWARE. Any failure is
        // logged and ignored, which leaves the default layer.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_HONEYCOMB) {
            // android 3.0以上版本
            try {
                Method setLayerType = getClass().getMethod("setLayerType", int.class, Paint.class);
                int LAYER_TYPE_SOFTWARE = 1;
                setLayerType.invoke(this, LAYER_TYPE_SOFTWARE, null);
            } catch (Throwable t) {
                Log.v("qii view", "not support setLayerType!");
            }
        }
    }

    public QwFundNetWorthView(Context context) {
        // Every constructor runs init, so the paint, rect and window exist before the first draw.
        super(context);
        init(context);
    }

    public QwFundNetWorthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QwFundNetWorthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
