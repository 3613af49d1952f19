package com.wellebex.scanninggmu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.PageBaseActivity;

import java.util.ArrayList;

/**
 * 解析结果处理, 有网址则显示“打开链接”按钮。“收藏”按钮在扫描结果已收藏的情况下不可用
 *
 *
 */
public class QRCodeResultActivity extends PageBaseActivity {
    public static final String TAG = QRCodeResultActivity.class.getName();
    /**
     * One instance serves the open-link and add buttons and both dialog buttons, and it is
     * constructed with this activity.
     */
    protected View.OnClickListener mClickListener = new ResultClickListener(this);

    private TextView mScanBarCodeShowTV;
    private TextView mAnalyzeCodeButton;
    private String mScanBarCodeTv;

    private Button mAddDeleteLink;// 收藏控件

    private TextView mLabelTV;

    private TextView mOpenLink;// 打开链接 控件

    protected EditText mLabelInputEt;

    private AlertDialog mAnalyzePopupWindow;

    PopupWindow popupWindow;

    private Handler mHandler = new ResultHandler(this);

    private GmuConfig mGmuConfig;

    // 以下部分是解析结果相关元素
    private TextView codeProvider;// 扫码来源
    private TextView path;// url路径
    private TextView extraInfo;

    protected Dialog mPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, LayoutIds.qr_code_result_activity, mLayout.getContent());
    }

    @Override
    public void onInitPage() {
        setTitle("扫描结果");
        loadView();
        // loadView has to run first, because doInit writes into the views it looks up.
        doInit();
    }

    private void doInit() {
        // A missing extra leaves mScanBarCodeTv null, which the isEmpty check treats as empty, so
        // no view changes. Any exception is printed and the field keeps its previous value.
        try {
            mScanBarCodeTv = getIntent().getStringExtra("scan_bar_code_result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mScanBarCodeTv)) {
            mScanBarCodeShowTV.setText(mScanBarCodeTv);
            if (mScanBarCodeTv.startsWith("http://") || mScanBarCodeTv.startsWith("https://")) {
                mOpenLink.setVisibility(View.VISIBLE);
                mAnalyzeCodeButton.setVisibility(View.VISIBLE);
            } else {
                mOpenLink.setVisibility(View.GONE);
                mAnalyzeCodeButton.setVisibility(View.GONE);
            }
            // The lookup passes type 0, the same value the save button passes to saveRecord, so a
            // result saved there disables the add button.
            String label = QrCodeHistory.getInstance(this).getLabel(mScanBarCodeTv, 0);
            if (TextUtils.isEmpty(label)) {
                mAddDeleteLink.setEnabled(true);
            } else {
                mAddDeleteLink.setEnabled(false);
            }
            mLabelTV.setText(label);
            final String host = mScanBarCodeTv;
        }

    }

    private void loadView() {
        mScanBarCodeShowTV = findViewById(ResourceIds.ScanBarCodeShowTV02);

        mAnalyzeCodeButton = findViewById(ResourceIds.analyzeCode);
        mOpenLink = findViewById(ResourceIds.qii_qr_code_open_link);
        mOpenLink.setOnClickListener(mClickListener);

        mAddDeleteLink = findViewById(ResourceIds.qii_qr_code_add_link);
        mAddDeleteLink.setOnClickListener(mClickListener);

        mLabelTV = findViewById(ResourceIds.qii_qr_code_label);

        mAnalyzeCodeButton.setOnClickListener(new AnalyzeClickListener(this));
    }

    /**
     * 点击 打开链接
     */
    private void openLink() {
        String url = mScanBarCodeTv;
        // The http branch of openGmu passes the url whole as the web page's startPage.
        GmuManager.getInstance().openGmu(this, url);
    }


    /**返回第n个'/'在字符串中的位置，找不到时返回-1*/
    private int returnPosition(String str, int n) {
        int t = -1, num = 0;
        int i;
        for (i = 0; i < str.length(); i++) {
            //如果字符串中符合此字符的话，就num++
            if ('/' == str.toCharArray()[i]) {
                num++;
            }
            if (num == n) {
                t = i;
                break;
            } else {
                t = -1;
            }
        }
        return t;
    }
    /**点击扫码解析按钮, 显示解析结果的提示框*/
    final void showAnalyzeResultPopupWindow() {
        View contentView = View.inflate(this,
                LayoutIds.scananalyze_result, null);
        String url = mScanBarCodeTv;
        int e = url.indexOf(":");
        // t is the second slash, so t + 1 is where the host starts after the scheme's //.
        int t = returnPosition(url, 2);
        int last = returnPosition(url, 3);
        String codeProviderText;
        String pathText;
        if (last != -1) {
            codeProviderText = url.substring(t + 1, last);
            pathText = url.substring(last, mScanBarCodeTv.length());
        } else {
            // Without a third slash, the host ends at ? if there is one, and the path is left
            // empty.
            int m = url.indexOf("?");
            if (m != -1) {
                codeProviderText = url.substring(t + 1, m);
                pathText = "";
            } else {
                codeProviderText = url.substring(t + 1, mScanBarCodeTv.length());
                pathText = "";
            }
        }
        TextView codeProviderTV = contentView.findViewById(ResourceIds.codeProvider);
        TextView pathTV = contentView.findViewById(ResourceIds.path);
        TextView extraInfo = contentView.findViewById(ResourceIds.analyzeHideButton);
        LinearLayout extraInfoLayout = contentView.findViewById(ResourceIds.extraContainer);
        ScrollView scrollView = contentView.findViewById(ResourceIds.extraContainerScrollView);
        ImageView topLine = contentView.findViewById(ResourceIds.extraContainerScrollViewtopLine);
        LinearLayout linearLayout = contentView
                .findViewById(ResourceIds.extraInfoLayout);

        codeProviderTV.setText(codeProviderText);
        pathTV.setText(pathText);
        // 信息项的key和value
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        String str = mScanBarCodeTv;
        // Only the text after the first ? is split into pairs. A pair without = gets an empty
        // value, and any text after a second = is dropped. For example, a=1&b gives a→1 and
        // b→empty, and a=1=2 gives 1.
        if (str.contains("?")) {
            int indexOfFhs = str.indexOf("?");
            String afterFhs = str.substring(indexOfFhs + 1, str.length());
            // The branch without & handles a single pair the same way the loop does.
            if (afterFhs.contains("&")) {
                String[] afterFhsitems = afterFhs.split("&");
                for (String afterFhsitem : afterFhsitems) {
                    String[] thisItemAry = afterFhsitem.split("=");
                    keys.add(thisItemAry[0]);
                    values.add(thisItemAry.length > 1 ? thisItemAry[1] : "");
                }
            } else {
                String[] thisItemAry = afterFhs.split("=");
                keys.add(thisItemAry[0]);
                values.add(thisItemAry.length > 1 ? thisItemAry[1] : "");
            }
            // Each pair gets its own inflated row, appended to the extras container in query
            // order.
            for (int i = 0; i < keys.size(); i++) {
                // 每次循环新一个扫码唯一布局对象
                View linearLayoutItem = View.inflate(this,
                        LayoutIds.scanninggmu_result_item, null);
                TextView keyTV = linearLayoutItem.findViewById(ResourceIds.key);
                TextView valueTV = linearLayoutItem.findViewById(ResourceIds.value);
                keyTV.setText(keys.get(i));
                valueTV.setText(values.get(i));
                extraInfoLayout.addView(linearLayoutItem);
            }
        }
        extraInfo.setOnClickListener(new PopupCloseListener(this));
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The popup spans the full display width and is 336 dp tall.
        popupWindow = new PopupWindow(contentView,
                getWindowManager().getDefaultDisplay().getWidth(),
                GmuUtils.dip2px(this, 336));

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(StyleIds.popupAnimation);
        // With a background drawable set, an outside-touchable popup can be dismissed by a tap
        // outside it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The button only supplies the window, and Gravity.BOTTOM places the popup at the bottom
        // of the screen.
        popupWindow.showAtLocation(mAnalyzeCodeButton, Gravity.BOTTOM, 0, 0);
    }

    protected void mOnClickListenerDo(View v) {
        int id = v.getId();
    }

    /**
     * Dispatches on the clicked view's id, and any id not listed is ignored.
     */
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.qii_qr_code_open_link) {
            openLink();

        } else if (id == ResourceIds.qii_qr_code_add_link) {
            showInputDialog();
        } else if (id == ResourceIds.qii_qr_code_save) {
            // mLabelInputEt exists only once showInputDialog has built the dialog, and that dialog
            // is the only place the save button gets this listener.
            String label = mLabelInputEt.getText().toString();
            if (!TextUtils.isEmpty(mScanBarCodeTv)) {
                if (!TextUtils.isEmpty(label)) {
                    // An empty label falls back to the scanned text itself, so the stored label is
                    // never empty.
                    QrCodeHistory.getInstance(this).saveRecord(mScanBarCodeTv, 0, label);
                } else {
                    QrCodeHistory.getInstance(this).saveRecord(mScanBarCodeTv, 0, mScanBarCodeTv);
                }
                GmuUtils.showToast(getApplication(), "收藏成功！");
            }
        } else if (id == ResourceIds.qii_qr_code_cancel) {
            // Closing the dialog reruns doInit, so the add button and label reflect a save made
            // just before.
            mPopupWindow.dismiss();
            doInit();
        }
    }

    protected void mHandlerMessageDo(Message msg) {
        // Codes 258 to 261 all just toast the String in obj, 262 refreshes the view through
        // doInit, and any other code is ignored.
        switch (msg.what) {
            case 258:
            case 259:
            case 260:
            case 261:
                GmuUtils.showToast(getApplication(), (String) msg.obj);
                break;
            case 262:
                doInit();
                break;
            default:
                break;
        }
    }

    protected void showInputDialog() {
        // The dialog is built once and reused, so later calls only show it again and keep any text
        // typed earlier.
        if (mPopupWindow == null) {
            View view = View.inflate(this,
                    LayoutIds.scanninggmu_qr_code_confirm_dlg, null);
            view.findViewById(ResourceIds.qii_qr_code_save).setOnClickListener(mClickListener);
            view.findViewById(ResourceIds.qii_qr_code_cancel).setOnClickListener(mClickListener);
            mLabelInputEt = view.findViewById(ResourceIds.qii_qr_code_input);
            mLabelInputEt.setText("");
            mPopupWindow = new Dialog(this);
            mPopupWindow.setTitle("收藏扫描结果");
            // Touches outside do not close it, and handleClick dismisses it only for the cancel
            // button.
            mPopupWindow.setCanceledOnTouchOutside(false);
            mPopupWindow.setContentView(view);
            mPopupWindow.setOnDismissListener(new EmptyDismissListener(this));

        }
        mPopupWindow.show();
        mLabelInputEt.requestFocus();
    }
}
