/*
 * Builds the 5x2 music home-screen widget as RemoteViews. It shows the song title and cover, the
 * play state, a progress bar and a cash or countdown badge, and wires the buttons to StartActivity
 * and to broadcasts for MusicWidget5x2Provider. A main-looper Handler runs two loops: a one-second
 * progress tick that notifies the ProgressCallback, and a five-second ring refresh that fetches
 * songs while RingManager reports rings as enabled. The setters only store fields; refresh()
 * writes the stored state into the views. Fetched songs are saved through RingManager, and the
 * first song's data is fed back through refresh().
 */
package com.obraren.callshow.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.prefs.PrefStats;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.MoneyUtil;
import com.obraren.callshow.ring.RingManager;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.util.RequestUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 音乐小部件视图逻辑
 */
public class MusicWidget5x2View extends RemoteViews {
    /**
     * 更新进度
     */
    public static final int MSG_PROGRESS = 0x100;
    /**
     * 刷新铃声
     */
    public static final int MSG_REFRESH_RING = 0x200;
    /**
     * 进度更新间隔（ms）
     */
    private static final int PROGRESS_STEP_MS = 1000;
    /**
     * 小部件刷新间隔（ms）
     */
    private static final int REFRESH_INTERVAL_MS = 5000;

    /**
     * 当前播放进度（ms）
     */
    private int progress = 0;
    /**
     * 总时长
     */
    private int duration = 100;
    /**
     * 歌名
     */
    private String songTitle;
    /**
     * 歌手
     */
    private String singer;
    /**
     * 专辑封面
     */
    private String coverUrl;
    /**
     * 已获现金金额
     */
    private String money = formatIncome();
    /**
     * 红包倒计时
     */
    private String countdown;
    /**
     * 是否正在播放
     */
    private boolean playing;
    /**
     * 最后刷新时间 -- 无论成功与否均更新此时间
     */
    private long lastRefreshTime = 0;

    private ProgressCallback listener;

    /**
     * Handles both loops on the main thread so that fields and views are changed from a single
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (MSG_PROGRESS == msg.what) {
                // With duration 3500, ticks set progress to 1000, 2000 and 3000. The next step,
                // 4000, is not below 3500, so progress goes back to 0 and ticking stops.
                int newProgress = progress + PROGRESS_STEP_MS;
                if (newProgress < duration) {
                    progress = newProgress;
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_STEP_MS);
                } else {
                    // Clearing with null removes every queued message, including MSG_REFRESH_RING.
                    // The refresh loop then stays stopped until refresh() finds none queued and
                    // starts it again.
                    progress = 0;
                    //歌曲结束，小部件停留在播放状态
                    handler.removeCallbacksAndMessages(null);
                }
                // Called on every tick, including the final reset to 0, so the host also sees the
                // bar return to the start.
                listener.onProgressTick();
            } else if (MSG_REFRESH_RING == msg.what) {
                // 播放器为开启不获取数据
                if (!RingManager.isRingEnabled()) {
                    // Returning without re-posting ends the refresh loop; a later refresh() call
                    // starts it again.
                    return;
                }
                fetchTenSongs();
                handler.sendEmptyMessageDelayed(MSG_REFRESH_RING, REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * Starts the play service if needed, queues the first ring fetch and then fills every view
     * from the field defaults. Duration starts at 100 and money is read from PrefStats.
     */
    public MusicWidget5x2View(ProgressCallback listener) {
        super(CallShowApplication.getApplication().getPackageName(), R.layout.layout_music_widget);
        this.listener = listener;
        // 首次都刷新服务
        ensureServiceRunning();
        // The message is only queued, so the fetch runs on a later pass of the main looper, not
        // inside this constructor.
        handler.sendEmptyMessage(MSG_REFRESH_RING);
        updatePlayState();
        updateProgressBar();
        updateRedPackage();
        bindPendingIntents();
    }

