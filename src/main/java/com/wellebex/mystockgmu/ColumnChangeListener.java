/*
 * Callback that tells the owner which third-column index is now shown.
 */
package com.wellebex.mystockgmu;

public interface ColumnChangeListener {
	void onColumnChanged(int index);
}
