/*
 * Lets the user edit a custom incoming-call screen, either the accept/reject mode or the button
 * image set, depending on an intent extra. A CallView preview is built from the current theme and
 * the saved custom call entity. A horizontal list is then filled with options for the chosen edit
 * type. Tapping an option updates both the preview and the in-memory entity, which is persisted
 * only when save is tapped. Saving, together with a loaded rewarded video ad, shows the ad and
 * then a success dialog. A ringtone player is paused and started with the activity lifecycle and
 * released on destroy.
 */
package com.obraren.callshow.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.EditCallAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.CustomCallEntity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.EditCallBean;
import com.obraren.callshow.call.CallView;
import com.obraren.callshow.dialog.SaveCustomSuccessDialog;
import com.obraren.callshow.media.AudioPlayer;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件编辑
 */
public class EditCustomCallViewActivity extends BaseActivity {

    /**
     * Intent extra key read in init; its value selects TYPE_WAY or TYPE_BUTTON and defaults to
     * TYPE_WAY when absent. Any other value fills no list.
     */
    public static final String EDIT_TYPE = "edit_type"; //编辑类型

    public static final int TYPE_WAY = 1; //接挂方式

    public static final int TYPE_BUTTON = 2; //按钮

    @BindView(R.id.call_view)
    CallView callView;

    @BindView(R.id.custom_rv)
    RecyclerView customRv;

    @BindView(R.id.custom_title)
    TextView customTitle;

    private int oritaition = 0;

    private EditCallAdapter mAdapter;

    private int editType;

    /**
     * When false, startAnim moves the button layout's bottom margin instead of scaling the whole
     * preview.
     */
    private boolean useAnim = false;

    /**
     * Loaded in initCallView from the saved custom call; the option click listeners change it in
     * place, and only a save click writes it back.
     */
    private CustomCallEntity currentEntity;

    private AudioManager mAudioManager;

    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

    private AudioPlayer mNativeAudioPlayer;

    private AdWorker mAdWorker;

    @Override
    public int getLayoutId() {

        return R.layout.activity_edit_call_view;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarStyle(this,true);

        //初始化数据
        editType = getIntent().getIntExtra(EDIT_TYPE,TYPE_WAY);

        // Must run before initWay/initButton, because it creates mAdapter and loads currentEntity,
        // which both of them use.
        initCallView();

        /**
         * 根据进来的编辑类型初始化布局
         */
        if (editType == TYPE_WAY) {
            initWay();
        }else if (editType == TYPE_BUTTON) {
            initButton();
        }

        // 预加载广告
        perloadAdVideo();

        // 播放铃声
        playRing();

    }

