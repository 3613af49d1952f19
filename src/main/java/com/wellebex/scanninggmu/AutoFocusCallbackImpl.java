/*
 * Forwards one autofocus result to a handler. requestFocus stores the handler and message id, and
 * the next onAutoFocus posts the success flag to that handler after a delay.
 */
package com.wellebex.scanninggmu;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusCallbackImpl.class.getSimpleName();
    private Handler handler;
    private int messageId;

    AutoFocusCallbackImpl() {
    }

    /**
     * Must be called before each focus attempt, because onAutoFocus clears the handler after
     * posting; a second callback with no new request posts nothing.
     */
    void requestFocus(Handler handler, int message) {
        this.handler = handler;
        this.messageId = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(this.messageId, Boolean.valueOf(success));
            // The success flag travels as a Boolean in obj and is delivered 1500 ms later, not at
            // once.
            this.handler.sendMessageDelayed(message, 1500);
            // Clearing the handler makes each request yield at most one message.
            this.handler = null;
        }
    }
}
