/*
 * Builds a vertical panel with a search EditText on top and a ListView taking the remaining
 * height. setKeyBoard installs a text watcher and a touch handler that places the cursor without
 * the system input method and opens a HybridKeyBoard in a bottom PopupWindow. Text edits and the
 * keyboard's OK are reported through GeniusesInterface. Each call to setKeyBoard or initWatcher
 * adds another watcher, so text changes are then reported once per installed watcher.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class HybridGeniuses extends LinearLayout {

    protected Context mContext;

    public EditText mSearchEditText;

    protected ListView mContentListView;

    protected GeniusesInterface mTextListener;

    protected TextWatcher mTextWatcher;

    /**
     * Set when the popup opens and cleared only by the keyboard's onHide, so while true, taps do
     * not open a second popup.
     */
    protected boolean mIsShowing;


    public HybridGeniuses(final Context context) {
        super(context);
        initView(context);
    }

    public HybridGeniuses(final Context context, final AttributeSet set) {
        super(context, set);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        // 添加输入框
        mSearchEditText = new EditText(context);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is 10 px on every side regardless of screen density.
        params.setMargins(10, 10, 10, 10);
        mSearchEditText.setLayoutParams(params);
        addView(mSearchEditText);

        // 添加内容列表
        mContentListView = new ListView(context);
        // Weight 1.0 with fill height lets the list take all height left under the search field.
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
        mContentListView.setLayoutParams(params);
        mContentListView.setDrawSelectorOnTop(false);
        // A transparent cache color hint keeps the list's scrolling cache from painting a solid
        // background.
        mContentListView.setCacheColorHint(0x00000000);
        addView(mContentListView);
    }

    public GeniusesInterface getTextListener() {
        return mTextListener;
    }

    public void initWatcher() {
        // Compares the text before and after each edit; typing "c" into "ab" reports
        // onTextChanged("ab", "abc"), so the first argument is the old text and the second the new
        // one.
        mTextWatcher = new TextWatcher() {

            private int editStart;
            private int editEnd;
            private String temp;

            @Override
            public void afterTextChanged(final Editable s) {
                String temp2 = s.toString();

                // No report is made when no listener is set, or when the old and new strings are
                // equal, such as when the same text is set again.
                if (mTextListener != null && temp != null && !temp.equals(temp2)) {
                    mTextListener.onTextChanged(temp, temp2);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (s != null) {
                    temp = s.toString();
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }
        };

        mSearchEditText.addTextChangedListener(mTextWatcher);
    }

    public void setAdapter(final ListAdapter rg) {
        mContentListView.setAdapter(rg);
    }

    public void setKeyBoard(final Context context) {
        initWatcher();

        final EditText editText = mSearchEditText;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                EditText searchHsEditText = (EditText) view;
                // Only ACTION_UP is consumed; other actions return false so the EditText still
                // handles them.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int inType = searchHsEditText.getInputType(); // 保存对话框的输入类型
                    // With the input type briefly set to TYPE_NULL, the EditText processes the
                    // tap, placing the cursor, without opening the system input method; the saved
                    // type is then restored.
                    searchHsEditText.setInputType(android.text.InputType.TYPE_NULL); // 屏蔽对话框对输入的默认响应
                    searchHsEditText.onTouchEvent(motionEvent); // 调用事件处理
                    searchHsEditText.setInputType(inType); // 不显示输入法的方式下光标也不会显示，所以强制显示光标

                    searchHsEditText.setCursorVisible(true);
                    displayMySofKeyBoard();

                    view.requestFocus();

                    String temp = searchHsEditText.getText().toString();
                    if (temp != null && temp.length() > 0) {
                        // 设置光标位置为最后
                        searchHsEditText.setSelection(temp.length());
                    }
                    return true;// 故此函数不会弹出键盘
                } else {
                    return false;
                }

            }

            private void displayMySofKeyBoard() {
                if (!mIsShowing) {
                    mIsShowing = true;

                    final HybridKeyBoard keyBoard = new HybridKeyBoard(context, false);
                    // 设置自定义软键盘布局
                    final PopupWindow window = new PopupWindow(keyBoard, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
                    keyBoard.setHybridKeyBoardInterface(new HybridKeyBoard.HybridKeyBoardInterface() {
                        @Override
                        public void onHide() {
                            // Clearing the flag before dismissing lets the next tap open a new
                            // popup.
                            mIsShowing = false;
                            window.dismiss();
                        }

                        @Override
                        public void onOk() {
                            // Reports the current field text; the popup stays open.
                            if (mTextListener != null) {
                                mTextListener.onTextOk(HybridGeniuses.this.mSearchEditText.getText().toString());
                            }
                        }
                    });
                    keyBoard.addEditViewListener(editText);
                    // A popup built around a view has no background of its own.
                    window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    // Alpha 245 of 255 leaves the white background almost opaque.
                    window.getBackground().setAlpha(245);

                    // Shown at the bottom of the window that holds the EditText, using that view's
                    // window token.
                    window.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mContentListView.setOnItemClickListener(listener);
    }

    public void setTextListener(final GeniusesInterface textListener) {
        this.mTextListener = textListener;
    }

    public interface GeniusesInterface {
        void onTextChanged(final CharSequence text, final CharSequence temp);

        void onTextOk(final String text);
    }

}
