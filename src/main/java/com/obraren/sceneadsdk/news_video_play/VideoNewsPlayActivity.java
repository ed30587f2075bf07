/*
 * Shows a full-screen vertical feed of short videos, one per page, passed in as a JSON extra, with
 * an ad placeholder in every fourth slot, and plays whichever video the pager settles on. When a
 * page change settles, a scroll listener stops the player, starts the new holder, reloads the
 * bottom page ad and reports how long the previous video was watched. PlayerManager start and stop
 * callbacks drive a Handler loop that grows a saved reward progress every 50 ms while a video
 * plays. Reward events from EventBus add to the same progress view. onCreate must build views
 * before data, because initData and initHdAd use the adapter, ad container and progress view that
 * initView creates.
 */
package com.obraren.sceneadsdk.news_video_play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.data.result.AdInfo;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.ad.view.style.AdView;
import com.obraren.sceneadsdk.ad.view.style.FeedAdView;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.hudong_ad.manager.HudongAdManager;
import com.obraren.sceneadsdk.hudong_ad.listener.HudongAdListener;
import com.obraren.sceneadsdk.hudong_ad.data.HudongAdData;
import com.obraren.sceneadsdk.thread.HandlerUtils;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.util.ViewVisibilityUtil;
import com.obraren.sceneadsdk.utils.account.UserInfoUtils;
import com.obraren.sceneadsdk.net.RequestManager;
import com.obraren.sceneadsdk.news.detail.view.RewardProgressView;
import com.obraren.sceneadsdk.news.home.controller.NewsController;
import com.obraren.sceneadsdk.news_video.manager.VideoRewardManager;
import com.obraren.sceneadsdk.news_video.event.VideoRewardEvent;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.news_video_play.adapter.VideoPlayAdapter;
import com.obraren.sceneadsdk.player.PlayerManager;
import com.obraren.sceneadsdk.player.listener.PlayerListener;
import com.obraren.sceneadsdk.view.SceneGifView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频新闻播放页
 */
