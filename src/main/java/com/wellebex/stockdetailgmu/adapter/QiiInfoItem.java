package com.wellebex.stockdetailgmu.adapter;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;

/**
 * One row of a QiiInfoListAdapter: title, time and the details opened on tap.
 */
class QiiInfoItem {

	final QiiInfoListAdapter adapter;
	String title;
	String time;
	QiiInfoListDetails details;

	QiiInfoItem(QiiInfoListAdapter adapter, String title, String time, QiiInfoListDetails details) {
		this.adapter = adapter;
		this.title = title;
		this.time = time;
		this.details = details;
	}
}
