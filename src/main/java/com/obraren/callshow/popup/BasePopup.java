/*
 * Shared base for the guide popups: the constructor makes the window focusable, ignores outside
 * touches, gives it a transparent background and stores false in preferences under the subclass's
 * simple name. Closing is gated by dismissAllowed, so a plain dismiss() does nothing until
 * setDismissAllowed(true) or forceDismiss() opens the gate. Subclasses call setActivity before
 * showing, so that dimming and the later alpha restore have a window to act on.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;

/**
 * 弹窗基类：统一背景透明设置
 */
public class BasePopup extends RelativePopupWindow {

    /**
     * Target of setDimBackground and of the alpha restore in dismiss(); stays null until
     * setActivity is called.
     */
    protected Activity activity;
    /**
     * Only stored here; a subclass decides when to run it, as RingGuidelines does from its dismiss
     * listener.
     */
    protected Runnable dismissCallback;
    /**
     * Starts false, so every dismiss() request is ignored until it is allowed, including the ones
     * the window raises itself on a back press.
     */
    private boolean dismissAllowed = false;

    public BasePopup(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(false);
        // The key comes from getPopupName(), so a GuideUtil instance writes false under
        // "GuideUtil".
        PrefUtil.putBoolean(getPopupName(), false);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dims the activity behind the popup to 40%, as the guides do, or leaves it undimmed.
     */
    public void setDimBackground(boolean dim) {
        WindowUtils.setBackgroundAlpha(activity, dim ? 0.4f : 1f);
    }

    public void setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }

    public void setDismissAllowed(boolean allowed) {
        this.dismissAllowed = allowed;
    }

    public void forceDismiss() {
        // Set first so that the dismiss() call below gets past its guard.
        this.dismissAllowed = true;
        dismiss();
    }

    // Only closes once dismissing has been allowed; restores the activity's background alpha afterwards
    @Override
    public void dismiss() {
        if (dismissAllowed) {
            super.dismiss();
            WindowUtils.restoreBackgroundAlpha(activity);
        }
    }

    public String getPopupName() {
        return getClass().getSimpleName();
    }
}
