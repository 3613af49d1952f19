/*
 * Callback that TaskScheduler invokes about once per second.
 */
package com.wellebex.a.session;

public interface Tickable {
	public void tick();
}
