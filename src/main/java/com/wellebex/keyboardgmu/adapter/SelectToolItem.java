/*
 * Holds one tool button's icon name, title and GMU action, plus the adapter that created it.
 */
package com.wellebex.keyboardgmu.adapter;

public class SelectToolItem {
	/**
	 * 按钮图标
	 */
	public String icon;
	
	/**
	 * 按钮标题
	 */
	public String title;
	
	/**
	 * 按钮所要执行的操作
	 */
	public String action;

	/**
	 * 所属的适配器
	 */
	final SelectToolAdapter adapter;
	
	public SelectToolItem(SelectToolAdapter selecttooladapter){
		this.adapter = selecttooladapter;
	}
}
