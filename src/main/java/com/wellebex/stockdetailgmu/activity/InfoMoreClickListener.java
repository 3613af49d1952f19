/*
 * Opens the more-items list for the activity's currently selected info type. onClick picks a page
 * title and function number from mCurrentInfoType, adds the stock's display code and code type
 * when a stock is set, and starts QiiInfoListMoreActivity with these extras.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Intent;
import android.view.View;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.stockdetailgmu.info.InfoType;

/**
 * 资讯列表更多按钮点击事件
 *
 */
class InfoMoreClickListener implements View.OnClickListener {
    final private QiiQuoteStockActivity activity;

    InfoMoreClickListener(QiiQuoteStockActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An info type other than the three handled below keeps an empty title and the same
        // function number as News.
        String pageTitle = "";
        String funcNo = "20103001";

        // 跳转到具体的页面.
        if (activity.mCurrentInfoType == InfoType.News) { //新闻评论
            pageTitle = pageTitle + "新闻评论";
            funcNo = "20103001";
        } else if (activity.mCurrentInfoType == InfoType.Notice) { // 公司公告
            pageTitle = pageTitle + "公司公告";
            funcNo = "notices";
        } else if (activity.mCurrentInfoType == InfoType.StudyReport) { // 研究报告
            pageTitle = pageTitle + "研究报告";
            funcNo = "20103004";
        }

        Intent moreIntent = new Intent();
        moreIntent.putExtra("func_no", funcNo);
        moreIntent.putExtra("title", pageTitle);
        moreIntent.putExtra("info_type", 0);

        // Without a stock, the list activity receives no stockcode or stocktype extras.
        if (activity.mStock != null) {
            moreIntent.putExtra("stockcode",
                    QWQuoteBase.getDisplayCode(activity.mStock));
            moreIntent.putExtra("stocktype",
                    activity.mStock.getCodeType());
        }

        moreIntent.setClass(activity, QiiInfoListMoreActivity.class);
        activity.startActivity(moreIntent);
    }
}
