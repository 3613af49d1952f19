/*
 * Backs a drag-to-reorder edit list of Stock rows, each showing a name, display code, selection
 * checkbox, drag handle and on-top button. A drag works on a copy of the list. copyList snapshots
 * the live order, and each exchangeCopy moves one item and its selection flag, then notifies the
 * order listener. pastList writes the copy back into the live list. While dragging,
 * setInvisiblePosition, showDropItem, setLastFlag and setHeight decide how the next getView pass
 * draws rows: an empty slot for the dragged row and sliding neighbours. The selected list holds
 * one flag per row and is rebuilt all-false only when the list is non-empty.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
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
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

/**
 * 类描述：拖动列表adapter
 */
public class DragListAdapter extends BaseAdapter {
    public int selectCount = 0;
    int mDeleteDownColor = Integer.MIN_VALUE;
    int mDeleteUpColor = Integer.MIN_VALUE;
    public DragListAdapter.ListViewIteDeleteInterface deleteItem;// 删除接口回调
    private DragListAdapter.onExchangeOrderListener mExchangeOrderListener;
    private GmuConfig gmuConfig;
    Context context;
    private ArrayList<Stock> mStocks;
    public DragListAdapter.ListViewItemOnTopInterface ontopItem;// 置顶接口回调
    /**
     * One checked flag per row, index-aligned with mStocks. Left null when the list is empty at
     * construction; getView tolerates that, but exchangeCopy dereferences it directly.
     */
    public ArrayList<Boolean> selected;
    TextView mDeletetv;
    TextView selectAll;
    /*
     * 置顶
     */
    private View.OnClickListener mOnTopIvClickListener = new OntopClickListener(this);

    /**
     * -1 means no row is hidden; any other value is compared with each position in getView.
     */
    private int invisilePosition = -1;// 正在拖动的某个item，标识隐藏
    private boolean isChanged = true;// 是否拖动过标识
    private boolean ShowItem = false;// 是否显示在空出位置处显示其他item
    private ArrayList<Stock> mCopyList = new ArrayList<Stock>();

    /**
     * Slide distance in pixels for neighbour rows in getView; it stays 0 until setHeight is
     * called.
     */
    private int height;

    /**
     * Read in getView: -1 disables neighbour animation, 1 slides rows below the hidden slot up, 0
     * slides rows above it down.
     */
    private int lastFlag = -1;// 上一次拖动标识

    /**
     * 构造，初始化参数
     */
    public DragListAdapter(Context context, ArrayList<Stock> stocks, TextView mDeletetv, TextView selectAll, GmuConfig gmuConfig) {
        this.context = context;
        this.mStocks = stocks;
        this.gmuConfig = gmuConfig;
        this.mDeletetv = mDeletetv;
        this.selectAll = selectAll;
        // With a null or empty list, selected stays null, so getView skips restoring checkbox
        // state.
        if (mStocks == null || mStocks.size() == 0)
            return;
        selected = new ArrayList<Boolean>();
        int size = mStocks.size();
        for (int i = 0; i < size; i++) {
            selected.add(Boolean.valueOf(false));
        }
    }

    /**
     * copy列表
     */
    public void copyList() {
        // Clears and refills instead of assigning, so the copy holds the same Stock objects in the
        // live order. Call this before a run of exchangeCopy calls.
        mCopyList.clear();
        for (Stock stock : mStocks) {
            mCopyList.add(stock);
        }
    }

    /**
     * 交换位置
     */
    public void exchangeCopy(int from, int to) {
        Object obj = getCopyItem(from);
        // Inserting before removing needs different index offsets per direction. For [A,B,C,D],
        // moving 0 to 2 adds A at 3, giving [A,B,C,A,D], then removes index 0, giving [B,C,A,D].
        // Moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C].
        if (from < to) {
            mCopyList.add(to + 1, (Stock) obj);
            mCopyList.remove(from);
        } else {
            mCopyList.add(to, (Stock) obj);
            mCopyList.remove(from + 1);
        }
        // The flag moves with its item, so rows in between shift the same way.
        Boolean booleanSrc = this.selected.remove(from);
        this.selected.add(to, booleanSrc);
        isChanged = true;
        // setOnExchangeOrderListener must have been called first. This fires on every single move,
        // not only when the item is dropped.
        mExchangeOrderListener.onExchangeOrder();
    }

    /**
     * 获取stock
     */
    public Object getCopyItem(int position) {
        return mCopyList.get(position);
    }

    @Override
    public int getCount() {
        return mStocks == null ? 0 : mStocks.size();
    }

    /**
     * 从自身移动的动画
     */
    public Animation getFromSelfAnimation(int fromX, int fromY) {
        // Moves the view from its own place to an absolute offset of (fromX, fromY) pixels.
        TranslateAnimation go = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, fromX,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, fromY);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        // This call replaces the interpolator set above, so the 100 ms motion accelerates
        // throughout. setFillAfter keeps the row at its offset once the animation ends.
        go.setInterpolator(new AccelerateInterpolator());

