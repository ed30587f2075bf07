/*
 * Shows the incoming-call screen. On first visibility it looks up a theme for the caller's number,
 * falls back to the current theme, and picks the theme's downloaded video or image. If a media
 * file is available and call show is enabled, a CallView plays it and sends its accept and reject
 * actions to the call manager. Otherwise the plain layout shows the contact name or number, an
 * area lookup, and its own accept and reject buttons. Event-bus registration lasts from onCreate
 * to onDestroy, and a call-state event of one type refreshes the number and area text.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.call.CallView;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>来电接听页面</p>
 */

public class InCallFragment extends BaseFragment {

    @BindView(R.id.call_view)
    CallView mCallView;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;

    @BindView(R.id.tv_phone_area)
    TextView mTvPhoneArea;


    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        // An empty number skips the per-contact lookup, so the current theme is used.
        ThemeData theme = TextUtils.isEmpty(phoneNumber) ? null : ThemeManager.findThemeByPhone(phoneNumber);

        String videoUrl = null;
        // 0: video, 1: image
        int callType = 0;
        // Once a contact theme is found, it is used even if neither of its files downloaded. In
        // that case videoUrl stays null and the plain layout is shown; the current theme is not
        // tried. For example, a video theme whose video failed but whose image downloaded gives
        // the image path and type 1.
        if (theme != null) {
            if (theme.isVideoType() && theme.isVideoDownloadSuccess()) {
                videoUrl = ThemeManager.getContactThemeVideoPath(theme.getId());
                callType = 0;
            } else if (theme.isImageDownloadSuccess()) {
                videoUrl = ThemeManager.getContactThemeImagePath(theme.getId());
                callType = 1;
            }
        } else {
            theme = ThemeManager.findCurrentTheme();
            if (theme != null) {
                if (theme.isVideoType() && theme.isVideoDownloadSuccess()) {
                    videoUrl = ThemeManager.getCurrentThemeVideoPath();
                    callType = 0;
                } else if (theme.isImageDownloadSuccess()) {
                    videoUrl = ThemeManager.getCurrentThemeImagePath();
                    callType = 1;
                }
            }

        }
        // Reported before the branch below, with whether any theme was found and whether call show
        // is turned off.
        AnalyticsTracker.prepareMakeResult(theme != null, !PrefUtil.isCallShowEnabled());
        // The themed view needs both a media path and the enabled setting. If either is missing,
        // the plain layout is used.
        if (!TextUtils.isEmpty(videoUrl) && PrefUtil.isCallShowEnabled()) {
            mCallView.setPhoneNumber(phoneNumber);
            mCallView.setType(callType);
            mCallView.setVideoSource(videoUrl);
            mCallView.setVisibility(View.VISIBLE);
            mCallView.setOnUserActionListener(new CallView.CallActionListener() {
                @Override
                public void onAccept() {
                    CallManager.getInstance().accept(getActivity());
                }

                @Override
                public void onReject() {
                    CallManager.getInstance().reject();
                }
            });
        } else {
            String contactName = RingtoneUtil.getContactName(phoneNumber, getActivity());
            // Shows the raw number when no contact name is returned.
            mTvPhoneNumber.setText(contactName == null ? phoneNumber : contactName);

            if (!TextUtils.isEmpty(phoneNumber)) {
                // The callback checks that mTvPhoneArea is still bound before using it. Province
                // and city are joined by a space, and the area row is shown only if at least one
                // of them is non-empty.
                RingtoneUtil.queryPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> {
                    if (mTvPhoneArea != null) {
                        if (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                            mTvPhoneArea.setVisibility(View.VISIBLE);
                            mTvPhoneArea.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so events can arrive while no view is bound.
        // The handler checks its views for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the buttons of the plain layout; the themed CallView uses its own listener.
     */
    @OnClick({R.id.btn_reject, R.id.btn_accept})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reject) {
            CallManager.getInstance().reject();
        } else if (id == R.id.btn_accept) {
            CallManager.getInstance().accept(getActivity());
        }
        // Records the click after the call action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallStateEvent event) {
        switch (event.getState()) {
            case 8:
                // Skips the update when the view is not bound, because the subscription lasts
                // longer than the view.
                if (mTvPhoneNumber == null) {
                    break;
                }
                // Uses the same name-or-number rule as the initial setup, with the number carried
                // by the event.
                String contactName = RingtoneUtil.getContactName(event.getPhoneNumber(), getActivity());
                mTvPhoneNumber.setText(contactName == null ? event.getPhoneNumber() : contactName);

                if (!TextUtils.isEmpty(event.getPhoneNumber())) {
                    RingtoneUtil.queryPhoneNumberInfo(getActivity(), event.getPhoneNumber(), phoneNumberInfo -> {
                        if (mTvPhoneArea != null) {
                            if (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                                mTvPhoneArea.setVisibility(View.VISIBLE);
                                mTvPhoneArea.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_call;
    }
}
