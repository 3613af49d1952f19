/*
 * Key listener that turns a hardware back key release into the fragment's onBackButtonClicked,
 * using the header's back button.
 */
package com.wellebex.webgmu;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final WebGMUFragment fragment;

    BackKeyListener(WebGMUFragment f) {
        fragment = f;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-up is handled and consumed; the matching key-down returns false and is
            // left to the default handling.
            if (KeyEvent.ACTION_UP == event.getAction()) {
                fragment.onBackButtonClicked(fragment.getHeader().getBackBtn());
                return true;
            }
        }
        return false;
    }
}
