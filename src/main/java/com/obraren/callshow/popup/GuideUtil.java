/*
 * Full-screen scroll hint: an arrow grows and fades while a finger slides 120dp up and fades, and
 * the pair repeats until the popup closes. show() checks that the activity is still alive, dims it
 * to 40%, anchors the popup and clears the scroll-guide preference. The constructor starts the
 * loop, the finger set's end listener restarts it after 500ms, and the dismiss listener stops it
 * through cancelAnimations(). Any touch on the content force-dismisses the popup.
 */
package com.obraren.callshow.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.WindowUtils;

public class GuideUtil extends BasePopup {

    public static final long DISPLAY_DURATION_MS = 10 * 1000;

    public static void show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            WindowUtils.setBackgroundAlpha(activity, 0.4f);
            GuideUtil popup = new GuideUtil(activity);
            popup.setActivity(activity);
            popup.showOnAnchor(anchor, 0, 0);
            // Cleared after showing, so the scroll guide is not offered again.
            PrefUtil.setShowScrollGuide(false);
        }
    }

    ImageView arrowView;
    ImageView fingerView;

    private AnimatorSet arrowAnimator;
    private AnimatorSet fingerAnimator;

    public GuideUtil(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.scroll_page_guide_lines, null, false);

        arrowView = contentView.findViewById(R.id.iv_arrow);
        fingerView = contentView.findViewById(R.id.iv_finger);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                forceDismiss();
                // Returning false leaves the touch unconsumed, but the first event of any gesture
                // has already closed the popup.
                return false;
            }
        });
        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Without this the end listener would keep restarting the animations after the
                // window is gone.
                cancelAnimations();

            }
        });

        startAnimations();

    }

    private void cancelAnimations() {
        if (arrowAnimator != null) {
            // Listeners are removed before cancel() because cancelling also delivers
            // onAnimationEnd, which for the finger set would schedule another loop.
            arrowAnimator.removeAllListeners();
            arrowAnimator.cancel();
        }

        if (fingerAnimator != null) {
            fingerAnimator.removeAllListeners();
            fingerAnimator.cancel();
        }
    }

    private void startAnimations() {
        if (arrowView == null || fingerView == null) {
            return;
        }

        // Each set is built once and reused on every restart; only the views' start values are
        // reset below.
        if (arrowAnimator == null) {
            arrowAnimator = new AnimatorSet();
            arrowAnimator.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(arrowView, "scaleY", 0.1f, 1f);
            scaleAnimator.setDuration(800);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowView, "alpha", 1f, 0f);
            alphaAnimator.setDuration(500);

            // Scaling takes 800ms and fading takes 500ms, so one pass lasts 1300ms.
            arrowAnimator.play(scaleAnimator).before(alphaAnimator);

            arrowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (fingerAnimator == null) {
            fingerAnimator = new AnimatorSet();
            fingerAnimator.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(fingerView, "translationY"
                    , 0f, -DensityUtils.dp2px(fingerView.getContext(), 120));
            moveAnimator.setDuration(800);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fingerView, "alpha", 1f, 0f);
            alphaAnimator.setDuration(500);

            fingerAnimator.play(moveAnimator).before(alphaAnimator);

            // Only this listener restarts the loop. Both sets last 1300ms, so the restart lands
            // 500ms after both finish, roughly every 1800ms.
            fingerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Restart the whole guide animation after a short pause
                    ThreadUtil.runInUiThreadDelayed(GuideUtil.this::startAnimations, 500);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


        // The previous pass left the arrow transparent and the finger 120dp up, so each view is
        // put back in its starting pose before starting again.
        arrowView.setScaleY(0.1f);
        arrowView.setAlpha(1f);
        fingerView.setAlpha(1f);
        fingerView.setTranslationY(0f);

        arrowAnimator.start();
        fingerAnimator.start();
    }

}
