/*
 * Places rectangles by gravity and mirrors them for right-to-left layout. The two gravity-taking
 * apply overloads first fill in a missing horizontal part with START and a missing vertical part
 * with TOP, then delegate to GravityCompat with the caller's layout direction. The Rect-only
 * overloads take the layout direction from the default locale or from a view. When that direction
 * is RTL, they swap the rect's left and right.
 */
package com.qz.zhengding.travel.helper;

import android.graphics.Rect;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/**
 * 重力计算帮助类
 */
public class GravityCompatHelper {

    /**
     * Places a w by h rect inside container using gravity, after resolveGravity supplies any
     * missing horizontal or vertical part.
     */
    public static void apply(int gravity, Rect container, int w, int h, Rect outRect, int layoutDirection) {
        gravity = resolveGravity(gravity);
        GravityCompat.apply(gravity, w, h, container, outRect, layoutDirection);
    }

    /**
     * Fits outRect to container's display area through GravityCompat.applyDisplay, after the same
     * gravity completion.
     */
    public static void apply(int gravity, Rect container, Rect outRect, int layoutDirection) {
        gravity = resolveGravity(gravity);
        GravityCompat.applyDisplay(gravity, container, outRect, layoutDirection);
    }

    public static void apply(Rect outRect) {
        // The layout direction comes from the default locale, so an Arabic or Hebrew locale
        // triggers the swap even with no view present.
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        apply(layoutDirection, outRect);
    }

    public static void apply(Rect outRect, View view) {
        int layoutDirection = ViewCompat.getLayoutDirection(view);
        apply(layoutDirection, outRect);
    }

    /**
     * Mutates outRect in place, and calling it twice with RTL swaps the edges back. Example: left
     * 10 and right 90 become left 90 and right 10. Any other direction leaves the rect untouched.
     */
    public static void apply(int layoutDirection, Rect outRect) {
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            int left = outRect.left;
            // 这里要交换left和right的原因，请参考(@link android.support.v4.view.GravityCompat#applyDisplay(int,Rect,Rect,int))
            outRect.left = outRect.right;
            outRect.right = left;
        }
    }

    /**
     * Example: CENTER_VERTICAL alone has no horizontal bits, so START is added and the vertical
     * part is kept. A gravity of 0 becomes START|TOP.
     */
    private static int resolveGravity(int gravity) {
        // 保证重力是标准的，Gravity.START或者Gravity.END
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            //默认Gravity.START
            gravity |= GravityCompat.START;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            //默认 Gravity.TOP
            gravity |= Gravity.TOP;
        }

        return gravity;
    }

}
