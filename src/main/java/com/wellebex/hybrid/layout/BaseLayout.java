/*
 * Builds a full-screen vertical page frame from three stacked children: a NavBarLayout at the top,
 * a content area that takes all remaining height through weight 1, and a footer sized to its own
 * contents. Callers fill the content and footer containers through the getters, and
 * setCustomHeader can put a different view in place of the bar.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BaseLayout extends LinearLayout {
    private LinearLayout content;
    private LinearLayout footer;
    private NavBarLayout header;
    private View customheader;

    /**
     * The add order fixes the child indices: header at 0, content at 1, footer at 2. The content
     * area's weight of 1 lets it absorb whatever height the header and footer leave.
     */
    public BaseLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        header = new NavBarLayout(context);
        addView(header);
        content = new LinearLayout(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        addView(content);
        footer = new LinearLayout(context);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(footer);
    }

    public final LinearLayout getContent() {
        return content;
    }

    public final View getCustomHeader() {
        return customheader;
    }

    public final LinearLayout getFooter() {
        return footer;
    }

    public final NavBarLayout getHeader() {
        return header;
    }

    /**
     * Detaches the navigation bar and any earlier custom header, then inserts the new view at
     * index 0 so it stays above the content. The header field still holds the bar, so getHeader
     * keeps returning it after it leaves the layout.
     */
    public final void setCustomHeader(View view) {
        if (header != null) {
            removeView(header);
            if (customheader != null) {
                removeView(customheader);
            }
            addView(view, 0);
        }
        customheader = view;
    }
}
