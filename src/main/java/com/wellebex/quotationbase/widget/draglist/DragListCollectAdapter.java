/*
 * Backs a drag-to-reorder edit list of CellInfo entries, each row showing only a name plus a
 * selection checkbox, drag handle and on-top button. Reordering can go straight to the live list
 * through exchange, or through a copy: copyList snapshots the list, exchangeCopy moves items and
 * their selection flags, and pastList writes the copy back. Both move methods call the order
 * listener after each step. Drag state set from outside (hidden position, drop-item visibility,
 * last direction flag, row height) decides in getView which row is left blank and which neighbours
 * slide. Row colors and a pressed-state background come from GmuConfig when it is present.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.CellInfo;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public class DragListCollectAdapter extends BaseAdapter {
    private final static String TAG = DragListCollectAdapter.class.getName();
    private Context context;
    private ArrayList<CellInfo> mCollectList;
    private GmuConfig gmuConfig;
    /**
     * These colors stay 0 when gmuConfig is null; getView checks gmuConfig before using them.
     */
    private int selectedBackgroundColor;
    private int normalColor;
    private DragListCollectAdapter.onExchangeOrderListener mExchangeOrderListener;
    public DragListCollectAdapter.ListViewItemOnTopInterface ontopItem;
    public DragListCollectAdapter.ListViewIteDeleteInterface deleteItem;
    public ArrayList<Boolean> selected;
    public int selectCount = 0;
    public boolean isHidden;
    public boolean isOnTop;
    /*
     * 删除按钮的点击事件：该按钮由删除和选择框功能组合而成
     */
    View.OnClickListener mOnDeleteButtonClickListener = new DeleteClickListener(this);
    /*
     * 置顶
     */
    private View.OnClickListener mOnTopIvClickListener = new CollectOntopClickListener(this);
    TextView mDeletetv;
    /**
     * -1 means no row is hidden; getView compares it with each position.
     */
    private int invisilePosition = -1;// 正在拖动的某个item，标识隐藏
    private boolean isChanged = true;// 是否拖动过标识
    private boolean ShowItem = false;// 是否显示在空出位置处显示其他item
    private ArrayList<CellInfo> mCopyList = new ArrayList<CellInfo>();
    private boolean isSameDragDirection = true;// 两次拖动响应的item的position是否同一方向
    private int height;
    /**
     * -1 turns off neighbour animation; 1 slides rows below the hidden one up, 0 slides rows above
     * it down.
     */
    private int lastFlag = -1;// 上一次拖动标识
    private int dragPosition = -1;

    /**
     * The caller's list object is kept, not copied, so pastList and exchange reorder it in place.
     */
    public DragListCollectAdapter(Context context, ArrayList<CellInfo> collects, TextView tvDelete, GmuConfig gmuConfig) {
        this.context = context;
        this.mCollectList = collects;
        this.gmuConfig = gmuConfig;
        this.mDeletetv = tvDelete;
        // With a null or empty list, selected stays null, and getView then skips restoring
        // checkboxes.
        if (mCollectList != null && mCollectList.size() != 0) {
            selected = new ArrayList<Boolean>();
            int size = mCollectList.size();
            for (int i = 0; i < size; i++) {
                selected.add(Boolean.valueOf(false));
            }
        }
        if (gmuConfig != null) {
            selectedBackgroundColor = gmuConfig.getStyleColor("tableCellHighlightedColor");
            normalColor = gmuConfig.getStyleColor("tableCellBackgroundColor");
        }
    }

    private String getStockDisplayName(Stock stock) {
        if (stock == null) {
            return "";
        }

        String stockName = stock.getStockName();
        // Names longer than 8 characters keep their first 6 plus two dots, so a 10-character name
        // becomes 6 characters and "..". Four spaces and the stock code are then appended. A null
        // name is concatenated as the text null.
        if (stockName != null && stockName.length() > 8) {
            stockName = stockName.substring(0, 6) + "..";
        }
        stockName = stockName + "    " + stock.getStockCode();

        return stockName;
    }

    public void addDragItem(int position, Object object) {
        Log.i(TAG, "start" + position);
        // Removing and then inserting at the same index replaces the entry in place, so the list
        // size does not change.
        mCollectList.remove(position);
        mCollectList.add(position, (CellInfo) object);
    }

    /**
     * copy列表
     */
    public void copyList() {
        mCopyList.clear();
        for (CellInfo info : mCollectList) {
            mCopyList.add(info);
        }
    }

    /**
     * 交换位置
     */
    public void exchange(int from, int to) {
        // Works directly on the live list and leaves selected untouched, unlike exchangeCopy.
        // Inserting before removing needs offset indexes: for [A,B,C], moving 0 to 2 adds A at 3,
        // giving [A,B,C,A], then removes index 0, giving [B,C,A].
        Object obj = getItem(from);
        if (from < to) {
            mCollectList.add(to + 1, (CellInfo) obj);
            mCollectList.remove(from);
        } else {
            mCollectList.add(to, (CellInfo) obj);
            mCollectList.remove(from + 1);
        }
        isChanged = true;
        // Throws if setOnExchangeOrderListener was never called.
        mExchangeOrderListener.onExchangeOrder();
    }

    /**
     * 交换位置
     */
    public void exchangeCopy(int from, int to) {
        Object obj = getCopyItem(from);
        // For [A,B,C,D], moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4,
        // giving [A,D,B,C]. Moving 0 to 2 instead yields [B,C,A,D].
        if (from < to) {
            mCopyList.add(to + 1, (CellInfo) obj);
            mCopyList.remove(from);
        } else {
            mCopyList.add(to, (CellInfo) obj);
            mCopyList.remove(from + 1);
        }
        // The flag moves with its row, shifting the flags in between.
        Boolean booleanSrc = this.selected.remove(from);
        this.selected.add(to, booleanSrc);
        isChanged = true;
        mExchangeOrderListener.onExchangeOrder();
    }

    public ArrayList<CellInfo> getCollects() {
        return mCollectList;
    }

    /**
     * 获取copy的item
     */
    public Object getCopyItem(int position) {
        return mCopyList.get(position);
    }

    @Override
    public int getCount() {
        return mCollectList == null ? 0 : mCollectList.size();
    }

    public DragListCollectAdapter.ListViewIteDeleteInterface getDeleteItem() {
        return deleteItem;
    }

    /**
     * 获取动画自身移动的动画
     */
    public Animation getFromSelfAnimation(int fromX, int fromY) {
        // Runs from the view's own place to an absolute pixel offset (fromX, fromY).
        TranslateAnimation go = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, fromX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, fromY);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        // This replaces the interpolator set two lines above; setFillAfter leaves the row at its
        // end offset.
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }

    @Override
    public CellInfo getItem(int position) {
        // Positions at or past the end give null; a negative position still reaches ArrayList.get.
        if (mCollectList != null && mCollectList.size() > position) {
            return mCollectList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DragListCollectAdapter.ListViewItemOnTopInterface getOntopItem() {
        return ontopItem;
    }

    /**
     * 获取自身移动的动画
     */
    public Animation getToSelfAnimation(int toX, int toY) {
        // The reverse of getFromSelfAnimation: it starts at the absolute offset (toX, toY) and
        // ends at the view's own place.
        TranslateAnimation go = new TranslateAnimation(
                Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
                toY, Animation.RELATIVE_TO_SELF, 0.0f);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "hlqb_widget_qii_item_list_element_ineditcollect"), null);
        /** 列表点中效果 */
        if (gmuConfig != null
                && selectedBackgroundColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
            // Applied only when both configured colors differ from Integer.MIN_VALUE, which stands
            // for not configured.
            view.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
        }
        final CellInfo stock = mCollectList.get(position);
        View mMoveIv = view.findViewById(ResUtil.getID(context, "dragId"));
        /*
         * 置顶
         */
        View mOntopIv = view.findViewById(ResUtil.getID(context, "ontopId"));
        // The row position is the tag on the on-top view; one listener instance serves every row.
        mOntopIv.setTag(position);
        final CheckBox delBtn = (CheckBox) view.findViewById(ResUtil.getID(context, "delBtn"));
        delBtn.setTag(stock);
        if (selected != null && selected.size() != 0) {
            Boolean selectFlag = selected.get(position);
            if (selectFlag) {
                delBtn.setChecked(true);
            } else {
                delBtn.setChecked(false);
            }
            // The listener is attached after setChecked, so restoring the saved state does not
            // fire it.
            delBtn.setOnCheckedChangeListener(new CollectSelectChangeListener(this, position));
        }
        mOntopIv.setOnClickListener(mOnTopIvClickListener);
        LinearLayout mContainer = (LinearLayout) view.findViewById(ResUtil.getID(context, "container"));
        TextView tvStockName =  (TextView) view.findViewById(ResUtil.getID(context, "stock_name"));
        TextView tvStockCode =  (TextView) view.findViewById(ResUtil.getID(context, "stock_code"));

        if (gmuConfig != null) {
            int textColor = gmuConfig.getStyleColor("tabViewTextColor");
            if (textColor != Integer.MIN_VALUE) {
                tvStockName.setTextColor(textColor);
            }
        }
        // Only the name is shown; the code view is removed from layout with GONE.
        tvStockName.setText(stock.name);
        tvStockCode.setVisibility(View.GONE);
        /************** 当用户长按的时候，这个item移动之后条目之间的移动动画 ********************/
        if (isChanged) {
            // 当前item的icon隐藏
            if (position == invisilePosition
                    && !ShowItem) {
                // The row keeps its slot. Unlike DragListAdapter, the
                // on-top icon stays visible.
                mContainer.setVisibility(View.INVISIBLE);
                mMoveIv.setVisibility(View.INVISIBLE);
                delBtn.setVisibility(View.INVISIBLE);
            }
            // With height 90 and invisible position 2, flag 1 moves rows 3 and later up 90 px, and
            // flag 0 moves rows 0 and 1 down 90 px, each over 100 ms.
            if (lastFlag != -1) {
                if (lastFlag == 1) {
                    if (position > invisilePosition) {
                        // 向上移动
                        view.startAnimation(getFromSelfAnimation(0, -this.height));
                    }
                } else if (lastFlag == 0) {
                    if (position < invisilePosition) {
                        // 向下移动
                        view.startAnimation(getFromSelfAnimation(0, this.height));
                    }
                }
            }
        }
        /*************************** 代码结束 **********************************/
        return view;
    }

    /**
     * 初始化
     */
    public void initData() {
        // Rebuilds every flag to false and redraws. An empty or null list keeps whatever flags
        // existed.
        int flag = mCollectList == null ? 0 : mCollectList.size();
        if (mCollectList != null && flag != 0) {
            selected = new ArrayList<Boolean>();
            for (int i = 0; i < flag; i++) {
                selected.add(Boolean.valueOf(false));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加copy列表
     */
    public void pastList() {
        // Refills the live list object in place and does not redraw; the caller must call
        // notifyDataSetChanged.
        mCollectList.clear();
        for (CellInfo info : mCopyList) {
            mCollectList.add(info);
        }
    }

    /**
     * 设置list 数据
     */
    public void setCollects(ArrayList<CellInfo> collects) {
        // Unlike initData, this leaves selected as it was, so call initData if the new list size
        // differs.
        this.mCollectList = collects;
        notifyDataSetChanged();
    }

    /**
     * 当前的drag位置
     */
    public void setCurrentDragPosition(int position) {
        // Only stored here; getView does not read it.
        dragPosition = position;
    }

    public void setDeleteItem(DragListCollectAdapter.ListViewIteDeleteInterface deleteItem) {
        this.deleteItem = deleteItem;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置隐藏item的position
     */
    public void setInvisiblePosition(int positon) {
        this.invisilePosition = positon;
    }

    public void setIsSameDragDirection(boolean isSame) {
        isSameDragDirection = isSame;
    }

    public void setLastFlag(int lastFlag) {
        this.lastFlag = lastFlag;
    }

    public void setOnExchangeOrderListener(DragListCollectAdapter.onExchangeOrderListener exchangeOrderListener) {
        this.mExchangeOrderListener = exchangeOrderListener;
    }

    public void setOntopItem(DragListCollectAdapter.ListViewItemOnTopInterface ontopItem) {
        this.ontopItem = ontopItem;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * 设置显示拖动的item
     */
    public void showDropItem(boolean showItem) {
        ShowItem = showItem;
    }

    public interface ListViewItemOnTopInterface {
        boolean ontop(int position);
    }

    public interface ListViewIteDeleteInterface {
        boolean delete(CellInfo cellInfo);
    }

    public interface onExchangeOrderListener {
        void onExchangeOrder();
    }
}
