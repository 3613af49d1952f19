package com.wellebex.scanninggmu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.scanninggmu.JSAPI.LightJSAPI;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 扫一扫 (template "scanning"): camera preview with a viewfinder, decoding frames until a code is
 * read, then a beep and the result screen, or the text handed back to the page's qrcode.scan.
 * The header offers an image from the gallery (相册) and the scan history (历史).
 */
public class ScanningGMUActivity extends GMUBaseActivity implements SurfaceHolder.Callback {
	public static String TAG = ScanningGMUActivity.class.getName();

	private static final int REQUEST_PICK_IMAGE = 1;

	/** Set by a page's qrcode.scan; kept only while the scanner is opened from JavaScript. */
	static ScanResultCallback mScanningGMUCallback;

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	/** A picked image waiting for the decode thread. */
	private Uri pickedImage;
	private final Handler resultHandler = new ScanResultHandler(this);
	MediaPlayer mediaPlayer;

	public static void setScanningResultCallback(ScanResultCallback callback) {
		mScanningGMUCallback = callback;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		View.inflate(context, LayoutIds.scanning_gmu_activity, mLayout.getContent());
	}

	@Override
	protected void onInitPage() {
		setTitle("扫一扫");
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(ResourceIds.scanninggmu_viewfinder_view);
		// A callback left by an earlier qrcode.* call must not take a scan opened natively.
		if (mInputParam == null || !mInputParam.optBoolean(LightJSAPI.JSON_KEY_START_FROM_JS)) {
			mScanningGMUCallback = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JSONObject navigationbar = mInputParam == null ? null : mInputParam.optJSONObject("navigationbar");
		if (navigationbar != null && !navigationbar.optBoolean("show", true)) {
			getHeader().setVisibility(View.GONE);
		} else {
			getHeader().getRightBtn1().setText("相册");
			getHeader().getRightBtn1().setVisibility(View.VISIBLE);
			getHeader().getRightBtn2().setText("历史");
			getHeader().getRightBtn2().setVisibility(View.VISIBLE);
		}

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(ResourceIds.scanninggmu_preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// The camera opens once the surface exists.
			surfaceHolder.addCallback(this);
		}
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, RawIds.beep);
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new ScanCompletionListener(this));
			}
		}
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("无法打开相机");
			builder.setPositiveButton("确定", new FinishListener(this));
			builder.setOnCancelListener(new FinishListener(this));
			builder.show();
			return;
		}
		if (handler == null) {
			handler = new CaptureHandler(this, null, null);
		}
		decodePickedImage();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public Handler getHandler() {
		return handler;
	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/** A code was read from a frame or a picked image: beep, then show or return the text. */
	public void handleDecode(Result result, Bitmap barcode) {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		Message.obtain(resultHandler, 256, result.getText()).sendToTarget();
	}

	/** A picked image held no code; the camera scan goes on. */
	public void decodeLocalFail() {
		if (handler != null) {
			handler.sendEmptyMessage(ResourceIds.restart_preview);
		}
	}

	/** 相册: pick an image to decode. */
	@Override
	public void onRight1ButtonClicked(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/** 历史: the scan history, with this page's config. */
	@Override
	public void onRight2ButtonClicked(View v) {
		Intent intent = new Intent(this, QRCodeHistoryActivity.class);
		intent.putExtras(getIntent().getExtras());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			pickedImage = data.getData();
			decodePickedImage();
		}
	}

	/** Sends the picked image to the decode thread once the capture loop runs. */
	private void decodePickedImage() {
		if (handler == null || pickedImage == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(pickedImage);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pickedImage = null;
		// A null bitmap fails in the decoder and is reported like an image without a code.
		Message.obtain(handler.decodeThread.getHandler(), ResourceIds.decode_withoutrec, bitmap)
				.sendToTarget();
	}
}
