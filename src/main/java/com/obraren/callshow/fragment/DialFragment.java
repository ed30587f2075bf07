/*
 * In-call screen that shows the caller, SIM card number, call time and area, with a hang-up button
 * and a child area that switches between a menu and a keypad. On first visibility it adds the menu
 * child, shows the contact name or the raw number, replays the sticky call event and starts an
 * area lookup. After that, CallStateEvent messages drive the page: codes 4 and 5 swap between the
 * menu and keypad children, 7 shows the card number, 8 updates the number and area, and 21 sets
 * the time text. The page stays on the event bus from onCreate to onDestroy, so handlers check
 * view fields for null before using them.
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
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialFragment extends BaseFragment {
    private static final String TAG = "DialFragment";

    @BindView(R.id.inCallCardNoTv)
    TextView mCardNoTv;

    @BindView(R.id.inCallTimeTv)
    TextView mCallTimeTv;

    @BindView(R.id.inCallPhoneNumberTv)
    TextView mPhoneNumberTv;

    @BindView(R.id.tv_phone_area)
    TextView mTvPhoneArea;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dial;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // The tag "menu" is how onCallEvent finds this child later, so the tag and the lookups
        // must match.
        getChildFragmentManager().beginTransaction().replace(R.id.inCallContainer, new InCallMenuFragment(), "menu").commitAllowingStateLoss();
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        String name = RingtoneUtil.getContactName(phoneNumber, getActivity());
        // Falls back to the raw number when the contact lookup returns null.
        mPhoneNumberTv.setText(name == null ? phoneNumber : name);
        // The SIM slot line: CallManager posts it sticky when the call is set, before this page opens.
        CallStateEvent slot = EventBus.getDefault().getStickyEvent(CallStateEvent.class);
        if (slot != null) {
            // Called directly rather than through the bus, so it runs right away on the current
            // thread.
            onCallEvent(slot);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The callback may run after the view is gone, hence the null check; when both
            // province and city are empty the area stays hidden, otherwise they are joined with a
            // space, e.g. 广东 and 深圳 give "广东 深圳".
            RingtoneUtil.queryPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> {
                if (mTvPhoneArea == null) {
                    return;
                }
                if (TextUtils.isEmpty(phoneNumberInfo.getProvince()) && TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                    return;
                }
                mTvPhoneArea.setVisibility(View.VISIBLE);
                mTvPhoneArea.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists and unregistered only after it is destroyed, so events
        // can arrive while the bound views are null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.inCallActionIv})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.inCallActionIv) {
            CallManager.getInstance().hangUp();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallStateEvent callStateEvent) {
        switch (callStateEvent.getWhat()) {
            case 4:
                // Hides the keypad and shows the menu in one transaction, both found by tag.
                getChildFragmentManager().beginTransaction().hide(getChildFragmentManager().findFragmentByTag("keyboard")).show(getChildFragmentManager().findFragmentByTag("menu")).commitAllowingStateLoss();
                break;
            case 5:
                // The first request adds the keypad under tag "keyboard" and hides the menu in one
                // transaction; later requests only swap which of the two is shown.
                if (getChildFragmentManager().findFragmentByTag("keyboard") == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.inCallContainer, new KeyboardFragment(), "keyboard").hide(getChildFragmentManager().findFragmentByTag("menu")).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(getChildFragmentManager().findFragmentByTag("menu")).show(getChildFragmentManager().findFragmentByTag("keyboard")).commitAllowingStateLoss();
                }
                break;
            case 7:
                if (mCardNoTv == null) {
                    break;
                }
                mCardNoTv.setVisibility(View.VISIBLE);
                // The data is parsed as an integer and shown one higher, so a value of "0"
                // displays as "1".
                mCardNoTv.setText(String.valueOf(Integer.valueOf(callStateEvent.getData()) + 1));
                break;
            case 8:
                if (mPhoneNumberTv == null) {
                    break;
                }
                // Same name fallback and area lookup as on first visibility, run for the number
                // carried by the event.
                String name = RingtoneUtil.getContactName(callStateEvent.getData(), getActivity());
                mPhoneNumberTv.setText(name == null ? callStateEvent.getData() : name);
                if (!TextUtils.isEmpty(callStateEvent.getData())) {
                    RingtoneUtil.queryPhoneNumberInfo(getActivity(), callStateEvent.getData(), phoneNumberInfo -> {
                        if (mTvPhoneArea == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(phoneNumberInfo.getProvince()) && TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                            return;
                        }
                        mTvPhoneArea.setVisibility(View.VISIBLE);
                        mTvPhoneArea.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
                    });
                }
                break;
            case 21:
                if (mCallTimeTv != null) {
                    // The data is shown exactly as given; no time formatting happens here.
                    mCallTimeTv.setText(callStateEvent.getData());
                }
                break;
            default:
                break;
        }
    }
}
