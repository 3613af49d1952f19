/*
 * Calls tick on every registered Tickable once a second from one shared daemon timer, which is
 * scheduled when the class loads. An exception from one listener is printed and the others still
 * run.
 */
package com.wellebex.a.session;

import java.util.ArrayList;
import java.util.Timer;

final class TaskScheduler {
	private static Timer timer = new Timer("h5sdk_timer", true);
	private static ArrayList<Tickable> listeners = new ArrayList<Tickable>();

	public static int timeout = 1200;

	static {
		timer.schedule(new TickTask(), 0, 1000);
	}

	public static void addListener(Tickable observer) {
		if (observer != null) {
			synchronized (listeners) {
				// Null observers and observers already in the list are ignored.
				if (!listeners.contains(observer))
					listeners.add(observer);
			}
		}
	}

	static void tickAll() {
		synchronized (listeners) {
			for (Tickable tickable : listeners) {
				try {
					tickable.tick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void removeListener(Tickable observer) {
		if (observer != null) {
			synchronized (listeners) {
				if (listeners.contains(observer))
					listeners.remove(observer);
			}
		}
	}

}
