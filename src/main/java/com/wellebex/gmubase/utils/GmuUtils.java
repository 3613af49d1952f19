/*
 * Helpers for views, screen metrics, time strings and drawables. Each method is static and
 * stateless, and none depends on another having run first. dip2px is the one shared conversion and
 * is reused by getFontPXSize. The time helpers use the "yyyy-MM-dd HH:mm:ss" text form:
 * getCurrentTime writes it and getTimeDiffence reads it back. The other methods wrap Android calls
 * and fall back to a default or null on empty input.
 */
package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GmuUtils {

    /**
     * The pressed-and-enabled state is added first because a StateListDrawable uses the first
     * state set that matches. If the enabled-only entry came first, a pressed view would still
     * show color1. The empty set matches any state, so disabled views also get color1.
     */
    public static StateListDrawable createSelector(int color1, int color2) {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(color2);
        ColorDrawable normal = new ColorDrawable(color1);
        bg.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 11dp at density 1.5 is 16.5, plus 0.5 is 17.0, which gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String formatZhubiTime(String time) {
        String result = "00:00:00";
        if (time == null || time.length() == 0)
            return result;
        // The digits left after dividing by 10,000,000 become the first field, and their count
        // decides where the next two-digit fields start. For example, "93015000" gives 9, so idx
        // is 1 and the result is "9:30:15". Input that is not numeric makes Long.valueOf throw
        // NumberFormatException.
        String d1 = String.valueOf(Long.valueOf(time) / 10000000);
        int idx = d1.length();
        String se = time.substring(idx, idx + 2);
        String mi = time.substring(idx + 2, idx + 4);
        result = d1 + ":" + se + ":" + mi;
        return result;
    }

    public static int getCurrScreenHeight(Activity activity) {
        // 800 is returned only when the activity is null; the width method uses 480 the same way.
        int height = 800;
        if (activity != null) {
            height = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        return height;
    }

    public static int getCurrScreenWidth(Activity activity) {
        int w = 480;
        if (activity != null) {
            w = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        return w;
    }

    public static String getCurrentTime() {
        String str;
        long mytime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        str = sdf.format(mytime);
        return str;
    }

    /**
     * 从assets中读取图片
     *
     * @param path assets中的文件路径
     * @return 图片，读取失败时为null
     */
    public static Drawable getDrawable(Activity activity, String path) {
        InputStream inputStream = null;
        Drawable drawable = null;
        if (TextUtils.isEmpty(path) || activity == null) {
            return drawable;
        }
        AssetManager assetManager = activity.getApplication().getAssets();
        try {
            inputStream = assetManager.open(path);
            drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Drawable getDrawableByHeight(final Activity activity, Bitmap bitmap, int hw, Drawable drawable, boolean noResize) {
        if (noResize) {
            // With noResize set, the bitmap is wrapped as it is, even when it is null. When the
            // bitmap is null and noResize is false, the drawable passed in comes back unchanged.
            drawable = new BitmapDrawable(bitmap);
        } else if (bitmap != null) {
            int bmHeight = bitmap.getHeight();
            int bmWidth = bitmap.getWidth();
            // This is the width-to-height ratio, so the result keeps the bitmap's aspect ratio at
            // height hw. For example, a 200x100 bitmap with hw 50 gives a ratio of 2.0 and scales
            // to 100x50.
            float scaleHeight = (float) bmWidth / (float) bmHeight;

            int width = (int) (hw * scaleHeight);
            int height = hw;

            Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
            String tag = "w:" + width + "h:" + height;
            drawable = new BitmapDrawable(activity.getResources(), bm);
        }
        return drawable;
    }

    public static int getFontPXSize(Context context, int fontSizeDP) {
        return dip2px(context, fontSizeDP);
    }

    public static float getScreenShowTextSize(Context context) {
        /** 设置字体大小 */
        float textSize = 16;
        /** 获得当前屏幕的分辨率比例 */
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float k = dm.density;
        // The density picks a fixed text size. For example, 1.5 falls in the third band and gives
        // 14, and anything above 2, such as 3.0, gives 16.
        if (k <= 0.75) {
            textSize = 10;
        } else if (k > 0.75 && k <= 1) {
            textSize = 12;
        } else if (k > 1 && k <= 1.5) {
            textSize = 14;
        } else if (k > 1.5 && k <= 2) {
            textSize = 16;
        } else {
            textSize = 16;
        }
        return textSize;
    }

    public static Point getScreenSize(final Activity activity) {
        View v = activity.getWindow().getDecorView();
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);

        int statusBarHeight = r.top;
        // The visible frame starts below the status bar, so subtracting r.top leaves the usable
        // height; the width is the frame's right edge.
        return new Point(r.right, r.bottom - r.top);
    }

    public static int getTextHeight(Paint paint) {
        Rect r = new Rect();
        // Only the first character, "1", is measured, so the height is that glyph's bounding box,
        // not the line height.
        paint.getTextBounds("123", 0, 1, r);
        return Math.abs(r.bottom - r.top);
    }

    public static float getTextWidth(String txt, Paint paint) {
        if (!TextUtils.isEmpty(txt) && paint != null) {
            return paint.measureText(txt);
        }
        return 0;
    }

    public static boolean getTimeDiffence(String lastTime, int needMinutes) {
        boolean isNeedUpdate = true;
        if (!TextUtils.isEmpty(lastTime)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long diff = 0;
            long mytime = System.currentTimeMillis();
            try {
                Date date = formatter.parse(lastTime);
                // The current time goes through the same pattern so that both dates lose their
                // milliseconds. If parsing fails, diff stays 0, so the result is false whenever
                // needMinutes is above zero.
                Date cur = formatter.parse(formatter.format(mytime));

                diff = cur.getTime() - date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Integer division truncates: 119 seconds counts as 1 minute. An update is needed only
            // when at least needMinutes whole minutes have passed, or when lastTime is empty.
            long minutes = diff / (1000 * 60);
            if (minutes < needMinutes) {
                isNeedUpdate = false;
            }
        }
        return isNeedUpdate;
    }

    /**
     * 用来解决ListView在ScrollView中显示不全的问题，确保listview的内容完全显示出来。
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Measure specs of 0 mean UNSPECIFIED, so each item reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count minus 1 dividers, one between each pair of items, and Math.max keeps the
        // count at zero for an empty adapter. For example, three 40px items with 1px dividers give
        // 122. The list must already have layout params, or this line fails.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static void showToast(final Context context, final String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The toast is centered, shifted down 20px from the center.
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }

    /** Closes c, if there is one; a failure to close is only printed. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
