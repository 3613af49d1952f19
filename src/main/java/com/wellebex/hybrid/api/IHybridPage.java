package com.wellebex.hybrid.api;

import android.app.Activity;
import android.view.View;

/**
 * 页面管理接口
 * 
 *
 */
public interface IHybridPage {

	/**
	 * 获得Activity
	 * 
	 * @return
	 */
	abstract public Activity getActivity();

	/**
	 * 获得页面ID
	 * 
	 * @return
	 */
	abstract public String getPageId();

	/**
	 * 设置页面ID
	 * 
	 * @param pageId
	 */
	abstract public void setPageId(String pageId);

	/**
	 * 获得页面生命周期监听器
	 * 
	 * @return
	 */
	abstract public IPageLifecycleCallbacks getPageLifecycleCallbacks();

	/**
	 * 是否可被缓存
	 * 
	 * @return true 缓存 false 不缓存
	 */
	abstract public boolean isCached();

	/**
	 * 设置是否可被缓存
	 * 
	 * @param cached true 缓存 false 不缓存
	 */
	abstract public void setCached(boolean cached);

	/**
	 * 关闭页面
	 */
	abstract public void close();

	/**
	 * 点击返回键
	 * 
	 * @param view
	 */
	abstract public void onBackButtonClicked(View view);

	/**
	 * 第一个左按钮点击后触发
	 * 
	 * @param leftButton
	 */
	abstract public void onLeft1ButtonClicked(View leftButton);

	/**
	 * 第二个左按钮点击后触发
	 * 
	 * @param leftButton
	 */
	abstract public void onLeft2ButtonClicked(View leftButton);

	/**
	 * 第一个右按钮点击后触发
	 * 
	 * @param leftButton
	 */
	abstract public void onRight1ButtonClicked(View leftButton);

	/**
	 * 第二个右按钮点击后触发
	 * 
	 * @param leftButton
	 */
	abstract public void onRight2ButtonClicked(View leftButton);

	/**
	 * 是否启用页面动画
	 * 
	 * @return
	 */
	abstract public boolean isEnableAnimation();

	/**
	 * webview消息处理
	 * 
	 * @param id
	 * @param data
	 * @return
	 */
	abstract public Object onMessage(String id, Object data);

	/**
	 * 页面生命周期回调函数
	 * 
	 * 
	 */
	public interface IPageLifecycleCallbacks {

		/**
		 * 页面创建通知
		 * 
		 * @param page
		 */
		public void onPageCreated(IHybridPage page);

		/**
		 * 页面隐藏通知
		 * 
		 * @param page
		 */
		public void onPageHidden(IHybridPage page);

		/**
		 * 页面显示通知
		 * 
		 * @param page
		 */
		public void onPageShow(IHybridPage page);

		/**
		 * 页面销毁通知
		 * 
		 * @param page
		 */
		public void onPageDestroyed(IHybridPage page);
	}
}
