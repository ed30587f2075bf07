package com.obraren.callshow.ring;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obraren.callshow.ring.bean.RingList;

import java.util.ArrayList;
import java.util.List;

/**
 * The music widget's link to {@link PlayService}: it starts and binds the service with the
 * application context, since the widget has no activity for {@link PlayerController}.
 */
public class RingManager {

    private static PlayService service;
    /**
     * Rings saved before the service connected; handed to it on connection.
     */
    private static List<RingList.DataBean.ListBean> pendingRings;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof PlayService.PlayBinder) {
                service = ((PlayService.PlayBinder) binder).getService();
                if (pendingRings != null && !service.isPlaying()) {
                    service.setPlaylist(pendingRings);
                    pendingRings = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * True once the play service runs and is connected, so there is a player for the rings.
     */
    public static boolean isRingEnabled() {
        return service != null;
    }

    /**
     * Makes the rings the service's playlist, from the first one; kept until the service
     * connects if it has not yet. A list that is playing is left as it is.
     */
    public static void saveRings(List<RingList.DataBean.ListBean> rings) {
        if (rings == null || service != null && service.isPlaying()) {
            return;
        }
        if (service != null) {
            service.setPlaylist(rings);
        } else {
            pendingRings = new ArrayList<>(rings);
        }
    }

    /**
     * The song the service plays or played last. When the widget's own binding has not connected,
     * the app's {@link PlayerController} binding answers; null when neither is connected.
     */
    public static RingList.DataBean.ListBean getCurrentSong() {
        return service != null ? service.getCurrentSong() : PlayerController.getCurrentSong();
    }

    public static void startPlayService(Context context) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, PlayService.class);
        try {
            app.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service == null) {
            try {
                app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
