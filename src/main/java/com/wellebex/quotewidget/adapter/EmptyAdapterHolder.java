/*
 * Declares an empty, package-private class in the adapter package.
 */
package com.wellebex.quotewidget.adapter;

class EmptyAdapterHolder {
}
