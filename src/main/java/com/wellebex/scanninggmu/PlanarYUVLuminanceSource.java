/*
 * Exposes a cropped rectangle of a planar YUV frame to ZXing as luminance bytes, reading the
 * leading bytes of yuvData as rows of dataWidth bytes. The constructor fixes the crop at (left,
 * top) with the given width and height. getRow, getMatrix and toBitmap all index pixels as (top +
 * y) * dataWidth + left + x, so they return the same pixels.
 */
package com.wellebex.scanninggmu;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
                                    int left, int top, int width, int height) {
        super(width, height);

        // Rejects a crop that runs past the right or bottom edge, e.g. left 100 plus width 600 on
        // a frame 640 wide.
        if ((left + width > dataWidth) || (top + height > dataHeight)) {
            throw new IllegalArgumentException(
                    "Crop rectangle does not fit within image data.");
        }

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;

    }

    public Bitmap toBitmap() {
        int[] pixels = new int[getWidth() * getHeight()];
        byte[] yuv = yuvData;
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < getHeight(); y++) {
            int outputOffset = y * getWidth();
            for (int x = 0; x < getWidth(); x++) {
                int grey = yuv[inputOffset + x] & 0xff;
                // Copies the luminance into R, G and B with opaque alpha, e.g. grey 0x80 gives
                // 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return bitmap;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix;

        // A full-size crop can only start at (0, 0), so the backing array is returned itself
        // rather than copied.
        if (width == dataWidth && height == dataHeight) {
            matrix = yuvData;
        } else {
            int area = width * height;
            matrix = new byte[area];
            int inputOffset = top * dataWidth + left;
            // A crop as wide as the frame covers whole contiguous rows, so a single copy of width
            // * height bytes is enough.
            if (width == dataWidth) {
                System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            } else {
                byte[] yuv = yuvData;
                for (int y = 0; y < height; y++) {
                    int outputOffset = y * width;
                    System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
                    inputOffset += dataWidth;
                }
            }
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Requested row is outside the image: " + y);

        int width = getWidth();

        // Reuses the caller's buffer when it is long enough, and otherwise allocates exactly width
        // bytes.
        if (row == null || row.length < width)
            row = new byte[width];

        int offset = (top + y) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);

        return row;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }
}
