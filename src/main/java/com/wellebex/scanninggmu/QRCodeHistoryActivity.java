/*
 * Lists the scan history records stored in QrCodeHistory in a list that can load more on pull.
 * Each onResume rebuilds the adapter from a full query and shows the first mSplitePages pages of
 * mPageCount records through turnDownPage. turnDownPage and turnUpPage both re-slice that loaded
 * list to a given number of pages. deleteItem removes a record by position and reloads everything,
 * and the empty notice shows whenever no records are loaded.
 */
package com.wellebex.scanninggmu;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.scanninggmu.candeleterefresh.CanDeleteRefreshPullListener;
import com.wellebex.scanninggmu.candeleterefresh.QwCanDeleteRefreshListView;

import java.util.ArrayList;

/**
 * 扫码历史
 *
 */
public class QRCodeHistoryActivity extends PageBaseActivity {
    public static final String TAG = QRCodeHistoryActivity.class.getName();
    Activity mThisActivity;

    int mSplitePages = 1;// 设置 初始可见页数。
    int mPageCount = 10;// 设置 每页数据记录条数。
    QwCanDeleteRefreshListView mCanDeleteRefreshLv;

    QrCodeAdapter mOrCodeListAdapter;


    private TextView mEmptyTV;

    // 下拉列表滑动监听事件结果处理。
    private CanDeleteRefreshPullListener pullUpDownRefresh =
            new HistoryPullListener(this);

    /**
     * Holds the full result of the last query in cursor order, and turnDownPage shows a prefix of
     * it. It stays null until a query returns a cursor.
     */
    private ArrayList<ResultInfo> mScanHis;

    /**
     * Passed to each new adapter in loadDatas, and constructed with this activity.
     */
    private DeleteCallback IcandeleteInter =
            new HistoryDeleteCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, LayoutIds.scanninggmu_qr_code_index_activity, mLayout.getContent());
    }

    @Override
    public void onInitPage() {
        setTitle("扫描历史");
        mThisActivity = this;
        listviewInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so records saved on other screens appear when the user returns
        // here.
        loadDatas();
    }

    /**
     * pos goes straight to deleteRecord, and the toast and reload happen only when it reports
     * success.
     */
    final void deleteItem(final int pos) {
        boolean flag;
        flag = QrCodeHistory.getInstance(this).deleteRecord(pos);
        if (flag) {
            GmuUtils.showToast(getApplication(), "删除成功!");
            loadDatas();
        }
    }

    private void listviewInit() {
        mEmptyTV = findViewById(ResourceIds.empty);
        mCanDeleteRefreshLv = findViewById(ResourceIds.refresh_list);
        // Divider and selector colors come from the style config, and the divider is 1 dp tall.
        int lineColor = mGmuConfig.getStyleColor("seperatorLineColor");
        int highlightColor = mGmuConfig.getStyleColor("tableCellHighlightedColor");
        ColorDrawable lineDrawable = new ColorDrawable(lineColor);
        ColorDrawable selector = new ColorDrawable(highlightColor);
        if (null != lineDrawable) {
            mCanDeleteRefreshLv.setDivider(lineDrawable);
            mCanDeleteRefreshLv.setDividerHeight(GmuUtils.dip2px(getApplicationContext(), 1));
        }
        if (null != selector) {
            mCanDeleteRefreshLv.setSelector(selector);
        }
        mCanDeleteRefreshLv.setOnItemClickListener(new HistoryItemClickListener(this));
        mCanDeleteRefreshLv.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
    }


    /**
     * 从数据库读取全部记录并展示；记录数超过每页条数时允许上拉加载。
     */

    private void loadDatas() {
        Cursor cur = QrCodeHistory.getInstance(QRCodeHistoryActivity.this).queryAll();
        // A fresh adapter is made on every load, so the delete callback below has to be set again
        // each time.
        mOrCodeListAdapter = new QrCodeAdapter(this, this, null);
        if (cur != null) {
            ArrayList<ResultInfo> scanHisTmp = new ArrayList<ResultInfo>();
            // Copies each row's value, _id and qr_label into content, title and type, and empty
            // columns leave those fields at their defaults.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                String value = cur.getString(cur
                        .getColumnIndex("value"));
                String id = cur.getString(cur
                        .getColumnIndex("_id"));
                String label = cur.getString(cur.getColumnIndex("qr_label"));
                ResultInfo resinfo = new ResultInfo();
                if (!TextUtils.isEmpty(value)) {
                    resinfo.content = value;
                }
                if (!TextUtils.isEmpty(id)) {
                    resinfo.title = id;
                }
                if (!TextUtils.isEmpty(label)) {
                    resinfo.type = label;
                }
                scanHisTmp.add(resinfo);
                cur.moveToNext();
            }
            cur.close();
            // Replaced only when the query returns a cursor, so a null cursor keeps the previous
            // list.
            mScanHis = scanHisTmp;
            // Shows the pages reached so far, mSplitePages of mPageCount records each.
            turnDownPage(mSplitePages);
            mOrCodeListAdapter.setDeleteCallback(IcandeleteInter);
        }

        // 刷新数据，当前页面显示的内容
        mCanDeleteRefreshLv.setAdapter(mOrCodeListAdapter);
        // Paging is enabled only when there is more than one page of records, e.g. 11 records at
        // 10 per page enables it and 10 records does not.
        if (mScanHis != null && mScanHis.size() > 0 && mScanHis.size() > mPageCount) {
            // 设置 当前页可以下拉查询。
            mCanDeleteRefreshLv.setPullLoadEnable(true);
            mCanDeleteRefreshLv.setCanDeleteRefreshListViewPullI(pullUpDownRefresh);
        } else {
            // 禁用上拉和下拉。
            mCanDeleteRefreshLv.setPullRefreshEnable(false);
            mCanDeleteRefreshLv.setPullLoadEnable(false);
        }
        // The empty notice also shows when no query has yet returned a cursor.
        mEmptyTV.setVisibility(mScanHis != null && mScanHis.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 按页截取历史记录并更新列表。
     *
     * @param needMovedPos 滑动的页数
     */
    final void turnDownPage(int needMovedPos) {
        // Starts empty, so a null or empty history clears the adapter.
        ArrayList<ResultInfo> scanHisTmp = new ArrayList<ResultInfo>();

        if (mScanHis != null && mScanHis.size() > 0) {
            // Shows pages 1 to needMovedPos, e.g. page 2 with 10 per page and 25 records shows 20.
            scanHisTmp = new ArrayList<ResultInfo>(mScanHis
                    .subList(0, Math.min(mScanHis.size(), needMovedPos * mPageCount)));
        }

        // The adapter gets its own copied list, so changes to it leave mScanHis untouched.
        mOrCodeListAdapter.setItems(scanHisTmp);
        mOrCodeListAdapter.notifyDataSetChanged();
    }

    /**
     * 上翻页处理，只显示到第needMovedPos页。
     *
     * @param needMovedPos 滑动的页数
     */
    final void turnUpPage(int needMovedPos) {
        // Both directions come down to the same prefix slice, so turning up just re-slices to
        // needMovedPos pages.
        turnDownPage(needMovedPos);
    }

    /** 当前条数不为零且正好是整页时，可以加载更多。 */
    public boolean getMore() {
        // Counts the rows shown, e.g. at 10 per page, 20 rows returns true and 25 or 0 rows
        // returns false.
        int page = 0;
        if (mOrCodeListAdapter != null) {
            page = mOrCodeListAdapter.getCount();
        }
        if (page != 0 && page % mPageCount == 0) {
            return true;
        }
        return false;
    }

}
