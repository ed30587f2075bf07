// Stand-in for the ad SDK's tab-message helper (the ad SDK is not served): every code is posted on the default EventBus both as a CallStateEvent and as an AdEventMessage, so subscribers of either receive it.
package com.obraren.sceneadsdk.event;

import org.greenrobot.eventbus.EventBus;

public final class SceneTabUtil {

    private SceneTabUtil() {
    }

    public static void register(Object subscriber) {
        EventBusHelper.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusHelper.unregister(subscriber);
    }

    public static void post(int code) {
        EventBus.getDefault().post(new CallStateEvent(code));
        EventBus.getDefault().post(new AdEventMessage(code));
    }

    public static void setTabState(int code) {
        post(code);
    }

    public static void notifyEvent(int code) {
        post(code);
    }

    public static void openTab(int code) {
        post(code);
    }

    public static void selectTab(int code) {
        post(code);
    }

    public static void setState(int code) {
        post(code);
    }

    public static void resetTab(int code) {
        post(code);
    }
}
