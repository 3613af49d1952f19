package com.wellebex.scanninggmu;

/**
 * One row of the scan history, as read from the database by QRCodeHistoryActivity.
 */
public class ResultInfo {
	/** The record's _id, used as the delete tag. */
	public String title;
	/** The scanned text shown in the row. */
	public String content;
	/** The record's label. */
	public String type;
}
