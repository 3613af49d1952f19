/*
 * Passes camera preview frames to a handler on request. requestPreviewFrame stores a handler and a
 * message code. The next onPreviewFrame then sends one message with the camera resolution in arg1
 * and arg2 and the raw frame bytes in obj.
 */
package com.wellebex.scanninggmu;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class CameraPreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = CameraPreviewCallback.class.getSimpleName();

  private final CameraConfig configManager;
  private final boolean oneShot;
  private Handler handler;
  private int message;

  CameraPreviewCallback(CameraConfig configManager, boolean oneShot) {
    this.configManager = configManager;
    this.oneShot = oneShot;
  }

  void requestPreviewFrame(Handler handler, int message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = configManager.getCameraResolution();
    if (!oneShot) {
      camera.setPreviewCallback(null);
    }
    if (handler != null) {
      Message msg = handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data);
      msg.sendToTarget();
      // Cleared after sending, so each requestPreviewFrame call yields at most one message, and
      // later frames are dropped until the next request.
      handler = null;
    }
  }

}