public class VideoNewsPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding a JSON array of VideoItemBean, which initData parses.
     */
    public static final String KEY_VIDEO_DATA = "key_video_data";
    /**
     * Intent extra for the index the user opened the feed at; it is sent only with the first
     * watch-time report.
     */
    public static final String KEY_START_POSITION = "key_start_position";
    private RecyclerView mRecyclerView;
    private RewardProgressView mRewardProgressView;

    /**
     * Adapter position of the page last settled on. It starts at 0 to match the delayed first play
     * of position 0, so settling back on the same page does nothing.
     */
    private int mFirstVisibleItemPosition;
    private boolean mIsSelectVideoItem = true;//当前item position的内容是否可以播放小视频和进行广告曝光

    /**
     * True until the first page change; staticLookTime uses it to send the start position and the
     * first-watch flag only in the first report.
     */
    private boolean mIsFirstWatch = true;
    private int mStartPosition;
    private VideoPlayAdapter mVideoPlayAdapter;
    /**
     * Set by the player listener; the progress tick reschedules itself only while this is true.
     */
    private boolean mIsPlayIng;

    /**
     * 上一次的滑动状态
     */
    private int mLastScrollerState;
    /**
     * When the last progress tick was scheduled; each tick adds reward for the real time elapsed
     * since then, not a fixed 50 ms.
     */
    private long mLastSendMsgUpdateProgressTime;
    /**
     * Start of the current watch period in ms; it is reset whenever a video page is settled on.
     */
    private long mStartPlayVideoTime;
    /**
     * Video whose watch time is reported next. It is first set to list item 0, which is never an
     * ad slot because the first insertion is at index 3.
     */
    private VideoItemBean mLastPlayVideoData;
    private View mPageAdLayout;
    private ViewGroup mPageAdContainer;
    /**
     * Built in initPageAdLoader, so loadPageAd does nothing before that runs.
     */
    private AdWorker mPageAdWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window shows, so the display timeout does not cut off
        // playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scenesdk_video_news_play);
        StatusBarHelper.setTranslucent(this);
        StatusBarHelper.setTranslucent(this, findViewById(R.id.fade_statusbar));
        // The Handler must exist before any player start callback calls sentMsgToRefresh.
        initHandle();
        initView();
        initData();
        initHdAd();
        mStartPlayVideoTime = System.currentTimeMillis();
        // Registered last, so reward events arrive only once the progress view is in place; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载互动广告
     */
    private void initHdAd() {
        // On load, the ad image becomes the progress bar's extra view. The destroyed check stops a
        // late callback from touching a finished activity.
        HudongAdManager.getInstance(getApplicationContext()).loadAd("2", new HudongAdListener() {
            @Override
            public void onAdLoaded(HudongAdData data) {
                if (isDestory()) {
                    return;
                }
                if (mRewardProgressView != null) {
                    SceneGifView sceneAdImageView = new SceneGifView(getApplicationContext());
                    sceneAdImageView.setImageUrl(data.getImageUrl());
                    data.bindView(sceneAdImageView);
                    mRewardProgressView.setExtraView(sceneAdImageView);
                }
            }
        });

        //点击进度条
        mRewardProgressView.setOnClickListener(new View.OnClickListener() {
            // Taps on the progress bar are forwarded to the attached Hudong ad view, if any, so
            // the whole bar acts as that ad's click target.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //触发互动广告
                if (mRewardProgressView.getExtraView() != null) {
                    mRewardProgressView.getExtraView().performClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private Handler mHandler;

    private void initHandle() {
        // Created during onCreate, so it is bound to the main thread's looper; only
        // WHAT_UPDATE_PROGRESS is handled.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_UPDATE_PROGRESS) {
                    if (mRewardProgressView != null) {
                        VideoRewardManager videoRewardManager = VideoRewardManager.getInstance(getApplication());
                        float progress = videoRewardManager.getProgress();
                        // STEP_REWARD is 100/30000 per ms. A tick running 50 ms after scheduling
                        // adds about 0.167, so 30 s of playback moves progress from 0 to 100.
                        progress = progress + (STEP_REWARD * (System.currentTimeMillis() - mLastSendMsgUpdateProgressTime));
                        videoRewardManager.saveProgress(progress);
                        mRewardProgressView.setProgress(progress);
                        // The value is saved on every tick. The loop ends once playback stops or
                        // progress passes 100.
                        if (mIsPlayIng && progress <= 100.0F) {
                            sentMsgToRefresh();
                        }
                    }
                }
            }
        };
    }

    private void sentMsgToRefresh() {
        if (mHandler != null) {
            // Dropping any pending tick first keeps at most one queued, so repeated calls from
            // onStart, reward events and the tick itself do not speed up progress.
            mHandler.removeMessages(WHAT_UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_PROGRESS, REFRESH_INTERVAL);
            // Stamped after scheduling; the next tick measures its elapsed time from here.
            mLastSendMsgUpdateProgressTime = System.currentTimeMillis();
        }
    }


    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        initRecycleView();
        initRewardProgressView();
        initPageAdView();
        // The guide overlay is inflated only on the first launch; the flag is stored right after
        // inflation so later launches skip it.
        if (!VideoRewardManager.getInstance(getApplicationContext()).isGuideShown()) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.guide_touch_view);
            viewStub.inflate();
            VideoRewardManager.getInstance(getApplicationContext()).setGuideShown();
        }
    }

    private void initPageAdView() {
        mPageAdLayout = findViewById(R.id.page_ad_layout);
        mPageAdContainer = findViewById(R.id.page_ad_container);
        findViewById(R.id.page_ad_close_btn).setOnClickListener(this);
    }

    private void initRecycleView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mVideoPlayAdapter = new VideoPlayAdapter();
        mRecyclerView.setAdapter(mVideoPlayAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The snap helper makes each fling come to rest on one full item, so a page change shows
        // up as SETTLING followed by IDLE.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is SCROLL_STATE_IDLE.
                if (newState == 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    // Requiring idle to follow settling ignores an idle that comes straight after
                    // a drag. The position check ignores a settle back onto the same page.
                    if (mLastScrollerState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (mFirstVisibleItemPosition != position) {
                            // The previous page's flag, start time and data are copied before
                            // being overwritten below, so the report describes the video just
                            // left.
                            boolean lastIsSelectVideoItem = mIsSelectVideoItem;
                            long startPlayVideoTime = mStartPlayVideoTime;
                            VideoItemBean videoItemBean = mLastPlayVideoData;
                            PlayerManager.getInstance().stop();
                            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder instanceof VideoPlayAdapter.VideoPlayHolder) {
                                VideoPlayAdapter.VideoPlayHolder videoPlayHolder = (VideoPlayAdapter.VideoPlayHolder) viewHolder;
                                // Runs after the stop above, so only the newly settled video
                                // plays.
                                videoPlayHolder.startPlay();
                                //重新加载广告
                                loadPageAd();
                                mIsSelectVideoItem = true;
                                mStartPlayVideoTime = System.currentTimeMillis();
                                mLastPlayVideoData = videoPlayHolder.getData();
                            } else {
                                //不可见时，隐藏广告
                                ViewVisibilityUtil.hide(mPageAdLayout);
                                // On an ad slot the page ad is hidden, and the flag makes the next
                                // page change skip reporting this slot.
                                mIsSelectVideoItem = false;
                            }
                            if (lastIsSelectVideoItem) {
                                staticLookTime(videoItemBean, System.currentTimeMillis() - startPlayVideoTime);
                            }
                            // Cleared after the report above, so the first swipe still reports as
                            // the first watch; every later report is sent as non-first with start
                            // position -1.
                            mIsFirstWatch = false;
                            mFirstVisibleItemPosition = position;
                        }
                    }

                }
                mLastScrollerState = newState;
            }
        });
    }

    /**
     * 上报观看视频的时长
     *
     * @param videoItemBean
     * @param time          观看时长（单位毫秒）
     */
    private void staticLookTime(VideoItemBean videoItemBean, long time) {
        if (videoItemBean != null) {
            // The tab and category strings are fixed. The start position goes only with the first
            // report; later reports pass -1.
            NewsController.getInstance(getApplicationContext()).reportWatchTime(videoItemBean.getTitle(), mIsFirstWatch ? mStartPosition : -1, mIsFirstWatch, "Tab", "小视频", time);
            // A second report is sent only for items with a message id. It is a GET with null
            // listeners, so its result is ignored; the query carries the message id, user id and
            // current time.
            if (!TextUtils.isEmpty(videoItemBean.getMessageId())) {
                String url = String.format(Locale.SIMPLIFIED_CHINESE, "https://log.example/v4/report/message/view?appId=%s&messageId=%s&messageType=VIDEO&eventId=1302&userId=%s&time=%d", "YOUR_APP_ID", videoItemBean.getMessageId(), UserInfoUtils.getUserId(getApplicationContext()), System.currentTimeMillis());
                RequestManager.getInstance(getApplicationContext()).add(new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, null, null));
            }
        }
    }

    //按总时长
    private static final int REFRESH_INTERVAL = 50;//刷新间隔50ms
    /**
     * 100 divided by 30000 ms, about 0.00333 progress per ms of playback.
     */
    private static final float STEP_REWARD = 100.0F / TimeUnit.SECONDS.toMillis(30L);

    private void initRewardProgressView() {
        mRewardProgressView = (RewardProgressView) findViewById(R.id.video_reward_progress_layout);
        // Restores the stored progress, so the bar continues from the previous session's value.
        mRewardProgressView.setProgress(VideoRewardManager.getInstance(getApplication()).getProgress());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String videoDataStr = intent.getStringExtra(KEY_VIDEO_DATA);
            mStartPosition = intent.getIntExtra(KEY_START_POSITION, 0);
            if (!TextUtils.isEmpty(videoDataStr)) {
                List<VideoItemBean> videoItemBeanList = JSON.parseArray(videoDataStr, VideoItemBean.class);
                if (mVideoPlayAdapter != null) {
                    // The loop re-reads size as the list grows, and each placeholder pushes the
                    // video at index i down one slot. For example, eight videos get ads at indices
                    // 3 and 7, giving ten items.
                    for (int i = 0; i < videoItemBeanList.size(); ++i) {
                        if ((i + 1) % 4 == 0) {//每隔4条插入广告占位对象
                            VideoItemBean videoItemBean = new VideoItemBean();
                            videoItemBean.setMessageType("ad");
                            videoItemBean.setPosition("101");
                            videoItemBeanList.add(i, videoItemBean);
                        }
                    }
                    mVideoPlayAdapter.setData(videoItemBeanList);
                }
                if (videoItemBeanList.size() > 0) {
                    mLastPlayVideoData = videoItemBeanList.get(0);
                }
            }
        }
        //延时一会再进行播放
        HandlerUtils.postDelayed(mFistPlayRunnable, 1000);
        // Needs mPageAdContainer from initView, and must run before loadPageAd, which does nothing
        // without a worker.
        initPageAdLoader();
        loadPageAd();
        // This listener drives mIsPlayIng and the progress loop; onDestroy removes it.
        PlayerManager.getInstance().addListener(mPlayStateListener);
    }

    private void initPageAdLoader() {
        AdContainer container = new AdContainer();
        container.setContainer(mPageAdContainer);
        mPageAdWorker = new AdWorker(this, "100", container, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (isDestory()) {
                    return;
                }
                AdInfo adData = mPageAdWorker.getAdData();
                if (adData != null) {
                    AdView adView = new FeedAdView(getApplicationContext(), mPageAdContainer);
                    adView.bindData(adData);
                    // Clearing the container first keeps only the newest ad in it.
                    mPageAdContainer.removeAllViews();
                    mPageAdContainer.addView(adView.getView());
                    // The layout is shown only when the current page is a video; an ad that loads
                    // while an ad slot is showing stays hidden.
                    if (mIsSelectVideoItem) {
                        ViewVisibilityUtil.show(mPageAdLayout);
                    }
                }
            }
        });
    }

    private void loadPageAd() {
        if (mPageAdWorker != null) {
            mPageAdWorker.load();
        }
    }

    //延时一会再进行播放
    private Runnable mFistPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Only position 0 is played. If its holder is not laid out yet, play finds nothing and
            // no video starts.
            play(0);
        }
    };

    /**
     * 播放
     *
     * @param position
     */
    private void play(int position) {
        // Returns null for a position that is not currently laid out, in which case nothing plays.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoPlayAdapter.VideoPlayHolder) {
            ((VideoPlayAdapter.VideoPlayHolder) viewHolder).startPlay();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();

        } else if (i == R.id.page_ad_close_btn) {
            //点击关闭广告
            ViewVisibilityUtil.hide(mPageAdLayout);
            //只关闭广告，不退出界面

        }
        // Tracking runs after the branch, for every click this listener receives.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance().pause();
    }

    /**
     * 观看视频获取到的积分
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWatchVideoReward(VideoRewardEvent videoRewardEvent) {
        if (isDestory() || videoRewardEvent == null) {
            return;
        }
        // Only type 1 events count. A non-null reward is added to the view, and one tick is
        // scheduled so the bar redraws even while paused; further ticks need playback.
        if (videoRewardEvent.getType() == 1) {
            Integer reward = videoRewardEvent.getReward();
            //在观看视频页获取到的激励，先不展示Toast提示
            if (mRewardProgressView != null && reward !=null) {
                mRewardProgressView.addReward(reward);
                sentMsgToRefresh();
            }
        }
    }

    private PlayerListener mPlayStateListener = new PlayerListener() {
        @Override
        public void onStop() {
            mIsPlayIng = false;
            if (mHandler != null) {
                mHandler.removeMessages(WHAT_UPDATE_PROGRESS);
            }
        }

        @Override
        public void onStart() {
            // Sets the flag before scheduling, so the first tick sees playback running and keeps
            // looping.
            mIsPlayIng = true;
            sentMsgToRefresh();
        }
    };
    private static final int WHAT_UPDATE_PROGRESS = 1;
    private static final int WHAT_STOP_PROGRESS = 2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page showing at exit is reported only if it is a video, timed from when it was
        // settled on.
        if (mIsSelectVideoItem) {
            staticLookTime(mLastPlayVideoData, System.currentTimeMillis() - mStartPlayVideoTime);
        }
        // Stops a pending play(0) from running after destroy when the activity closes within its
        // first second.
        HandlerUtils.removeCallbacks(mFistPlayRunnable);//移除播放视频
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeListener(mPlayStateListener);
        // The player instance is released only after this activity's listener is detached from it.
        PlayerManager.releaseInstance();
        if (mHandler != null) {
            mHandler.removeMessages(1);
            // Clears every remaining message and callback, so no progress tick runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mLastPlayVideoData = null;
    }
}
