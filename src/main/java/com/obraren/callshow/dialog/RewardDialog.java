/*
 * Asks the user to confirm spending coins, then posts an exchange request for a reward and reports
 * the outcome. newInstance stores the reward id and coin cost in the fragment arguments and keeps
 * the listener on the instance. init reads the cost into the title, and the confirm click sends
 * the id to the exchange endpoint. The response handler shows a toast, notifies the listener of
 * success or failure, and dismisses. Cancel dismisses straight away.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.ExchangeData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RequestUtil;

public class RewardDialog extends BaseDialog {

    public RewardDialog(FragmentActivity activity) {
        super(activity);
    }

    public RewardDialog() {
    }

    /**
     * Each instance holds the listener passed to its own newInstance call.
     */
    private ExchangeResultListener mOnResultListener;

    /**
     * init and exchange read getArguments() without a null check, so the dialog must be built
     * here. Only id and point go into the Bundle; the listener lives just on this instance.
     */
    public static RewardDialog newInstance(FragmentActivity act, String id, int point, ExchangeResultListener listener) {
        RewardDialog rewardDialog = new RewardDialog(act);
        rewardDialog.mOnResultListener = listener;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("point", point);
        rewardDialog.setArguments(args);
        return rewardDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // A point of 100, for example, gives the title 需消耗100金币.
        tv_title.setText("需消耗" + getArguments().getInt("point") + "金币");
        setOnClickListener(R.id.btn_sure);
        setOnClickListener(R.id.btn_cancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_cancel) {
            AnalyticsTracker.trackDialogClick("我的", 7, "取消");
            dismiss();
        } else if (id == R.id.btn_sure) {
            AnalyticsTracker.trackDialogClick("我的", 7, "确定");
            // The dialog stays open until the request answers, and the response callback dismisses
            // it.
            exchange();
        }
    }

    private void exchange() {
        String id = getArguments().getString("id");
        RequestUtil.requestPost("/callshow-account/api/redEnvelope/exchange", ExchangeData.class,
                map -> map.put("rewardDetailId", id),
                optional -> {
                    // If the activity is gone or finishing, the response is dropped: there is no
                    // toast, no listener call and no dismiss.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    // An empty Optional and a response whose data is null both lead to the failure
                    // branch.
                    ExchangeData.Data data = optional.map(ExchangeData::getData).orElse(null);
                    if (data == null) {
                        Toast.makeText(getActivity(), "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (mOnResultListener !=null){
                            mOnResultListener.onExchangeFailure();
                        }
                    } else {
                        if (mOnResultListener !=null){
                            // On success the listener is told before the toast; on failure the
                            // toast comes first.
                            mOnResultListener.onExchangeSuccess();
                        }
                        Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT).show();
                    }
                    // Reached on both success and failure.
                    dismiss();
                });
    }

    public interface ExchangeResultListener{
        void onExchangeSuccess();
        void onExchangeFailure();
    }
}
