// Stand-in for the ad SDK's EventBus message carrying a code and an optional value (the ad SDK is not served); SceneTabUtil posts its codes with it too.
package com.obraren.sceneadsdk.event;

public class AdEventMessage {

    private final int mWhat;
    private final Object mData;

    public AdEventMessage(int what) {
        this(what, null);
    }

    public AdEventMessage(int what, Object data) {
        mWhat = what;
        mData = data;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getType() {
        return mWhat;
    }

    public int getEventType() {
        return mWhat;
    }

    public Object getData() {
        return mData;
    }
}
