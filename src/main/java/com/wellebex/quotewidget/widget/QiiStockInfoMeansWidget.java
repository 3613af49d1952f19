/*
 * Shows a stock's company profile, share capital figures and top shareholders in one vertical
 * panel built from an inflated layout. The constructor inflates the layout and binds every value,
 * label and separator view by resource name, and both public methods rely on those bindings.
 * setStockMeansInfoColor only stores colours, which take effect on the next setStockMeansInfoData
 * call. That call writes the texts, applies the colours and appends one two-column row per
 * shareholder. clearAllChildrenView blanks the texts and drops those rows, so calling it before
 * new data keeps rows from piling up.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;

import java.util.ArrayList;

public class QiiStockInfoMeansWidget extends LinearLayout {

    /**
     * Value views, paired one-to-one with the label views declared below as the ...Tab fields;
     * both groups get the tips colour together.
     */
    private TextView mCompanyNameTV;
    private TextView mCompanyIndustryTV;
    private TextView mCompanyWorkAddressTV;
    private TextView mCompanyIntruduceTV;
    private TextView mCapitalStockTotalTV;
    private TextView mCapitalStockCirculateATV;
    private TextView mCapitalStockCirculateARadioTV;
    /**
     * Receives one horizontal row per shareholder; only clearAllChildrenView empties it.
     */
    private LinearLayout tenShareHolderTL;
    private View mSpliteView01;
    private View mSpliteView02;
    private View mSpliteView03;
    private TextView mCompanyProfileTab;
    private TextView mCapitalStockTab;
    private TextView mCapitalStockCirculationARadioTenTab;
    private TextView mCompanyNameTVTab;
    private TextView mCompanyIndustryTVTab;
    private TextView mCompanyWorkAddressTVTab;
    private TextView mCompanyIntruduceTVTab;
    private TextView mCapitalStockTotalTVTab;
    private TextView mCapitalStockCirculateATVTab;
    private TextView mCapitalStockCirculateARadioTVTab;

    /**
     * These defaults hold until setStockMeansInfoColor is called. Integer.MIN_VALUE acts as a
     * marker: for the text and separator colours it selects a resource colour at the next data
     * bind, and for the tips colour it leaves the colours of the label and value views as they
     * are.
     */
    private int mInfoTextColor = 0xff666666;
    private int mInfoTipsColor = 0xff999999;
    private int mSeperatorLineColor = 0xff000333;

    private Context mContext;

    public QiiStockInfoMeansWidget(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Views are bound here, so the widget can take data right after construction; mContext is used
     * later to build shareholder rows and read resource colours.
     */
    public QiiStockInfoMeansWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout and every view id are looked up by name through QWResUtil, so the names used
        // here must match those in the layout resources.
        inflate(context, QWResUtil.getLayout(getContext(), "hlsdb_widget_stock_info_means"), this);

        mCompanyNameTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_name_value"));
        mCompanyProfileTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_profile_tab"));
        mCapitalStockTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_tab"));
        mCapitalStockCirculationARadioTenTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_circulation_a_radio_ten_tab"));
        mCompanyIndustryTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_industry_value"));
        mCompanyWorkAddressTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_work_address_value"));
        mCompanyIntruduceTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_intruduce_value"));
        mCapitalStockTotalTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_total_value"));
        mCapitalStockCirculateATV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_circulation_a_value"));
        mCapitalStockCirculateARadioTV = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_circulation_a_radio_value"));
        tenShareHolderTL = (LinearLayout) findViewById(QWResUtil.getID(getContext(),"hlsdb_ten_share_holder_value_tl"));

        mCompanyNameTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_name_tab"));
        mCompanyIndustryTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_industry_tab"));
       mCompanyWorkAddressTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_work_address_tab"));
        mCompanyIntruduceTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_company_intruduce_tab"));
        mCapitalStockTotalTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_total_tab"));
        mCapitalStockCirculateATVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_circulation_a_tab"));
        mCapitalStockCirculateARadioTVTab = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_capital_stock_circulation_a_radio_tab"));

        // The three separators are recoloured with the separator colour on every data bind.
        mSpliteView01 = findViewById(QWResUtil.getID(getContext(),"hlsdb_SpliteLine01"));
        mSpliteView02 = findViewById(QWResUtil.getID(getContext(),"hlsdb_SpliteLine02"));
        mSpliteView03 = findViewById(QWResUtil.getID(getContext(),"hlsdb_SpliteLine03"));
    }

    /**
     * Texts are set to empty strings rather than hidden, and shareholder rows are removed only
     * when some exist; colours set earlier stay in place.
     */
    public void clearAllChildrenView() {
        mCompanyNameTV.setText("");
        mCompanyIndustryTV.setText("");
        mCompanyWorkAddressTV.setText("");
        mCompanyIntruduceTV.setText("");
        mCapitalStockTotalTV.setText("");
        mCapitalStockCirculateATV.setText("");
        mCapitalStockCirculateARadioTV.setText("");
        if (tenShareHolderTL != null && tenShareHolderTL.getChildCount() > 0) {
            tenShareHolderTL.removeAllViews();
        }
    }

    /**
     * The parameters come in the order text, separator, tips, which differs from the field order.
     * Nothing is redrawn here; the next setStockMeansInfoData reads the values.
     */
    public void setStockMeansInfoColor(int infoTextColor, int seperatorLineColor, int infoTipstColor) {
        mInfoTextColor = infoTextColor;
        mInfoTipsColor = infoTipstColor;
        mSeperatorLineColor = seperatorLineColor;
    }

    /**
     * Does nothing when the view model is null. The boolean goes straight to
     * getTenShareHolderLists. Rows are appended after existing ones, so old rows stay unless
     * clearAllChildrenView ran first.
     */
    public void setStockMeansInfoData(StockMeansInfoViewModel offerInfoViewModel, boolean isMoreThenTwoUnit) {
        // These param objects are shared by every row and cell made below. Cells have zero width
        // plus a weight, so the first column (weight 3) and the second (weight 1) split a row 3:1;
        // a 400 px row gives 300 px to the holder and 100 px to the percentage.
        LayoutParams childContainerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams rightParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightParam.weight = 3;
        LayoutParams leftParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftParam.weight = 1;


        if (offerInfoViewModel != null) {
            // The resource colour overwrites the marker in the field itself, so the lookup happens
            // once and later binds reuse it.
            if (mInfoTextColor == Integer.MIN_VALUE)
                mInfoTextColor = mContext.getResources().getColor(QWResUtil.getColorId(getContext(), "hlsdb_button_hit"));
            if (mSeperatorLineColor == Integer.MIN_VALUE)
                mSeperatorLineColor = mContext.getResources().getColor(QWResUtil.getColorId(getContext(), "hlsdb_white_c"));

            mCompanyNameTV.setText(offerInfoViewModel.getCompanyName());
            mCompanyIndustryTV.setText(offerInfoViewModel.getCompanyIndustry());
            mCompanyWorkAddressTV.setText(offerInfoViewModel.getCompanyWorkAddress());
            mCompanyIntruduceTV.setText(offerInfoViewModel.getCompanyIntruduce());
            mCapitalStockTotalTV.setText(offerInfoViewModel.getCapitalStockTotal());
            mCapitalStockCirculateATV.setText(offerInfoViewModel.getCapitalStockCirculateA());
            mCapitalStockCirculateARadioTV.setText(offerInfoViewModel.getCapitalStockCirculateARadio());

            // Section headers always take the text colour, while the label and value views change
            // only when a tips colour is set.
            mCapitalStockCirculationARadioTenTab.setTextColor(mInfoTextColor);
            mCompanyProfileTab.setTextColor(mInfoTextColor);
            mCapitalStockTab.setTextColor(mInfoTextColor);
            if (mInfoTipsColor != Integer.MIN_VALUE) {
                mCompanyNameTVTab.setTextColor(mInfoTipsColor);
                mCompanyIndustryTVTab.setTextColor(mInfoTipsColor);
                mCompanyWorkAddressTVTab.setTextColor(mInfoTipsColor);
                mCompanyIntruduceTVTab.setTextColor(mInfoTipsColor);
                mCapitalStockTotalTVTab.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateATVTab.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateARadioTVTab.setTextColor(mInfoTipsColor);

                mCompanyNameTV.setTextColor(mInfoTipsColor);
                mCompanyIndustryTV.setTextColor(mInfoTipsColor);
                mCompanyWorkAddressTV.setTextColor(mInfoTipsColor);
                mCompanyIntruduceTV.setTextColor(mInfoTipsColor);
                mCapitalStockTotalTV.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateATV.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateARadioTV.setTextColor(mInfoTipsColor);
            }

            mSpliteView01.setBackgroundColor(mSeperatorLineColor);
            mSpliteView02.setBackgroundColor(mSeperatorLineColor);
            mSpliteView03.setBackgroundColor(mSeperatorLineColor);

            // The converted pixel size is applied with COMPLEX_UNIT_PX below, so it is not treated
            // as sp and scaled again.
            int fontSize = QWResUtil.dip2px(getContext(), 14.f);

            ArrayList<StockFinalInfoTenShareHolder> list = offerInfoViewModel.getTenShareHolderLists(isMoreThenTwoUnit);
            if (list != null) {
                final int count = list.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        StockFinalInfoTenShareHolder item = list.get(i);
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setLayoutParams(childContainerParam);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // These padding values are raw pixels, not dp.
                        linearLayout.setPadding(0, 10, 0, 10);

                        // Each row has exactly two cells, the holder text and its share of total
                        // shares; column follows from this array's length.
                        String[] tenholderInfo = new String[]{item.getShLst(), item.getPctOfTotalShares()};
                        int column = tenholderInfo.length;
                        for (int j = 0; j < column; j++) {
                            TextView tv = new TextView(mContext);
                            // The first cell is wide and left-aligned, and the second is narrow
                            // and right-aligned, so the percentages line up at the row's right
                            // edge.
                            if (j == 0) {
                                tv.setGravity(Gravity.CENTER | Gravity.LEFT);
                                tv.setLayoutParams(rightParam);
                            } else {
                                tv.setGravity(Gravity.CENTER | Gravity.RIGHT);
                                tv.setLayoutParams(leftParam);
                            }
                            if (mInfoTipsColor != Integer.MIN_VALUE) {
                                tv.setTextColor(mInfoTipsColor);
                            }
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                            tv.setText(tenholderInfo[j]);
                            linearLayout.addView(tv);
                        }
                        tenShareHolderTL.addView(linearLayout);
                    }
                }
            }

        }
    }

}
