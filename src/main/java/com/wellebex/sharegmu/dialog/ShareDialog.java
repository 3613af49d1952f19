/*
 * Builds and shows a bottom-anchored dialog for picking a share channel. Callers set the title and
 * add DialogItem entries first, then call show2. show2 inflates the layout, fills the grid from
 * items in list order, and wires the button and cell taps to package-private listeners that read
 * items and dialog directly. dismiss and isShowing cope with a dialog that was never created.
 */
package com.wellebex.sharegmu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.sharegmu.ResId;
import com.wellebex.sharegmu.ResLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择分享渠道的对话框
 */

public class ShareDialog {
    private static final String TAG = ShareDialog.class.getSimpleName();

    private Context context;
    ArrayList<DialogItem> items;
    AlertDialog dialog;
    private String title;

    public ShareDialog(Context context) {
        this.context = context;
        this.items = new ArrayList<DialogItem>();
    }

    /**
     * The grid data is copied from items once here, so entries added after this call never get a
     * cell.
     */
    public void show2() {
        // With a non-Activity context, show2 only logs an error and leaves dialog null, so
        // isShowing keeps returning false.
        if (context instanceof Activity) {
            // The dialog is shown first, and its content is replaced below by the inflated layout.
            dialog = new AlertDialog.Builder(context).show();
            LinearLayout ll = (LinearLayout) View.inflate(context, ResUtil.getLayout(context, "hlsdg_share_dialog"), null);

            TextView titleBar = ((TextView) ll.findViewById(ResUtil.getID(context, "share_title")));
            titleBar.setText(title);

            TextView btn = (TextView) ll.findViewById(ResUtil.getID(context, "share_button"));
            btn.setOnClickListener(new DialogDismissListener(this));

            dialog.setContentView(ll);
            GridView gridView = (GridView) ll.findViewById(ResUtil.getID(context, "share_gridView")); //生成动态数组，加入数据
            ArrayList<HashMap<String, Object>> gridViewlist = new ArrayList<HashMap<String, Object>>();
            // Each map uses the same keys as the adapter's from-array, which binds them to the
            // icon and name views; grid position i shows items index i.
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemImage", items.get(i).iconRes);
                map.put("itemText", items.get(i).label);
                gridViewlist.add(map);

            }
            SimpleAdapter saImageItems = new SimpleAdapter(context,
                    gridViewlist,//数据来源
                    ResLayout.hlsdg_share_diaglog_gridview_item,//列表项布局

                    //动态数组与ImageItem对应的子项
                    new String[]{"itemImage", "itemText"},

                    //列表项布局里的ImageView和TextView ID
                    new int[]{ResId.itemImage, ResId.itemName});
            gridView.setAdapter(saImageItems);
            gridView.setOnItemClickListener(new ItemClickListener(this));

            // The window attributes are changed after the dialog is shown, so it spans the full
            // width, sizes its height to the content and sits at the bottom.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;

            dialog.getWindow().setAttributes(attributes);

        } else {
            Log.e(TAG, "Context must be instance of activity");
        }
    }


    public void addItem(DialogItem item) {
        items.add(item);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * dialog is null before show2 runs or when the context was not an Activity.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

}
