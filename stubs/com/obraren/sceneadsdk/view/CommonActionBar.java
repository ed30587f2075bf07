// Stand-in for the ad SDK's action bar (the ad SDK is not served): a back button, a centred title and a menu container at the end, built in code.
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonActionBar extends FrameLayout {

    private final ImageView mBackButton;
    private final TextView mTitle;
    private final LinearLayout mMenuContainer;

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mBackButton.setPadding(padding, padding, padding, padding);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine(true);
        mTitle.setPadding(padding * 4, 0, padding * 4, 0);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMenuContainer = new LinearLayout(context);
        mMenuContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mMenuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public ViewGroup getMenuContainer() {
        return mMenuContainer;
    }
}
