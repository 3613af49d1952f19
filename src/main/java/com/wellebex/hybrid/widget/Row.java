/*
 * Holds the key labels of one keyboard row plus margins, bound to its owning keyboard.
 */
package com.wellebex.hybrid.widget;

class Row {
	final HybridKeyBoard keyBoard;

	Row(HybridKeyBoard hybridKeyBoard) {
		super();
		this.keyBoard = hybridKeyBoard;
	}

	public String[] Keys;
	public int marginLeft;
	public int marginRight;
	public int marginTop;
	public int marginBottom;
}
