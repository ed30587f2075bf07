/*
 * Dial pad shown during a call. Each of the twelve key views, found through a static map from view
 * id to character, appends its character to the input field and starts a DTMF tone through
 * CallManager when pressed, and stops the tone when released. Presses can arrive both as key
 * events through onKey and through the custom view's pressed callback in onPressed, and both paths
 * use the same map. The close icon posts CallStateEvent code 4 on the EventBus.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.call.CallKeyItemView;
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Set;

public class KeyboardFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener,
        CallKeyItemView.OnPressedListener {

    private static final String TAG = "KeyboardFragment";

    /**
     * Static and shared by all instances. Its keys decide both which views get listeners and which
     * ids onKey and onPressed react to.
     */
    private static final Map<Integer, Character> mDisplayMap = new ArrayMap<>();

    static {
        mDisplayMap.put(R.id.key_one, '1');
        mDisplayMap.put(R.id.key_two, '2');
        mDisplayMap.put(R.id.key_three, '3');
        mDisplayMap.put(R.id.key_four, '4');
        mDisplayMap.put(R.id.key_five, '5');
        mDisplayMap.put(R.id.key_six, '6');
        mDisplayMap.put(R.id.key_seven, '7');
        mDisplayMap.put(R.id.key_eight, '8');
        mDisplayMap.put(R.id.key_nine, '9');
        mDisplayMap.put(R.id.key_star, '*');
        mDisplayMap.put(R.id.key_zero, '0');
        mDisplayMap.put(R.id.key_pound, '#');
    }

    @BindView(R.id.edt_input)
    EditText mEdtInput;

    @BindView(R.id.iv_close_keyboard)
    ImageView mIvClose;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        initListener();
    }

    private void initView() {
        mIvClose.setOnClickListener(this);
    }

    private void initListener() {
        Set<Integer> keySet = mDisplayMap.keySet();
        for (Integer id : keySet) {
            // The cast requires every mapped id to be a CallKeyItemView in the layout; any other
            // view type throws ClassCastException.
            CallKeyItemView keyItemView = (CallKeyItemView) findViewById(id);
            keyItemView.setOnKeyListener(this);
            keyItemView.setOnClickListener(this);
            keyItemView.setOnPressedListener(this);
        }
    }

    /**
     * Each call appends exactly one character, so the input field records every press that reaches
     * this method.
     */
    private void playDtmf(char code) {
        /*show the pressed key*/
        mEdtInput.getText().append(code);
        /*start DTMF tone*/
        CallManager.getInstance().playDtmfTone(code);
    }

    private void stopDtmf() {
        /*stop DTMF tone*/
        CallManager.getInstance().stopDtmfTone();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_key_board;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        // Views whose id is not in the map are ignored.
        if (mDisplayMap.containsKey(id)) {
            // ACTION_DOWN starts the tone and ACTION_UP stops it. Any other action, such as
            // ACTION_MULTIPLE, is ignored.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    playDtmf(mDisplayMap.get(id));
                    break;
                case KeyEvent.ACTION_UP:
                    stopDtmf();
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the default key handling still runs.
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_keyboard) {
            CallStateEvent event = new CallStateEvent(4);
            EventBus.getDefault().post(event);
        }
        // Tracking runs for every click, including clicks on the digit keys.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPressed(View view, boolean onPressed) {
        DebugLogger.logError(TAG, "onPressed, pressed = " + onPressed);
        int id = view.getId();
        if (mDisplayMap.containsKey(id)) {
            // For example, pressing key_five appends '5' and plays the '5' tone; releasing it
            // calls stopDtmf.
            if (onPressed) {
                playDtmf(mDisplayMap.get(id));
            } else {
                stopDtmf();
            }
        }
    }
}
