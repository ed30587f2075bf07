// Stand-in for RelativePopupWindow (not served): a PopupWindow shown at a position relative to an
// anchor view, vertically (above, below, centred, aligned to its top or bottom) and horizontally
// (left of, right of, centred, aligned to its left or right edge), plus an x/y offset.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.core.widget.PopupWindowCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelativePopupWindow extends PopupWindow {

    @IntDef({VerticalPosition.CENTER, VerticalPosition.ABOVE, VerticalPosition.BELOW, VerticalPosition.ALIGN_TOP, VerticalPosition.ALIGN_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    @IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT, HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    /** x and y (px) are added to the computed position. */
    public void showOnAnchor(View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y) {
        View contentView = getContentView();
        View root = anchor.getRootView();
        contentView.measure(measureSpec(getWidth(), root.getWidth()), measureSpec(getHeight(), root.getHeight()));
        int measuredW = contentView.getMeasuredWidth();
        int measuredH = contentView.getMeasuredHeight();
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner.
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                y -= measuredH + anchor.getHeight();
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                y -= measuredH;
                break;
            case VerticalPosition.CENTER:
                y -= anchor.getHeight() / 2 + measuredH / 2;
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VerticalPosition.BELOW:
            default:
                break;
        }
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                x -= measuredW;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                x -= measuredW - anchor.getWidth();
                break;
            case HorizontalPosition.CENTER:
                x += anchor.getWidth() / 2 - measuredW / 2;
                break;
            case HorizontalPosition.RIGHT:
                x += anchor.getWidth();
                break;
            case HorizontalPosition.ALIGN_LEFT:
            default:
                break;
        }
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size, int matchParentSize) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size == ViewGroup.LayoutParams.MATCH_PARENT ? matchParentSize : size, View.MeasureSpec.EXACTLY);
    }
}
