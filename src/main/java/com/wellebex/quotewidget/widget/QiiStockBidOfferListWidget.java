/*
 * Builds a five-level bid and offer depth table from an inflated layout and fills it from a
 * RealtimeViewModel. initViews looks up every row, price cell and volume cell by resource name
 * into parallel arrays. It also makes each price's TableRow clickable through one shared listener.
 * setData formats the buy and sell lists into string and colour arrays and hands them to
 * setBidPrices/setBidVolumes and then setOfferPrices/setOfferVolumes. Futures show only one level
 * per side, and other instruments show five. The setters show the rows they fill and hide the rows
 * beyond the array length.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Realtime.PriceVolumeItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

/**
 * 报价组件
 */
public class QiiStockBidOfferListWidget extends FrameLayout{

    /**
     * Price cells per level, with index 0 bound to level 1 in initViews; the volume and row arrays
     * use the same index, so slot i of each array always describes the same level.
     */
    TextView[] mOfferPrices;
    TextView[] mBidPrices;

    TextView[] mOfferVolumes;
    TextView[] mBidVolumes;

    /**
     * Whole rows per level; the price setters switch these between VISIBLE and INVISIBLE, so
     * unused levels keep their space in the table.
     */
    TableRow[] mOfferRow;
    TableRow[] mBidRow;

    /**
     * Stored by setOnPriceSelected; this class itself only holds the reference.
     */
    IOnPriceSelected mOnPriceSelected;

    /**
     * A single listener instance, built with a reference to this widget, is shared by all ten
     * price rows through initEvents.
     */
    private View.OnClickListener mOnClickListener = new BidOfferClickListener(this);
    /**
     * Both constructors end in initViews, so every array is filled before any public setter can
     * run.
     */
    public QiiStockBidOfferListWidget(Context context){
        this(context, null);
    }

