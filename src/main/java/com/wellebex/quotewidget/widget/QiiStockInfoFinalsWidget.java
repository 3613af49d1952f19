/*
 * Shows ten per-share and balance-sheet figures, such as basic EPS, net assets per share and total
 * assets, liabilities and equity, from a StockFinalInfoViewModel. initView inflates the layout by
 * resource name and binds value views, key labels, two header texts and two separator lines.
 * setStockMeansInfoColor only stores three colours. setStockMeansInfoData writes the values and
 * then applies those stored colours, so a colour change shows only on the next data call.
 * clearAllChildrenView blanks the values but leaves labels and colours in place.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;

public class QiiStockInfoFinalsWidget extends LinearLayout {
    /**
     * 基本每股收益
     */
    private TextView basicEpsTV;

    /**
     * 每股营业收入
     */
    private TextView totalOperRevenuepsTV;
    /**
     * 每股息税前利润
     */
    private TextView ebitpsTV;
    /**
     * 每股净资产
     */
    private TextView napsTV;
    /**
     * 总非流动资产
     */
    private TextView totalNonCurrentAssetsTV;
    /**
     * 总流动资产
     */
    private TextView totalCurrentAssetsTV;
    /**
     * 总资产
     */
    private TextView totalAssetsTV;
    /**
     * 总流动负债
     */
    private TextView totalCurrentLiabilityTV;
    /**
     * 总负债
     */
    private TextView totalLiabilityTV;
    /**
     * 股东权益
     */
    private TextView totalShareHolderEquityTV;

    /**
     * Together with assetsHeaderTextView, this header takes mInfoTextColor.
     */
    private TextView businessIncomeTextView;

    /**
     * line1 and line2 are separators whose background takes mSeperatorLineColor.
     */
    private View line1;

    private View line2;

    private TextView assetsHeaderTextView;
    /**
     * 基本每股收益key
     */
    private TextView basic_eps_key;

    /**
     * Label paired with ebitpsTV; initView binds both to the eps ids.
     */
    private TextView eps_key;

    private TextView naps_key;

    private TextView total_non_current_assets_key;

    private TextView total_current_assets_key;

    private TextView total_assets_key;

    private TextView total_current_liability_key;

    private TextView total_liability_key;

    private TextView total_shareholder_equity_key;

    private TextView total_oper_revenueps_key;

    /**
     * 颜色
     */
    private int mInfoTextColor = 0xff666666;
    /**
     * Integer.MIN_VALUE in any of these three colours makes setStockMeansInfoData skip that colour
     * group; the defaults are ordinary opaque colours, so all groups are tinted unless a caller
     * sets that value.
     */
    private int mSeperatorLineColor = 0xff000333;
    private int mInfoTipsColor = 0xff999999;

    public QiiStockInfoFinalsWidget(Context context) {
        this(context, null);
    }


    public QiiStockInfoFinalsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The orientation is set before inflating, so the inflated children stack vertically in this
     * LinearLayout.
     */
    private void initView(Context context) {
        /**设置垂直布局**/
        setOrientation(LinearLayout.VERTICAL);
        /**加载布局文件**/
        inflate(context, QWResUtil.getLayout(getContext(),"hlsdb_widget_stock_info_final"), this);

        // Every id is looked up by name through QWResUtil, so each name must exist in the inflated
        // layout.
        businessIncomeTextView = findViewById(QWResUtil.getID(getContext(),"hlsdb_businessIncomeTextView"));

        line1 = findViewById(QWResUtil.getID(getContext(),"hlsdb_line1"));

        line2 = findViewById(QWResUtil.getID(getContext(),"hlsdb_line2"));

        assetsHeaderTextView = findViewById(QWResUtil.getID(getContext(),"hlsdb_assetsHeaderTextView"));

        basicEpsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_basic_eps_value"));
        eps_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_eps_key"));
        naps_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_naps_key"));
        total_non_current_assets_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_non_current_assets_key"));
        total_current_assets_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_current_assets_key"));
        total_assets_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_assets_key"));
        total_current_liability_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_current_liability_key"));
        total_liability_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_liability_key"));
        total_shareholder_equity_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_shareholder_equity_key"));

        basic_eps_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_basic_eps_key"));
        total_oper_revenueps_key = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_oper_revenueps_key"));

        totalOperRevenuepsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_oper_revenueps_value"));
        // The per-share EBIT value is bound to the eps value id, not to an ebitps one.
        ebitpsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_eps_value"));
        napsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_naps_value"));
        totalNonCurrentAssetsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_non_current_assets_value"));
        totalCurrentAssetsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_current_assets_value"));
        totalAssetsTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_assets_value"));
        totalCurrentLiabilityTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_current_liability_value"));
        totalLiabilityTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_liability_value"));
        totalShareHolderEquityTV = findViewById(QWResUtil.getID(getContext(),"hlsdb_total_shareholder_equity_value"));
    }

    /**
     * 清空各项数据
     */
    public void clearAllChildrenView(){
        // Only the ten value views are emptied; key labels, headers, lines and colours keep their
        // state.
        basicEpsTV.setText("");
        totalOperRevenuepsTV.setText("");
        ebitpsTV.setText("");
        napsTV.setText("");
        totalNonCurrentAssetsTV.setText("");
        totalCurrentAssetsTV.setText("");
        totalAssetsTV.setText("");
        totalCurrentLiabilityTV.setText("");
        totalLiabilityTV.setText("");
        totalShareHolderEquityTV.setText("");

    }

    /**
     * The colours are only stored here; the views pick them up on the next setStockMeansInfoData
     * call.
     */
    public void setStockMeansInfoColor(int infoTextColor, int mSeperatorLineColor, int infoTipsColor){
        mInfoTextColor = infoTextColor;
        mInfoTipsColor = infoTipsColor;
        this.mSeperatorLineColor = mSeperatorLineColor;
    }

    public void setStockMeansInfoData(StockFinalInfoViewModel infoViewModel){
        // A null view model changes nothing, neither text nor colours.
        if(null != infoViewModel){
            basicEpsTV.setText(infoViewModel.getBasicEps());
            totalOperRevenuepsTV.setText(infoViewModel.getTotalOperRevenueps());
            ebitpsTV.setText(infoViewModel.getEbitps());
            napsTV.setText(infoViewModel.getNaps());
            totalNonCurrentAssetsTV.setText(infoViewModel.getTotalNonCurrentAssets());
            totalCurrentAssetsTV.setText(infoViewModel.getTotalCurrentAssets());
            totalAssetsTV.setText(infoViewModel.getTotalAssets());
            totalCurrentLiabilityTV.setText(infoViewModel.getTotalCurrentLiability());
            totalLiabilityTV.setText(infoViewModel.getTotalLiability());
            totalShareHolderEquityTV.setText(infoViewModel.getTotalShareHolderEquity());
            // Example: after setStockMeansInfoColor(Integer.MIN_VALUE, x, y), the headers keep
            // their current colour while lines and labels still take x and y.
            if(mInfoTextColor != Integer.MIN_VALUE){
                businessIncomeTextView.setTextColor(mInfoTextColor);
                assetsHeaderTextView.setTextColor(mInfoTextColor);
            }
            if(mSeperatorLineColor != Integer.MIN_VALUE){
                line1.setBackgroundColor(mSeperatorLineColor);
                line2.setBackgroundColor(mSeperatorLineColor);
            }
            // The tips colour tints both the key labels and their value texts, so keys and values
            // look alike.
            if(mInfoTipsColor != Integer.MIN_VALUE){
                basic_eps_key.setTextColor(mInfoTipsColor);
                total_oper_revenueps_key.setTextColor(mInfoTipsColor);
                naps_key.setTextColor(mInfoTipsColor);
                total_non_current_assets_key.setTextColor(mInfoTipsColor);
                total_current_assets_key.setTextColor(mInfoTipsColor);
                total_assets_key.setTextColor(mInfoTipsColor);
                total_current_liability_key.setTextColor(mInfoTipsColor);
                total_liability_key.setTextColor(mInfoTipsColor);
                total_shareholder_equity_key.setTextColor(mInfoTipsColor);
                eps_key.setTextColor(mInfoTipsColor);

                basicEpsTV.setTextColor(mInfoTipsColor);
                totalOperRevenuepsTV.setTextColor(mInfoTipsColor);
                ebitpsTV.setTextColor(mInfoTipsColor);
                napsTV.setTextColor(mInfoTipsColor);
                totalNonCurrentAssetsTV.setTextColor(mInfoTipsColor);
                totalCurrentAssetsTV.setTextColor(mInfoTipsColor);
                totalAssetsTV.setTextColor(mInfoTipsColor);
                totalCurrentLiabilityTV.setTextColor(mInfoTipsColor);
                totalLiabilityTV.setTextColor(mInfoTipsColor);
                totalShareHolderEquityTV.setTextColor(mInfoTipsColor);
            }

        }
    }
}
