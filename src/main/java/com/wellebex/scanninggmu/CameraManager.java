package com.wellebex.scanninggmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it on the preview surface, hands single preview frames and
 * autofocus results to the capture loop, and maps the viewfinder's frame onto the preview
 * frames.
 */
public final class CameraManager {

  private static CameraManager cameraManager;

  private final CameraConfig configManager;
  private final CameraPreviewCallback previewCallback;
  private final AutoFocusCallbackImpl autoFocusCallback;
  Camera camera;
  private boolean initialized;
  private boolean previewing;
  private Rect framingRect;
  private Rect framingRectInPreview;

  public static void init(Context context) {
    if (cameraManager == null) {
      cameraManager = new CameraManager(context);
    }
  }

  public static CameraManager get() {
    return cameraManager;
  }

  private CameraManager(Context context) {
    configManager = new CameraConfig(context);
    // One-shot: each request delivers a single frame.
    previewCallback = new CameraPreviewCallback(configManager, true);
    autoFocusCallback = new AutoFocusCallbackImpl();
  }

  /**
   * Opens the camera onto the surface. Throws IOException, or RuntimeException from
   * Camera.open, when the camera cannot be used.
   */
  public void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("no back-facing camera");
      }
      camera.setPreviewDisplay(holder);
      if (!initialized) {
        initialized = true;
        configManager.initFromCameraParameters(camera);
      }
      configManager.setDesiredCameraParameters(camera);
    }
  }

  public void closeDriver() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  public void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public void stopPreview() {
    if (camera != null && previewing) {
      camera.stopPreview();
      // Pending requests are dropped so nothing reaches a handler that is going away.
      previewCallback.requestPreviewFrame(null, 0);
      autoFocusCallback.requestFocus(null, 0);
      previewing = false;
    }
  }

  /** The next preview frame goes to handler as message (arg1, arg2 = width, height). */
  public void requestPreviewFrame(Handler handler, int message) {
    if (camera != null && previewing) {
      previewCallback.requestPreviewFrame(handler, message);
      camera.setOneShotPreviewCallback(previewCallback);
    }
  }

  public void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      autoFocusCallback.requestFocus(handler, message);
      camera.autoFocus(autoFocusCallback);
    }
  }

  /** The centred square, three quarters of the screen's shorter side, drawn by the viewfinder. */
  public Rect getFramingRect() {
    Point screen = configManager.getScreenResolution();
    if (framingRect == null && screen != null) {
      int side = Math.min(screen.x, screen.y) * 3 / 4;
      int left = (screen.x - side) / 2;
      int top = (screen.y - side) / 2;
      framingRect = new Rect(left, top, left + side, top + side);
    }
    return framingRect;
  }

  /** The framing rect in a preview frame turned to portrait (width = camera height). */
  public Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {
      Rect rect = new Rect(getFramingRect());
      Point cameraResolution = configManager.getCameraResolution();
      Point screen = configManager.getScreenResolution();
      rect.left = rect.left * cameraResolution.y / screen.x;
      rect.right = rect.right * cameraResolution.y / screen.x;
      rect.top = rect.top * cameraResolution.x / screen.y;
      rect.bottom = rect.bottom * cameraResolution.x / screen.y;
      framingRectInPreview = rect;
    }
    return framingRectInPreview;
  }

  /** The framed part of a frame already turned to portrait. */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = getFramingRectInPreview();
    return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
        rect.height());
  }

  public RGBLuminanceSource buildBitmapLuminanceSource(Bitmap bitmap) {
    return new RGBLuminanceSource(bitmap);
  }
}
