/*
 * Looks up the quote widgets' resources by name: every method hands its context and name to
 * gmubase's ResUtil, or its measuring and sizing work to GmuUtils, and returns that result
 * unchanged. ResType lets callers name a resource kind without using ResUtil's enum directly, and
 * the private constructor keeps the class static-only.
 */
package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ListView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;

/**
 * 行情组件的资源查找，按名称找资源；查找交给 gmubase 的 ResUtil，尺寸和文字测量交给 GmuUtils。
 */
public class QWResUtil {

    /** 资源类型 */
    public enum ResType {
        STRING(ResUtil.ResType.STRING), STYLE(ResUtil.ResType.STYLE);

        /**
         * The ResUtil kind that getResourceId hands on for this constant.
         */
        private ResUtil.ResType type;

        ResType(ResUtil.ResType type) {
            this.type = type;
        }
    }

    private QWResUtil() {
    }

    public static int getResourceId(Context c, ResType type, String res) {
        return ResUtil.getResourceId(c, type.type, res);
    }

    public static int getID(Context c, String res) {
        return ResUtil.getID(c, res);
    }

    public static int getLayout(Context c, String res) {
        return ResUtil.getLayout(c, res);
    }

    public static int getDrawableId(Context c, String res) {
        return ResUtil.getDrawableId(c, res);
    }

    /**
     * Returns the resource id; getColor below returns the colour value itself.
     */
    public static int getColorId(Context c, String res) {
        return ResUtil.getColorId(c, res);
    }

    /**
     * 颜色值（不是id），找不到时为 0
     */
    public static int getColor(Context c, String res) {
        return ResUtil.getColor(c, res);
    }

    public static int getDimensionId(Context c, String res) {
        return ResUtil.getDimensionId(c, res);
    }

    public static int getStringId(Context c, String res) {
        return ResUtil.getStringId(c, res);
    }

    /**
     * The density conversion is done by GmuUtils; only the int it returns is passed back.
     */
    public static int dip2px(Context context, float dpValue) {
        return GmuUtils.dip2px(context, dpValue);
    }

    public static int getTextHeight(Paint paint) {
        return GmuUtils.getTextHeight(paint);
    }

    public static float getTextWidth(String txt, Paint paint) {
        return GmuUtils.getTextWidth(txt, paint);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        GmuUtils.setListViewHeightBasedOnChildren(listView);
    }
}
