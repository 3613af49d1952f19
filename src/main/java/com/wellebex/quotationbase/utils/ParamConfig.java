/*
 * Keeps a map of named settings, each seeded with a built-in default and then layered with values
 * from a bundled properties resource, the device ID, a database table, shared preferences and a
 * file store. init() must run before any read, because every loader only accepts keys that
 * initConfig() has already put in configMap. Reads go through getConfig and its boolean and
 * integer variants. setConfig stores one value and persists it at once, while saveConfig persists
 * every item holding a user value. An item's save field picks the database (0) or shared
 * preferences (1), and a cycle of 1 also writes it to the file store.
 */
package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.ResUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ParamConfig {
	/**
	 * Comma-separated entries, each a number and a code joined by a hyphen; the other index lists
	 * below use the same pattern.
	 */
	private static final String DEFAULT_HOME_INDEXS = "4352-1A0001,4608-2A01,4352-1A0002,4608-399005,4608-399006,4352-1B0300,17665-IF0001";
	private static final String DEFAULT_MY_STOCKS = "";

	/**
	 * Numeric defaults are kept as strings because items hold string values; getConfigInt parses
	 * them when read.
	 */
	private static final String DEFAULT_LIST_SIZE = "20";
	private static final String DEFAULT_SPLASH_OUT_TIME = "30";
	private static final String DEFAULT_REFRESH_TIME = "5";
	private static final String DEFAULT_ZZ_INDEXS = "4352-1B0300,4352-1B0903,4352-1B0905,4352-1B0906,4352-1B0914,4352-1B0902,4352-1B0922";
	private static final String DEFAULT_SZ_INDEXS = "4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4352-1B0012,4352-1B0011,4352-1B0013";
	private static final String DEFAULT_PAGE_INDEXS = "4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4608-2A01,4352-1B0012,4352-1B0011,4352-1B0013,4352-1A0002,4608-2C01,4352-1A0003,4608-399006,4608-2C02,4608-2C03,4352-1B0300,4352-1B0007,4608-399004,4352-1B0905,4608-399009,4608-399010,4608-399344,4608-399011,4608-399628,4608-399630,4608-399629,4608-399631";
	private static final String DEFAULT_DISCLAIMER = "\t\t\t本着对投资者负责的态度，本软件在此郑重提醒投资者，本软件是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达交易指令、获取成交结果及其他相关资讯的一种服务方式。\n"
			+ "\n"
			+ "\t\t\t投资者在得到服务的同时存在着以下风险：由于无线通信网、互联网上存在被恶意攻击、感染病毒的可能性，无线通信网、互联网服务器可能会出现故障及其他不可预测因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况；行情信息及其他信息可能会出现错误或者延迟；手机内的交易、资讯信息及相关信息可以能被他人获知，投资者必须谨慎。";
	private static final String DEFAULT_VERSION = "5.3.1.1";
	/**
	 * Groups are separated by commas, each an index, a colon and hyphen-separated codes; for
	 * example "3:IF" is group 3 holding the single code IF.
	 */
	private static final String DEFAULT_KEYBOARD_FUTURES = "0:A-B-M-Y-C-L-P-V-J,1:SR-TA-CF-WS-WT-ER-RO-ME,2:CU-AL-ZN-RU-FU-AU-RB-WR-PB,3:IF";

	public static final int VALUE_SITE_TYPE_CM = 0; 
	public static final int VALUE_SITE_TYPE_CT = 1; 
	public static final int VALUE_SITE_TYPE_UN = 2; 
	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	public static final String VALUE_NETWORK_TYPE_HTTP = "http";
	public static final String VALUE_NETWORK_TYPE_TCP = "tcp";
	/**
	 * Null, so the three site keys start with no address until a loaded or user value supplies
	 * one.
	 */
	public static final String DEFAULT_SITE_CURRENT_ADDR = null;

	/*** 配置项 **/
	// 滚动公告
	public static final String KEY_MARQUEE = "marquee";
	// 版本号
	public static final String KEY_VERSION_CONFIG = "version";
	// 客户端最新版本
	public static final String KEY_VERSION_CLIENT = "version_client";
	public static final String KEY_VERSION_SERVER = "version_server";
	// 客户端升级URL
	public static final String KEY_CLIENT_UPDATE_URL = "c_update_url";
	//提示升级版本号
	public static final String KEY_CLIENT_UPDATE_SUGGESTION_VERSION = "c_update_sug_ver";
	//强制升级版本号
	public static final String KEY_CLIENT_UPDATE_FORCE_VERSION = "c_update_force_ver";
	// 界面版本信息
	public static final String KEY_VERSION_SITE = "version_site";
	// 移动站点
	public static final String KEY_SITE_CM = "site_cm";
	// 电信站点
	public static final String KEY_SITE_CT = "site_ct";
	// UNICOM站点
	public static final String KEY_SITE_UN = "site_un";
	// 免责声明
	public static final String KEY_DISCLAIMER = "disclaimer";
	// 首页公告
	public static final String KEY_HOME_INFO_NO = "home_info_no";
	// 缺省版权信息
	public static final String KEY_COPY_RIGHT = "copy_right";
	// 期货键盘
	public static final String KEY_KEYBOARD_FUTURES = "keyboard_futures";
	// 列表页条数
	public static final String KEY_LIST_SIZE = "list_size";
	// SZ指数
	public static final String KEY_SZ_INDEXS = "sz_indexs";
	// ZZ指数
	public static final String KEY_ZZ_INDEXS = "zz_indexs";
	// 页面指数
	public static final String KEY_PAGE_INDEXS = "page_indexs";
	public static final String KEY_QUOTE_INIT_DATE = "quote_init_date";
	public static final String KEY_QUOTE_INIT_DATA = "quote_init_data";
	// 启动画面超时时长
	public static final String KEY_SPLASH_OUT_TIME = "splash_out_time";
	// 刷新时长
	public static final String KEY_REFRESH_TIME = "refresh_time";

	/**
	 * Every known setting keyed by name; loaders and setConfig ignore keys missing here, so a new
	 * setting must be registered in initConfig to be read or stored.
	 */
	private HashMap<String, ConfigItem> configMap = new HashMap<String, ConfigItem>();
	private Context context;

	Handler mHandler = new ConfigHandler(this);

	public ParamConfig(Context context) {
		this.context = context;
	}

	/**
	 * Registers every setting with its default. The last constructor argument is 0 for every entry
	 * except my_stocks and home_indexs, which pass 1.
	 */
	private void initConfig() {
		configMap.put(ParamConfig.KEY_VERSION_CONFIG,
				new ConfigItem(ParamConfig.KEY_VERSION_CONFIG, "0",
						0, 0));
		configMap.put(ParamConfig.KEY_MARQUEE, new ConfigItem(
				ParamConfig.KEY_MARQUEE, null, 0,
				0));
		configMap.put(ParamConfig.KEY_KEYBOARD_FUTURES, new ConfigItem(
				ParamConfig.KEY_KEYBOARD_FUTURES, DEFAULT_KEYBOARD_FUTURES,
				0, 0));

		configMap.put(ParamConfig.KEY_VERSION_CLIENT, new ConfigItem(
				ParamConfig.KEY_VERSION_CLIENT, DEFAULT_VERSION,
				0, 0));
		configMap.put(ParamConfig.KEY_CLIENT_UPDATE_SUGGESTION_VERSION, new ConfigItem(
				ParamConfig.KEY_CLIENT_UPDATE_SUGGESTION_VERSION, "1.0.0.0",
				0, 0));
		configMap.put(ParamConfig.KEY_CLIENT_UPDATE_FORCE_VERSION, new ConfigItem(
				ParamConfig.KEY_CLIENT_UPDATE_FORCE_VERSION, null,
				0, 0));

		configMap.put(ParamConfig.KEY_VERSION_SITE, new ConfigItem(
				ParamConfig.KEY_VERSION_SITE, "0", 0,
				0));
		configMap.put(ParamConfig.KEY_SITE_CM, new ConfigItem(
				ParamConfig.KEY_SITE_CM, DEFAULT_SITE_CURRENT_ADDR,
				0, 0));
		configMap.put(ParamConfig.KEY_SITE_CT, new ConfigItem(
				ParamConfig.KEY_SITE_CT, DEFAULT_SITE_CURRENT_ADDR,
				0, 0));
		configMap.put(ParamConfig.KEY_SITE_UN, new ConfigItem(
				ParamConfig.KEY_SITE_UN, DEFAULT_SITE_CURRENT_ADDR,
				0, 0));

		configMap.put(ParamConfig.KEY_VERSION_SERVER, new ConfigItem(
				ParamConfig.KEY_VERSION_SERVER, DEFAULT_VERSION,
				0, 0));

		configMap.put(ParamConfig.KEY_PAGE_INDEXS, new ConfigItem(
				ParamConfig.KEY_PAGE_INDEXS, DEFAULT_PAGE_INDEXS,
				0, 0));
		configMap.put(ParamConfig.KEY_ZZ_INDEXS, new ConfigItem(
				ParamConfig.KEY_ZZ_INDEXS, DEFAULT_ZZ_INDEXS,
				0, 0));
		configMap.put(ParamConfig.KEY_SZ_INDEXS, new ConfigItem(
				ParamConfig.KEY_SZ_INDEXS, DEFAULT_SZ_INDEXS,
				0, 0));
		configMap.put(ParamConfig.KEY_DISCLAIMER, new ConfigItem(
				ParamConfig.KEY_DISCLAIMER, DEFAULT_DISCLAIMER,
				0, 0));

		configMap.put(ParamConfig.KEY_LIST_SIZE, new ConfigItem(
				ParamConfig.KEY_LIST_SIZE, DEFAULT_LIST_SIZE,
				0, 0));
		configMap.put(ParamConfig.KEY_SPLASH_OUT_TIME, new ConfigItem(
				ParamConfig.KEY_SPLASH_OUT_TIME, DEFAULT_SPLASH_OUT_TIME,
				0, 0));
		configMap.put(ParamConfig.KEY_REFRESH_TIME, new ConfigItem(
				ParamConfig.KEY_REFRESH_TIME, DEFAULT_REFRESH_TIME,
				0, 0));

		configMap.put("my_stocks", new ConfigItem(
				"my_stocks", DEFAULT_MY_STOCKS,
				0, 1));

		configMap.put("home_indexs", new ConfigItem(
				"home_indexs", DEFAULT_HOME_INDEXS,
				0, 1));

		// No default; loadConfig fills it only when the device reports a non-empty ID.
		configMap.put("phone_imei", new ConfigItem(
				"phone_imei", null,
				0, 0));
	}

	/**
	 * Stores each value whose key is already registered as that item's local config. If the
	 * resource can't be opened or parsed, the error is printed and properties stays empty, so
	 * every item keeps its default.
	 */
	private void loadConfig() {
		InputStream in = null;
		Properties properties = new Properties();
		try {
			in = context.getResources().openRawResource(
					ResUtil.getResourceId(context, "R.raw.hlqb_market_config"));
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Enumeration<?> enumeration = properties.keys();
		while (enumeration.hasMoreElements()) {
			Object object = enumeration.nextElement();
			// Keys in the resource that were never registered are skipped.
			if (configMap.containsKey(object)) {
				try {
					// Properties.load(InputStream) reads bytes as ISO-8859-1, so turning the value
					// back into those bytes and decoding them as UTF-8 recovers text saved in
					// UTF-8, such as the Chinese disclaimer; the result is trimmed.
					String value = new String(properties.getProperty(
							object.toString().trim()).getBytes("ISO8859-1"),
							"UTF-8");
					configMap.get(object).setLocalConfig(value.trim());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// Any failure here, such as no telephony service or no permission, is swallowed and
		// phone_imei keeps its null default.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				configMap.get("phone_imei").setLocalConfig(imei);
			}
		} catch (Exception e) {

		}
	}

	// 更新参数表
	private void updateData(DBUtils dbUtils, String key, String value,
			String desc) {
		// A key with no row is inserted; an existing row is updated in place rather than inserted
		// a second time.
		if (dbUtils.getContent(key) == null) {
			dbUtils.insertData(key, value, desc);
		} else {
			dbUtils.updateData(key, value, desc);
		}
	}

	/**
	 * Only keys found in shared preferences lose their in-memory user value before all preferences
	 * are cleared; values that came from the database or file store stay in memory.
	 */
	public void clearUserInfo() {
		ShPrefUtils shPreUtils = ShPrefUtils.getInstance(context);

		Map<String, ?> map = shPreUtils.getAll();
		for (String key : map.keySet()) {
			if (configMap.containsKey(key)) {
				configMap.get(key).setUserConfig(null);
			}
		}
		shPreUtils.clear();

	}

	/**
	 * Unregistered keys give null; registered ones defer to the item's getConfig.
	 */
	public String getConfig(String key) {
		ConfigItem item = configMap.get(key);
		if (null == item) {
			return null;
		} else {
			return item.getConfig();
		}
	}

	/**
	 * parseBoolean is true only for "true" in any case, so "TRUE" gives true while "1" or "yes"
	 * give false.
	 */
	public boolean getConfigBoolean(String key) {
		String result = configMap.get(key).getConfig().trim();
		return result == null ? false : Boolean.parseBoolean(result);
	}

	/**
	 * Trims the value and converts it with BaseTool, passing 0 as the fallback; with the defaults,
	 * list_size yields 20.
	 */
	public int getConfigInt(String key) {
		return BaseTool
				.stringToInt(configMap.get(key).getConfig().trim(),
						0);
	}

	public void init() {
		// initConfig has to come first so the items exist. The later loaders each call
		// setUserConfig after the earlier ones: the database is applied first, then shared
		// preferences, then the file store.
		initConfig();
		loadConfig();
		loadUserConfig();
		loadSDFile();
	}
	
	/**
	 * Applies every non-null value from the FileUtils store to a matching registered key as its
	 * user config.
	 */
	public void loadSDFile(){
		Map<String,String> user = FileUtils.getInstance().getAll();
		for(String key:user.keySet()){
			if(configMap.containsKey(key)){
				String value = user.get(key);
				if(value != null){
					configMap.get(key).setUserConfig(value);
				}
			}
		}
	}
	

	/**
	 * Applies each database row, with column 0 as key and column 1 as value. It then applies every
	 * shared preference that holds a value for a registered key, so a preference is set after a
	 * database value for the same key.
	 */
	public void loadUserConfig() {
		Cursor cursor = DBUtils.getInstance(context).fetchAllData();
		if (cursor != null) {
			// 置于首行之前，使循环读取全部行
			cursor.moveToPosition(-1);
		}
		while (cursor.moveToNext()) {
			String key = cursor.getString(0);
			if (configMap.containsKey(key)) {
				configMap.get(key).setUserConfig(cursor.getString(1));
			}
		}
		cursor.close();

		ShPrefUtils shPerfUtils = ShPrefUtils.getInstance(context);
		Map<String, ?> map = shPerfUtils.getAll();
		for (String key : map.keySet()) {
			if (configMap.containsKey(key)) {
				String value = shPerfUtils.get(key, null);
				if (value != null) {
					configMap.get(key).setUserConfig(value);
				}
			}
		}
	}
	
	
	

	public void reset() {
		// Deletes every database row only; in-memory values and shared preferences are left as
		// they are.
		DBUtils.getInstance( context).deleteAllData();
	}

	/**
	 * 保存用户配置项
	 */
	public void saveConfig() {
		// Items without a user value are skipped, so defaults and resource values are never
		// persisted. Each remaining item goes to the database or preferences by its save field,
		// and a cycle of 1 also queues a file write.
		DBUtils dbUtil = DBUtils.getInstance(context);
		ShPrefUtils shPrefUtil = ShPrefUtils.getInstance( context);
		FileUtils fileUtils = FileUtils.getInstance();

		for (ConfigItem configItem : configMap.values()) {
			if (configItem.getUserConfig() != null) {
				if (configItem.getSave() == 0) {
					updateData(dbUtil, configItem.getName(),
							configItem.getUserConfig(), "");
				} else if (configItem.getSave() == 1) {
					shPrefUtil.put(configItem.getName(),
							configItem.getUserConfig());
				}
				if(configItem.getCycle() == 1){
					fileUtils.write(configItem.getName(),configItem.getUserConfig());
				}
			}
		}
		// One commit after the loop flushes all queued file writes together.
		fileUtils.commit();
	}

	/**
	 * 更新用户配置
	 */
	public void setConfig(String key, String value) {
		if (key != null) {
			if (ParamConfig.KEY_SZ_INDEXS.equals(key)) {
			}
			// Null and unregistered keys are ignored. The value is stored and persisted at once
			// with the same save and cycle rules as saveConfig.
			if (configMap.containsKey(key)) {
				ConfigItem item = configMap.get(key);
				item.setUserConfig(value);
				
				if (item.getSave() == 0) {
					updateData(DBUtils.getInstance(context), item.getName(),
							item.getUserConfig(), "");
				}else if(item.getSave() == 1){
					ShPrefUtils.getInstance(context).put(item.getName(), item.getUserConfig());
				}
				
				if (item.getCycle() == 1) {
					FileUtils fileUtils = FileUtils.getInstance();
					fileUtils.write(item.getName(), item.getUserConfig());
					// Committed per call so the file write does not wait for a later saveConfig
					// pass.
					fileUtils.commit();
				}
			}
		}
	}
}
