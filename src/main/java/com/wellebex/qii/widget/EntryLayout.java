/*
 * Vertical container that fills its parent and, while it is constructed, inflates a layout found
 * by name through ResUtil into itself.
 */
package com.wellebex.qii.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.gmubase.utils.ResUtil;

public class EntryLayout extends LinearLayout
{
    public EntryLayout(Context context)
    {
        this(context, null);
    }

    public EntryLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // Passing this as the root attaches the inflated views as children of this layout.
        inflate(context, ResUtil.getLayout(context, "activity_qii_splash"), this);
    }
}
