/*
 * Handles the two actions in the long-press popup. Delete inflates a confirmation dialog that
 * names the stock from the row saved in SelectedView and wires its buttons to
 * DeleteDialogCancelListener and DeleteDialogConfirmListener. Move-to-top goes straight to the
 * fragment's handlePopupWindowEvent. The popup itself is closed afterwards in every case.
 */
package com.wellebex.mystockgmu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

class MyStockPopupClickListener implements View.OnClickListener {
    final MyStockFragment mystockfragment;

    MyStockPopupClickListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Ids are looked up by resource name through ResUtil on each click; a click on any other
        // view only closes the popup.
        if (view.getId() == ResUtil.getID(this.mystockfragment.getActivity(), "delet") || view.getId() == ResUtil.getID(this.mystockfragment.getActivity(), "gototop")) {
            if (view.getId() == ResUtil.getID(this.mystockfragment.getActivity(), "delet")) {
                View inflate = View.inflate(this.mystockfragment.mContext, ResUtil.getLayout(this.mystockfragment.mContext, "hlms_qii_edit_delete_notic_dialog"), null);
                TextView tipView = (TextView) inflate.findViewById(ResUtil.getID(this.mystockfragment.mContext, "edit_infotip"));
                TextView cancelBtn = (TextView) inflate.findViewById(ResUtil.getID(this.mystockfragment.mContext, "cancel_btn"));
                TextView okBtn = (TextView) inflate.findViewById(ResUtil.getID(this.mystockfragment.mContext, "todo_btn"));
                AlertDialog.Builder builder = new AlertDialog.Builder(this.mystockfragment.mContext);
                // The long-press listener sets SelectedView before the popup opens; a row without
                // a stock_name view gives an empty name in the prompt.
                TextView stockNameView = (TextView) this.mystockfragment.SelectedView.findViewById(ResUtil.getID(this.mystockfragment.mContext, "stock_name"));
                tipView.setText("确定删除自选股" + (stockNameView != null ? stockNameView.getText().toString() : "") + "?");
                // The builder shows the dialog first and its content is replaced afterwards; the
                // dialog is stored on the fragment so both dialog listeners can dismiss it.
                this.mystockfragment.mNoticeDeleteStockDialog = builder.show();
                this.mystockfragment.mNoticeDeleteStockDialog.setContentView(inflate);
                this.mystockfragment.mNoticeDeleteStockDialog.setCanceledOnTouchOutside(true);
                cancelBtn.setOnClickListener(new DeleteDialogCancelListener(this));
                // The popup's delete button is passed on, so the deletion later reaches
                // handlePopupWindowEvent with that view, just as move-to-top passes its own view.
                okBtn.setOnClickListener(new DeleteDialogConfirmListener(this, view));
                this.mystockfragment.mNoticeDeleteStockDialog.show();
            } else if (view.getId() == ResUtil.getID(this.mystockfragment.getActivity(), "gototop")) {
                this.mystockfragment.handlePopupWindowEvent(view);
            }
        }
        this.mystockfragment.clickPopupWindow.dismiss();
    }
}
