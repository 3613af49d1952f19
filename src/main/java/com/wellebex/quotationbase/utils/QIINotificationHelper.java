/*
 * Static helpers that show alert, confirm, custom notification and loading dialogs plus centred
 * toasts, sharing one alert slot and one loading slot across all callers. alert and
 * showSystemNotificationDialog do nothing while sAlertDialog is set, whereas confirm replaces
 * whatever it holds. Those three check the context with isActivityFinished first, so nothing is
 * shown on a finishing activity. The loading dialog is shown later by a posted
 * ShowProgressRunnable, and dismissProgressDialog clears its flag and slot.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.gmubase.utils.ResUtil;

public final class QIINotificationHelper {

    /**
     * Current loading dialog; showProgressDilalog only schedules a new one while this is null.
     */
    static Dialog sLoadingDialog;

    /**
     * Shared slot for alert, confirm and system notification dialogs.
     */
    static AlertDialog sAlertDialog;

    static Object sLoadingLock = new Object();

    /**
     * Set to true when a loading dialog is scheduled and back to false by dismissProgressDialog.
     */
    static boolean sShowLoadingDialog;

    /**
     * Created lazily on the first loading request, so it binds to the looper of the thread that
     * makes that call.
     */
    private static Handler sHanderIdle;

    public static void alert(final Context context,
                             String msg,
                             final DialogInterface.OnClickListener negativeButtonListener,
                             String title,
                             String negativeBtn) {
        // Builds a single-button, non-cancelable dialog whose listener is wrapped in
        // DismissOnClickListener. Nothing is shown if an alert is already held or the context
        // counts as finished.
        boolean isFinished = isActivityFinished(context);

        if (sAlertDialog == null && !isFinished) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(title).setMessage(msg);
            DismissOnClickListener listener = new DismissOnClickListener(negativeButtonListener);
            builder.setCancelable(false);
            builder.setNegativeButton(negativeBtn, listener);
            sAlertDialog = builder.show();
            // Back is already disabled by setCancelable(false); this also blocks outside touches,
            // leaving the button as the only way out.
            sAlertDialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void confirm(Context context, String title, String message,
                               String positiveText,
                               DialogInterface.OnClickListener mPositiveListener,
                               String negativeText,
                               DialogInterface.OnClickListener mNegativeListener) {

        boolean isFinished = isActivityFinished(context);

        if (!isFinished) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(title).setMessage(message);
            DialogButtonsClickListener listener = new DialogButtonsClickListener(mPositiveListener,
                    mNegativeListener);
            // Each button is added only when its text is non-empty, so null for both gives a
            // dialog with no buttons; both buttons share one DialogButtonsClickListener.
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(positiveText, listener);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, listener);
            }
            sAlertDialog = builder.show();
            sAlertDialog.setCanceledOnTouchOutside(false);
        }

    }

    public static void dismissProgressDialog() {
        sShowLoadingDialog = false;
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
        // Nulled even when the dialog wasn't showing, so the next request can schedule a fresh
        // one.
        sLoadingDialog = null;
    }

    private static boolean isActivityFinished(Context context) {
        // Null counts as finished, any non-Activity context counts as alive, and an Activity
        // counts as finished only while isFinishing() is true.
        boolean isFinished = true;
        if (context != null) {
            isFinished = false;
            if (context instanceof Activity) {
                Activity mActivity = (Activity) context;
                if (mActivity != null) {
                    if (mActivity.isFinishing()) {
                        isFinished = true;
                    }
                }
            }
        }
        return isFinished;
    }

    public static void showMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centred, with a vertical offset of 20 pixels.
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }

    public static void showProgressDilalog(Activity activity,
                                           String message,
                                           boolean isTimeDelay) {
        // With isTimeDelay the dialog is posted to appear after 1000 ms; otherwise it is posted
        // with no delay and runs on a later turn of the handler's loop.
        int timeInMillis = 0;
        if (isTimeDelay) {
            timeInMillis = 1000;
        }
        Context context = activity.getApplicationContext();
        if (context != null) {
            // Skipped while a loading dialog already exists or the activity is finishing.
            if (sLoadingDialog == null) {
                if (activity != null && !activity.isFinishing()) {
                    if (sHanderIdle == null) {
                        sHanderIdle = new Handler();
                    }
                    sShowLoadingDialog = true;
                    sHanderIdle.postDelayed(new ShowProgressRunnable(activity, message, context),
                            timeInMillis);
                }
            }
        }
    }

    public static void showSystemNotificationDialog(final Context context, String content) {
        if (sAlertDialog == null) {
            if (!TextUtils.isEmpty(content)) {
                boolean isFinished = isActivityFinished(context);
                if (!isFinished) {
                    View v = View.inflate(context,
                            ResUtil.getLayout(context, "hlqb_qii_widget_system_notification"), null);
                    ((TextView) (v.findViewById(ResUtil.getID(context, "system_notification_content")))).setText(
                            content);
                    // The builder dialog is shown empty and its content is then replaced by the
                    // inflated layout, with a rounded background and a button wired to
                    // NotificationCloseListener.
                    sAlertDialog = new AlertDialog.Builder(context).show();
                    sAlertDialog.setContentView(v);
                    sAlertDialog.setCanceledOnTouchOutside(false);
                    sAlertDialog.getWindow().setBackgroundDrawableResource(ResUtil.getDrawableId(context,
                            "hlqb_x_style_rounded_rectangle_system_notification"));
                    v.findViewById(ResUtil.getID(context, "system_notification_button")).setOnClickListener(new NotificationCloseListener());
                }
            }
        }
    }
}
