/*
 * Receives the list position of an item the user asked to delete.
 */
package com.wellebex.scanninggmu;

public interface DeleteCallback {
	public void onDeleteItem(int position);
}
