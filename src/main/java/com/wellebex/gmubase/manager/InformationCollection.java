/*
 * Holds one process-wide reporting implementation that modules call when pages open and close, on
 * resume and pause, and to send user info and events. getInstance returns null until setInstance
 * has installed a concrete subclass, so callers need a null check.
 */
package com.wellebex.gmubase.manager;

import android.content.Context;

import java.util.Map;

/**
 * 服务于模块，为其上报数据提供方法
 */

public abstract class InformationCollection {
    private static InformationCollection instance;

    public static InformationCollection getInstance(){
        return instance;
    }

    public static void setInstance(InformationCollection i){
        instance = i;
    }

    /**
     * 打开页面时执行
     * @param gmu
     * @param params
     */
    public abstract void openPage(String gmu, Map params);

    /**
     * 关闭页面时执行
     * @param gmu
     * @param params
     */
    public abstract void closePage(String gmu, Map params);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void sendUserInfo();

    public abstract void sendEvent(String pageid);

}