    public QiiStockBidOfferListWidget(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    /**
     * Each price TextView's direct parent must be a TableRow, or the cast throws
     * ClassCastException; the whole row, not the text, receives the click.
     */
    private void initEvents(TextView[] prices) {
        for (int i = 0; i < prices.length; i++) {
            /**价格所在的TableRow响应点击，tag中保存价格控件**/
            TableRow tableRow = (TableRow)prices[i].getParent();
            tableRow.setOnClickListener(mOnClickListener);
            // The row's tag holds its price view, so a click anywhere on the row can be traced to
            // that level's price text.
            tableRow.setTag(prices[i]);
        }
    }

    void initViews(Context context) {
        // The layout and every id below are resolved by name at runtime through QWResUtil, so each
        // name must match a resource in the layout.
        inflate(context, QWResUtil.getLayout(getContext(),"hlsdb_widget_stock_bid_offer"), this);

        mBidPrices = new TextView[5];
        mOfferPrices = new TextView[5];

        mBidVolumes = new TextView[5];
        mOfferVolumes = new TextView[5];

        mOfferRow = new TableRow[5];
        mBidRow = new TableRow[5];


        // Row arrays run from level 1 at index 0 to level 5 at index 4, matching the price and
        // volume arrays filled below.
        mOfferRow[0] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer1_tr"));
        mOfferRow[1] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer2_tr"));
        mOfferRow[2] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer3_tr"));
        mOfferRow[3] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer4_tr"));
        mOfferRow[4] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer5_tr"));

        mBidRow[0] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid1_tr"));
        mBidRow[1] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid2_tr"));
        mBidRow[2] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid3_tr"));
        mBidRow[3] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid4_tr"));
        mBidRow[4] = (TableRow)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid5_tr"));

        mBidPrices[0] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_price1"));
        mBidPrices[1] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_price2"));
        mBidPrices[2] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_price3"));
        mBidPrices[3] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_price4"));
        mBidPrices[4] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_price5"));

        mBidVolumes[0] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_volume1"));
        mBidVolumes[1] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_volume2"));
        mBidVolumes[2] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_volume3"));
        mBidVolumes[3] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_volume4"));
        mBidVolumes[4] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_volume5"));


        mOfferPrices[0] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_price1"));
        mOfferPrices[1] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_price2"));
        mOfferPrices[2] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_price3"));
        mOfferPrices[3] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_price4"));
        mOfferPrices[4] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_price5"));

        mOfferVolumes[0] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_volume1"));
        mOfferVolumes[1] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_volume2"));
        mOfferVolumes[2] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_volume3"));
        mOfferVolumes[3] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_volume4"));
        mOfferVolumes[4] = (TextView)findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_volume5"));

        // This must come after the price arrays are filled, because initEvents reads their
        // parents.
        initEvents(mOfferPrices);
        initEvents(mBidPrices);
    }

    /**
     * 设置买盘价格和颜色
     * @param prices 多个价格
     * @param colors 对应颜色
     */
    public void setBidPrices(String[] prices, int[] colors){
        // prices must hold at most 5 entries and colors at least as many as prices, or the
        // indexing throws ArrayIndexOutOfBoundsException.
        for(int i=0; i<prices.length; i++){
            TextView tv = mBidPrices[i];
            tv.setText(prices[i]);
            tv.setTextColor(colors[i]);
            /**有数据的项则显示**/
            if(!mBidRow[i].isShown()){
                // isShown is also false when an ancestor is hidden, so this can re-set VISIBLE on
                // a row that already is; that has no further effect.
                mBidRow[i].setVisibility(View.VISIBLE);
            }
        }

        // Example: a one-element array (the futures case) fills row 0, and rows 1 to 4 become
        // INVISIBLE, keeping their space.
        if(prices.length < mBidPrices.length){
            for(int i=prices.length; i<mBidRow.length; i++){
                if(mBidRow[i].getVisibility() != View.INVISIBLE){
                    mBidRow[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Only text is set, with no row visibility change, so call it together with setBidPrices,
     * using an array of the same length.
     */
    public void setBidVolumes(String[] volumes){
        for(int i=0; i<volumes.length; i++){
            mBidVolumes[i].setText(volumes[i]);
        }
    }

    /**
     * The bid side is written fully before the offer side, and the same local arrays are refilled
     * in between.
     */
    public void setData(RealtimeViewModel viewModel){
        Stock stock = viewModel.getStock();
        double prevClosePrice = viewModel.getPreClosePrice();
        ArrayList<PriceVolumeItem> buyPriceItems = viewModel.getBuyPriceList();
        ArrayList<PriceVolumeItem> sellPriceItems = viewModel.getSellPriceList();
        float stocksPerHand = viewModel.getStocksPerHand();
        // With a null buy list nothing is updated, and the previous quote stays on screen.
        if(buyPriceItems != null) {
            /**除期货外，其余均显示5档买卖单**/
            if (QWQuoteBase.isFuture(stock)){
                // For futures the level-1 name labels are replaced with plain buy-price and
                // sell-price captions.
                TextView textView = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_bid_name1"));
                textView.setText("买价");
                textView = (TextView) findViewById(QWResUtil.getID(getContext(),"hlsdb_quotre_offer_name1"));
                textView.setText("卖价");
                // One-element arrays make the setters show level 1 and hide levels 2 to 5.
                String[] prices = new String[1];
                String[] volumes = new String[1];
                int[] colors = new int[1];

                /**买价**/
                if (buyPriceItems.size() > 0) {
                    PriceVolumeItem priceVolumeItem = buyPriceItems.get(0);
                    prices[0] = QWFormatUtils.formatPrice(stock, priceVolumeItem.price);
                    volumes[0] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume);
                    colors[0] = QWColorUtils.getColor(priceVolumeItem.price, prevClosePrice);
                } else {
                    // An empty side still shows a formatted zero price, a "--" volume and the
                    // colour getColor gives for equal zero inputs.
                    prices[0] = QWFormatUtils.formatPrice(stock, 0.0);
                    volumes[0] = String.valueOf("--");
                    colors[0] = QWColorUtils.getColor(0.0F, 0.0F);
                }
                // setText has already taken each string, so refilling prices, volumes and colors
                // for the sell side below leaves the bid rows as they are.
                setBidPrices(prices,colors);
                setBidVolumes(volumes);

                /**卖价**/
                if (sellPriceItems.size() > 0) {
                    PriceVolumeItem priceVolumeItem = sellPriceItems.get(0);
                    prices[0] = QWFormatUtils.formatPrice(stock, priceVolumeItem.price);
                    volumes[0] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume);
                    colors[0] = QWColorUtils.getColor(priceVolumeItem.price, prevClosePrice);
                } else {
                    prices[0] = QWFormatUtils.formatPrice(stock, 0.0);
                    volumes[0] = String.valueOf("--");
                    colors[0] = QWColorUtils.getColor(0.0F, 0.0F);
                }
                setOfferPrices(prices, colors);
                setOfferVolumes(volumes);
            }
            else{
                // Every slot from 0 to 4 is always filled, so all five rows on each side become
                // visible; levels with no data show placeholders.
                String[] prices = new String[5];
                String[] volumes = new String[5];
                int[] colors = new int[5];

                for (int i = 0; i < 5; i++) {
                    if (i < buyPriceItems.size()) {
                        PriceVolumeItem priceVolumeItem = buyPriceItems.get(i);
                        prices[i] = QWFormatUtils.formatPrice(stock, priceVolumeItem.price);
                        if (QWQuoteBase.isFuture(stock)) {
                            volumes[i] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume);
                        } else {
                            // Volume is shown in lots: for example, 12000 shares with
                            // stocksPerHand 100 become 120 before formatBigNumber.
                            volumes[i] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume / stocksPerHand);
                        }
                        colors[i] = QWColorUtils.getColor(priceVolumeItem.price, prevClosePrice);
                    } else {
                        // Example: with three buy items, levels 4 and 5 get the zero price and
                        // "--" volume.
                        prices[i] = QWFormatUtils.formatPrice(stock, 0.0);
                        volumes[i] = String.valueOf("--");
                        colors[i] = QWColorUtils.getColor(0.0F, 0.0F);
                    }
                }
                setBidPrices(prices, colors);
                setBidVolumes(volumes);

                for (int i = 0; i < 5; i++) {
                    if (i < sellPriceItems.size()) {
                        PriceVolumeItem priceVolumeItem = sellPriceItems.get(i);
                        prices[i] = QWFormatUtils.formatPrice(stock, priceVolumeItem.price);
                        if (QWQuoteBase.isFuture(stock)) {
                            volumes[i] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume);
                        } else {
                            volumes[i] = QWFormatUtils.formatBigNumber(priceVolumeItem.volume / stocksPerHand);
                        }
                        colors[i] = QWColorUtils.getColor(priceVolumeItem.price, prevClosePrice);
                    } else {
                        prices[i] = QWFormatUtils.formatPrice(stock, 0.0);
                        volumes[i] = String.valueOf("--");
                        colors[i] = QWColorUtils.getColor(0.0F, 0.0F);
                    }

                }
                setOfferPrices(prices, colors);
                setOfferVolumes(volumes);
            }

        }
    }

    /**
     * Same contract as setBidPrices: at most 5 prices, and colors at least as long as prices.
     */
    public void setOfferPrices(String[] prices, int[] colors){
        for(int i=0; i<prices.length; i++){
            TextView tv = mOfferPrices[i];
            tv.setText(prices[i]);
            tv.setTextColor(colors[i]);
            /**有数据的项则显示**/
            if(!mOfferRow[i].isShown()){
                mOfferRow[i].setVisibility(View.VISIBLE);
            }
        }

        if(prices.length < mOfferRow.length){
            for(int i=prices.length; i<mOfferRow.length; i++){
                // Unlike the bid side, this sets INVISIBLE without first checking the current
                // visibility.
                mOfferRow[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This is the offer counterpart of setBidVolumes; volumes must hold at most 5 entries.
     */
    public void setOfferVolumes(String[] volumes){
        for(int i=0; i<volumes.length; i++){
            mOfferVolumes[i].setText(volumes[i]);
        }
    }


    /**
     * The value replaces any earlier callback; passing null clears it.
     */
    public void setOnPriceSelected(IOnPriceSelected onPriceSelected){
        this.mOnPriceSelected = onPriceSelected;
    }

    /**
     * 价格项选中回调
     */
    public interface IOnPriceSelected {
        /**
         * 价格项选中回调
         * @param price 选中价格
         */
        void onPriceSelected(String price);
    }

}
