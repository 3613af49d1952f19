package com.wellebex.stockdetailgmu.adapter;

/**
 * One name/value row of a KeyValueAdapter.
 */
class KeyValueRow {

	final KeyValueAdapter adapter;
	String name;
	String value;

	KeyValueRow(KeyValueAdapter adapter) {
		this.adapter = adapter;
	}
}
