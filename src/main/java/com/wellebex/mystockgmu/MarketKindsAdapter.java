/*
 * Backs the market-kinds popup list with its own copy of the kind names and highlights the
 * selected row. MarketItemClickListener sets selectedPosition. updateMarketKinds replaces names in
 * place without changing the row count.
 */
package com.wellebex.mystockgmu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

import java.util.ArrayList;

/**
 * 
 * 类描述：市场分类Adapter
 * 
 */
class MarketKindsAdapter extends BaseAdapter {
    /** 市场分类列表 */
    private ArrayList<String> marketKinds;

    /** Inflater */
    private LayoutInflater inflater;

    /** 选中效果 */
    int selectedPosition = -1;
    private MyStockFragment fragment;

    /**
     * 构造函数
     * 
     * @param context
     *            Context
     * @param marketKinds
     *            ArrayList
     */

    public MarketKindsAdapter(MyStockFragment frag, Context context,
            ArrayList marketKinds) {
        super();
        fragment = frag;
        // The list is copied, so later changes to the caller's list show up only through
        // updateMarketKinds.
        this.marketKinds = new ArrayList<String>(marketKinds);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * 获取具体索引位置的上的市场
     * 
     * @param index
     *            int
     * @return String 市场
     */
    public String getKindAt(int index) {
        String rst = null;
        // Returns null for -1 or an index past the end.
        if (marketKinds != null && index != -1 && index <= getCount() - 1) {
            rst = marketKinds.get(index);
        }
        return rst;
    }

    /**
     * 更新市场
     * 
     * @param list
     *            ArrayList
     */
    public void updateMarketKinds(ArrayList<String> list) {
        // Only the first getCount() entries are overwritten, so the incoming list must be at least
        // that long, e.g. 5 kinds need 5 or more entries; extra entries are ignored.
        int items = getCount();
        for (int i = 0; i < items; i++) {
            marketKinds.set(i, list.get(i));
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // -1 stands for a missing list.
        int rst = -1;
        if (marketKinds != null) {
            rst = marketKinds.size();
        }
        return rst;
    }

    public Object getItem(int position) {
        return getKindAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        MarketItemHolder holder;
        View myView = convertView;
        // Rows are inflated once and then recycled, with the holder kept in the view's tag.
        if (myView == null) { // 构造View
            myView = inflater.inflate(ResUtil.getLayout(fragment.getActivity(),
                    "hlms_qii_quote_my_stock_marketadpter_item"), null);
            holder = new MarketItemHolder(this );
            holder.nameView = (TextView) myView.findViewById(ResUtil.getID(fragment.getActivity(),
                    "text"));
            myView.setTag(holder); // 将holder绑定到View上
        } else {
            holder = (MarketItemHolder) myView.getTag();
        }

        if (marketKinds != null) {
            holder.nameView.setText(marketKinds.get(position));
        } else {
            holder.nameView.setText("异常无内容");
        }
        // The default grey is set explicitly so a recycled row that was red does not stay
        // highlighted.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.nameView.setTextColor(Color.RED);
        } else {
            holder.nameView.setTextColor(0xFF333333); // 防止复用后还是红色
        }

        return myView;
    }

}
