/*
 * FrameLayout that draws a badge over its children and registers itself with BadgeManager once it
 * is attached inside an Activity. showBadge builds a text view for the STR and NUM styles and a 10
 * dp dot for DOT, places it on the right edge according to position, and adds it as the top child.
 * hideBadge only sets that view to GONE.
 */
package com.wellebex.qii.badge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;

public class HsBadgeViewWrapper extends FrameLayout implements IBadgeView {

    private String badgeId;
    private BadgePosition position = BadgePosition.TOP_RIGHT;
    private View badgeView;

    public HsBadgeViewWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HsBadgeViewWrapper(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * A badge id given in XML as android:tag is taken when the view is attached; the view is then
     * handed to BadgeManager, which shows its configured badge.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An id set through setBadgeId before attaching takes priority over the tag. A view with
        // no id, or whose context is not an Activity, is never registered.
        if (badgeId == null && getTag() instanceof String) {
            badgeId = (String) getTag();
        }
        if (badgeId != null && getContext() instanceof Activity) {
            BadgeManager.addBadge((Activity) getContext(), this);
        }
    }

    public View getView() {
        return this;
    }

    @Override
    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgePosition(BadgePosition badgePosition) {
        this.position = badgePosition;
    }

    /**
     * Always null; showBadge takes the style from the config instead.
     */
    public BadgeStyle getStyle() {
        return null;
    }

    @Override
    public boolean isBadgeEnabled() {
        // Always true, so BadgeManager never skips this view when it refreshes.
        return true;
    }

    @Override
    public void showBadge(BadgeConfig config) {
        // A later call replaces the badge view, so a hidden badge shows again with the new value.
        if (badgeView != null) {
            removeView(badgeView);
        }
        if (config == null) {
            return;
        }
        // A text view is made first and is replaced in the DOT branch below.
        TextView textView = new TextView(getContext());
        badgeView = textView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(getResources().getColor(R.color.red));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        BadgeStyle style = config.resolveStyle();
        switch (style) {
            case STR:
            case NUM:
                textView.setText(String.valueOf(config.value));
                break;
            default:
            case DOT:
                View view = new View(getContext());
                badgeView = view;
                // 10 dp in pixels: density 3 gives a 30 px square, and the int cast drops any
                // fraction.
                float dip = 10 * getResources().getDisplayMetrics().density;
                lp = new LayoutParams((int) dip, (int) dip);
                view.setBackgroundResource(R.drawable.hl_bg_badge);
                break;
        }
        // Only the position set before showBadge is applied. Changing it later moves the badge
        // at the next showBadge call.
        switch (position) {
            case TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER;
                break;
            case BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
        }
        // Added last, so the badge is drawn above the wrapped children.
        addView(badgeView, lp);
    }

    @Override
    public void hideBadge() {
        // The view stays a child; the next showBadge removes it and adds a new, visible one.
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }
}
