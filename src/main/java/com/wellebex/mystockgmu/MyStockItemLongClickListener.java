/*
 * A long press on a my-stock row shows a small popup with delete and move-to-top actions. The
 * popup is built on first use and kept in the fragment, and both actions are wired to the
 * fragment's popupwindowOnclick listener. Each press records the pressed row in SelectedView,
 * which the popup's click handling reads later.
 */
package com.wellebex.mystockgmu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;

class MyStockItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyStockFragment mystockfragment;

    MyStockItemLongClickListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.mystockfragment.clickPopupWindow == null) {
            View inflate = View.inflate(this.mystockfragment.getActivity(), ResUtil.getLayout(this.mystockfragment.getActivity(), "hlms_popupwindow"), null);
            // The popup is 108 by 38 dp, converted to pixels for the current screen density.
            this.mystockfragment.clickPopupWindow = new PopupWindow(inflate, GmuUtils.dip2px(this.mystockfragment.getActivity(), 108), GmuUtils.dip2px(this.mystockfragment.getActivity(), 38));
            this.mystockfragment.clickPopupWindow.setFocusable(true);
            this.mystockfragment.clickPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that the outside-touchable setting can dismiss the
            // popup on outside taps.
            this.mystockfragment.clickPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            ((TextView) inflate.findViewById(ResUtil.getID(this.mystockfragment.getActivity(), "delet"))).setOnClickListener(this.mystockfragment.popupwindowOnclick);
            ((TextView) inflate.findViewById(ResUtil.getID(this.mystockfragment.getActivity(), "gototop"))).setOnClickListener(this.mystockfragment.popupwindowOnclick);
        }
        this.mystockfragment.SelectedView = view;
        // The horizontal offset centres the popup on the screen: a width of 1080 with a 324 px
        // popup gives (1080 - 324) / 2 = 378. The vertical offset lifts the popup from the list's
        // bottom so its bottom edge meets the row's middle, when the list starts at its parent's
        // top: row top 200, row height 120, list bottom 1500 and popup height 114 give 200 - 1500
        // + 60 - 114 = -1354.
        this.mystockfragment.clickPopupWindow.showAsDropDown(adapterView, (this.mystockfragment.getActivity().getResources().getDisplayMetrics().widthPixels - this.mystockfragment.clickPopupWindow.getWidth()) / 2, ((view.getTop() - adapterView.getBottom()) + (view.getHeight() / 2)) - this.mystockfragment.clickPopupWindow.getHeight());
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
