/*
 * Stacks a main title line above a centered subtitle line in a vertical layout. Both labels are
 * white, single-line and shortened in the middle when too long. The subtitle label sits in its own
 * horizontal container. setSecondTitle shows that container only when there is text, and the
 * getter exposes it so callers can add views beside the subtitle.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleViewLayout extends LinearLayout {
    private TextView mTitleLabel;
    private LinearLayout mSecondTitleViewContainer;
    private TextView mSecondTitleLabel;

    public TitleViewLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float fScale = dm.density;

        mTitleLabel = new TextView(context);
        // The 19 dp height plus weight 1 lets the main title take any height left over. Inside
        // NavBarLayout's 38 dp title area, the subtitle row uses 15 dp plus a 3 dp top margin, so
        // the title gets 19 + 1 = 20 dp. When the subtitle row is hidden, the title takes the full
        // 38 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (19 * fScale), 1F);
        mTitleLabel.setLayoutParams(layoutParams);
        mTitleLabel.setGravity(Gravity.CENTER);
        mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleLabel.setTextColor(Color.WHITE);
        mTitleLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTitleLabel.setSingleLine();
        this.addView(mTitleLabel);

        mSecondTitleViewContainer = new LinearLayout(getContext());
        // The row is a fixed 15 dp tall, with a 3 dp gap above it separating it from the main
        // title.
        LinearLayout.LayoutParams secondTitleContrainerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (15 * fScale));
        secondTitleContrainerLP.topMargin = (int) (3 * fScale);
        mSecondTitleViewContainer.setLayoutParams(secondTitleContrainerLP);
        mSecondTitleViewContainer.setGravity(Gravity.CENTER);
        mSecondTitleViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row starts visible and keeps its 18 dp of height, even though it is empty, until
        // setSecondTitle is first called.
        this.addView(mSecondTitleViewContainer);

        mSecondTitleLabel = new TextView(context);
        LinearLayout.LayoutParams secondTitleViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (15 * fScale));
        mSecondTitleLabel.setLayoutParams(secondTitleViewLP);
        mSecondTitleLabel.setGravity(Gravity.CENTER);
        mSecondTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSecondTitleLabel.setTextColor(Color.WHITE);
        mSecondTitleLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mSecondTitleLabel.setSingleLine();
        mSecondTitleViewContainer.addView(mSecondTitleLabel);
    }

    /**
     * Returns whatever text the label holds, even when its row is hidden.
     */
    public CharSequence getSecondTitle() {
        return mSecondTitleLabel.getText();
    }

    public LinearLayout getSecondTitleViewContainer() {
        return mSecondTitleViewContainer;
    }

    public CharSequence getTitle() {
        return mTitleLabel.getText();
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length value as empty. The row is then GONE,
     * which hands its height to the weighted main title. Any other text shows the row.
     */
    public void setSecondTitle(CharSequence secondTitle) {
        mSecondTitleLabel.setText(secondTitle);
        mSecondTitleViewContainer.setVisibility(TextUtils.isEmpty(secondTitle) ? View.GONE : View.VISIBLE);
    }

    public void setSecondTitleColor(int secondTitleColor) {
        mSecondTitleLabel.setTextColor(secondTitleColor);
    }

    public void setTitle(CharSequence title) {
        mTitleLabel.setText(title);
    }

    /**
     * Only the main title's color changes here; setSecondTitleColor sets the subtitle's color
     * separately.
     */
    public void setTitleColor(int titleColor) {
        mTitleLabel.setTextColor(titleColor);
    }
}
