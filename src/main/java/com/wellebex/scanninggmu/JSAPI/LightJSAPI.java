/*
 * Bridges JavaScript calls to QR features: scan opens the scanning module, gen encodes text into a
 * QR bit matrix, and results go back through one static plugin callback. setPluginCallback must
 * run first; it stores that callback and registers this object with ScanningGMUActivity, so a
 * finished scan reaches scanResultCallback and then sendQRCodeResult.
 */
package com.wellebex.scanninggmu.JSAPI;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.scanninggmu.ScanningGMUActivity;
import com.wellebex.scanninggmu.ScanResultCallback;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class LightJSAPI implements ScanResultCallback {

	public static String JSON_KEY_START_FROM_JS = "start_from_js";
	/**
	 * Static, so the latest callback set by any instance serves gen, sendQRCodeResult and scan
	 * results alike; while it is null, gen and sendQRCodeResult return without reporting anything.
	 */
	private static IPluginCallback mPluginCallback = null;
	public void gen( JSONObject json ) {
		if( mPluginCallback == null ) {
			return;
		}
		try {
			String content = json.getString( "desc" );
			// The requested size is halved before encoding, so a size of "400" yields a 200 by 200
			// matrix; a non-numeric size throws and is reported as a failure.
			int size = Integer.parseInt(json.getString( "size" ))/ 2;
			Hashtable hints = new Hashtable();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			
			BitMatrix bitMatrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, size, size, hints);
			// The result sent back is the matrix's text rendering, not an image.
			String message = bitMatrix.toString();

			byte[] bytestring = message.getBytes();
			String  result = new String(bytestring,0);
			JSONObject obj = new JSONObject();
            obj.put("result", result);
            
			mPluginCallback.sendSuccessInfoJavascript( obj  );
		} catch (Exception e) {
			mPluginCallback.sendFailInfoJavascript( null,"20204",e.getMessage() );
			e.printStackTrace();
		}
	}
	
	public void scan( JSONObject json  ) {
		try {
			JSONObject param = new JSONObject();
			JSONObject navigationbar = new JSONObject();
			navigationbar.put("show", "false");
			param.put("navigationbar", navigationbar);
			// Marks the scanning module as opened from JavaScript.
			param.put(JSON_KEY_START_FROM_JS, "true");
			GmuManager.getInstance()
			.openGmu(HybridApplication.getInstance()
					.getPageManager().getCurrentActivity(), "gmu://scanning",param,null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendQRCodeResult(String result) {
		if(mPluginCallback == null) return;
		try {
			JSONObject success = new JSONObject();
			success.put("result", result);
			mPluginCallback.sendSuccessInfoJavascript(success);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null,"20204",e.getMessage());
		}
	}

	public void setPluginCallback(IPluginCallback callback) {
		mPluginCallback = callback;
		ScanningGMUActivity.setScanningResultCallback(this);
	}

	@Override
	public void scanResultCallback(String result) {
		sendQRCodeResult(result);
	}
}
