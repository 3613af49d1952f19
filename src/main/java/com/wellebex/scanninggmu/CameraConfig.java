package com.wellebex.scanninggmu;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera's preview size for the screen and sets it on the camera.
 */
final class CameraConfig {

  private final Context context;
  private Point screenResolution;
  private Point cameraResolution;

  CameraConfig(Context context) {
    this.context = context;
  }

  void initFromCameraParameters(Camera camera) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    cameraResolution = findBestPreviewSize(camera.getParameters());
  }

  void setDesiredCameraParameters(Camera camera) {
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
    camera.setParameters(parameters);
    // The sensor is landscape and the scanner portrait.
    camera.setDisplayOrientation(90);
  }

  /**
   * The supported preview size nearest to the portrait screen turned landscape; the current size
   * when the camera lists none.
   */
  private Point findBestPreviewSize(Camera.Parameters parameters) {
    Camera.Size best = parameters.getPreviewSize();
    int bestDiff = Integer.MAX_VALUE;
    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
    if (sizes != null) {
      for (Camera.Size size : sizes) {
        int diff = Math.abs(size.width - screenResolution.y)
            + Math.abs(size.height - screenResolution.x);
        if (diff < bestDiff) {
          best = size;
          bestDiff = diff;
        }
      }
    }
    return new Point(best.width, best.height);
  }

  /** Preview frame size: x is the frame width, y its height (landscape). */
  Point getCameraResolution() {
    return cameraResolution;
  }

  Point getScreenResolution() {
    return screenResolution;
  }
}
