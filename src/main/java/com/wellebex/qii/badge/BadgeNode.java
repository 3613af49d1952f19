/*
 * Serializable state-tree node for one path segment, holding its rule, its parent link and a count
 * of child links.
 */
package com.wellebex.qii.badge;

import java.io.Serializable;

public class BadgeNode implements Serializable {

    /**
     * 默认不显示红点
     */
    public boolean visible;

    /**
     * 节点名
     */
    public String key;

    /**
     * 子节点数量
     */
    public int count;

    /**
     * 节点配置数据
     */
    public BadgeConfig config;

    /**
     * 节点父节点
     */
    public BadgeNode parent;

}
