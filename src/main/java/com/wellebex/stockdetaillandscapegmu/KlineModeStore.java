/*
 * Reads and stores the K-line display mode for the landscape K-line widget under the app config
 * key qii_kline_mode.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget.IKlineLandscapeWidget;

class KlineModeStore implements IKlineLandscapeWidget {
    final QiiQuoteStockLandscapeActivity activity;

    KlineModeStore(QiiQuoteStockLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getKlineMode() {
        String modeStr = AppConfig.getConfig("qii_kline_mode");
        // A missing or empty setting gives mode 0; any other text must be an integer, or parseInt
        // throws. saveKlineMode stores the text unchanged.
        if (TextUtils.isEmpty(modeStr)) {
            return 0;
        }
        return Integer.parseInt(modeStr);
    }

    @Override
    public void saveKlineMode(String mode) {
        AppConfig.setConfig("qii_kline_mode", mode);
    }
}
