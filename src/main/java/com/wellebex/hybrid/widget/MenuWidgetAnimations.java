package com.wellebex.hybrid.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of MenuWidget's path-style menu. The menu buttons fly out from the wrapper's
 * bottom-left corner, where the main button sits, to their own places, and fly back to it.
 */
public class MenuWidgetAnimations {

    /**
     * Shows every button of the wrapper and moves it out from the corner, one after another.
     */
    public static void startAnimationsIn(ViewGroup wrapper, int durationMillis) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View button = wrapper.getChildAt(i);
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
            button.startAnimation(getFlyAnimation(wrapper, button, true, durationMillis, i));
        }
    }

    /**
     * Moves every button back into the corner; each is hidden and unclickable once there.
     */
    public static void startAnimationsOut(ViewGroup wrapper, int durationMillis) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            final View button = wrapper.getChildAt(i);
            button.setClickable(false);
            Animation animation = getFlyAnimation(wrapper, button, false, durationMillis, wrapper.getChildCount() - 1 - i);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    button.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            button.startAnimation(animation);
        }
    }

    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    private static Animation getFlyAnimation(ViewGroup wrapper, View button, boolean in, int durationMillis, int order) {
        // The offset from the button's place to the corner.
        float dx = -button.getLeft();
        float dy = wrapper.getHeight() - button.getBottom();
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(in ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
        set.addAnimation(in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
        set.setDuration(durationMillis);
        set.setStartOffset(order * durationMillis / 10);
        return set;
    }
}
