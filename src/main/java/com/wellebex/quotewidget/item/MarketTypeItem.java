/*
 * Plain holder for one market type: name, tag, description and the two strings dtkValue and
 * h5Value. Each field has its own getter and setter with no checks or defaults, so any field never
 * set stays null.
 */
package com.wellebex.quotewidget.item;

public class MarketTypeItem{
	
	//市场类型name
	private String name;
	private String tag;
	private String desc;
	private String dtkValue;
	private String h5Value;
	
	public String getDesc() {
		return desc;
	}
	public String getDtkValue() {
		return dtkValue;
	}
	public String getH5Value() {
		return h5Value;
	}
	public String getName() {
		return name;
	}
	public String getTag() {
		return tag;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDtkValue(String dtkValue) {
		this.dtkValue = dtkValue;
	}
	public void setH5Value(String h5Value) {
		this.h5Value = h5Value;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}	

}
