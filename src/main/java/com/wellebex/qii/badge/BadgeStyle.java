/*
 * The three badge kinds, a dot, a number and a string, which resolveStyle maps config text onto.
 */
package com.wellebex.qii.badge;

/**
 * 角标样式
 */
public enum BadgeStyle {
    DOT,
    NUM,
    STR,
}
