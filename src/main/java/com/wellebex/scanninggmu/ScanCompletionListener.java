/*
 * Rewinds a media player to its start whenever playback completes, so the same player can be
 * started again.
 */
package com.wellebex.scanninggmu;

import android.media.MediaPlayer;

class ScanCompletionListener implements MediaPlayer.OnCompletionListener {
    final ScanningGMUActivity activity;

    ScanCompletionListener(ScanningGMUActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
