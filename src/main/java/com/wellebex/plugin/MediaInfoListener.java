/*
 * Recorder info listener that calls the owning MediaJSAPI's sendData once the maximum recording
 * duration is reached; every other info code is ignored.
 */
package com.wellebex.plugin;

import android.media.MediaRecorder;

class MediaInfoListener implements MediaRecorder.OnInfoListener {
	MediaInfoListener(MediaJSAPI mediaJSAPI) {
		this.owner = mediaJSAPI;
	}

	final MediaJSAPI owner;

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			owner.sendData();
			break;
		}
	}
}
