/*
 * Holds one entry of the share dialog: the text and drawable id shown in its grid cell, and the
 * click action ItemClickListener runs when that cell is tapped.
 */
package com.wellebex.sharegmu.dialog;

import android.view.View;

public class DialogItem {
    final ShareDialog owner;
    String label;
    int iconRes;
    View.OnClickListener listener;
    private int position;

    public DialogItem(ShareDialog owner, String label, int iconRes, int position, View.OnClickListener listener) {
        this.owner = owner;
        this.label = label;
        this.iconRes = iconRes;
        this.position = position;
        this.listener = listener;
    }
}
