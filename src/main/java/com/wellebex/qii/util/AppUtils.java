/*
 * Static helpers for dp-to-pixel conversion, dotted version comparison with zero padding,
 * down-sampled loading of a splash image from the app's files, the installed version name, a
 * yyyyMMdd date string, a JSONObject built from parallel arrays, and the debuggable flag.
 * compareVersion, loadSplashBitmap, getVersionName, toJson and isDebuggable catch their own
 * failures and return a fallback value instead of throwing.
 */
package com.wellebex.qii.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.wellebex.application.base.CommonApplication;

import java.io.FileInputStream;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * @Description :app通用工具类
 */
public class AppUtils {

    /**
     * @param context 上下文
     * @param dpValue 数字
     * @Description : dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        // A null context falls back to the application instance, so callers may pass null.
        if (context == null) {
            context = CommonApplication.getInstance();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param a 版本号 1.0.1
     * @param b 版本号 1.0.2
     * @return a<b 返回负值
     * @Description : 比较两个版本大小
     */
    public static long compareVersion(String a, String b) {
        // Returns only -1, 0 or 1. A null or empty version counts as lowest, and two empty
        // versions are equal.
        long result = 0;
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            // 两个空，相等
        } else if (TextUtils.isEmpty(a)) {
            result = -1;
        } else if (TextUtils.isEmpty(b)) {
            result = 1;
        } else { // 两个都不是
            String[] aee = a.split("\\.");
            String[] bee = b.split("\\.");
            // Padding the shorter version with zeros makes "1.0" equal to "1.0.0". Segments
            // compare as numbers, so "1.2" against "1.10" compares 2 with 10 and gives -1.
            int len = Math.max(aee.length, bee.length);
            aee = padVersion(aee, len);
            bee = padVersion(bee, len);
            for (int i = 0; i < len; i++) {
                try {
                    int at = Integer.parseInt(aee[i]);
                    int bt = Integer.parseInt(bee[i]);
                    if (at > bt) {
                        result = 1;
                        break;
                    } else if (at < bt) {
                        result = -1;
                        break;
                    }
                } catch (Exception e) {
                    Logger.logTagged("Tool", String.format("version parse error. %s  \t %s", a, b));
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 扩展版本号长度
     *
     * @param version
     * @param len
     */
    static String[] padVersion(String[] version, int len) {
        // 如果不足，补零
        String[] result = version;
        // An array that is already long enough is returned as is, so the caller may get the same
        // array back.
        if (version.length < len) {
            result = new String[len];
            System.arraycopy(version, 0, result, 0, version.length);
            for (int i = version.length; i < len; i++) {
                result[i] = "0";
            }
        }
        return result;
    }

    /**
     * @Description : 读取启动图,经缩放后取得
     */
    public static Bitmap loadSplashBitmap(Activity activity, String fileName) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            //0. 获取当前屏幕大小
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int DESIGN_WIDTH = metric.widthPixels;
            int DESIGN_HEIGHT = metric.heightPixels;
            //1. 根据启动图在应用文件目录中的路径，创建文件输入流对象
            fis = new FileInputStream(
                    CommonApplication.getInstance().getFilesDir().getAbsolutePath()
                            + "/data/splash/" + fileName);
            //2. 准备一个BitmapFactory.Options
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 3. 设置options的属性:如果你只想知道图片的大小而不想读取图片本身，请使用这个属性
            options.inJustDecodeBounds = true;
            //4. 使用BitmapFactory把图片解析成Bitmap对象
            bitmap = BitmapFactory.decodeStream(fis, null, options);//options.outWidth,options.outHeight
            // With inJustDecodeBounds set, the first decode returns no bitmap and only fills
            // outWidth and outHeight, so the stream is reopened for the real decode.
            options.inJustDecodeBounds = false;
            //5. 重新使用BitmapFactory把图片解析成Bitmap对象
            fis.close();
            fis = new FileInputStream(CommonApplication.getInstance().getFilesDir().getAbsolutePath()
                    + "/data/splash/" + fileName);
            // An image narrower than the screen is decoded as is. Otherwise the same options
            // object is reused with a sample size taken from the width ratio.
            if (DESIGN_WIDTH > options.outWidth) {
                bitmap = BitmapFactory.decodeStream(fis);
            } else {
                // The integer width ratio sets the sample size: a 2160 px wide image on a 1080 px
                // screen gives 2 and decodes at half size. The decoder rounds other values down to
                // a power of two, so 3 acts as 2.
                options.inSampleSize = options.outWidth / DESIGN_WIDTH;
                options.outWidth = DESIGN_WIDTH;
                options.outHeight = DESIGN_HEIGHT;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inDither = false;
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }//end of try-catch
        // Null when the file is missing or any decode step fails.
        return bitmap;
    }

    /**
     * @Description : 获取当前版本号
     */
    public static String getVersionName() {
        // Stays empty when the package info cannot be read.
        String versionName = "";
        try {
            Context ctx = CommonApplication.getInstance();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 封装成yyyymmdd
     *
     * @param now Calendar对象
     */
    public static String formatDate(Calendar now) {
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(year));
        // Calendar.MONTH is zero-based, so the pre-increment in this check turns index 2 into 3,
        // which is written as 03. Days below 10 get the same leading zero.
        if (++month < 10) {
            builder.append("0");
        }
        builder.append(month);
        if (day < 10) {
            builder.append("0");
        }
        builder.append(day);
        return builder.toString();
    }

    /**
     * Property 数组转成JSONObject
     *
     * @param key   属性名称的数组；
     * @param value 属性值的数组
     * @return 返回JSONObject，出错时返回null
     */
    public static JSONObject toJson(String[] key, String[] value) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // key drives the loop, so extra values are ignored. A shorter value array, a null key
            // array or a null name throws, and the catch turns that into a null result.
            for (int i = 0; i < key.length; i++) {
                data.put(key[i], value[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * @Description : 判断apk是否debug模式
     */
    public static boolean isDebuggable() {
        try {
            CommonApplication app = CommonApplication.getInstance();
            PackageInfo packagInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packagInfo != null) {
                // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute; any failure to read
                // it counts as not debuggable.
                return (packagInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } else {
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
