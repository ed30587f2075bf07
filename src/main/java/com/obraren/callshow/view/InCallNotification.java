/*
 * Holds the RemoteViews of an in-call notification and keeps its text fields current. The
 * constructor registers the newest object as the static instance, sets the speaker-button label
 * from CallManager, and attaches broadcast PendingIntents to the voice and hang-up buttons. After
 * that, callers push time, state and number strings through the setters.
 */
package com.obraren.callshow.view;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obraren.callshow.R;
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.call.InCallActionReceiver;

public class InCallNotification {

    private RemoteViews remoteViews;
    private static InCallNotification instance;

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public static InCallNotification getInstance() {
        return instance;
    }

    public InCallNotification(RemoteViews remoteViews, Context context) {
        instance = this;
        this.remoteViews = remoteViews;
        updateAnswerButton();
        Intent voiceIntent = new Intent(context, InCallActionReceiver.class);
        voiceIntent.setComponent(new ComponentName(context.getPackageName(), "com.obraren.callshow.call.InCallActionReceiver"));
        voiceIntent.putExtra("value", "voice");
        //挂断
        Intent hangupIntent = new Intent(context, InCallActionReceiver.class);
        // Both intents target the same receiver and differ only in the "value" extra, which Intent
        // equality ignores. The distinct request codes 1 and 10 below keep the two PendingIntents
        // apart; with FLAG_UPDATE_CURRENT, a shared code would let one overwrite the other's
        // extra.
        hangupIntent.putExtra("value", "handup");

        remoteViews.setOnClickPendingIntent(R.id.incall_voice_tv, PendingIntent.getBroadcast(context, 1, voiceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.incall_handup_tv, PendingIntent.getBroadcast(context, 10, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }


    /**
     * The label reads "听筒" while CallManager reports voice on and "免提" otherwise. Nothing here
     * listens for changes, so call this again after each toggle.
     */
    public void updateAnswerButton() {
        if (CallManager.getInstance().isVoiceOn()) {
            remoteViews.setTextViewText(R.id.incall_voice_tv, "听筒");
        } else {
            remoteViews.setTextViewText(R.id.incall_voice_tv, "免提");
        }
    }

    /**
     * These setters edit only the held RemoteViews. A notification that is already posted shows
     * the change only after it is notified again with these views.
     */
    public void setTimeText(String text) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.incall_time_tv, text);
        }
    }

    public void setStateText(String text) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.incall_state_tv, text);
        }
    }

    public void setNumberText(String text) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.incall_number_tv, text);
        }
    }
}
