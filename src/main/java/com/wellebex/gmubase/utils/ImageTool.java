/*
 * Loads bitmaps from Base64 text, from the app's asset folder or over HTTP, and tints drawables.
 * The methods are independent and share no state. The asset and HTTP loaders return null when
 * nothing can be decoded. The HTTP loader also rethrows connection errors.
 */
package com.wellebex.gmubase.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageTool {
	public static Bitmap base64ToBitmap(String base64Data) {
		// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
		// returns null when the bytes are not an image.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap getImageFromGmuIconFolder(Context context, String icon_name) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(icon_name))
			return bitmap;
		AssetManager assetManager = context.getAssets();

		try {
			// For example, "home" opens "gmu/gmu_icon/home.png". A missing file is printed and
			// gives null.
			String fileName = "gmu/gmu_icon/" + icon_name + ".png";
			InputStream is = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static Bitmap getImageFromUrl(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// The nested finally blocks close the stream and disconnect on every path, including when
		// decoding throws. Any status other than 200 returns null.
		try {
			con.setConnectTimeout(5 * 1000);
			con.setRequestMethod("GET");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = con.getInputStream();
				try {
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}
			}
			return null;
		} finally {
			con.disconnect();
		}
	}

	public static Drawable tintDrawable(Drawable d, int color) {
		Drawable wrappedDrawable = DrawableCompat.wrap(d);
		DrawableCompat.setTint(wrappedDrawable, color);
		// SRC_IN keeps the drawable's own alpha shape and replaces its colors with the tint.
		DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
		return wrappedDrawable;
	}
}
