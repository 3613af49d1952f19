package com.wellebex.quotationbase.datacenter;

import android.content.Context;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * factory to generate a DataCenter
 */
public class DataCenterFactory {

    /**
     * different data center for data communication, e.g. H5, DTK
     */
    public enum DataCenters {
        H5, DTK
    }

    /**
     * get the dataCenter for a stock
     *
     * @param context
     * @param stock the stock to load data for
     * @return IDataCenter
     */
    public static IDataCenter getDataCenter(Context context, Stock stock) {
        // Both branches return the same H5 center, so the US-stock check does not change the
        // result.
        if (QWQuoteBase.isUsStock(stock)) {
            return getDataCenter(context, DataCenters.H5);
        } else {
            return getDataCenter(context, DataCenters.H5);
        }
    }

    /**
     * get a specific dataCenter
     *
     * @param context
     * @param dataCenterType
     * @return IDataCenter
     */
    public static IDataCenter getDataCenter(Context context, DataCenters dataCenterType) {
        // Every type, DTK included, resolves to the shared H5 center.
        switch (dataCenterType) {
            case H5:
                return getDataCenter(context);
            case DTK:

                return getDataCenter(context);
        }

        return getDataCenter(context);
    }


    private static Context mContext;
    static IDataCenter sH5DataCenter;
    static IDataCenter sDtkDataCenter;

    /**
     * get the data center with HTTP
     */
    public static IDataCenter getDataCenter(Context context) {
        // The context is stored on every call, but the shared center keeps the context from the
        // call that created it.
        mContext = context;
        if (null == sH5DataCenter) {
            sH5DataCenter = new H5DataCenter(context);
        }
        return sH5DataCenter;
    }

}
