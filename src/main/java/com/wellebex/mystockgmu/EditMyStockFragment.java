/*
 * A screen for editing the saved stock list: the user can reorder, pin and delete entries in a
 * drag list. When logged in, the user can open a sync panel that sets the local list beside the
 * server's list. onInitPage finds the optional MyStockGmuCallback, registers two local broadcast
 * receivers, binds the views and calls editRefresh. editRefresh builds mStocks from the callback's
 * codes or the "hasstocknamelist" argument and attaches a DragListAdapter. The header's right
 * button opens the sync panel and sends a download request whose reply arrives on mHandler;
 * parseMyStocks then fills mCloudStocks. The cover and merge actions write through saveMyStocks,
 * send "qii.change.my.stock.list.Action" and leave the page. The shared flags mSync and mHasChange
 * decide the header state in onResume and whether onPause and onDestroy pass on or save the edits.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QIINotificationHelper;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.widget.draglist.DragListAdapter;
import com.wellebex.quotationbase.widget.draglist.QiiDragListView;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMyStockFragment extends GMUBaseFragment {

    /**
     * Adapter of the editable drag list. Its stock list is what saveMyStocks(false, ...) writes
     * and what localCoverCloud checks for emptiness. It stays null until editRefresh finds codes
     * or mergeCloudAndLocal creates one.
     */
    DragListAdapter iconAdapter = null;
    //控制是否正在同步云端自选股
    boolean mSync = false;
    //控制是否选择用云端的自选股覆盖本地的自选股。
    boolean sIsCloudCoverLocal = false;
    /**
     * Read by onPause, to pass edits on, and by onDestroy, to save them. cloudCoverLocal clears it
     * so the saved cloud list is not overwritten on exit.
     */
    boolean mHasChange = false;//当EditMyStock页面打开期间，是否修改过自选。
    /**
     * Rebuilt from "" on every saveMyStocks call as the comma-joined serialized stocks. An empty
     * result is stored through a different config call.
     */
    String mAllStocksString = "";
    SimpleStockAdapter cloudAdapter;

    /**
     * Set in onInitPage only when the callback registered under "mystock" is a MyStockGmuCallback.
     * When present, stock codes come from it and edits are handed to it instead of being saved
     * here.
     */
    protected MyStockGmuCallback mGMUCallback = null;

    /**
     * Filled from the "hlms_selectall" and "hlms_allcancel" string resources in
     * loadLocalCloudView.
     */
    public String ALLCONFIRM = "";
    public String ALLCANCEL = "";

    Context mContext;
    TextView mDeletetv;
    TextView selectAll;
    LinearLayout deletButtonContainer;
    /**
     * 显示自选股列表（本地与云端均有），用于编辑自选股
     */
    QiiDragListView mLocalEditListView;

    private LinearLayout mCloudSysnLl;

    private Button mCoverLocalListBtn;
    private ListView mCoverLocalListView;
    private Button mCoverCloudListBtn;
    ListView mCoverCloudListView;
    private Button mMergeBtn;
    /**无数据提示文字*/
    TextView mServerDataEmptyTv;

    private AlertDialog mEditEmptyNoticeDialog;

    /**
     * Local list. loadMyStock replaces it, mergeCloudAndLocal refills it with the merged result,
     * and onResume hides the delete bar while it is null or empty.
     */
    ArrayList<Stock> mStocks;
    /**
     * Server list. parseMyStocks sets it from the download reply, and mergeCloudAndLocal refills
     * it with the merged result. saveMyStocks(true, ...) writes it and saves nothing while it is
     * null or empty.
     */
    ArrayList<Stock> mCloudStocks;

    private SimpleStockAdapter localAdapter;
    /**
     * Bundle given to onCreateContentView. editRefresh reads "hasstocknamelist" from it when no
     * callback is present.
     */
    private Bundle mArguments;

    public EditMyStockFragment(){
        super();
    }

    /**
     * The cloud list is saved only while sIsCloudCoverLocal is false. saveMyStocks(true, false)
     * itself returns without saving when no cloud stocks were downloaded. Sync is switched off and
     * the page left in every case.
     */
    protected void cloudCoverLocal() {
        if (!sIsCloudCoverLocal) {
            //用云端自选股覆盖本地自选股
            saveMyStocks(true, false);
            // The cloud list replaces the edits, so leaving the page must not save them back.
            mHasChange = false;

            // The "cloudCoverLocal" extra tells listeners on this action which sync choice
            // produced the change.
            Intent intent = new Intent();
            intent.putExtra("param", "cloudCoverLocal");
            intent.setAction("qii.change.my.stock.list.Action");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        //关闭同步，返回上层页面
        mSync = false;
        PageManager.getInstance().back();
    }

    /**
     * An empty or missing local list would wipe the server copy, so that case only opens the
     * confirmation dialog with the cover-cloud flag set.
     */
    protected void localCoverCloud() {

        if(iconAdapter==null||iconAdapter.getStocks()==null||iconAdapter.getStocks().size() == 0){
            //本地自选股为空，弹出提示

            createDialog("", true);
        }else{
            //上传本地自选的客户端自选股
            RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(mContext);
            // The upload sends the saved list, so the edited list is saved first. The upload reply
            // arrives on mHandler. The page is left without waiting for it.
            saveMyStocks(false, false);
            config.uploadMyStocks(mHandler);

            //关闭同步，返回上层页面
            mSync = false;
            PageManager.getInstance().back();
        }
    }

    /**
     * The dialog is built once and cached in mEditEmptyNoticeDialog. Later calls only show it
     * again, so its two listeners keep the flag, config and notice text of the first call. The
     * builder shows the dialog before its content is replaced with the inflated layout. Outside
     * touches are ignored, so one of the two buttons must be used to close it. Both buttons
     * receive this fragment, the flag, the config and the text.
     */
    final void createDialog(String noticeContent, final boolean sIsCoverCloud) {
        final RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(mContext);

        if (mEditEmptyNoticeDialog == null) {
            View v = View.inflate(mContext,
                    ResUtil.getLayout(getActivity(), "hlms_qii_edit_empty_notic_dialog"), null);
            TextView tipTv =  (TextView) v.findViewById(ResUtil.getID(getActivity(), "edit_infotip"));
            TextView infoTv =  (TextView) v.findViewById(ResUtil.getID(getActivity(), "edit_infotip2"));
            final TextView cancelBt = (TextView) v
                    .findViewById(ResUtil.getID(getActivity(), "cancel_btn"));
            final TextView todoBt = (TextView) v
                    .findViewById(ResUtil.getID(getActivity(), "todo_btn"));
            if(tipTv!=null){
                tipTv.setText("同步自选至云端");
            }
            if(infoTv!=null){
                infoTv.setText("本地自选股为空，如果同步至云端，云端自选股列表将丢失，是否继续？");
            }
            mEditEmptyNoticeDialog = new AlertDialog.Builder(mContext).show();
            mEditEmptyNoticeDialog.setContentView(v);
            mEditEmptyNoticeDialog.setCanceledOnTouchOutside(false);


            cancelBt.setOnClickListener(new SaveAndBackClickListener(this,sIsCoverCloud, config, noticeContent));

            todoBt.setOnClickListener(new UploadOrSaveClickListener(this,sIsCoverCloud, config, noticeContent));
        }
        if (mEditEmptyNoticeDialog != null) {
            mEditEmptyNoticeDialog.show();
        }
    }

    /**
     * One listener is shared by the three sync buttons and the delete text, which are attached in
     * loadLocalCloudView. It gets this fragment so it can act on the fragment's state.
     */
    private View.OnClickListener cloudOperOnClickListener = new EditToolbarClickListener(this);

    //DragListView上、下移动监听器
    DragListAdapter.onExchangeOrderListener exchangeorder = new EditExchangeOrderListener(this);
    /**
     * Handed to each adapter built here so pin-to-top actions reach this fragment.
     */
    DragListAdapter.ListViewItemOnTopInterface ontop = new MoveToTopListener(this);
    /**
     * Receives the replies of the cloud download, of uploadMyStocks and of the realtime load
     * tagged "getStockNames". EditMyStockMessageCallback processes each one on this fragment.
     */
    Handler mHandler = new Handler(new EditMyStockMessageCallback(this));

    /**
     * Both lists end up holding the merged result, which is then saved from mCloudStocks and
     * broadcast with "merge" before leaving the page. For example, local [A, B] and cloud [B, C]
     * become [A, B, C]. With local empty the cloud list is copied; with cloud empty the local list
     * is kept. If both are empty the list is empty and saveMyStocks(true, true) saves nothing.
     */
    protected void mergeCloudAndLocal() {

        boolean localIsEmpty = false;
        boolean cloudIsEmpty = false;
        ArrayList<Stock> resultList = new ArrayList<Stock>();
        if(mStocks==null||mStocks.size()<=0){
            localIsEmpty = true;
        }

        if(mCloudStocks==null||mCloudStocks.size()<=0){
            cloudIsEmpty = true;
        }

        if(!localIsEmpty){//本地非空
            if(!cloudIsEmpty){//云端非空
                resultList.clear();
                resultList.addAll(mergeTwoList(mStocks, mCloudStocks));
            }else{//云端为空
                resultList.clear();
                resultList.addAll(mStocks);
            }
        }else{//本地为空
            resultList.clear();
            if (mCloudStocks != null) {
                resultList.addAll(mCloudStocks);
            }
        }

        // Created here so the merged list can be stored even when no download reply ever set it.
        if (mCloudStocks == null) {
            mCloudStocks = new ArrayList<Stock>();
        }
        mCloudStocks.clear();
        mCloudStocks.addAll(resultList);


        // The adapter is missing when editRefresh found no codes at start, so one is built with
        // the same listeners as in loadListView.
        if(iconAdapter==null){
            iconAdapter = new DragListAdapter(getActivity(), mStocks, mDeletetv, selectAll,mGmuConfig);
            iconAdapter.setOntopItem(ontop);
            // 接口回调
            iconAdapter.setOnExchangeOrderListener(exchangeorder);
        }

        iconAdapter.setStocks(resultList);

        if(mStocks!=null)
        {
            mStocks.clear();
        }
        else
        {
            mStocks = new ArrayList<Stock>();
        }
        mStocks.addAll(resultList);

        // The merged list now sits in mCloudStocks, so the cloud branch of saveMyStocks writes it,
        // with immediate saving requested.
        saveMyStocks(true,true);
        Intent intent = new Intent();
        intent.putExtra("param", "merge");
        intent.setAction("qii.change.my.stock.list.Action");
        sendBroadcast(intent);

        PageManager.getInstance().back();

    }

    public static String getGMUName(){

        return "mystock";
    }

    /**
     * Codes already in the map are skipped, so the first occurrence wins. Local entries keep their
     * order, position and object, and cloud entries only add missing codes at the end. Duplicate
     * codes within one list are also dropped. Example: local [X, Y, X] and cloud [Y, Z] give [X,
     * Y, Z].
     */
    private ArrayList<Stock> mergeTwoList(ArrayList<Stock> localList, ArrayList<Stock> cloudList) {

        ArrayList<Stock> resultList = new ArrayList<Stock>();

        // 以股票代码为Key，用来过滤重复的Stock
        HashMap<String, Stock> map = new HashMap<String, Stock>();
        if (map != null) {
            //先本地，有重复的不加入List，用户可能会调整本地自选股，置顶等操作
            for (Stock aStock : localList) {
                String coder = aStock.getStockCode();

                if (!map.containsKey(coder)) {
                    map.put(coder, aStock);
                    resultList.add(aStock);
                }
            }

            //然后云端，有重复的不加入list
            for (Stock aStock : cloudList) {
                String coder = aStock.getStockCode();

                if (!map.containsKey(coder)) {
                    map.put(coder, aStock);
                    resultList.add(aStock);
                }
            }
        }
        return resultList;
    }

    /**
     * The "normal" broadcast is always sent. The edited list then goes to the callback when both
     * it and the adapter exist. Without a callback it is saved here, and the flag picks whether
     * the cloud list or the adapter list is saved. With a callback but no adapter nothing further
     * happens.
     */
    private void notifiyMyStockChange(boolean isUpdateToServer) {
        Intent intent = new Intent();
        intent.setAction("qii.change.my.stock.list.Action");
        intent.putExtra("param", "normal");

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        if (iconAdapter != null && mGMUCallback != null) {
            mGMUCallback.setLocalStocks(iconAdapter.getStocks());
        } else {
            if (mGMUCallback == null) {
                saveMyStocks(isUpdateToServer, false);
            }
        }
    }

    /**
     * 打开gmu页面
     */
    public static boolean openGMU(Context context, JSONObject moduleInfo, Bundle bundle) {
        boolean result = false;
        if (moduleInfo == null) {
            return result;
        }
        android.app.FragmentManager fm = ((Activity) context).getFragmentManager();
        String pageId = moduleInfo.optString("pageid");
        EditMyStockFragment instance = (EditMyStockFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);

        if (instance == null) {
            // 实例不存在新建一个
            instance = new EditMyStockFragment();
            if (instance == null) {
                return false;
            }

            GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, instance);
            instance.setPageId(pageId);

        }

        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
        bundle.putString("bundle_key_fragment_class", EditMyStockFragment.class.getName());
        intent.putExtras(bundle);
        context.startActivity(intent);

        result = true;
        return result;
    }

    /**
     * Sends function "30002" with the hsid. The request tag carries the flag, for example
     * "download_mystocks_30002_false", so the reply handler can tell user-started loads apart. A
     * JSONException is only printed and the request still goes out. The progress dialog shown here
     * is dismissed by the timeout receiver or when the reply is handled.
     */
    public void loadCloudMyStocks(boolean isUserActive) {
        JSONObject json = new JSONObject();
        try {
            json.put("hsid", AppConfig.getHsid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QIINotificationHelper.showProgressDilalog(getActivity(), null, false);
        HttpPostManager.sendAsyncPostRequest(getActivity(), "download_mystocks_30002" + "_" + Boolean.toString(isUserActive), "30002", json, mHandler);
    }

    /**
     * The callback's codes win over the "hasstocknamelist" argument. When neither yields codes,
     * the current list and adapter are left as they are. Also runs whenever
     * "qii.edit.change.my.stock.list.Action" is received. The delete buttons get the cell and
     * highlighted cell colours.
     */
    public void editRefresh() {

        //请求缓存中是否有选择过的自选股信息
        String[] stockCodeList = null;
        if (mGMUCallback != null) {
            stockCodeList = mGMUCallback.getStockCodes();
        } else {
            if (mArguments != null) {
                String[] hasstocknamelist = mArguments.getStringArray("hasstocknamelist");
                if (hasstocknamelist != null && hasstocknamelist.length != 0) {
                    stockCodeList = hasstocknamelist;
                }
            }
        }
        if (stockCodeList != null && stockCodeList.length != 0) {
            loadListView(stockCodeList);
        }

        int bgColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
        int selectColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
        if (iconAdapter != null) {

            iconAdapter.setDeleteBtnSelectColor(bgColor, selectColor);
        }
    }

    /**
     * The select-all text gets a pressed-state selector built from the cell background and
     * highlight colours. The delete text gets the plain background colour.
     */
    private void loadLocalCloudView() {

        ALLCONFIRM = getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "hlms_selectall"));
        ALLCANCEL = getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "hlms_allcancel"));

        mCoverLocalListView = (ListView) findViewById(ResUtil.getID(getActivity(), "MyStockEditCoverLocalList"));
        mCoverLocalListBtn = (Button) findViewById(ResUtil
                .getID(getActivity(), "MyStockEditCoverLocalBtn"));
        mCoverCloudListView = (ListView) findViewById(ResUtil
                .getID(getActivity(), "MyStockEditCoverCloudList"));
        mCoverCloudListBtn = (Button) findViewById(ResUtil
                .getID(getActivity(), "MyStockEditCoverCloudlBtn"));
        mMergeBtn = (Button) findViewById(ResUtil.getID(getActivity(), "MyStockEditMergeBtn"));
        mServerDataEmptyTv = (TextView) findViewById(ResUtil
                .getID(getActivity(), "MyStockEditServerEmptyTv"));

        deletButtonContainer = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "deletButtonContainer"));
        mDeletetv = (TextView) findViewById(ResUtil.getID(getActivity(), "my_stock_edit_delete"));
        selectAll = (TextView) findViewById(ResUtil.getID(getActivity(), "selectall"));
        int bgColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
        int selectColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
        selectAll.setBackgroundDrawable(GmuUtils.createSelector(bgColor, selectColor));
        mDeletetv.setBackgroundColor(bgColor);
        selectAll.setOnClickListener(new SelectAllClickListener(this));
        mCoverLocalListBtn.setOnClickListener(cloudOperOnClickListener);
        mCoverCloudListBtn.setOnClickListener(cloudOperOnClickListener);
        mMergeBtn.setOnClickListener(cloudOperOnClickListener);
        mDeletetv.setOnClickListener(cloudOperOnClickListener);

    }

    /**
     * A new adapter replaces the old one on each refresh, so the pin and reorder listeners are
     * attached again.
     */
    private void loadListView(String[] stocks) {

        loadMyStock(stocks);
        iconAdapter = new DragListAdapter(getActivity(), mStocks, mDeletetv, selectAll,mGmuConfig);

        mLocalEditListView.setAdapter(iconAdapter);
        // 设置ListView置顶监听
        iconAdapter.setOntopItem(ontop);
        // 接口回调
        iconAdapter.setOnExchangeOrderListener(exchangeorder);

    }

    /**
     * Empty entries and the literal "null-" are skipped, as are entries the parser returns null
     * for. Example: ["", "null-", s] yields at most one stock. A null or empty array gives a new
     * empty list rather than keeping the old one.
     */
    public void loadMyStock(String[] stocks) {

        ArrayList<Stock> stockList = new ArrayList<Stock>();

        if (stocks != null && stocks.length > 0) {
            for (int i = 0; i < stocks.length; i++) {
                String tempString = stocks[i];

                if(!(TextUtils.isEmpty(tempString)) && !"null-".equals(tempString)) {
                    Stock stock = QWQuoteBase.parserStockHasName(stocks[i]);
                    if (stock != null) {
                        stockList.add(stock);
                    }
                }
            }
            mStocks = stockList;
        } else {
            mStocks = new ArrayList<Stock>();
        }
    }

    /**
     * Integer.MIN_VALUE means the style colour is not configured, so each colour is applied only
     * when set.
     */
    private void loadTheme() {
        int bgColor = mGmuConfig.getStyleColor("backgroundColor");
        if (bgColor != Integer.MIN_VALUE) {
            mCoverCloudListView.setBackgroundColor(bgColor);
            mLocalEditListView.setBackgroundColor(bgColor);
            mCoverLocalListView.setBackgroundColor(bgColor);
            mCloudSysnLl.setBackgroundColor(bgColor);
            LinearLayout titleLayout = (LinearLayout) findViewById(ResUtil.getID(this.getActivity(), "edit_mystock_title"));
            int color = mGmuConfig.getStyleColor("backgroundColor");
            if (titleLayout != null && color != Integer.MIN_VALUE) {
                titleLayout.setBackgroundColor(color);
            }

        }

        int textColor = mGmuConfig.getStyleColor("tabViewTextColor");
        if (textColor != Integer.MIN_VALUE) {
            mServerDataEmptyTv.setTextColor(textColor);
            TextView titleName = (TextView) findViewById(ResUtil.getID(EditMyStockFragment.this.getActivity(), "edit_mystock_title_name"));
            if (titleName != null) {
                titleName.setTextColor(textColor);
            }

            TextView titleTotop = (TextView) findViewById(ResUtil.getID(EditMyStockFragment.this.getActivity(), "edit_mystock_title_totop"));
            if (titleTotop != null) {
                titleTotop.setTextColor(textColor);
            }
            TextView titleDrag = (TextView) findViewById(ResUtil.getID(EditMyStockFragment.this.getActivity(), "edit_mystock_title_drag"));
            if (titleDrag != null) {
                titleDrag.setTextColor(textColor);
            }


        }

    }

    /**
     * Expects data.mystocks as an array of objects with "stock_code" and "stock_type". Names start
     * as "--" until the realtime load tagged "getStockNames" answers on mHandler. A JSONException
     * stops parsing and is only printed. If it happens before the assignment below, mCloudStocks
     * keeps its previous value.
     */
    final void parseMyStocks(JSONObject json, Object tag) {

        try {

            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("mystocks");
            int size = jsonArray.length();

            Stock[] reqStocks = new Stock[size];
            ArrayList<Stock> stocks = new ArrayList<Stock>();

            //初始化云端stocks
            cloudAdapter = new SimpleStockAdapter(mContext, EditMyStockFragment.this.getActivity());

            for (int i = 0; i < size; i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                final Stock aStock = new Stock(data.getString("stock_code"), data
                        .getString("stock_type"));
                aStock.setStockName("--");

                // Entries with an empty code are left out of the cloud list.
                if (!TextUtils.isEmpty(aStock.getStockCode())) {
                    stocks.add(aStock);
                    reqStocks[i] = aStock;
                }
            }
            mCloudStocks = (stocks);
            cloudAdapter.setStocks(stocks);
            //设置自选股名称和代码的颜色
            setListViewTextColor(cloudAdapter);
            cloudAdapter.notifyDataSetChanged();

            mCoverCloudListView.setAdapter(cloudAdapter);
            DataCenterFactory.getDataCenter(mContext).loadListRealtime(reqStocks, mHandler,
                    "getStockNames");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置自选股名称和代码的颜色
     *
     * @param adapter 自选股的Adapter
     */
    final void setListViewTextColor(SimpleStockAdapter adapter) {
        if (adapter != null) {
            int nameColor=mGmuConfig.getStyleColor("stockNameColor");
            int codeColor=mGmuConfig.getStyleColor("stockCodeColor");
            // Integer.MIN_VALUE means the style colour is not configured. Colours change only when
            // at least one is set. A missing colour is replaced by the other one; when both are
            // set, each is used for its own text.
            if (nameColor!= Integer.MIN_VALUE||codeColor!=Integer.MIN_VALUE) {
                if (nameColor== Integer.MIN_VALUE){
                    adapter.setColors(codeColor,codeColor);
                }else if (codeColor==Integer.MIN_VALUE){
                    adapter.setColors(nameColor,nameColor);
                }else{
                    adapter.setColors(nameColor, codeColor);
                }
            }
        }
    }

    /** 获取自选股并保存
     * @param saveToServer 为true时保存云端自选股列表，否则保存编辑列表中的自选股
     * @param saveImmediatly 是否立即保存
     * */
    final void saveMyStocks(boolean saveToServer, boolean saveImmediatly) {
        RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(mContext);

        ArrayList<Stock> stocks = null;
        mAllStocksString = "";

        if (saveToServer) {
            if (mCloudStocks == null || mCloudStocks.size() == 0) {
                return;
            }
            stocks = mCloudStocks;
        } else {
            if (iconAdapter == null) {
                config.saveMyStock(mAllStocksString,false);
                return;
            }
            stocks = iconAdapter.getStocks();
        }

        if (stocks != null) {
            if (stocks.size() > 0) {
                for (Stock stock : stocks) {
                    if (mAllStocksString.length() > 0) {
                        mAllStocksString = mAllStocksString + "," + QWQuoteBase.serializeStock(stock);
                    } else {
                        mAllStocksString = QWQuoteBase.serializeStock(stock);
                    }
                }
            }
        }

        // 保存自选
        if (mAllStocksString.equals("")) {
            config.saveMyStocksToConfig(mAllStocksString);
        } else {
            config.saveMyStock(mAllStocksString, saveImmediatly);
        }

    }

    /**
     * Both the timeout action and the request and reset actions go to one receiver. onDestroy
     * unregisters it.
     */
    private void timeOutRegister() {

        if (mTimeoutBroadcast == null) {
            mTimeoutBroadcast = new QiiTimeoutBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("Qii.Request.OutTime.Action");
        filter.addAction(QuoteConstants.REQUEST_ACTIONS);
        filter.addAction(QuoteConstants.RESET_ACTIONS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTimeoutBroadcast, filter);
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        View filterGridView = View.inflate(inflater.getContext(),
                ResUtil.getLayout(getActivity(), "hlms_activity_qii_quote_mystock_edit_main"), null);
        // The base passes the saved state or, on first creation, the arguments, which carry
        // "hasstocknamelist" for editRefresh.
        this.mArguments = savedInstanceState;
        return filterGridView;
    }

    /**
     * This is the header's right button, which onResume shows only when logged in and not syncing.
     */
    @Override
    public void onRight1ButtonClicked(View view) {

        loadCloudStocksPage();
    }

    private QiiTimeoutBroadcastReceiver mTimeoutBroadcast;
    private QiiEditMyStockBroadcastReceiver mEditMyStockBroadcast;


    /**
     * Unregister errors are caught so the save and dialog cleanup below still run.
     */
    @Override
    public void onDestroy() {

        try {
            if (mEditMyStockBroadcast != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEditMyStockBroadcast);
            }
            if (mTimeoutBroadcast != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTimeoutBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //返回时保存自选
        if (mHasChange && mGMUCallback == null) {
            saveMyStocks(false, true);
        }

        if (mEditEmptyNoticeDialog != null) {
            if (mEditEmptyNoticeDialog.isShowing()) {
                mEditEmptyNoticeDialog.dismiss();
                mEditEmptyNoticeDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * The callback is looked up before editRefresh because editRefresh reads it. The view stub is
     * made visible, which inflates it, before the list views and buttons inside it are looked up.
     */
    @Override
    protected void onInitPage() {

        Object tempGMUCallback = GmuManager.getInstance().getGMUCallback("mystock");
        if (tempGMUCallback instanceof MyStockGmuCallback) {
            mGMUCallback = (MyStockGmuCallback)tempGMUCallback;
        }

        setTitle("编辑自选");

        register();
        timeOutRegister();

        ViewStub viewStub = (ViewStub) findViewById(ResUtil.getID(getActivity(), "myStocksViewStub"));
        viewStub.setVisibility(View.VISIBLE);

        mLocalEditListView = (QiiDragListView) findViewById(ResUtil.getID(EditMyStockFragment.this.getActivity(), "MyStockEditList"));
        mCloudSysnLl = (LinearLayout) findViewById(ResUtil.getID(EditMyStockFragment.this.getActivity(), "MyStockEditLocalCloudMainLL"));
        loadLocalCloudView();
        loadTheme();
        editRefresh();

        //显示本地自选股
        mLocalEditListView.setVisibility(View.VISIBLE);
        mCloudSysnLl.setVisibility(View.GONE);
        View line = findViewById(ResUtil.getID(getActivity(), "qii_quote_bar_bottomLine"));
        if (line != null) {
            line.setVisibility(View.VISIBLE);
        }

        if (deletButtonContainer != null)
            deletButtonContainer.setVisibility(View.VISIBLE);

        //关闭同步
        mSync = false;
    }


    /**
     * The flag only decides which list is saved when no callback is registered.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mHasChange) {
            if (sIsCloudCoverLocal) {
                notifiyMyStockChange(true);
            } else {
                notifiyMyStockChange(false);
            }
        }

    }
    /**
     * Does nothing unless logged in. The local list is shown through a simple adapter built on
     * mStocks, while the server list loads into the other list view. The back button is hidden,
     * and the sync actions leave the page through PageManager.
     */
    private void loadCloudStocksPage() {
        if(AppConfig.checkLoginAuth(getActivity())){


            //开启同步
            mSync = true;
            setTitle("云端同步");
            mLocalEditListView.setVisibility(View.GONE);
            mCloudSysnLl.setVisibility(View.VISIBLE);


            localAdapter = new SimpleStockAdapter(mContext, getActivity());
            localAdapter.setStocks(mStocks);
            setListViewTextColor(localAdapter);

            // 设置本地自选股
            mCoverLocalListView.setAdapter(localAdapter);

            loadCloudMyStocks(false);
            getHeader().getBackBtn().setVisibility(View.GONE);
            View line = findViewById(ResUtil.getID(getActivity(), "qii_quote_bar_bottomLine"));
            if (line != null) {
                line.setVisibility(View.GONE);
            }

            if (deletButtonContainer != null)
                deletButtonContainer.setVisibility(View.GONE);
        }


    }

    /**
     * During sync the cloud button and the delete bar stay hidden. Otherwise the cloud button
     * depends on login, and the delete bar is shown only for a non-empty local list.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mSync) {
            getHeader().getRightBtn1().setVisibility(View.GONE);

            deletButtonContainer.setVisibility(View.GONE);
        } else {
            if (AppConfig.checkLoginAuth(getActivity())) {
                //如果是登陆，显示云端导入
                int drawable = ResUtil.getDrawableId(getActivity(), "hlms_qii_neeq_btn_cloud");
                getHeader().getRightBtn1().setBackgroundResource(drawable);
                getHeader().getRightBtn1().setVisibility(View.VISIBLE);
            } else {
                getHeader().getRightBtn1().setVisibility(View.GONE);
            }

            if (mStocks == null || mStocks.size() == 0) {
                deletButtonContainer.setVisibility(View.GONE);
            } else {
                deletButtonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The receiver is reused and re-registered for the edit-change action, and onDestroy
     * unregisters it.
     */
    private void register() {
        if (mEditMyStockBroadcast == null) {
            mEditMyStockBroadcast = new QiiEditMyStockBroadcastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qii.edit.change.my.stock.list.Action");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mEditMyStockBroadcast, intentFilter);

    }

    /**
     * 广播接收，修改自选股
     */
    public class QiiEditMyStockBroadcastReceiver extends BroadcastReceiver {

        /**
         * Any matching broadcast rebuilds the list from the callback or the arguments.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("qii.edit.change.my.stock.list.Action")) {
                editRefresh();
            }

        }

    }

    /**
     * 广播接收，监听网络超时
     *
     */
    public class QiiTimeoutBroadcastReceiver extends BroadcastReceiver {

        private Context context;

        /**
         * Request-failure and timeout actions close the progress dialog and show the empty-data
         * text. The reset action sends the cloud download again, which shows the progress dialog
         * anew.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            this.context = context;
            if (intent.getAction().equalsIgnoreCase(QuoteConstants.REQUEST_ACTIONS)
                    || intent.getAction().equalsIgnoreCase("Qii.Request.OutTime.Action")) {
                onTimeout();
            } else if (intent.getAction().equalsIgnoreCase(QuoteConstants.RESET_ACTIONS)) {
                // 重新加载云端自选
                reloadCloudStocks();
            }
        }

        private void onTimeout() {
            QIINotificationHelper.dismissProgressDialog();
            mServerDataEmptyTv.setVisibility(View.VISIBLE);
        }

        private void reloadCloudStocks() {
            loadCloudMyStocks(false);
        }

    }

}
