/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.CordovaChromeClient (with the members of
 * the fork the app was built on): reports the page title as message "onReceivedTitle" and opens the
 * file chooser of <input type=file> (request 5173 before Android 5, 5174 from Android 5 on). The
 * chooser offers the content pickers and the camera; a photo goes to a new MediaStore image, which
 * getImageContentUri gives back once the camera has written it.
 */
package org.apache.cordova;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CordovaChromeClient extends WebChromeClient {
    private static Uri captureUri;
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        appView.postMessage("onReceivedTitle", title);
    }

    /** The file chooser hook of Android 4.1 to 4.4. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        startChooser(5173);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        mUploadCallbackAboveL = filePathCallback;
        startChooser(5174);
        return true;
    }

    private void startChooser(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        Intent chooser = Intent.createChooser(pick, null);
        captureUri = cordova.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        if (captureUri != null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
        }
        cordova.getActivity().startActivityForResult(chooser, requestCode);
    }

    public ValueCallback<Uri> getValueCallback() {
        return mUploadMessage;
    }

    public ValueCallback<Uri[]> getValueCallbackForAndroid5() {
        return mUploadCallbackAboveL;
    }

    /** The image the camera took for the last chooser, or null when it took none. */
    public static Uri getImageContentUri(Context context) {
        if (captureUri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(captureUri, new String[] { OpenableColumns.SIZE }, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getLong(0) > 0 ? captureUri : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
