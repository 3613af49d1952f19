/*
 * Implements native.chooseImage in steps. chooseImage posts ShowSheetTask to the main looper,
 * which builds the action sheet. onClick starts the camera or album with the item's id as the
 * request code and registers this object for activity results. onActivityResult unregisters it,
 * reads the image bytes and reports Base64 or a failure through mPluginCallback, which must be set
 * before any of this runs.
 */
package com.wellebex.imageacquisition.JSAPI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.imageacquisition.widget.ActionSheet;
import com.wellebex.permission.PermissionChecker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 类描述：选择图片JSAPI (native.chooseImage)
 * 底部弹出"拍照"/"从相册选择"，选中的图片以 {"MIMEType", "result": Base64} 回传给页面。
 */
public class LightJSAPI implements View.OnClickListener, PageBaseActivity.IActivityEvent {
	/**
	 * onClick compares v.getId() with these codes and passes the id on as the request code.
	 */
	static final int REQUEST_CAMERA = 5201;
	static final int REQUEST_ALBUM = 5202;

	private IPluginCallback mPluginCallback = null;
	ActionSheet mActionSheet;

	public void setPluginCallback(IPluginCallback pluginCallback) {
		this.mPluginCallback = pluginCallback;
	}

	/**
	 * 参数 title 可选，为选择框的标题
	 */
	public void chooseImage(JSONObject params) {
		String title = params == null ? null : params.optString("title", null);
		// The sheet is built on the main looper, whatever thread chooseImage runs on.
		new Handler(Looper.getMainLooper()).post(new ShowSheetTask(this, title));
	}

	final void showSheet(String title) {
		mActionSheet = new ActionSheet(PageManager.getInstance().getCurrentActivity());
		mActionSheet.setTitle(title);
		mActionSheet.addActionItem(new ActionSheet.ActionItem(mActionSheet, "拍照", REQUEST_CAMERA, this));
		mActionSheet.addActionItem(new ActionSheet.ActionItem(mActionSheet, "从相册选择", REQUEST_ALBUM, this));
		mActionSheet.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the sheet on every outcome, failures included.
		mActionSheet.dismiss();
		Activity activity = PageManager.getInstance().getCurrentActivity();
		if (!(activity instanceof PageBaseActivity)) {
			mPluginCallback.sendFailInfoJavascript(null, "10000", "no page to start from");
			return;
		}
		Intent intent;
		if (v.getId() == REQUEST_CAMERA) {
			// A denied camera permission is reported to the page; no permission request is made.
			if (new PermissionChecker(activity).anyDenied(Manifest.permission.CAMERA)) {
				mPluginCallback.sendFailInfoJavascript(null, "10000", "lack camera permission");
				return;
			}
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		((PageBaseActivity) activity).setIActivityEvent(this);
		// The item's id serves as the request code, so onActivityResult can tell camera from
		// album.
		activity.startActivityForResult(intent, v.getId());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests are ignored and leave the registration in place.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}
		// Registration is cleared before the result is handled, so later results are not routed
		// here.
		Activity activity = PageManager.getInstance().getCurrentActivity();
		((PageBaseActivity) activity).setIActivityEvent(null);
		if (resultCode != Activity.RESULT_OK || data == null) {
			mPluginCallback.sendFailInfoJavascript(null, "10000", "no image chosen");
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			String type = "image/jpeg";
			// The camera result is compressed to JPEG at quality 90, so the type stays image/jpeg.
			if (requestCode == REQUEST_CAMERA) {
				// 未指定输出文件时，相机在 "data" 中返回缩略图
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, bos);
			} else {
				// Album bytes are copied unchanged in 4096-byte chunks, with the type reported by
				// the resolver.
				type = activity.getContentResolver().getType(data.getData());
				InputStream is = activity.getContentResolver().openInputStream(data.getData());
				try {
					byte[] buffer = new byte[4096];
					int count;
					while ((count = is.read(buffer)) != -1) {
						bos.write(buffer, 0, count);
					}
				} finally {
					is.close();
				}
			}
			JSONObject res = new JSONObject();
			res.put("MIMEType", type);
			// NO_WRAP keeps the Base64 on one line inside the JSON.
			res.put("result", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
			mPluginCallback.sendSuccessInfoJavascript(res);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
}
