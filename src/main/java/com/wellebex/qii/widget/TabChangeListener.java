/*
 * Type with no methods, stored and returned by HsTabView's listener accessors.
 */
package com.wellebex.qii.widget;

public interface TabChangeListener
{
}
