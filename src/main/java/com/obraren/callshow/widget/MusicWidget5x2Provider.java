package com.obraren.callshow.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.ring.PlayService;
import com.obraren.callshow.ring.RingManager;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.sceneadsdk.event.AdEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐小部件（5x2）: hosts {@link MusicWidget5x2View}. The widget's prev/play/next broadcasts go to
 * {@link PlayService} as the same "cmd" commands its notification sends; the widget's play state
 * follows the service's play (33) and pause (34) events.
 */
public class MusicWidget5x2Provider extends AppWidgetProvider {

    public static final String ACTION_PRE = "musicWidgetPre";
    public static final String ACTION_PLAY = "musicWidgetPlay";
    public static final String ACTION_NEXT = "musicWidgetNext";

    /**
     * One view for every broadcast: a provider instance lives for one broadcast only, while the
     * view keeps the song and ticks the progress between them.
     */
    private static MusicWidget5x2View widgetView;
    private static final PlayStateListener playStateListener = new PlayStateListener();
    /**
     * Audio url of the song shown, so a resume (33 with the same url) keeps the progress.
     */
    private static String playingUrl;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        MusicWidget5x2View view = getView();
        view.refresh();
        view.fetchTenSongs();
        appWidgetManager.updateAppWidget(appWidgetIds, view);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        int cmd;
        if (ACTION_PRE.equals(action)) {
            cmd = PlayService.CMD_PREVIOUS;
        } else if (ACTION_PLAY.equals(action)) {
            cmd = PlayService.CMD_PLAY_PAUSE;
        } else if (ACTION_NEXT.equals(action)) {
            cmd = PlayService.CMD_NEXT;
        } else {
            return;
        }
        getView();
        Intent command = new Intent(context, PlayService.class);
        command.putExtra("cmd", cmd);
        context.startService(command);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget is gone: stop following the player.
        EventBus.getDefault().unregister(playStateListener);
        widgetView = null;
        playingUrl = null;
    }

    private static MusicWidget5x2View getView() {
        if (widgetView == null) {
            widgetView = new MusicWidget5x2View(() -> {
                if (widgetView != null) {
                    widgetView.refresh();
                    pushUpdate();
                }
            });
            if (!EventBus.getDefault().isRegistered(playStateListener)) {
                EventBus.getDefault().register(playStateListener);
            }
        }
        return widgetView;
    }

    private static void pushUpdate() {
        Context context = CallShowApplication.getApplication();
        AppWidgetManager.getInstance(context)
                .updateAppWidget(new ComponentName(context, MusicWidget5x2Provider.class), widgetView);
    }

    public static class PlayStateListener {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPlayEvent(AdEventMessage message) {
            if (widgetView == null || (message.getWhat() != 33 && message.getWhat() != 34)) {
                return;
            }
            boolean playing = message.getWhat() == 33;
            if (playing) {
                String url = (String) message.getData();
                RingList.DataBean.ListBean song = RingManager.getCurrentSong();
                if (song != null && !TextUtils.equals(url, playingUrl)) {
                    playingUrl = url;
                    widgetView.resetProgress();
                    // The ring's duration is in seconds; the widget counts milliseconds.
                    widgetView.setDuration(song.getDuration() * 1000);
                    widgetView.updateSong(song.getImgurl(), song.getTitle(), song.getSinger());
                }
            }
            widgetView.setPlaying(playing);
            widgetView.refresh();
            pushUpdate();
        }
    }
}
