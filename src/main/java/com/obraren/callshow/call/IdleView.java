/*
 * Shows an after-call panel with the number and call duration and forwards the user's choice to an
 * IdleActionListener: call back, send SMS, close, or an ad click. The layout is inflated at
 * construction, the listener is set afterwards and showCallInfo fills the text; with no listener
 * set, every action is ignored apart from analytics tracking.
 */
package com.obraren.callshow.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.util.TimeFormatter;
import com.obraren.callshow.view.AdView;

/**
 * 闲置提醒主页视图
 */
public class IdleView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private View idleContainer;
    private ImageView closeButton;
    private TextView phoneNumberView;
    private TextView callTimeView;
    private ImageView callButton;
    private ImageView smsButton;
    private String phoneNumber;
    private IdleActionListener listener;
    private AdView adView;

    public IdleView(@NonNull Context context) {
        super(context);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root takes this FrameLayout's default params.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.idle_view, null));
        rootView = findViewById(R.id.root_view);
        idleContainer = findViewById(R.id.idle_view);
        closeButton = findViewById(R.id.btn_close);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        callTimeView = findViewById(R.id.tv_call_time);
        callButton = findViewById(R.id.btn_call);
        smsButton = findViewById(R.id.btn_sms);
        rootView.setOnClickListener(this);
        // The container has a listener but no case in onClick, so taps on it are consumed and
        // tracked but never lead to onClose.
        idleContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        adView = findViewById(R.id.fry_ad_AdView);
        // Ad clicks reach the listener's onAdClick, which does nothing unless the listener
        // overrides it.
        adView.setOnClick(() -> onAdClicked());
    }

    private void onAdClicked() {
        if (listener != null){
            listener.onAdClick();
        }
    }

    /**
     * duration is in milliseconds. It is cut to whole seconds for either formatter, e.g. 125000
     * becomes 125; from one hour up the hour formatter is used.
     */
    public void showCallInfo(String number, long duration) {
        phoneNumber = number;
        phoneNumberView.setText(number);
        // 3600 * 1000 is one hour in milliseconds; e.g. 3599999 ms stays on the minutes formatter
        // with 3599 seconds.
        String timeText = duration >= 3600 * 1000 ? TimeFormatter.formatHoursMinutesSeconds(duration / 1000)
                : TimeFormatter.formatMinutesSeconds(duration / 1000);
        callTimeView.setText("通话 " + timeText);
    }

    public void setOnUserActionListener(IdleActionListener listener) {
        this.listener = listener;
    }

    public interface IdleActionListener {

        void onClose();

        void onCall();

        void onSms();

        /**
         * The default body lets listeners ignore ad clicks.
         */
        default void onAdClick() {

        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                if (listener != null) {
                    listener.onCall();
                }
                break;
            case R.id.btn_sms:
                if (listener != null) {
                    listener.onSms();
                }
                break;
            // Tapping the background root and the close button both end in onClose.
            case R.id.root_view:
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }
        // Every click, matched or not, is passed to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
