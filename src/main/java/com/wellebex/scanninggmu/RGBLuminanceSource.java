package com.wellebex.scanninggmu;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a picked image's pixels. zxing's own RGBLuminanceSource is final, so it does the
 * work inside this one.
 */
final class RGBLuminanceSource extends LuminanceSource {

  private final com.google.zxing.RGBLuminanceSource source;

  RGBLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());
    int[] pixels = new int[getWidth() * getHeight()];
    bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
    source = new com.google.zxing.RGBLuminanceSource(getWidth(), getHeight(), pixels);
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    return source.getRow(y, row);
  }

  @Override
  public byte[] getMatrix() {
    return source.getMatrix();
  }
}