    /**
     * 播放铃声
     */
    private void playRing() {
        // The player is created once and reused; onPause, onResume and onDestroy act on this same
        // instance.
        if (mNativeAudioPlayer == null) {
            mNativeAudioPlayer = new AudioPlayer();
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Pauses playback on a full or transient focus loss, and restarts it when focus is gained,
        // transient or not.
        mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                        if (mNativeAudioPlayer.isPlaying()) {
                            mNativeAudioPlayer.pause();
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:

                    case AudioManager.AUDIOFOCUS_GAIN:

                        mNativeAudioPlayer.start();
                        break;

                    default:
                        break;
                }
            }
        };
        String path = RingtoneUtil.getRingtonePath(this);
        // Focus is requested and a data source is set only when a ringtone path exists.
        if (!TextUtils.isEmpty(path)) {
            mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            mNativeAudioPlayer.setDataSource(path);
            // Starting again on completion makes the ringtone repeat for as long as the screen is
            // active.
            mNativeAudioPlayer.setAudioPlayerListener(new AudioPlayer.AudioPlayerListener() {
                @Override
                public void onPlayCompleted() {

                    mNativeAudioPlayer.start();

                }
            });
        }
    }

    /**
     * 初始化按钮编辑页面
     */
    private void initButton() {

        customTitle.setText("选择按钮");

        // Ids run from 1 to 8 in list order, so id minus one equals the item's index in the list.
        List<EditCallBean> data = new ArrayList<>();

        /**
         * 第一套
         */
        EditCallBean bean9 = new EditCallBean();
        bean9.setType(2);
        bean9.setId(1);
        bean9.setRejectRes(R.mipmap.ic_call_custom_reject_moren);
        bean9.setAcceptRes(R.mipmap.ic_call_custom_accept_moren);

        /**
         * 第二套
         */
        EditCallBean bean = new EditCallBean();
        bean.setType(2);
        bean.setId(2);
        bean.setRejectRes(R.mipmap.ic_call_custom_reject_qingwa);
        bean.setAcceptRes(R.mipmap.ic_call_custom_accept_qingwa);

        /**
         * 第三套
         */
        EditCallBean bean1 = new EditCallBean();
        bean1.setType(2);
        bean1.setId(3);
        bean1.setRejectRes(R.mipmap.ic_call_custom_reject_laohu);
        bean1.setAcceptRes(R.mipmap.ic_call_custom_accept_laohu);

        /**
         * 第四套
         */
        EditCallBean bean2 = new EditCallBean();
        bean2.setType(2);
        bean2.setId(4);
        bean2.setRejectRes(R.mipmap.ic_call_custom_reject_laoshu);
        bean2.setAcceptRes(R.mipmap.ic_call_custom_accept_laoshu);

        /**
         * 第五套
         */
        EditCallBean bean3 = new EditCallBean();
        bean3.setType(2);
        bean3.setId(5);
        bean3.setRejectRes(R.mipmap.ic_call_custom_reject_wujiaoxing);
        bean3.setAcceptRes(R.mipmap.ic_call_custom_accept_wujiaoxing);

        /**
         * 第六套
         */
        EditCallBean bean4 = new EditCallBean();
        bean4.setType(2);
        bean4.setId(6);
        bean4.setRejectRes(R.mipmap.ic_call_custom_reject_xiangrikui);
        bean4.setAcceptRes(R.mipmap.ic_call_custom_accept_xiangrikui);

        /**
         * 第七套
         */
        EditCallBean bean5 = new EditCallBean();
        bean5.setType(2);
        bean5.setId(7);
        bean5.setRejectRes(R.mipmap.ic_call_custom_reject_shousi);
        bean5.setAcceptRes(R.mipmap.ic_call_custom_accept_shousi);


        /**
         * 第八套
         */
        EditCallBean bean6 = new EditCallBean();
        bean6.setType(2);
        bean6.setId(8);
        bean6.setRejectRes(R.mipmap.ic_call_custom_reject_xiaocaishen);
        bean6.setAcceptRes(R.mipmap.ic_call_custom_accept_xiaocaishen);

        data.add(bean9);

        data.add(bean);
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        data.add(bean4);
        data.add(bean5);
        data.add(bean6);

        mAdapter.addDatas(data,true);

        mAdapter.setOnEditCallListener(new EditCallAdapter.OnEditCallListener() {
            @Override
            public void onClick(EditCallBean bean) {

                // The first argument is the accept image and the second is the reject image, which
                // is the reverse of the order of the bean's setters above.
                callView.setButtonImages(bean.getAcceptRes(),bean.getRejectRes());

                if (currentEntity != null) {
                    // Stores the list index, for example id 3 gives position 2. Button type 0 is
                    // set together with the chosen images.
                    currentEntity.setButtonPosition(bean.getId() - 1);
                    currentEntity.setButtonType(0);
                    currentEntity.setRejectRes(bean.getRejectRes());
                    currentEntity.setAcceptRes(bean.getAcceptRes());
                }
            }
        });

    }

    /**
     * 初始化接挂方式
     */
    private void initWay() {

        customTitle.setText("接挂模式");

        List<EditCallBean> data = new ArrayList<>();

        // Ids 1 to 3 are passed directly to setAcceptAndRejectWay as the mode value and stored as
        // the entity's way.
        EditCallBean bean1 = new EditCallBean();
        bean1.setId(1);
        bean1.setType(1);
        bean1.setTitle("按钮模式");
        EditCallBean bean2 = new EditCallBean();
        bean2.setId(2);
        bean2.setType(1);
        bean2.setTitle("上下滑动");
        EditCallBean bean3 = new EditCallBean();
        bean3.setId(3);
        bean3.setType(1);
        bean3.setTitle("左右滑动");

        data.add(bean1);
        data.add(bean2);
        data.add(bean3);

        mAdapter.addDatas(data,true);

        mAdapter.setOnEditCallListener(new EditCallAdapter.OnEditCallListener() {
            @Override
            public void onClick(EditCallBean bean) {

                callView.setAcceptAndRejectWay(bean.getId());

                // Id 2 shrinks the preview, or lifts the button layout when useAnim is false; ids
                // 1 and 3 restore it. For example, with useAnim false, id 2 gives a 60dp bottom
                // margin and id 3 gives 0.
                if (bean.getId() == 2) {

                    startAnim(1f,0.7f);
                }else {

                    startAnim(0.7f,1f);
                }


                if (currentEntity != null) {
                    currentEntity.setWay(bean.getId());
                    currentEntity.setWayPosition(bean.getId() - 1);
                }
            }
        });

        // Highlights the saved mode, whose stored position is its id minus one.
        if (currentEntity != null) {
            mAdapter.setSelectPosition(currentEntity.getWayPosition());
        }

    }

    /**
     * 预加载广告视频
     */
    private void perloadAdVideo() {

        // The worker is created once. load() runs on every call, including the reload after each
        // show.
        if (mAdWorker == null) {
            mAdWorker = new AdWorker(getActivity(),
                    editType == TYPE_BUTTON ? "695" : "696",
                    new AdContainer(), new AdEventListener() {
                @Override
                public void onAdLoaded() {

                    // If save was already tapped, this second condition triggers the ad right
                    // away.
                    mAdReady = true;
                    tryShowAD();

                }

                @Override
                public void onAdShowed() {

                    // The toast appears 500 ms after the ad is shown.
                    ThreadUtil.runInUiThreadDelayed(this::showRewardToast, 500);

                    if (editType == TYPE_BUTTON) {

                        AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮激励视频展示",9);
                    }else {

                        AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂激励视频展示",15);
                    }
                }

                private void showRewardToast(){
                    ToastUtil.showToast(editType == TYPE_BUTTON ? "看完视频即可成功设置个性按钮功能" : "看完视频即可成功设置个性接挂功能");
                }
            });
        }

        mAdWorker.load();
    }

    /**
     * Set when an ad load completes and cleared after the ad is shown.
     */
    private boolean mAdReady = false;

    /**
     * Set by a save click and cleared together with mAdReady.
     */
    private boolean mSaveClicked = false;

    /**
     * Both onAdLoaded and a save click call this. The count reaches 2 only after both a load and a
     * save: for example, load finished (1) and then save (2), or save (1) and then load (2).
     */
    private void tryShowAD(){

        int isAdLoad = (mAdReady ? 1 : 0) + (mSaveClicked ? 1 : 0);

        if (isAdLoad == 2) {
            // The dialog is posted to run 1000 ms later, while the ad below is shown right away.
            ThreadUtil.runInUiThreadDelayed(() -> SaveCustomSuccessDialog.newInstance(EditCustomCallViewActivity.this).show(editType), 1000);
        }

        if (isAdLoad == 2) {

            // 展示广告界面
            mAdWorker.show();
            // Both flags are cleared and a new load is started, so the next save needs a fresh
            // load before another ad is shown.
            mAdReady = false;
            mSaveClicked = false;
            // 重新预加载
            perloadAdVideo();
        }
    }

    private View mButtomLayout;

    /**
     * With useAnim false, only scale matters: 1 or more sets the bottom margin to 0, and anything
     * less sets it to 60dp. With useAnim true, the preview's X and Y scale animate from
     * currentScale to scale over 650 ms.
     */
    private void startAnim(float currentScale,float scale) {

        if (!useAnim) {

            if (mButtomLayout == null) {

                // initCallView assigns mButtomLayout before its own startAnim call, so this return
                // only covers a preview without a button layout.
                return;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButtomLayout.getLayoutParams();

            if (scale >= 1f) {
                params.bottomMargin = 0;
            }else {

                params.bottomMargin = DensityUtils.dp2px(this,60);
            }

            mButtomLayout.requestLayout();
        }else {

            // Skips the animation if the preview is already at the target scale, so repeated taps
            // on the same mode do nothing.
            if (callView == null || callView.getScaleY() == scale) {

                return;
            }

            ValueAnimator animator = ValueAnimator.ofFloat(currentScale,scale);

            animator.setDuration(650);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();

                    callView.setScaleX(value);
                    callView.setScaleY(value);
                }
            });

            animator.start();
        }
    }

    /**
     * 初始化callView
     */
    private void initCallView() {

        // Captured here, before the startAnim call at the end of this method that needs it.
        mButtomLayout = callView.getButtonLayout();

        mAdapter = new EditCallAdapter(this);
        customRv.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        customRv.setAdapter(mAdapter);

        //获取当前主题
        ThemeData data = ThemeManager.findCurrentTheme();
        // Type 0 shows a video and type 1 shows an image. Video is used only when the theme is a
        // video and its download succeeded; otherwise the image is used if downloaded. For
        // example, a video theme whose video is missing but whose image is downloaded gives type 1
        // with the image path.
        int type = 1;
        String path = null;

        if (data != null) {

            if (data.isVideoType() && data.isVideoDownloadSuccess()) {

                type = 0;
                path = ThemeManager.getCurrentThemeVideoPath();
            }else if (data.isImageDownloadSuccess()) {

                type = 1;
                path = ThemeManager.getCurrentThemeImagePath();
            }
        }

        // With no usable path from either branch, the preview is forced to the image type.
        if (TextUtils.isEmpty(path)) {

            type = 1;
        }

        callView.setPhoneNumber("188-8888-8888");
        callView.setType(type);
        callView.setVideoSource(path);

        // The preview starts from the saved settings, and a saved mode of 2 applies the shrunk
        // layout immediately.
        currentEntity = CallView.getSavedCustomCall();
        callView.setButtonImages(currentEntity.getAcceptRes(),currentEntity.getRejectRes());
        callView.setAcceptAndRejectWay(currentEntity.getWay());

        if (currentEntity.getWay() == 2) {
            startAnim(1f,0.7f);
        }
    }

    @OnClick({R.id.save, R.id.back})
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.back:

                //返回按钮
                finish();
                break;

            case R.id.save:

                // 2 is the TYPE_BUTTON value; it selects which analytics event is recorded.
                if (editType == 2) {

                    AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮设置按钮点击",8);
                }else {
                    AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂设置按钮点击",14);
                }

                //保存
                if (currentEntity != null) {
                    // The entity is persisted before the ad logic. If no ad has loaded yet,
                    // showing waits until onAdLoaded calls tryShowAD.
                    CallView.saveCustomCall(currentEntity);
                    // 尝试展示广告
                    mSaveClicked = true;
                    tryShowAD();
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onPause() {
        // Playback is paused while the screen is hidden and restarted in onResume.
        super.onPause();
        if(mNativeAudioPlayer != null) {
            mNativeAudioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio focus is abandoned only if playRing created the listener.
        if(mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
        if(mNativeAudioPlayer != null) {
            mNativeAudioPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mNativeAudioPlayer != null) {
            // Restarts playback each time the screen becomes visible.
            mNativeAudioPlayer.start();
        }
    }

}
