/*
 * Holds one key label and four margin values, bound to the keyboard that created it.
 */
package com.wellebex.hybrid.widget;

class Key {
	final HybridKeyBoard keyBoard;

	Key(HybridKeyBoard hybridKeyBoard) {
		super();
		this.keyBoard = hybridKeyBoard;
	}

	public String key;
	public int marginLeft;
	public int marginRight;
	public int marginTop;
	public int marginBottom;
}
