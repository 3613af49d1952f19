/*
 * Base for GMU pages that are fragments. Closing and hiding depend on the host: inside
 * FragmentWrapperActivity the whole activity finishes or is made invisible, otherwise a fragment
 * transaction removes or hides just this fragment.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.manager.IGMUPage;

/**
 * @ModuleName: GMU模块
 * @Description: fragment封装
 */
public abstract class GMUBaseFragment extends PageBaseFragment implements IGMUPage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 关闭 GMU
	 */
	@Override
	public void closeGmu() {

		// 销毁该 GMU
		final Activity activity = this.getActivity();

		// getActivity is null once the fragment is detached; closing then does nothing.
		if (null == activity) {
			return;
		}

		// 通过 FragmentWrapperActivity 打开的 GMU 不经 fragmentmanager 关闭，直接 finish 其 activity 即可
		if (activity instanceof FragmentWrapperActivity) {
			// The wrapper holds only this fragment, so finishing the activity closes the GMU and
			// leaves no empty screen behind.
			activity.finish();
		} else {
			FragmentTransaction fragmentManager = activity.getFragmentManager().beginTransaction();

			fragmentManager.remove(this);
			fragmentManager.commit();

		}

	}

	/**
	 * 隐藏 GMU
	 */
	@Override
	public void hideGmu() {
		// 隐藏该 GMU
		final Activity activity = this.getActivity();
		// Nothing to hide when the fragment is not attached.
		if (null == activity) {
			return;
		}

		if (activity instanceof FragmentWrapperActivity) {
			activity.setVisible(false);
		} else {
			// Hiding keeps the fragment and its state in the manager, unlike closeGmu's remove.
			FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();

			fragmentManager.hide(this);
			fragmentManager.commit();
		}

	}

	@Override
	protected void onInitPage() {

	}
}
