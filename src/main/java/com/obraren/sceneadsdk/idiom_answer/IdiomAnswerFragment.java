/*
 * Drives an idiom quiz screen. On init it registers for EventBus events, fetches home data from a
 * repository, starts the bottom ad, loads config and preloads an ad into the cache. Home data
 * fills the remaining-times and correct-count labels, the extra-reward button and a daily reward
 * float view, then hands the subject to a DefaultAnswerMediator built over the topics view and a
 * grid adapter. The mediator reports back through IdiomAnswerView callbacks: onAnswerSuccess shows
 * a result dialog, refreshes the same labels and reloads the bottom ad. onDestroy unregisters and
 * releases the ad worker, the mediator, the result dialog and the float view.
 */
package com.obraren.sceneadsdk.idiom_answer;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.cache.AdCacheManager;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.config.ConfigManager;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.extra_reward.helper.ExtraRewardHelper;
import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;
import com.obraren.sceneadsdk.extra_reward.view.DayRewardFloatView;
import com.obraren.sceneadsdk.idiom_answer.model.IdiomAnswerRepository;
import com.obraren.sceneadsdk.idiom_answer.mediator.AnswerMediator;
import com.obraren.sceneadsdk.idiom_answer.mediator.DefaultAnswerMediator;
import com.obraren.sceneadsdk.idiom_answer.mediator.IdiomAnswerView;
import com.obraren.sceneadsdk.idiom_answer.mediator.IdiomTopicsView;
import com.obraren.sceneadsdk.idiom_answer.event.GetExtraResultEvent;
import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;
import com.obraren.sceneadsdk.idiom_answer.data.HomeDataBean;
import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;
import com.obraren.sceneadsdk.idiom_answer.data.UserAnswerInfo;
import com.obraren.sceneadsdk.idiom_answer.view.ChoseTextAdapter;
import com.obraren.sceneadsdk.idiom_answer.view.ExtraRewardDialog;
import com.obraren.sceneadsdk.idiom_answer.view.RuleDialog;
import com.obraren.sceneadsdk.idiom_answer.view.result.IdiomResultDialog;
import com.obraren.sceneadsdk.util.ViewVisibilityUtil;
import com.obraren.sceneadsdk.util.toast.ToastUtil;
import com.obraren.sceneadsdk.net.NetCallback;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdiomAnswerFragment extends BaseFragment implements View.OnClickListener, IdiomAnswerView {

    /**
     * Bundle key that carries mShowBackBtn across save and restore, because the flag set through
     * showBackBtn lives only in a field.
     */
    private static final String KEY_SHOW_BACK_BTN = "key_show_back_btn";

    private boolean mShowBackBtn;
    private TextView mRemainTimeTV;
    private TextView mAnswerRighTV;
    private TextView mAnswerNumReward;

    /**
     * Last known count of correct answers still needed for the next extra reward; kept so the
     * event handler can redraw the button without a new request.
     */
    private int mNextExtRewardSurplusAnswerTimes;

    private AnswerMediator mAnswerMediator;
    private ViewGroup mBottomAdContainer;
    private AdWorker mBottomAdWorker;
    private View mOpenExtraRewardBtn;

    private ExtraRewardDialog mExtraRewardDialog;
    private IdiomResultDialog mIdiomResultDialog;

    private DayRewardFloatView mDayRewardFloatView;
    /**
     * Latest excitation data from home data or an answer result; it feeds the float view and the
     * back-press interception.
     */
    private AdModuleExcitationBean mExcitationData;

    public static IdiomAnswerFragment newInstance() {
        return new IdiomAnswerFragment();
    }

    /**
     * Returns this so the host can chain it after newInstance. It has to be set before initView
     * reads it, because the back button is wired only at that point.
     */
    public IdiomAnswerFragment showBackBtn(boolean show) {
        mShowBackBtn = show;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scenesdk_idiom_answer_fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_BACK_BTN, mShowBackBtn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework builds the fragment through its no-arg constructor, so the
        // flag is read back from the saved bundle.
        if (savedInstanceState != null) {
            mShowBackBtn = savedInstanceState.getBoolean(KEY_SHOW_BACK_BTN);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.rule_btn).setOnClickListener(this);
        mRemainTimeTV = (TextView) findViewById(R.id.remain_time_tv);

        // finish_btn gets a listener and becomes visible only when the flag is true; otherwise it
        // keeps its layout visibility.
        if (mShowBackBtn) {
            View backBtn = findViewById(R.id.finish_btn);
            backBtn.setOnClickListener(this);
            backBtn.setVisibility(View.VISIBLE);
        }

        mAnswerRighTV = (TextView) findViewById(R.id.idiom_answer_right_tv);
        mAnswerNumReward = (TextView) findViewById(R.id.answer_num_reward);

        IdiomTopicsView questionView = (IdiomTopicsView) findViewById(R.id.topics_view);
        ChoseTextAdapter answerTextViewHolder = new ChoseTextAdapter();
        GridView choseTextContainer = (GridView) findViewById(R.id.chose_text_container);
        choseTextContainer.setAdapter(answerTextViewHolder);

        // The mediator receives both views plus this fragment as the IdiomAnswerView that gets
        // answer results.
        mAnswerMediator = new DefaultAnswerMediator(questionView, answerTextViewHolder, this);

        mOpenExtraRewardBtn = findViewById(R.id.open_extra_reward);
        mOpenExtraRewardBtn.setOnClickListener(this);

        mDayRewardFloatView = (DayRewardFloatView) findViewById(R.id.day_reward_container);
    }

    @Override
    protected void initData() {
        // Registration is needed to receive GetExtraResultEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        requestHomeData();

        loadBottomAdContainer();
        ConfigManager.getInstance(getContext()).loadConfig(null);

        cacheAd();
    }

    private void cacheAd() {
        // Preloads the ad for the given position id into the shared cache before it is needed.
        AdCacheManager.getInstance().preload(getActivity(), "89");
    }

    private void requestHomeData() {
        IdiomAnswerRepository repository = IdiomAnswerRepository.getInstance(getContext());
        repository.getHomeData(new NetCallback<HomeDataBean>() {
            @Override
            public void onSuccess(HomeDataBean bean) {
                // Network callbacks can arrive after the fragment is destroyed, so they return
                // early instead of touching released views.
                if (isDestroy()) {
                    return;
                }
                IdiomSubject idiomSubject = bean.getIdiomSubject();
                int nextExtRewardSurplusAnswerTimes = bean.getNextExtRewardSurplusAnswerTimes();

                setAnswerNumRewardCount(nextExtRewardSurplusAnswerTimes, bean.isHaveUnreceivedExtReward());
                setUserBaseInfo(bean.getUserAnswerInfo());

                // This replaces any earlier excitation data, so a back press uses the newest
                // values.
                mExcitationData = bean.getExcitation();

                if (mDayRewardFloatView != null) {
                    mDayRewardFloatView.setData(mExcitationData);
                }

                if (mAnswerMediator != null) {
                    mAnswerMediator.showSubject(idiomSubject);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (isDestroy()) {
                    return;
                }
                ToastUtil.showToast(getContext(), errorMessage);
            }
        });
    }

    private void setRemainTime(int remain) {
        if (mRemainTimeTV == null) {
            return;
        }

        // The locale is fixed so the number formats the same way on any device; for example,
        // remain 5 puts 5 into the label.
        String remainText = String.format(Locale.SIMPLIFIED_CHINESE, "今日剩余答题次数：%d次", remain);
        mRemainTimeTV.setText(remainText);
    }

    private void setAnswerRightCount(int right) {
        if (mAnswerRighTV == null) {
            return;
        }

        String text = String.format(Locale.SIMPLIFIED_CHINESE, "累计答对：%d题", right);
        mAnswerRighTV.setText(text);
    }

    private void setAnswerNumRewardCount(int remainTime, boolean isHaveUnreceivedExtReward) {
        // The count is stored before the view check so that handleGetExtraResultEvent can reuse it
        // later.
        mNextExtRewardSurplusAnswerTimes = remainTime;

        if (mAnswerNumReward == null) {
            return;
        }

        // Three cases. Count 0 with no unclaimed reward hides the button. An unclaimed reward
        // shows the claim text whatever the count is. Otherwise, a count of 3 shows HTML with 3 in
        // the highlight color.
        if (mNextExtRewardSurplusAnswerTimes <= 0 && !isHaveUnreceivedExtReward) {
            ViewVisibilityUtil.hide(mOpenExtraRewardBtn);
        } else {
            CharSequence result;
            if (isHaveUnreceivedExtReward) {
                result = "领取奖励";
            } else {
                String text = String.format(Locale.SIMPLIFIED_CHINESE, "再答对<font color=\"#F74A29\">%d</font>题领奖励", remainTime);
                // Html.fromHtml turns the font tag into a span, so only the number takes the
                // color.
                result = Html.fromHtml(text);
            }
            mAnswerNumReward.setText(result);

            ViewVisibilityUtil.show(mOpenExtraRewardBtn);
        }
    }

    private void loadBottomAdContainer() {
        // The worker is created only once; later calls, such as the one after each successful
        // answer, skip this block and only call load again.
        if (mBottomAdWorker == null) {
            mBottomAdContainer = (ViewGroup) findViewById(R.id.idiom_answer_bottom_ad_container);

            AdContainer adContainer = new AdContainer();
            adContainer.setContainer(mBottomAdContainer);
            mBottomAdWorker = new AdWorker(getActivity(), "91", adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    if (isDestroy()) {
                        return;
                    }
                    if (mBottomAdWorker == null) {
                        return;
                    }
                    // Old ad views are removed before show so a reloaded ad does not stack on top
                    // of the previous one.
                    mBottomAdContainer.removeAllViews();
                    mBottomAdWorker.show();

                    ViewVisibilityUtil.show(mBottomAdContainer);
                }

                @Override
                public void onAdClicked() {
                    if (isDestroy()) {
                        return;
                    }
                    if (mBottomAdWorker == null) {
                        return;
                    }
                    // A click triggers a fresh load, and its onAdLoaded then replaces the shown
                    // ad.
                    mBottomAdWorker.load();
                }

                @Override
                public void onAdClosed() {
                    ViewVisibilityUtil.hide(mBottomAdContainer);
                }
            });
        }

        mBottomAdWorker.load();
    }

    private void openExtraRewardDialog(ExtraRewardData data) {
        // The dialog is created lazily and reused for later opens.
        if (mExtraRewardDialog == null) {
            mExtraRewardDialog = new ExtraRewardDialog(getActivity());
        }

        // While the dialog is showing, newly fetched data is dropped.
        if (mExtraRewardDialog.isShowing()) {
            return;
        }

        mExtraRewardDialog.setData(data);
    }

    private void openResultDialog(AnswerResultData data) {
        if (mIdiomResultDialog == null) {
            mIdiomResultDialog = new IdiomResultDialog(getActivity());
        }
        mIdiomResultDialog.setData(data);
    }

    private void loadExtraRewardList() {
        // The loading dialog is hidden in both the success and the failure callback.
        showLoadingDialog();

        IdiomAnswerRepository repository = IdiomAnswerRepository.getInstance(getContext());
        repository.getExtraRewardList(new NetCallback<ExtraRewardData>() {
            @Override
            public void onSuccess(ExtraRewardData data) {
                if (isDestroy()) {
                    return;
                }
                hideLoadingDialog();
                openExtraRewardDialog(data);
            }

            @Override
            public void onFail(String errorMessage) {
                hideLoadingDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetExtraResultEvent(GetExtraResultEvent event) {
        if (isDestroy() || event == null) {
            return;
        }

        // Only events of type 1 are handled. When the result says no unclaimed reward is left, the
        // button is redrawn from the stored count with the flag false, so it hides when the count
        // is 0 or less and otherwise shows the count text.
        if (event.getType() == 1) {
            if (event.getResultData() == null) {
                return;
            }
            if (event.getResultData().isHaveUnreceivedExtReward()) {
                return;
            }

            setAnswerNumRewardCount(mNextExtRewardSurplusAnswerTimes, false);
        }
    }

    private void setUserBaseInfo(UserAnswerInfo userAnswerInfo) {
        // A null info leaves both labels as they were.
        if (userAnswerInfo != null) {
            setRemainTime(userAnswerInfo.getDaySurplusAnswerTimes());
            setAnswerRightCount(userAnswerInfo.getAnswerRightTimes());
        }
    }

    @Override
    public boolean onBackPressed() {
        //退出页面监听
        boolean result = ExtraRewardHelper.interceptBackPressed(getActivity(), mExcitationData);
        // The helper gets the first chance to consume the press; true keeps the activity from
        // running its own back handling.
        if (result) {
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected String getStatisticsPageName() {
        return "成语答题";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in initData, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);

        // Each resource is released and then set to null, so late ad callbacks that null-check
        // mBottomAdWorker return without acting.
        if (mBottomAdWorker != null) {
            mBottomAdWorker.destroy();
            mBottomAdWorker = null;
        }

        if (mAnswerMediator != null) {
            mAnswerMediator.release();
            mAnswerMediator = null;
        }

        if (mIdiomResultDialog != null) {
            mIdiomResultDialog.release();
            mIdiomResultDialog = null;
        }

        if (mDayRewardFloatView != null) {
            mDayRewardFloatView.release();
            mDayRewardFloatView = null;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id because every listener in this fragment is this same
        // object.
        int id = v.getId();
        if (id == R.id.finish_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.rule_btn) {
            RuleDialog dialog = new RuleDialog(getActivity());
            dialog.show();
        } else if (id == R.id.open_extra_reward) {
            loadExtraRewardList();
        }
        // Click tracking runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onAnswerSuccess(@NonNull AnswerResultData data) {
        int popUpNum = data.getAwardCoin();

        openResultDialog(data);

        // The reward button is refreshed only when coins were awarded; for example, awardCoin 0
        // leaves it unchanged even if the counts in data differ.
        if (popUpNum > 0) {
            setAnswerNumRewardCount(data.getNextExtRewardSurplusAnswerTimes(), data.isHaveUnreceivedExtReward());
        }

        setUserBaseInfo(data.getUserAnswerInfo());

        mExcitationData = data.getExcitation();

        if (mDayRewardFloatView != null) {
            mDayRewardFloatView.setData(mExcitationData);
        }

        // The bottom ad reloads after each correct answer, reusing the existing worker.
        loadBottomAdContainer();
    }

    /**
     * A failed answer leaves the labels, dialogs and ad unchanged.
     */
    @Override
    public void onAnswerFail() {

    }

}
