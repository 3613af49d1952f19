package com.wellebex.scanninggmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay on the camera preview: darkens all but the framing rect, outlines it, and marks the
 * points the reader found since the last drawing.
 */
public final class ViewfinderView extends View {

  private static final int MASK_COLOR = 0x60000000;
  private static final int FRAME_COLOR = 0xFF1E6FD9;
  private static final int POINT_COLOR = 0xC0FFBD21;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** Filled on the decode thread, drawn and cleared on the main thread. */
  private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return;
    }
    int width = getWidth();
    int height = getHeight();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(MASK_COLOR);
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    paint.setColor(POINT_COLOR);
    // Points are in the framed part of the preview frame; scale them onto the screen's frame.
    Rect preview = CameraManager.get().getFramingRectInPreview();
    float scaleX = frame.width() / (float) preview.width();
    float scaleY = frame.height() / (float) preview.height();
    synchronized (possibleResultPoints) {
      for (ResultPoint point : possibleResultPoints) {
        canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
            6, paint);
      }
      possibleResultPoints.clear();
    }

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    paint.setColor(FRAME_COLOR);
    canvas.drawRect(frame, paint);
  }

  public void drawViewfinder() {
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    synchronized (possibleResultPoints) {
      possibleResultPoints.add(point);
    }
    postInvalidate();
  }
}
