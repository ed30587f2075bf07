/*
 * Gives the rest of the app static calls into PlayService. start both starts the service, so it
 * keeps running after unbinding, and binds it from the given activity; the instance is stored once
 * onServiceConnected runs. Every wrapper checks the stored instance first, so calls made before
 * the connection arrives, or after stop, do nothing or return a default. stop ends the service and
 * the binding and clears the stored instance.
 */
package com.obraren.callshow.ring;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obraren.callshow.media.PlayerBase;
import com.obraren.callshow.ring.bean.RingList;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Static access to the bound {@link PlayService}.
 */
public class PlayerController {

    /**
     * Held weakly so the controller does not keep the activity alive. The binding was made on this
     * activity, so the same activity must unbind it.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Application context, used to stop the service even after the activity is gone.
     */
    private static Context appContext;
    /**
     * Set asynchronously in onServiceConnected and cleared on disconnect or stop. While it is
     * null, calls are dropped.
     */
    private static PlayService service;
    private static ServiceConnection connection;
    private static boolean bound;
    public static boolean active;

    public static void start(Activity activity) {

        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();

        // 启动一个service
        try {
            // Starting before binding keeps the service alive after the binding ends. Any
            // exception is printed, and the bind is still tried.
            activity.startService(new Intent(activity, PlayService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 绑定一个service
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof PlayService.PlayBinder) {
                    PlayerController.service = ((PlayService.PlayBinder) service).getService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                PlayerController.service = null;
            }
        };
        try {
            bound = activity.bindService(new Intent(activity, PlayService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (appContext != null) {
            appContext.stopService(new Intent(appContext, PlayService.class));
        }
        // Unbinds only if bindService returned true and the activity is still reachable.
        if (activityRef != null && activityRef.get() != null && connection != null && bound) {
            Activity activity = activityRef.get();
            activity.unbindService(connection);
            bound = false;
        }
        // Cleared here directly because unbindService does not call onServiceDisconnected.
        service = null;
        active = false;
    }

    public static void playSong(RingList.DataBean.ListBean song) {
        if (service != null) {
            service.playSong(song);
        }
    }

    public static void playPlaylist(List<RingList.DataBean.ListBean> playlist) {
        if (service != null) {
            service.setPlaylist(playlist);
            // setPlaylist rewinds to index 0, so playback always starts from the first item.
            service.playCurrent();
        }
    }

    public static void setPlaylist(List<RingList.DataBean.ListBean> playlist) {
        if (service != null) {
            service.setPlaylist(playlist);
        }
    }

    public static void playAt(int index) {
        if (service != null) {
            service.playAt(index);
        }
    }

    public static void pause() {
        if (service != null) {
            service.pause();
        }
    }

    /**
     * Unlike pause, this marks the pause as the user's, so a later audio focus gain does not
     * resume playback.
     */
    public static void pauseByUser() {
        if (service != null) {
            service.pause();
            service.setPausedByUser(true);
        }
    }

    public static void stopPlayer(){
        if (service != null) {
            service.stopPlayer();
        }
    }

    public static void resume() {
        if (service != null) {
            service.resume();
        }
    }

    public static void playNext() {
        if (service != null) {
            service.playNext();
        }
    }

    public static void playPrevious() {
        if (service != null) {
            service.playPrevious();
        }
    }

    public static int getIndex() {
        if (service != null) {
            return service.getIndex();
        }
        // -1 signals that no service is bound.
        return -1;
    }

    public static void setPlayerListener(PlayerBase.PlayerListener listener) {
        if (service != null) {
            service.setPlayerListener(listener);
        }
    }

    public static RingList.DataBean.ListBean getCurrentSong() {
        if (service != null) {
            return service.getCurrentSong();
        }
        return null;
    }

    public static boolean isPlaying() {
        if (service != null) {
            return service.isPlaying();
        }
        return false;
    }
}
