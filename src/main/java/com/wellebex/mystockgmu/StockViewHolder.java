/*
 * Holds the child views of one stock row, so recycled rows skip repeated view lookups.
 */
package com.wellebex.mystockgmu;

import android.widget.ImageView;
import android.widget.TextView;

class StockViewHolder {
	TextView nameView;
	TextView codeView;
	TextView priceView;
	TextView changeView;
	TextView marketView;
	TextView busiIcon1View;
	TextView busiIcon2View;
	ImageView bgImageView;
}
