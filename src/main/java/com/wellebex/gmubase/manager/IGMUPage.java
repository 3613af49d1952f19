package com.wellebex.gmubase.manager;

/**
 * GMU页面接口
 * <p>
 * GmuManager 通过反射调用实现类的静态方法（不属于接口成员）：
 * public static String getGMUName() 与
 * public static boolean openGMU(Context, JSONObject, Bundle)。
 */
public interface IGMUPage {

	/**
	 * 关闭该 GMU
	 */
	public void closeGmu();

	/**
	 * 隐藏该 GMU（如切换 Tab 时隐藏前一个页面）
	 */
	public void hideGmu();
}
