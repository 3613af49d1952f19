/*
 * Select-all toggle for the edit list. The button's own text holds the state: ALLCONFIRM selects
 * every row and ALLCANCEL clears them. Each branch also sets selectCount, recolours the delete
 * label and switches the button text to the other value.
 */
package com.wellebex.mystockgmu;

import android.view.View;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

class SelectAllClickListener implements View.OnClickListener {
    final EditMyStockFragment fragment;

    SelectAllClickListener(EditMyStockFragment editMyStockFragment) {
        this.fragment = editMyStockFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Nothing happens when there is no adapter or the selection list is empty.
        if (this.fragment.iconAdapter != null && this.fragment.iconAdapter.selected.size() > 0) {
            if (this.fragment.selectAll.getText().toString().equals(this.fragment.ALLCONFIRM)) {
                for (int i = 0; i < this.fragment.iconAdapter.selected.size(); i++) {
                    this.fragment.iconAdapter.selected.set(i, true);
                }
                this.fragment.iconAdapter.selectCount = this.fragment.iconAdapter.selected.size();
                this.fragment.iconAdapter.notifyDataSetChanged();
                this.fragment.mDeletetv.setTextColor(QWResUtil.getColor(this.fragment.mContext, "hlms_red"));
                // With five rows, the delete label reads the delete string followed by (5).
                this.fragment.mDeletetv.setText(this.fragment.getActivity().getResources().getString(ResUtil.getStringId(this.fragment.getActivity(), "hlms_keyboard_delete_bigspace")) + "(" + this.fragment.iconAdapter.selected.size() + ")");
                this.fragment.selectAll.setText(this.fragment.ALLCANCEL);
            } else if (this.fragment.selectAll.getText().toString().equals(this.fragment.ALLCANCEL)) {
                for (int i = 0; i < this.fragment.iconAdapter.selected.size(); i++) {
                    this.fragment.iconAdapter.selected.set(i, false);
                }
                this.fragment.iconAdapter.selectCount = 0;
                this.fragment.iconAdapter.notifyDataSetChanged();
                this.fragment.mDeletetv.setTextColor(QWResUtil.getColor(this.fragment.mContext, "hlqb_stock_name_color"));
                // The cleared state shows the plain label without a count.
                this.fragment.mDeletetv.setText(this.fragment.getActivity().getResources().getString(ResUtil.getStringId(this.fragment.getActivity(), "hlms_keyboard_delete_bigspace")));
                this.fragment.selectAll.setText(this.fragment.ALLCONFIRM);
            }
        }
    }
}
