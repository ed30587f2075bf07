/*
 * Shows a one-time tip popup next to an anchor view. Once onClick stores a flag in preferences,
 * later show calls return null without creating a popup.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.PrefUtil;

public class EarnCashTipsView extends RelativePopupWindow {

    private static final String preferenceKey = "EarnCashTipsView";

    private View tipsView;

    @Nullable
    public static EarnCashTipsView show(View anchor) {
        if (PrefUtil.getBoolean(preferenceKey, false)) {
            return null;
        }
        // The popup is built on the application context, not the anchor's. Because it is not
        // focusable and ignores outside touches, it does not take input away from the screen
        // behind it.
        EarnCashTipsView view = new EarnCashTipsView(Utils.getApp());
        view.showOnAnchor(anchor, 1, 0, SizeUtils.dp2px(0), SizeUtils.dp2px(0));
        return view;
    }

    public void onClick() {
        // This only stores the flag; the popup stays on screen until the caller dismisses it.
        PrefUtil.putBoolean(preferenceKey, true);
    }

    private EarnCashTipsView(Context context) {
        tipsView = LayoutInflater.from(context).inflate(R.layout.view_earncashtipsview, null);
        setContentView(tipsView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void setTipsVisible(boolean visible) {
        // INVISIBLE keeps the content's space, so hiding it leaves the popup's size unchanged.
        tipsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
