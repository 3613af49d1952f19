/*
 * Bitmap helpers for the share channels: PNG bytes, PNG files, matrix scaling, and shrinking until
 * the PNG encoding fits a size. compressToSize alternates scaleBitmap and toByteArray, measuring
 * each pass as a quality-100 PNG. PNG is lossless, so the quality value has no effect and only
 * fewer pixels make it smaller. compressToSize, scaleBitmap and toByteArray log and return null
 * for a null or recycled bitmap.
 */
package com.wellebex.sharegmu.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class BitmapUtil {

    private static final String LOG_TAG = BitmapUtil.class.getSimpleName();


    public static Bitmap compressToSize(Bitmap bitmap, double sizeKB) {
        if (null == bitmap) {
            Log.e(LOG_TAG, "getZoomImage --> bitmap is invalid");
            return null;
        }

        if (bitmap.isRecycled()) {
            Log.e(LOG_TAG, "getZoomImage --> bitmap is recycled");
            return null;
        }

        Bitmap orgBitmap = bitmap;

        byte[] orgImageByteArray = toByteArray(orgBitmap,  false);
        // The size is whole KB rounded down, so 32767 bytes counts as 31 and already ends the loop
        // for a target of 31.
        int orgImageKB = orgImageByteArray.length / 1024;
        while (orgImageKB > sizeKB) {
            // Pixel count grows with area, so each side is divided by the square root of the
            // ratio. For 100 KB against 31, the ratio is about 3.23 and its root about 1.80, so
            // 1000×800 becomes about 557×445. The loop repeats when the new PNG is still too big.
            double ratio = orgImageKB / sizeKB;
            double ratioSqrt = Math.sqrt(ratio);

            double newWidth = orgBitmap.getWidth() / ratioSqrt;
            double newHeight = orgBitmap.getHeight() / ratioSqrt;

            // Neither the input nor earlier passes are recycled here; the caller still owns the
            // original.
            orgBitmap = scaleBitmap(orgBitmap, newWidth, newHeight);

            orgImageByteArray = toByteArray(orgBitmap, false);
            orgImageKB = orgImageByteArray.length / 1024;
        }

        return orgBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap orgBitmap, double newWidth, double newHeight) {
        if (null == orgBitmap) {
            Log.e(LOG_TAG, "getZoomImage --> orgBitmap is invalid");
            return null;
        }

        if (orgBitmap.isRecycled()) {
            Log.e(LOG_TAG, "getZoomImage --> orgBitmap is recycled");
            return null;
        }

        if (newWidth <= 0 || newHeight <= 0) {
            Log.e(LOG_TAG, "getZoomImage --> newWidth and newHeight must be > 0");
            return null;
        }

        float orgWidth = orgBitmap.getWidth();
        float orgHeight = orgBitmap.getHeight();
        Bitmap newBitmap = null;

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / orgWidth;
        float scaleHeight = ((float) newHeight) / orgHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source is drawn through the scaling matrix with filtering on, so the output is
        // roughly newWidth×newHeight.
        newBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, (int) orgWidth, (int) orgHeight, matrix, true);

        return newBitmap;
    }

    public static boolean saveToFile(Bitmap bitmap, String filePath) {
        boolean result = false;

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // Any exception, such as an unwritable path or a null bitmap, is logged and turns into
            // false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "saveBitmapToFile : " + e.toString());
            result = false;
        }

        return result;
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean isRecycled) {
        byte[] result = null;
        if (null == bitmap) {
            Log.e(LOG_TAG, "bitmapToByteArray --> bitmap is invalid");
            return result;
        }

        if (bitmap.isRecycled()) {
            Log.e(LOG_TAG, "bitmapToByteArray --> bitmap is recycled");
            return result;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // With true, the bitmap is freed right after encoding and must not be used again; every
        // caller here passes false.
        if (isRecycled) {
            bitmap.recycle();
        }

        result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "bitmapToByteArray : " + e.toString());
        }

        return result;
    }
}
