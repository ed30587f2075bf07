package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * The home page's scroll container below the category tabs. While the multi-line tab grid is
 * open, its top padding is the grid's extra height, so the content starts below the grid; once the
 * content is scrolled up over that padding, the listener is told to fold the grid back into the
 * one-line tab list.
 */
public class MainTabScrollView extends NestedScrollView {

    public interface OnCollapseListener {
        void onCollapse();
    }

    private OnCollapseListener mListener;

    public MainTabScrollView(Context context) {
        this(context, null);
    }

    public MainTabScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(false);
    }

    public void setListener(OnCollapseListener listener) {
        mListener = listener;
    }

    /**
     * The height in px the content starts below the top; 0 when the grid is folded.
     */
    public void setPaddingTopHeight(int px) {
        setPadding(getPaddingLeft(), px, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int paddingTop = getPaddingTop();
        if (paddingTop > 0 && t > oldt && t >= paddingTop && mListener != null) {
            // The listener folds the grid and sets the padding to 0, so it fires once per opening.
            mListener.onCollapse();
        }
    }
}
