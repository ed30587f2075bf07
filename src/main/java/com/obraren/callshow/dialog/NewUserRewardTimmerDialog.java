/*
 * Shows a full-screen dialog with an hours, minutes and seconds countdown, a close icon and a
 * continue button. init starts a one-second Rx interval, and each tick recomputes the time left
 * from the clock and writes it as two-digit fields. onDestroy disposes that subscription. Continue
 * opens the wheel page through SceneAdsManager; both taps log a click with dialog number 71 and
 * dismiss. When the remaining time reaches zero, the dialog clears the application's start flag
 * and closes itself.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.core.SceneAdsManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NewUserRewardTimmerDialog extends BaseDialog {


    private Disposable timmerDisposable;


    /**
     * amount is stored in the arguments Bundle, so it survives recreation through the no-arg
     * constructor.
     */
    public static NewUserRewardTimmerDialog newInstance(FragmentActivity activity, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        NewUserRewardTimmerDialog dialog = new NewUserRewardTimmerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public NewUserRewardTimmerDialog() {
    }

    public NewUserRewardTimmerDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_reward_timmer;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_close) {
            // Unlike dismiss, dismissAllowingStateLoss does not throw if the host has already
            // saved its state.
            dismissAllowingStateLoss();
            AnalyticsTracker.trackDialogClick("我的", 71, "关闭");
        } else if (id == R.id.tv_continue) {
            toContinue();
            AnalyticsTracker.trackDialogClick("我的", 71, "继续赚钱");
        }
    }

    private void toContinue() {
        SceneAdsManager.openWheelPage(getActivity(), "{\"type\":\"wheel\" }");
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        TextView tvTimmerHours = view.findViewById(R.id.tv_timmer_hours);
        TextView tvTimmerMinutes = view.findViewById(R.id.tv_timmer_minutes);
        TextView tvTimmerSeconds = view.findViewById(R.id.tv_timmer_seconds);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        // The first tick arrives one second after subscribing, so until then the fields show
        // whatever the layout holds.
        starTimmer(tvTimmerHours, tvTimmerMinutes, tvTimmerSeconds);


        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no later tick writes to the views of a destroyed
        // dialog. The null reset records that the subscription is gone.
        if (timmerDisposable != null && !timmerDisposable.isDisposed()) {
            timmerDisposable.dispose();
            timmerDisposable = null;
        }
    }

    private void starTimmer(TextView tvTimmerHours, TextView tvTimmerMinutes, TextView tvTimmerSeconds) {
        // Ticks are produced on the computation scheduler but delivered on the main thread,
        // because onNext updates TextViews.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    //计算至次日时间差

                    final long dayMillSeconds = 24 * 60 * 60 * 1000L;
                    final long hourSeconds = 3600;
                    final long minuteSeconds = 60;
                    final long timezoneOffset = 28800000;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable is what lets onDestroy stop the stream.
                        timmerDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // The tick value itself is ignored. Each update reads the current time, so
                        // a late or skipped tick does not skew the display.
                        updateCountdown(tick);
                    }

                    private void updateCountdown(Long tick) {


                        Date now = new Date();

                        long nowTime = now.getTime();

                        // Reducing to the UTC time of day first keeps the sum with the offset
                        // below two days, and the next modulo folds it back into a single day.
                        nowTime %= dayMillSeconds;

                        // Seconds left until the UTC time of day reaches 24 h minus the 8 h
                        // offset, i.e. 16:00 UTC. For example, 10:00 UTC gives (86,400,000 -
                        // 36,000,000 - 28,800,000) / 1000 = 21,600 s, shown as 06:00:00. From
                        // 16:00 UTC until UTC midnight it counts to the next day's 16:00 UTC.
                        long timeSecond = (dayMillSeconds - (nowTime + timezoneOffset) % dayMillSeconds) / 1000;

                        // timeSecond is 0 only in the last second before the target, when fewer
                        // than 1000 ms remain. The dialog then closes instead of showing 00:00:00.
                        if (timeSecond > 0) {
                            // Example: 3,725 s gives hour 1, minute (3,725 % 3,600) / 60 = 125 /
                            // 60 = 2, and second 3,725 % 60 = 5, shown as 01:02:05.
                            long hour = timeSecond / hourSeconds;
                            long minute = (timeSecond % hourSeconds) / minuteSeconds;
                            long second = timeSecond % minuteSeconds;

                            tvTimmerHours.setText(formatTwoDigits(hour));
                            tvTimmerMinutes.setText(formatTwoDigits(minute));
                            tvTimmerSeconds.setText(formatTwoDigits(second));
                        } else {
                            CallShowApplication.getApplication().setmCanShowStart(false);
                            NewUserRewardTimmerDialog.this.dismissAllowingStateLoss();
                        }
                    }

                    // Values below 10 get one leading zero, so 5 becomes "05" and 12 stays "12".
                    // Inputs here are never negative.
                    private String formatTwoDigits(long hour) {
                        String valueStr = String.valueOf(hour);
                        if (hour < 10) {
                            valueStr = "0" + valueStr;
                        }
                        return valueStr;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error closes the dialog instead of leaving a frozen
                        // countdown.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
