/*
 * Static helpers with no shared state: dotted version comparison, app and system version lookup,
 * date and time formatting, a debuggable-flag check, lenient string-to-int parsing and mapping a
 * style name to a default Typeface. compareVersion relies on processArrayLength to pad the shorter
 * version with zero parts before comparing part by part.
 */
package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类，主要提供一些静态函数
 * 
 */
public class BaseTool {


	/**
	 * Returns 1, -1 or 0, and an empty version ranks below a non-empty one. Parts compare as
	 * integers, so "1.10" beats "1.9", and "1.0" equals "1" after padding. A non-numeric part
	 * reached before any difference, as in "1.a" against "1.2", ends the loop and gives 0.
	 */
	public static long compareVersion(String strVersion1, String strVersion2) {
		long reValue = 0;

		if (TextUtils.isEmpty(strVersion1) && TextUtils.isEmpty(strVersion2)) {
			reValue = 0;
		} else if (TextUtils.isEmpty(strVersion1)) {
			reValue = -1;
		} else if (TextUtils.isEmpty(strVersion2)) {
			reValue = 1;

			// 正常范围
		} else {
			String aSrc[] = strVersion1.split("\\.");
			String aDst[] = strVersion2.split("\\.");

			int maxSize = Math.max(aSrc.length, aDst.length);

			aSrc = processArrayLength(aSrc, maxSize);
			aDst = processArrayLength(aDst, maxSize);

			try {
				for (int i = 0; i < maxSize; i++) {
					int nSrc = Integer.parseInt(aSrc[i]);
					int nDst = Integer.parseInt(aDst[i]);

					if (nSrc > nDst) {
						reValue = 1;
						break;
					} else if (nSrc < nDst) {
						reValue = -1;
						break;
					}
				}

			} catch (Exception e) {
				LogUtils.d("Tool", String.format("version parse error. %s  \t %s", strVersion1, strVersion2));
			}

		}

		return reValue;
	}

	/**
	 * Returns src itself when it is already long enough. Otherwise it returns a copy padded with
	 * "0": ["1"] at size 3 gives ["1","0","0"].
	 */
	static String[] processArrayLength(String src[], int nMaxSize) {
		String aTemp[] = src;
		if (src.length < nMaxSize) {
			aTemp = new String[nMaxSize];
			System.arraycopy(src, 0, aTemp, 0, src.length);
			for (int i = src.length; i < nMaxSize; i++) {
				aTemp[i] = "0";
			}
		}

		return aTemp;
	}

	public static String getAppVersionNumber(Activity activity) {
		
		PackageInfo packageInfo = null;

		PackageManager packageManager = activity.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	public static String getSysVersionInfo() {
		return Build.VERSION.SDK;
	}


	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		// Two-digit month and day plus 24-hour time, with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
		return sdf.format(new Date());
	}
	
	/**
	 * 获取日期
	 * 
	 * @param calendar
	 *            : 输入的calendar日期
	 * @return ：返回 日期型字符串 20140808 形式
	 */
	public static String getDateByCalendar(Calendar calendar) {
		String returnDatePara = "";

		int year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based, so 0 becomes "01" and 8 becomes "09". The month < 9 test pads
		// exactly the one-digit results, and days below 10 are padded likewise, so 5 becomes "05".
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String strYear = String.valueOf(year);
		String strMonth = String.valueOf(month + 1);
		String strDay = String.valueOf(day);

		if (month < 9) {
			strMonth = "0" + strMonth;
		}

		if (day < 10) {
			strDay = "0" + strDay;
		}

		returnDatePara = strYear + strMonth + strDay;

		return returnDatePara;
	}
	
	/**
	 * 判断APPlication是否打开DEBUG
	 * 
	 * @param cxt
	 * @return false：没打开   true:打开
	 */
	public static boolean isApkDebugable(Context cxt) {
		// Reads FLAG_DEBUGGABLE from the installed app's ApplicationInfo. Any failure of the
		// lookup gives false.
		try {
			ApplicationInfo info = cxt.getPackageManager().getPackageInfo(
					cxt.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo;
			if (info != null
					&& (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				return true;
			else
				return false;
		} catch (Exception e) {

		}
		return false;
	}
	
	/**
	 * 把字符串转为int类型数字
	 * 
	 * @param number
	 *            ：需要转换成int的字符串
	 * @param nDefault
	 *            : 转换不成功后使用的默认值
	 * @return ：返回String对应的int值
	 */
	public static int stringToInt(String number, int nDefault) {
		int nReturnValue = nDefault;

		// Examples: " 42 " gives 42, and "0x1F" or "0X1f" gives 31 after lowercasing. Null, blank,
		// "0x", "abc" or an out-of-range number all give nDefault.
		if (number != null && number.trim().length() != 0) {
			String strNumber = number.trim().toLowerCase();
			if (strNumber.length() != 0 && !strNumber.equals("0x")) {
				try {
					if (strNumber.startsWith("0x")) {
						nReturnValue = Integer.parseInt(strNumber.substring(2),
								16);
					} else {
						nReturnValue = Integer.parseInt(strNumber);
					}
				} catch (Exception e) {

				}
			}
		}
		return nReturnValue;
	}
	
	/**
	 * "bold" and "italic" match in any case. The combined check uses case-sensitive contains, so
	 * "bold|italic" gives BOLD_ITALIC, while "Bold Italic" and any other text give NORMAL.
	 */
	public static Typeface getTypefaceByString(String strStyle) {
		Typeface mFont = Typeface.defaultFromStyle(Typeface.NORMAL);
		if (strStyle.equalsIgnoreCase("bold")) {
			mFont = Typeface.defaultFromStyle(Typeface.BOLD);
		} else if (strStyle.equalsIgnoreCase("italic")) {
			mFont = Typeface.defaultFromStyle(Typeface.ITALIC);
		} else if (strStyle.contains("bold") && strStyle.contains("italic")) {
			mFont = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
		}
		return mFont;
	}

}
