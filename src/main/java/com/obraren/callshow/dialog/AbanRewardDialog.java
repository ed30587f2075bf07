/*
 * Shows a full-screen reward prompt in one of two variants, chosen by an integer stored in the
 * fragment arguments under "type". newInstance stores the type. init reads it back to set the
 * title, description and button texts, and onClick reads it again to pick the analytics dialog id
 * for the close or confirm tap. Both buttons dismiss the dialog, and confirm first opens main tab
 * 107 through AppNavigator.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;

public class AbanRewardDialog extends BaseDialog {

    /**
     * Values accepted for the "type" argument. setDialogType switches on them, and any other value
     * leaves the layout's own texts unchanged.
     */
    public interface RewardType {
        int TYPE_FIRST = 0;
        int TYPE_SECOND = 1;
    }

    /**
     * Stores the type in the arguments bundle rather than a field, so init and onClick can read it
     * back from the same place. The caller still has to show the returned dialog.
     */
    public static AbanRewardDialog newInstance(FragmentActivity activity,int type) {
        AbanRewardDialog dialog = new AbanRewardDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_aban_reward;
    }

    /**
     * No-argument constructor the fragment framework needs when it re-instantiates the dialog. The
     * type then comes only from the arguments bundle.
     */
    public AbanRewardDialog() {
    }

    public AbanRewardDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 重写onclick方法，处理你需要点击的部局
     *
     * @param id viewid 用switch处理
     */
    @Override
    public void onClick(int id) {
        Bundle arguments = getArguments();
        // Falls back to 0 (TYPE_FIRST) when no arguments were set, so such a dialog reports its
        // clicks under dialog id 6.
        int type = 0;
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        switch (id) {
            case R.id.iv_close:
                // Only type 1 (TYPE_SECOND) reports dialog id 11. Every other value, including the
                // fallback 0, reports id 6.
                if (type == 1) {
                    AnalyticsTracker.trackDialogClick("我的", 11, "关闭");
                }else {
                    AnalyticsTracker.trackDialogClick("我的", 6, "关闭");
                }
                dismiss();
                break;

            case R.id.btn_sure:
                if (type == 1) {
                    AnalyticsTracker.trackDialogClick("我的", 11, "去签到");
                }else {
                    AnalyticsTracker.trackDialogClick("我的", 6, "更多赚钱任务");
                }
                // Navigation is started before dismiss, while the fragment still has its host
                // activity to pass to AppNavigator.
                AppNavigator.openMainTab(107, getActivity());
                dismiss();
                break;

            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is applied in onCreate because setStyle must run before the dialog
        // window is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int type = arguments.getInt("type");
            // When arguments are absent, setDialogType is skipped and the texts from the layout
            // stay as they are.
            setDialogType(type);
        }
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.btn_sure);
    }

    private void setDialogType(int type) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView desc = (TextView) findViewById(R.id.tv_des);
        TextView msg = (TextView) findViewById(R.id.tv_guide);
        TextView sure = (TextView) findViewById(R.id.btn_sure);

        switch (type){
            case RewardType.TYPE_FIRST:
                title.setText("金币不足");
                desc.setText("可做任务领取更多金币哦！");
                sure.setText("立即前往");
                // tv_guide is hidden in both known variants. Only the second variant recolours the
                // description.
                msg.setVisibility(View.GONE);
                break;
            case RewardType.TYPE_SECOND:
                title.setText("完成连续签到2天");
                desc.setTextColor(Color.parseColor("#791DF4"));
                desc.setText("1元红包到手");
                msg.setVisibility(View.GONE);
                sure.setText("去签到");
                break;
            default:
                break;
        }
    }
}
