// Stand-in for the view-badger library's BadgeView (not served by any registry here): a TextView
// that, once show() is called, shows its text on a rounded badge of the set colour and radius.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BadgeView extends TextView {

    private int badgeColor = 0xFFFF0000;
    private float cornerRadius;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
    }

    public void setCornerRadiusDip(float dip) {
        cornerRadius = dip * getResources().getDisplayMetrics().density;
    }

    public void show() {
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(badgeColor);
        badge.setCornerRadius(cornerRadius);
        setBackground(badge);
        setVisibility(VISIBLE);
    }
}
