/*
 * Builds an on-screen keyboard from rows of Buttons inside this vertical LinearLayout. It shows
 * either digits or letters, optionally in shuffled order. Each build clears all child views and
 * adds fresh rows, so switching layout or letter case is a full rebuild through generateKeyBoard
 * or generateEnKeyBoard. Every button shares one KeyBoardClickListener, which reads and writes the
 * package-private type, case, EditText and event-listener fields to decide what a press does. An
 * EditText must be attached with addEditViewListener before key presses change any text.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class HybridKeyBoard extends LinearLayout {
	private Context mContext;

	/**
	 * Read on every build; when true, the key arrays are reshuffled in place each time a layout is
	 * generated.
	 */
	protected boolean isShuffle = true;
	KeyBoardType mKeyBoardType = KeyBoardType.EN;
	KeyBoardCase mKeyBoardCase = KeyBoardCase.LowerCase;

	private String[] mEnKeys = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z", };

	private String[] mNumKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", };

	private LinearLayout mNumKeyboardLayout;

	/**
	 * One LayoutParams instance is shared by every row and button, and weight 1 with FILL_PARENT
	 * gives each button in a row, and each row, an equal share of space.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);

	private OnClickListener mOnClickListener = new KeyBoardClickListener(this);

	public HybridKeyBoard(Context context) {
		super(context);
		initKeyBoard(context);
	}

	public HybridKeyBoard(Context context, boolean shuffle) {
		super(context);
		// Assigned before initKeyBoard because that call builds the first layout right away.
		isShuffle = shuffle;
		initKeyBoard(context);
	}
	
	public HybridKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyBoard(context);
	}

	/**
	 * 打乱数组前 n 个元素的顺序（Fisher-Yates）
	 * 
	 * @param ar 要打乱的数组
	 * @param n 参与打乱的元素个数
	 */
	private void ShuffleArrayFisherYates(String ar[], int n) {
		if (n == 0) {
			return;
		}

		// From n to 1 Decrement the value of n by 1 for every iteration
		while (--n > 0) {
			// pick k between 0 and n (both included)
			int k = (int) ((n + 1) * Math.random());
			String temp = ar[n]; // swap
			ar[n] = ar[k];
			ar[k] = temp;
		}
	}

	final void generateKeyBoard() {
		// Any value other than EN gives the digit layout; only EN builds letters.
		if (KeyBoardType.NUM == mKeyBoardType || KeyBoardType.EN != mKeyBoardType) {
			generateNumKeyBoard();
		} else {
			generateEnKeyBoard();
		}
	}
	
	private void addUtilBtn() {
		// 生成切换，删除，隐藏，确定按钮
		Row utilRow = new Row(this);
		// KeyBoardClickListener matches these labels by text, so renaming one here breaks its
		// action.
		utilRow.Keys = new String[] { "切换", "删除", "隐藏", "确定" };
		mNumKeyboardLayout.addView(generateRow(utilRow));
	}
	
	/*
	 * 生成字母按键盘
	 */
	final void generateEnKeyBoard() {
		// Clearing first keeps repeated rebuilds from stacking rows.
		removeAllViews();
		mNumKeyboardLayout = this;
		mNumKeyboardLayout.setOrientation(LinearLayout.VERTICAL);
		// 随机生成器
		if (isShuffle)
			ShuffleArrayFisherYates(mEnKeys, mEnKeys.length);
		
		// The case key names the case the user would switch to, so upper-case letters show the
		// lower-case label and the reverse.
		String cseName = "";
		if (this.mKeyBoardCase == KeyBoardCase.UpperCase) {
			for (int i = 0; i < mEnKeys.length; i++) {
				// The conversion rewrites mEnKeys in place, so the case carries into later builds
				// and shuffles.
				mEnKeys[i] = mEnKeys[i].toUpperCase();
			}
			cseName = "小写";
		} else {
			for (int i = 0; i < mEnKeys.length; i++) {
				mEnKeys[i] = mEnKeys[i].toLowerCase();
			}
			cseName = "大写";
		}

		// The 26 letters fill 9 + 9 + 8 keys, and the third row starts with the case key; for
		// example, letters at indices 18..25 land in slots 1..8.
		Row row = new Row(this);
		row.Keys = new String[9];
		for (int i = 0; i < 9; i++) {
			row.Keys[i] = mEnKeys[i];
		}
		mNumKeyboardLayout.addView(generateRow(row));
		
		Row row1 = new Row(this);
		row1.Keys = new String[9];
		for (int i = 0; i < 9; i++) {
			row1.Keys[i] = mEnKeys[i+9];
		}
		mNumKeyboardLayout.addView(generateRow(row1));
		
		Row row2 = new Row(this);
		row2.Keys = new String[9];
		for (int i = 0; i < 8; i++) {
			row2.Keys[i+1] = mEnKeys[i+18];
		}
		row2.Keys[0] = cseName;
		mNumKeyboardLayout.addView(generateRow(row2));
		
		addUtilBtn();
	}
	/*
	 * 生成数字键盘
	 */
	private void generateNumKeyBoard() {
		removeAllViews();
		mNumKeyboardLayout = this;
		mNumKeyboardLayout.setOrientation(LinearLayout.VERTICAL);
		// 随机生成器
		if (isShuffle)
			ShuffleArrayFisherYates(mNumKeys, mNumKeys.length);

		// The ten digits split as 4 + 3 + 3 keys.
		Row row = new Row(this);
		row.Keys = new String[4];
		for (int i = 0; i < 4; i++) {
			row.Keys[i] = mNumKeys[i];
		}
		mNumKeyboardLayout.addView(generateRow(row));

		Row row1 = new Row(this);
		row1.Keys = new String[3];
		for (int i = 0; i < 3; i++) {
			row1.Keys[i] = mNumKeys[i + 4];
		}
		mNumKeyboardLayout.addView(generateRow(row1));

		Row row2 = new Row(this);
		row2.Keys = new String[3];
		for (int i = 0; i < 3; i++) {
			row2.Keys[i] = mNumKeys[i + 7];
		}
		mNumKeyboardLayout.addView(generateRow(row2));

		// Built inline with the same labels as addUtilBtn.
		Row row3 = new Row(this);
		// 生成切换，删除，隐藏，确定按钮
		row3.Keys = new String[] { "切换", "删除", "隐藏", "确定" };
		mNumKeyboardLayout.addView(generateRow(row3));
	}
	
	private void initKeyBoard(Context context) {
		mContext = context;

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		generateKeyBoard();
	}

	/**
	 * Creates one horizontal row with a Button per label, wires each button to the shared click
	 * listener, and returns the row for the caller to add.
	 */
	private View generateRow(final Row row) {
		LinearLayout rowLayout = new LinearLayout(this.mContext);
		rowLayout.setLayoutParams(params);
		// 生成一行按键
		String[] mKeys = row.Keys;
		for (int i = 0; i < mKeys.length; i++) {
			Button btn = new Button(this.mContext);
			btn.setLayoutParams(this.params);
			btn.setText(mKeys[i]);

			rowLayout.addView(btn);
			btn.setOnClickListener(mOnClickListener);
		}

		return rowLayout;
	}
	

	EditText mEditText;
	/**
	 * Stores the field that letter, digit and delete keys edit; until it is set, those keys do
	 * nothing.
	 */
	public void addEditViewListener(EditText editText) {
		mEditText = editText;
	}

	/* UI事件处理 */
	HybridKeyBoardInterface mEventListener;

	public void setHybridKeyBoardInterface(HybridKeyBoardInterface listener) {
		mEventListener = listener;
	}

	/**
	 * Callbacks for the hide and confirm keys; a null listener makes both keys do nothing.
	 */
	public interface HybridKeyBoardInterface {
		public void onHide();
		public void onOk();
	}

	public enum KeyBoardCase {
		LowerCase,UpperCase;
	}

	public enum KeyBoardType {
		NUM,EN;
	}

}
