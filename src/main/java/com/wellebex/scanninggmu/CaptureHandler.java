/*
 * Drives the scan loop on the thread that owns this handler, while a DecodeThread does the
 * decoding. The constructor starts the decode thread and camera preview, then asks for the first
 * frame. Each decode_failed reply asks for another frame, while decode_succeeded stops the loop
 * and hands the result to the activity until restart_preview starts a new round. The state field
 * gates these steps: SUCCESS allows a restart, PREVIEW keeps autofocus repeating, and DONE, set by
 * quitSynchronously, stops both.
 */
package com.wellebex.scanninggmu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureHandler extends Handler {

  private static final String TAG = CaptureHandler.class.getSimpleName();

  private final ScanningGMUActivity activity;
  public final DecodeThread decodeThread;
  private DecodeState state;

  public CaptureHandler(ScanningGMUActivity activity, Vector<BarcodeFormat> decodeFormats,
      String characterSet) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
        new ViewfinderResultPointCallback(activity.getViewfinderView()));
    decodeThread.start();
    // Starting in SUCCESS is required because restartPreviewAndDecode only acts from that state.
    state = DecodeState.SUCCESS;

    CameraManager.get().startPreview();

    restartPreviewAndDecode();
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == ResourceIds.auto_focus) {
      // Autofocus is re-requested only while previewing, so it stops after a successful decode or
      // after quitting.
      if (state == DecodeState.PREVIEW) {
        CameraManager.get().requestAutoFocus(this, ResourceIds.auto_focus);
      }
    } else if (message.what == ResourceIds.restart_preview) {
      restartPreviewAndDecode();
    } else if (message.what == ResourceIds.decode_succeeded) {
      state = DecodeState.SUCCESS;
      Bundle bundle = message.getData();
      // The key matches the one DecodeHandler uses: local-file decodes put the picked bitmap
      // there, and preview decodes put a bitmap of the rotated frame.
      Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(
          "barcode_bitmap");
      activity.handleDecode((Result) message.obj, barcode);
    } else if (message.what == ResourceIds.decode_failed) {
      // We're decoding as fast as possible, so when one decode fails,
      // start another.
      state = DecodeState.PREVIEW;
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ResourceIds.decode);
    } else if (message.what == ResourceIds.decode_local_failed) {
    	Toast.makeText(activity, "您选取的文件无法正常解码", Toast.LENGTH_LONG).show();
    	activity.decodeLocalFail();
    } else if (message.what == ResourceIds.return_scan_result) {
      activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
      activity.finish();
    } else if (message.what == ResourceIds.launch_product_query) {
      String url = (String) message.obj;

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      activity.startActivity(intent);

    }
  }

  public void quitSynchronously() {
    // Set first so that any auto_focus or restart_preview message still arriving does nothing.
    state = DecodeState.DONE;
    CameraManager.get().stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), ResourceIds.quit);
    quit.sendToTarget();
    try {
      // Waits for the decode looper to end on the quit message; an interrupt skips the wait.
      decodeThread.join();
    } catch (InterruptedException e) {
      // continue
    }

    // Be absolutely sure we don't send any queued up messages
    this.removeMessages(ResourceIds.decode_succeeded);
    this.removeMessages(ResourceIds.decode_failed);
  }

  private void restartPreviewAndDecode() {
    if (state == DecodeState.SUCCESS) {
      state = DecodeState.PREVIEW;
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ResourceIds.decode);
      CameraManager.get().requestAutoFocus(this, ResourceIds.auto_focus);
      activity.drawViewfinder();
    }
  }

}
