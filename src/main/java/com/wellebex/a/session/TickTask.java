/*
 * Timer task that ticks every TaskScheduler listener each time it fires.
 */
package com.wellebex.a.session;

import java.util.TimerTask;

class TickTask extends TimerTask {

	@Override
	public void run() {
		TaskScheduler.tickAll();
	}

}
