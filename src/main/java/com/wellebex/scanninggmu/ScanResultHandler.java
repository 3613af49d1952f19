package com.wellebex.scanninggmu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handles message 256 from the scanning activity, whose obj is the scanned text. If a static scan
 * callback is registered, the text goes there and the activity finishes. Otherwise a result
 * activity starts with the launching intent's extras plus the result, and the scanning activity
 * stays open. All other message codes are ignored.
 */
class ScanResultHandler extends Handler {
    final ScanningGMUActivity activity;

    ScanResultHandler(ScanningGMUActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 256:
                // The callback is a static field, so it applies to whichever activity instance
                // handles the message.
                if (ScanningGMUActivity.mScanningGMUCallback != null) {
                    ScanningGMUActivity.mScanningGMUCallback.scanResultCallback((String) message.obj);
                    activity.finish();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, QRCodeResultActivity.class);
                // Copies every extra from the intent that launched the scanner, so the result
                // screen receives the caller's parameters too.
                Bundle bundle = activity.getIntent().getExtras();
                intent.putExtras(bundle);
                intent.putExtra("goto_page", ScanningGMUActivity.TAG);
                intent.putExtra("scan_bar_code_result", (String) message.obj);
                intent.putExtra("scan_bar_code_label", "");
                activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
