/*
 * Resolves the market data file paths and hands them to QWQuoteBase. Each loader replaces a null
 * or empty path argument with a default file under the app's private files directory; any other
 * value is passed on as given.
 */
package com.wellebex.quotewidget;

import android.content.Context;

import com.wellebex.quotewidget.utils.QWQuoteBase;

public class QWInitClass {

    public static final String DATA_MARKET_ITEM_FILE_NAME = "";
    public static final String DATA_MARKET_TYPE_FILE_NAME = "";

    public static void LoadMarketInfos(Context context, String data_marketItem, String data_market_type) {
        // Example: a null or an empty argument becomes <filesDir>/data/data_marketItem. A
        // non-empty path is used unchanged, even if no file exists there.
        if (data_marketItem == null || data_marketItem.isEmpty())
            data_marketItem = context.getFilesDir().getAbsolutePath() + "/data/data_marketItem";
        if (data_market_type == null || data_market_type.isEmpty())
            data_market_type = context.getFilesDir().getAbsolutePath() + "/data/data_market_type";
        QWQuoteBase.loadMarketInfos(data_marketItem, data_market_type);
    }

    public static void LoadMarketType(Context context, String marketTypes) {
        if (marketTypes == null || marketTypes.isEmpty())
            marketTypes = context.getFilesDir().getAbsolutePath() + "/data/marketTypes.xml";
        QWQuoteBase.loadMarketType(marketTypes);
    }
}
