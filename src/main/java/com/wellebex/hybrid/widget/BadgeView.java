package com.wellebex.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small badge (red dot, text or number) drawn over a target view. It lives in the overlay of the
 * target's parent, so the target keeps its place in the layout, and it follows the target's
 * bounds: a corner or the centre (TabBarButton.POSITION_*), inset by the badge margins in dp.
 */
public class BadgeView extends TextView {
    private final View target;
    private int badgePosition = TabBarButton.POSITION_TOP_RIGHT;
    private int horizontalMargin = 5;
    private int verticalMargin = 5;
    private boolean shown = false;

    private final Runnable placeRunnable = new Runnable() {
        @Override
        public void run() {
            place();
        }
    };

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding(dipToPixels(4), 0, dipToPixels(4), 0);
        setBadgeBackgroundColor(Color.RED);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
    }

    private int dipToPixels(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the badge to the overlay of the target's parent and lays it out there. Nothing happens
     * while hidden or while the target has no parent; the target's next layout places it.
     */
    private void place() {
        ViewGroup host = (ViewGroup) target.getParent();
        if (!shown || host == null) {
            return;
        }
        if (getParent() == null) {
            host.getOverlay().add(this);
        }
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int x = badgePosition == TabBarButton.POSITION_TOP_LEFT || badgePosition == TabBarButton.POSITION_BOTTOM_LEFT
                ? target.getLeft() + dipToPixels(horizontalMargin) : target.getRight() - dipToPixels(horizontalMargin) - width;
        int y = badgePosition == TabBarButton.POSITION_TOP_LEFT || badgePosition == TabBarButton.POSITION_TOP_RIGHT
                ? target.getTop() + dipToPixels(verticalMargin) : target.getBottom() - dipToPixels(verticalMargin) - height;
        if (badgePosition == TabBarButton.POSITION_CENTER) {
            x = (target.getLeft() + target.getRight() - width) / 2;
            y = (target.getTop() + target.getBottom() - height) / 2;
        }
        layout(x, y, x + width, y + height);
    }

    public void hide() {
        shown = false;
        ViewGroup host = (ViewGroup) target.getParent();
        if (host != null) {
            host.getOverlay().remove(this);
        }
    }

    /**
     * Whether show was called last, not hide.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A new text, e.g. a number, may change the badge's size.
        if (shown) {
            post(placeRunnable);
        }
    }

    /**
     * A rounded background in this colour; 0 leaves only the text.
     */
    public void setBadgeBackgroundColor(int color) {
        float r = dipToPixels(8);
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(color);
        setBackgroundDrawable(background);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        place();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        place();
    }

    public void show() {
        shown = true;
        place();
    }
}
