/*
 * Holds one named setting with three layered values (a user value, a local value and a fixed
 * default) and resolves them in that order. The cycle and save codes are stored as given and only
 * read back, and the class never persists anything itself.
 */
package com.wellebex.quotationbase.item;

/**
 * Configure项参数说明<br>
 * Cycle 周期，表示Config的时效周期。<br>
 * Save 保存方式, 在DB表中保存或者Preference中保存<br>
 */
public class ConfigItem {
	public static final int CYCLE_APPLICATION = 0;
	public static final int CYCLE_FOREVER = 1;
	
	public static final int SAVE_TYPE_DB = 0;
	public static final int SAVE_TYPE_PREF = 1;

	private String name;
	/** 用户配置项 **/
	private String userCfg;
	/** 本地配置项, 本地配置将优先使用userCfg **/
	private String localCfg;
	/** 默认值 **/
	private String defalutCfg;

	/** 生效周期 **/
	private int cycle;

	/** 存储方式 **/
	private int save;

	public ConfigItem(String name, String defalutCfg, int cycle, int save) {
		this.name = name;
		this.defalutCfg = defalutCfg;
		this.cycle = cycle;
		this.save = save;
	}

	/**
	 * 取得最终的配置项，系统优先使用userCfg的值，其次使用localCfg，否则使用默认值
	 * 
	 * @return 配置项
	 */
	public String getConfig() {
		// Only null counts as unset, so an empty string in userCfg still wins over localCfg and
		// the default. If all three are null, the result is null, and toString then returns null
		// too.
		if (userCfg != null) {
			return userCfg;
		} else if (localCfg != null) {
			return localCfg;
		}
		return defalutCfg;
	}

	public int getCycle() {
		return cycle;
	}

	/**
	 * 固定字段，用来区分
	 * 
	 * @return 字段名称
	 */
	public String getName() {
		return name;
	}

	public int getSave() {
		return save;
	}

	/**
	 * 用户自定义设置，如果用户设置了则优先使用，否则使用默认值
	 * 
	 * @return 用户设置内容，如果用户没有自定义设置，则为空
	 */
	public String getUserConfig() {
		return userCfg;
	}

	public void setLocalConfig(String cfg) {
		this.localCfg = cfg;
	}

	public void setUserConfig(String cfg) {
		this.userCfg = cfg;
	}

	@Override
	public String toString() {
		return getConfig();
	}

}
