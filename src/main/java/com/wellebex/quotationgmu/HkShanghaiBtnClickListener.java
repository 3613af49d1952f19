/*
 * Handles button clicks on HLIndexCollapse accordion displays. A button title containing 沪深 opens
 * the fragment's ranking page, and any other title opens its Connect page. Titles that are exactly
 * 沪港通专题 or 沪深排名 are also reported to the statistics service as click events.
 */
package com.wellebex.quotationgmu;

import android.text.TextUtils;

import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;

import org.json.JSONObject;

class HkShanghaiBtnClickListener implements QiiAccordionWidget.IOnBtnClickListener {
    private final QuotationGmuFragment fragment;

    HkShanghaiBtnClickListener(QuotationGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(TabItem.Display display, QiiAccordionWidget qiiAccordionWidget) {
        boolean flag = false;
        // Clicks from displays of any other class, or with no class name, are ignored entirely,
        // and so are displays without a param.
        if (display != null && !TextUtils.isEmpty(display.className) && "HLIndexCollapse".equals(display.className)) {
            flag = true;
        }
        if (flag) {
            TabItem.DisplayParam displayParam = display.param;
            if (displayParam != null) {
                // This is a substring match, so any title mentioning 沪深 goes to the ranking page.
                // buttonTitle is assumed to be set.
                if (displayParam.buttonTitle.contains("沪深")) {
                    fragment.openHSSortRank();//沪深排名
                } else {
                    fragment.openHkShanghaiTong();//沪港通
                }
                // Tracking runs after navigation inside a catch-all, so a statistics exception is
                // only printed and the page already opened stays open.
                try {
                    if (InformationStatisticsImpl.getInstance() != null) {
                        // The exact-title check means a title such as 沪深排名列表 still navigates but
                        // is not tracked.
                        if (("沪港通专题").equals(displayParam.buttonTitle) || "沪深排名".equals(displayParam.buttonTitle)) {
                            JSONObject properties = new JSONObject();
                            properties.put("分类", "点击事件");
                            properties.put("名称", "点击" + displayParam.buttonTitle);
                            InformationStatisticsImpl.getInstance().track(fragment.getActivity(), "点击" + displayParam.buttonTitle, properties);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
