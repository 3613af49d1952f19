/*
 * Runs on the decode thread and answers each request with a message to the activity's handler.
 * Preview frames arrive as decode messages with width and height in arg1 and arg2. They are
 * rotated, decoded with a reused MultiFormatReader and answered with decode_succeeded or
 * decode_failed. Bitmaps from decode_withoutrec are answered with decode_succeeded or
 * decode_local_failed, and quit ends the thread's looper.
 */
package com.wellebex.scanninggmu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes camera preview frames and local bitmaps on the decode thread.
 */
final class DecodeHandler extends Handler {

  private static final String TAG = DecodeHandler.class.getSimpleName();

  private final ScanningGMUActivity activity;
  private final MultiFormatReader multiFormatReader;

  DecodeHandler(ScanningGMUActivity activity, Hashtable<DecodeHintType, Object> hints) {
    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == ResourceIds.decode) {
      decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
    } else if (message.what == ResourceIds.quit) {
      // Ending the looper lets Looper.loop return in DecodeThread.run, which is what
      // quitSynchronously joins on.
      Looper.myLooper().quit();
    } else if (message.what == ResourceIds.decode_withoutrec) {
      decodeBitmap((Bitmap) message.obj);
    }
  }

  /**
   * Decode the preview frame, rotated to match display in portrait mode. For efficiency,
   * reuse the same reader objects from one decode to the next.
   * 
   * @param rectWidth
   *          width of the frame data
   * @param rectHeight
   *          height of the frame data
   */

  private void decodeFrame(byte[] data, int rectWidth, int rectHeight) {
    // Rotates the luminance plane a quarter turn clockwise, so pixel (x, y) of a W-wide, H-high
    // frame lands at row x, column H-1-y. For W=4 and H=3, pixel (0, 0) goes to index 2, the
    // top-right of the new 3-wide image. Only the first W*H bytes are written, and any further
    // bytes stay zero.
    byte[] rotatedData = new byte[data.length];
    for (int y = 0; y < rectHeight; y++) {
      for (int x = 0; x < rectWidth; x++) {
        rotatedData[x * rectHeight + rectHeight - y - 1] = data[x + y * rectWidth];
      }
    }
    // Width and height swap to describe the rotated buffer.
    int tmp = rectWidth;
    rectWidth = rectHeight;
    rectHeight = tmp;

    PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, rectWidth, rectHeight);
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
    Result rawResult = null;

    try {
      rawResult = multiFormatReader.decodeWithState(bitmap);
    } catch (ReaderException re) {
      // continue
    } finally {
      // Reset runs on success and failure alike, so the reused reader starts each frame fresh.
      multiFormatReader.reset();
    }

    if (rawResult != null) {
      Message message = Message.obtain(activity.getHandler(), ResourceIds.decode_succeeded,
          rawResult);
      Bundle bundle = new Bundle();
      bundle.putParcelable("barcode_bitmap", source.toBitmap());
      message.setData(bundle);
      message.sendToTarget();
    } else {
      // A failed frame makes CaptureHandler request the next one, which keeps the scan loop going.
      Message message = Message.obtain(activity.getHandler(), ResourceIds.decode_failed);
      message.sendToTarget();
    }
  }

  private void decodeBitmap(Bitmap bitmap) {
    RGBLuminanceSource source = null;

    try {
      source = CameraManager.get().buildBitmapLuminanceSource(bitmap);
    } catch (Exception e) {
      // If no luminance source can be built from the bitmap, the failure is reported and no decode
      // is tried.
      Message message = Message.obtain(activity.getHandler(), ResourceIds.decode_local_failed);
      message.sendToTarget();

      return;
    }

    BinaryBitmap newbitmap = new BinaryBitmap(new HybridBinarizer(source));
    Result rawResult = null;

    try {
      rawResult = multiFormatReader.decodeWithState(newbitmap);
    } catch (ReaderException re) {
      // continue
    } finally {
      multiFormatReader.reset();
    }

    if (rawResult != null) {
      Message message = Message.obtain(activity.getHandler(), ResourceIds.decode_succeeded,
          rawResult);
      Bundle bundle = new Bundle();
      bundle.putParcelable("barcode_bitmap", bitmap);
      message.setData(bundle);
      message.sendToTarget();
    } else {
      // Local failures use their own code, so CaptureHandler shows a message instead of requesting
      // another preview frame.
      Message message = Message.obtain(activity.getHandler(), ResourceIds.decode_local_failed);
      message.sendToTarget();
    }
  }

}