    public void refresh() {
        ensureServiceRunning();
        // The hasMessages check keeps a single refresh loop running, however often refresh() is
        // called.
        if (!handler.hasMessages(MSG_REFRESH_RING)) {
            handler.sendEmptyMessage(MSG_REFRESH_RING);
        }
        // The song is re-applied only when a cover URL is known, so a fetched song with no image
        // URL has its title stored but not shown here.
        if (!TextUtils.isEmpty(coverUrl)) {
            updateSong(coverUrl, songTitle, singer);
        }
        updatePlayState();
        updateProgressBar();
        updateRedPackage();
        bindPendingIntents();
    }

    public void resetProgress() {
        progress = 0;
    }

    /**
     * Empty title and singer fall back to the app name and a fixed label. The singer is only
     * stored for later calls and is not written to a view.
     */
    public void updateSong(String coverUrl, String title, String singer) {
        if (TextUtils.isEmpty(title)) {
            title = CallShowApplication.getApplication().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(singer)) {
            singer = "歌手";
        }
        this.songTitle = title;
        this.singer = singer;
        setTextViewText(R.id.tv_music_title, title);
        this.coverUrl = coverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            setImageViewResource(R.id.iv_music_cover, R.mipmap.ic_music_widget_default_cover);
        } else {
            try {
                // Loads a 96x96 bitmap with 6 dp rounded corners. It arrives after this method
                // returns, and only then is it put into these RemoteViews.
                Glide.with(CallShowApplication.getContext())
                        .asBitmap()
                        .override(96, 96)
                        .load(coverUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new RoundedCornersTransformation(DensityUtils.dp2px(CallShowApplication.getContext(), 6), 0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                setImageViewBitmap(R.id.iv_music_cover, resource);
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load request also clears Glide's memory cache.
                Glide.get(CallShowApplication.getContext()).clearMemory();

            }

        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCountdown(String countdown) {
        // Both an empty value and "00:00" mean there is no countdown, which lets updateRedPackage
        // fall back to the money text.
        if (!TextUtils.isEmpty(countdown) && !"00:00".equals(countdown)) {
            this.countdown = countdown;
        } else {
            this.countdown = "";
        }
    }

    public void fetchTenSongs() {
        //刷新频率限制
        if (RingManager.isRingEnabled() && System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {
            lastRefreshTime = System.currentTimeMillis();
            RequestUtil.requestGet("/callshow-account/api/ring/ten_songs",
                    RingList.class,
                    null,
                    rings -> onSongsLoaded(rings));
        }
    }

    private void onSongsLoaded(Optional<RingList> rings) {
        // An absent response or missing data becomes null and is ignored.
        RingList.DataBean dataBean = rings.map(RingList::getData).orElse(null);
        if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() > 0) {
            RingManager.saveRings(dataBean.getList());
            RingList.DataBean.ListBean listBean = dataBean.getList().get(0);
            // The whole list is saved first. A first entry without a title leaves the widget
            // unchanged.
            if (listBean == null || TextUtils.isEmpty(listBean.getTitle())) {
                return;
            }
            this.coverUrl = listBean.getImgurl();
            this.songTitle = listBean.getTitle();
            this.singer = listBean.getSinger();
            refresh();
        }

    }

    private void updatePlayState() {
        // Only the progress ticks restart here; the ring refresh loop keeps its queued message.
        handler.removeMessages(MSG_PROGRESS);
        if (playing) {
            showPauseIcon();
            // The first tick is due one step after playback is shown. Old ticks were removed
            // above, so repeated calls never stack two tick chains.
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
        } else {
            showPlayIcon();
        }
    }

    private void updateProgressBar() {
        // Draws a determinate bar with duration as its maximum and progress as its value.
        setProgressBar(R.id.pb_music_progress, duration, progress, false);
    }

    /**
     * 更新提现金钱数据
     */
    private void updateRedPackage() {
        // The badge is hidden when there is neither money nor a countdown, or when the
        // application's store-check flag is on. Otherwise a countdown takes precedence over the
        // money text.
        if ((TextUtils.isEmpty(money) && TextUtils.isEmpty(countdown))
                || CallShowApplication.getApplication().isStoreCheckHide()) {
            setViewVisibility(R.id.ll_redpackage_money, View.INVISIBLE);
        } else {
            setViewVisibility(R.id.ll_redpackage_money, View.VISIBLE);
            if (!TextUtils.isEmpty(countdown)) {
                setTextViewText(R.id.tv_redpackage_countdown, countdown);
                setViewVisibility(R.id.iv_redpackage_money, View.GONE);
                setViewVisibility(R.id.fl_redpackage_countdown, View.VISIBLE);
            } else {
                setTextViewText(R.id.tv_redpackage_money, String.format("已获现金%s元", money));
                setViewVisibility(R.id.fl_redpackage_countdown, View.GONE);
                setViewVisibility(R.id.iv_redpackage_money, View.VISIBLE);
            }
        }
    }

    private void showPlayIcon() {
        setImageViewResource(R.id.iv_music_status, R.mipmap.ic_music_widget_play);
    }

    private void showPauseIcon() {
        setImageViewResource(R.id.iv_music_status, R.mipmap.ic_music_widget_pause);
    }

    /**
     * Divides the stored count by the rate as a double. Count 150 with rate 100 passes 1.5 to
     * MoneyUtil.format with 2 decimals. A negative count or a rate of zero or less gives "", which
     * hides the money text.
     */
    private String formatIncome() {
        int count = PrefStats.getCount();
        double rate = PrefStats.getRate();
        String money = "";
        if (count >= 0 && rate > 0) {
            money = MoneyUtil.format(count / rate, 2);
        }
        return money;
    }

    private void bindPendingIntents() {
        //启动页
        Intent homeIntent = new Intent(CallShowApplication.getApplication(), StartActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("startSource", "启动页-小部件");
        // Tapping anywhere on the widget root opens StartActivity in a new task with a source
        // extra.
        PendingIntent launchPd = PendingIntent.getActivity(CallShowApplication.getApplication(),
                0, homeIntent, PendingIntent.FLAG_IMMUTABLE);
        setOnClickPendingIntent(R.id.rl_music_widget, launchPd);
        //上一首
        Intent preIntent = new Intent(MusicWidget5x2Provider.ACTION_PRE, null, CallShowApplication.getApplication(), MusicWidget5x2Provider.class);
        // Each button broadcast has its own action and request code (1, 2, 3), so the three
        // PendingIntents stay separate.
        PendingIntent prePd = PendingIntent.getBroadcast(CallShowApplication.getApplication(),
                0x1, preIntent, PendingIntent.FLAG_IMMUTABLE);
        setOnClickPendingIntent(R.id.iv_music_pre, prePd);
        //暂停/播放
        Intent playIntent = new Intent(MusicWidget5x2Provider.ACTION_PLAY, null, CallShowApplication.getApplication(), MusicWidget5x2Provider.class);
        PendingIntent playPd = PendingIntent.getBroadcast(CallShowApplication.getApplication(),
                0x2, playIntent, PendingIntent.FLAG_IMMUTABLE);
        setOnClickPendingIntent(R.id.iv_music_status, playPd);
        //下一首
        Intent nextIntent = new Intent(MusicWidget5x2Provider.ACTION_NEXT, null, CallShowApplication.getApplication(), MusicWidget5x2Provider.class);
        PendingIntent nextPd = PendingIntent.getBroadcast(CallShowApplication.getApplication(),
                0x3, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        setOnClickPendingIntent(R.id.iv_music_next, nextPd);
    }

    private void ensureServiceRunning() {
        if (!isPlayServiceRunning()) {
            RingManager.startPlayService(CallShowApplication.getApplication());
        }
    }

    /**
     * Checks up to 100 running services for the play service's class name. On recent Android
     * versions this list contains only the app's own services, which still covers this check.
     */
    private boolean isPlayServiceRunning() {
        ActivityManager mActivityManager =
                (ActivityManager) CallShowApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList =
                mActivityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : mServiceList) {
            String serviceName = runningServiceInfo.service.getClassName();
            if ("com.obraren.callshow.ring.PlayService".equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by the host, which is told after every progress tick.
     */
    public interface ProgressCallback {
        void onProgressTick();
    }
}
