package com.wellebex.frameworkgmu;

/**
 * Removes the splash overlay of the main page when run.
 */
class OverlayDismissTask implements Runnable {
	final GMUActivity activity;

	OverlayDismissTask(GMUActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissOverlayView();
	}
}
