/*
 * Base for GMU pages that are whole activities: closing calls the activity's close() and hiding
 * makes its window invisible.
 */
package com.wellebex.gmubase.widget;

import android.os.Bundle;

import com.wellebex.gmubase.manager.IGMUPage;

/**
 * @ModuleName: GMU模块
 * @Description: gmu 实现操作，
 */
public abstract class GMUBaseActivity extends PageBaseActivity implements IGMUPage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}
	
	@Override
	public void closeGmu() {
		// 直接关闭该 gmu
		this.close();
	}
	
	@Override
	public void hideGmu() {
		// 隐藏该 GMU
		this.setVisible(false);
	}

}
