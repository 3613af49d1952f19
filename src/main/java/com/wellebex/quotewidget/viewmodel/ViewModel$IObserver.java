package com.wellebex.quotewidget.viewmodel;

public interface ViewModel$IObserver {
	/**
	 * Called by notifyObserver on the caller's thread, once per registration.
	 */
	public void Update();
}
