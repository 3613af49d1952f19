/*
 * Holds a simple row's name and code views for reuse.
 */
package com.wellebex.mystockgmu;

import android.widget.TextView;

class SimpleStockViewHolder {
	TextView nameView;
	TextView codeView;
}
