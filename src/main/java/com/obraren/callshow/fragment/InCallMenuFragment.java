/*
 * Builds a three-column grid of six in-call menu items the first time the fragment becomes
 * visible, then routes taps on those items to call actions. For mute, speaker and hold it reads
 * the on/off state the adapter stored as a tag on the tapped view and hands it to the CallManager
 * singleton, but only on API 23 and above. The dial pad item posts a CallStateEvent with code 5 on
 * the default EventBus, and items 3 and 5 do nothing when tapped.
 */
package com.obraren.callshow.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.InCallMenuAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.InCallMenuBean;
import com.obraren.callshow.call.CallManager;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InCallMenuFragment extends BaseFragment {

    private InCallMenuAdapter menuAdapter;

    @BindView(R.id.incallMenuRv)
    RecyclerView mRecyclerView;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // The adapter is created before the click listener below, because the listener reads tag
        // keys from it through getIdKey.
        menuAdapter = new InCallMenuAdapter(getActivity());
        // A span count of 3 lays the six items out as two rows of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(menuAdapter);

        List<InCallMenuBean> menuBeans = new ArrayList<>();
        // The ids 0 to 5 are the values the click switch dispatches on, so changing an id here
        // changes which action its item triggers.
        menuBeans.add(new InCallMenuBean(0, R.mipmap.ic_incall_silence_close, "\u9759\u97f3", ""));
        menuBeans.add(new InCallMenuBean(1, R.mipmap.ic_incall_keybord, "\u62e8\u53f7\u952e\u76d8", ""));
        menuBeans.add(new InCallMenuBean(2, R.mipmap.ic_incall_voice_close, "\u514d\u63d0", ""));
        menuBeans.add(new InCallMenuBean(3, R.mipmap.ic_incall_add, "\u6dfb\u52a0\u901a\u8bdd", ""));
        menuBeans.add(new InCallMenuBean(4, R.mipmap.ic_incall_hold, "\u4fdd\u6301", ""));
        menuBeans.add(new InCallMenuBean(5, R.mipmap.ic_incall_record, "\u5f55\u97f3", ""));

        menuAdapter.updateMenuList(menuBeans);
        menuAdapter.setOnMenuClickedListener(new InCallMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClicked(InCallMenuBean item, View view) {
                switch (item.getId()) {
                    case 0:/*mute*/
                        // Below API 23 a tap on mute, speaker or hold has no effect at all.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The tag is looked up under the key the adapter derives from the item
                            // id. The cast unboxes it, so the adapter must have stored a Boolean
                            // there before any tap.
                            boolean isOn = (boolean) view.getTag(menuAdapter.getIdKey(item.getId()));
                            CallManager.getInstance().setMute(isOn);
                        }
                        break;
                    case 1:/*dial pad*/
                        // Only posts the event; whatever subscribes to code 5 is responsible for
                        // showing the pad.
                        EventBus.getDefault().post(new CallStateEvent(5));
                        break;
                    case 2:/*speaker*/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean isOn = (boolean) view.getTag(menuAdapter.getIdKey(item.getId()));
                            CallManager.getInstance().setSpeaker(isOn);
                        }
                        break;
                    case 4:/*hold*/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean isOn = (boolean) view.getTag(menuAdapter.getIdKey(item.getId()));
                            CallManager.getInstance().setHold(isOn);
                        }
                        break;
                    // Ids 3 and 5 fall through to break with no action.
                    case 3:
                        break;
                    case 5:
                        break;
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds nothing beyond the base behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_incall_menu;
    }
}
