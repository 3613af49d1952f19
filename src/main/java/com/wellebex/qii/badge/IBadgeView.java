package com.wellebex.qii.badge;

/**
 * 角标接口
 */
public interface IBadgeView {

    /**
     * 显示角标
     */
    void showBadge(BadgeConfig config);

    /**
     * 是否启用角标
     */
    boolean isBadgeEnabled();

    /**
     * 隐藏角标
     */
    void hideBadge();

    /**
     * 获取角标id
     */
    String getBadgeId();
}
