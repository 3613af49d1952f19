/*
 * Hosts the looper on which DecodeHandler decodes. The constructor collects the decode hints, and
 * run creates the handler on the new thread and then loops. getHandler blocks on a one-count latch
 * until run has created the handler, so callers on other threads wait for it instead of reading
 * null, unless interrupted.
 */
package com.wellebex.scanninggmu;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

  private final ScanningGMUActivity activity;
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;
  private final CountDownLatch latch;

  DecodeThread(ScanningGMUActivity activity, Vector<BarcodeFormat> decodeFormats,
      String characterSet, ResultPointCallback resultPointCallback) {
    this.activity = activity;
    latch = new CountDownLatch(1);
    hints = new Hashtable<DecodeHintType, Object>(3);

    // Fall back to all supported formats when none are given.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      // With no formats given, one-dimensional, QR and Data Matrix formats are all enabled.
      decodeFormats = new Vector<BarcodeFormat>();
      decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }

    // Hashtable rejects null values, so a null callback here would throw NullPointerException.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  public Handler getHandler() {
    try {
      latch.await();
    } catch (InterruptedException ie) {
      // continue
    }
    // If the wait is interrupted, this may return null when run has not yet created the handler.
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    latch.countDown();
    Looper.loop();
  }

}
