/*
 * A FragmentGroup of tab buttons that records the fragment of the most recently checked tab and
 * can switch tabs from code. switchTab stores the animations, then clicks the button at the given
 * index.
 */
package com.wellebex.hybrid.widget;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;

public class TabBarGroup extends FragmentGroup{
    /**
     * Null until a tab whose spec is found gets checked.
     */
    private Fragment currentFragment = null;

    public TabBarGroup(Context context) {
        super(context);
    }

    public TabBarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** (non-Javadoc)
     * @see com.wellebex.hybrid.widget.FragmentGroup#onCreateFragment(android.os.Bundle, java.lang.Object)
     */
    @Override
    public void onCreateFragment(Bundle savedInstanceState, Object extra) {
    }

    /** (non-Javadoc)
     * @see com.wellebex.hybrid.widget.FragmentGroup#onBackPressed(java.lang.Object)
     */
    @Override
    public void onBackPressed(Object extra) {
        super.onBackPressed(extra);
    }

    /** (non-Javadoc)
     * @see com.wellebex.hybrid.widget.FragmentGroup#onCheckedChanged(android.widget.Button, android.widget.Button)
     */
    @Override
    protected void onCheckedChanged(Button view, Button newCheck) {
        super.onCheckedChanged(view, newCheck);
        // If the new button has no spec, the previous fragment is kept.
        FragmentSpec spec = getSpec(newCheck);
        if (spec != null) {
            currentFragment = spec.getFragment();
        }
    }

    public void onThemeChanged(Context context, String themeId) {
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Always 0 here.
     */
    public int getStackSize() {
    	return 0;
    }

    public void setChecked(int index) {
        // Indices outside 0 to childCount - 1 are ignored. The switch happens by clicking the
        // button.
        if(index < getChildCount() && index > -1) {
            getRadioButtonAt(index).performClick();
        }
    }
    
    public void switchTab(int index, int animIn, int animOut) {
        // The animations are stored before setChecked, so they are already set when the click is
        // triggered.
        mAnimIn = animIn;
        mAnimOut = animOut;
        setChecked(index);
    }
}
