/*
 * Finishes the wrapped activity when a dialog button is clicked, when a dialog is cancelled, or
 * when run directly; both dialog callbacks simply call run.
 */
package com.wellebex.scanninggmu;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity in a few cases.
 */
public final class FinishListener implements DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener, Runnable {
  private final Activity activity;

  public FinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  @Override
  public void run() {
    activity.finish();
  }

}
