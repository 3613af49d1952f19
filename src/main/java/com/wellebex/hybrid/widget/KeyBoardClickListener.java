/*
 * Turns a key press into an action by comparing the pressed Button's text with the fixed labels of
 * the control keys. Any other label is appended to the attached EditText. Control keys rebuild the
 * keyboard, trim the text or call the keyboard's event listener.
 */
package com.wellebex.hybrid.widget;

import android.view.View;
import android.widget.Button;

class KeyBoardClickListener implements View.OnClickListener{
	final HybridKeyBoard keyBoard;

	KeyBoardClickListener(HybridKeyBoard hybridKeyBoard) {
		super();
		this.keyBoard = hybridKeyBoard;
	}

	public void onClick(View v) {
		// The cast holds because generateRow attaches this listener only to Buttons.
		Button temp = (Button) v;
		String text = temp.getText().toString();
		if (text.equals("切换")) {
			//tab 切换键盘
			if (keyBoard.mKeyBoardType == HybridKeyBoard.KeyBoardType.EN)
				keyBoard.mKeyBoardType = HybridKeyBoard.KeyBoardType.NUM;
			else
				keyBoard.mKeyBoardType = HybridKeyBoard.KeyBoardType.EN;
			// generate key board
			keyBoard.generateKeyBoard();
		}
		else if (text.equals("删除")) {
			if (keyBoard.mEditText != null) {
				String inputContent = keyBoard.mEditText.getText().toString();
				if (inputContent.length() > 0) {
					// Drops the last character and moves the cursor to the end; empty text is left
					// alone.
					inputContent = inputContent.substring(0,
							inputContent.length() - 1);
					keyBoard.mEditText.setText(inputContent);
					keyBoard.mEditText.setSelection(inputContent.length());
				}
			}
		} 
		else if (text.equals("隐藏")) {
			if (keyBoard.mEventListener != null)
				keyBoard.mEventListener.onHide();
		} else if (text.equals("确定")) {
			if (keyBoard.mEventListener != null)
				keyBoard.mEventListener.onOk();
		} 
		else if (text.equals("大写")){
			keyBoard.mKeyBoardCase = HybridKeyBoard.KeyBoardCase.UpperCase;
			// Case keys rebuild only the letter layout, which also reshuffles it when shuffling is
			// on.
			keyBoard.generateEnKeyBoard();
		}else if (text.equals("小写")){
			keyBoard.mKeyBoardCase = HybridKeyBoard.KeyBoardCase.LowerCase;
			keyBoard.generateEnKeyBoard();
		}
		else if (keyBoard.mEditText != null) {
			// Letter and digit keys land here; with no EditText attached, the press is ignored.
			String inputContent = keyBoard.mEditText.getText().toString();
			inputContent += text;
			keyBoard.mEditText.setText(inputContent);
			keyBoard.mEditText.setSelection(inputContent.length());
		}
	}
}