        return go;
    }

    @Override
    public Stock getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (mStocks != null &&  mStocks.size() > position){
            return mStocks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Stock> getStocks() {
        return mStocks;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no listener or
        // visibility state carries over from another row.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "hlqb_widget_qii_item_list_element"), null);
        final Stock stock = mStocks.get(position);
        View mMoveIv = view.findViewById(ResUtil.getID(context, "dragId"));
        View mOntopIv = view.findViewById(ResUtil.getID(context, "ontopId"));
        // The row position is stored as the tag on the on-top view; the same listener object is
        // attached to every row.
        mOntopIv.setTag(position);
        final CheckBox delBtn = (CheckBox) view.findViewById(ResUtil.getID(context, "delBtn"));
        delBtn.setTag(stock);
        if (selected != null && selected.size() != 0) {
            Boolean delFlag = selected.get(position);
            if (delFlag) {
                delBtn.setChecked(true);
            } else
                delBtn.setChecked(false);
            // The listener is attached after setChecked, so restoring the saved state does not
            // trigger it.
            delBtn.setOnCheckedChangeListener(new SelectChangeListener(this, position));
        }
        /*
         * 置顶
         */
        mOntopIv.setOnClickListener(mOnTopIvClickListener);
        LinearLayout mContainer = (LinearLayout) view.findViewById(ResUtil.getID(context, "container"));
        TextView tvStockName = (TextView) view.findViewById(ResUtil.getID(context, "stock_name"));
        TextView tvStockCode = (TextView) view.findViewById(ResUtil.getID(context, "stock_code"));
        tvStockName.setText(stock.getStockName());
        tvStockCode.setText(QWQuoteBase.getDisplayCode(stock));

        /************** 这部分代码是当用户长按的时候，这个item移动之后条目之间的移动动画 ********************/
        if (isChanged) {
            // 当前item的icon隐藏
            if (position == invisilePosition
                    && !ShowItem) {
                // The row keeps its height, leaving an empty slot where the
                // dragged item will land.
                mContainer.setVisibility(View.INVISIBLE);
                mMoveIv.setVisibility(View.INVISIBLE);
                delBtn.setVisibility(View.INVISIBLE);
                mOntopIv.setVisibility(View.INVISIBLE);
            }

            // Example with height 120 and invisible position 3: under flag 1, rows 4 and later
            // slide up 120 px; under flag 0, rows 0 to 2 slide down 120 px. The hidden row itself
            // never animates.
            if (lastFlag != -1) {
                if (lastFlag == 1) {
                    if (position > invisilePosition)
                        view.startAnimation(getFromSelfAnimation(0, -this.height));
                } else if (lastFlag == 0) {
                    if (position < invisilePosition)
                        view.startAnimation(getFromSelfAnimation(0, this.height));
                }
            }
        }
        /*************************** 代码结束 **********************************/

        if (gmuConfig != null) {
            int nameColor = gmuConfig.getStyleColor("stockNameColor");
            int codeColor = gmuConfig.getStyleColor("stockCodeColor");
            // A value of Integer.MIN_VALUE means no configured color, and the layout's own color
            // stays.
            if (nameColor != Integer.MIN_VALUE) {
                tvStockName.setTextColor(nameColor);
            }
            if (codeColor != Integer.MIN_VALUE) {
                tvStockCode.setTextColor(codeColor);
            }
        }
        return view;
    }




    /**
     * 初始化
     */

    public void initData() {
        // Resets every flag to false and redraws. With an empty or null list, the old selected
        // list is kept as is.
        int flag = mStocks == null ? 0 : mStocks.size();
        if (mStocks != null && flag != 0) {
            selected = new ArrayList<Boolean>();
            for (int i = 0; i < flag; i++) {
                selected.add(Boolean.valueOf(false));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 粘贴列表
     */
    public void pastList() {
        // Clears and refills mStocks in place, so the list object given to the constructor or
        // setStocks takes the new order. It does not redraw, so the caller must call
        // notifyDataSetChanged.
        mStocks.clear();
        for (Stock stock : mCopyList) {
            mStocks.add(stock);
        }
    }

    /**
     * 设置删除按钮选择颜色
     */
    public void setDeleteBtnSelectColor(int upColor, int downColor) {
        this.mDeleteDownColor = downColor;
        this.mDeleteUpColor = upColor;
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

    public void setLastFlag(int lastFlag) {
        this.lastFlag = lastFlag;
    }

    public void setOnExchangeOrderListener(DragListAdapter.onExchangeOrderListener exchangeOrderListener) {
        this.mExchangeOrderListener = exchangeOrderListener;
    }

    public void setOntopItem(DragListAdapter.ListViewItemOnTopInterface onTopInterface) {
        this.ontopItem = onTopInterface;
    }

    /**
     * 设置数据
     */

    public void setStocks(ArrayList<Stock> stocks) {
        this.mStocks = stocks;
        // Replaces the data and resets all flags to false, but only for a non-empty list;
        // otherwise the old flags remain.
        if (mStocks != null && mStocks.size() != 0) {
            this.selected = new ArrayList<Boolean>();
            int size = mStocks.size();
            for (int i = 0; i < size; i++) {
                this.selected.add(Boolean.valueOf(false));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置显示拖动的item
     */
    public void showDropItem(boolean showDropItem) {
        ShowItem = showDropItem;
    }

    /**
     * 置顶点击回调接口
     */
    public interface ListViewItemOnTopInterface {
        boolean ontop(int position);
    }

    /**
     * 当前数据顺序改变的接口类
     */
    public interface onExchangeOrderListener {
        void onExchangeOrder();
    }

    /**
     * 删除点击回调接口
     */
    public interface ListViewIteDeleteInterface {
        boolean delete(Stock stock);
    }
}
