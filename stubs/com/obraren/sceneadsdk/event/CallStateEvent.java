// Stand-in for the ad SDK's EventBus message carrying a code and a text (the ad SDK is not served); the app uses it for call-screen and tab messages, and SceneTabUtil posts its codes with it too.
package com.obraren.sceneadsdk.event;

public class CallStateEvent {

    private int mWhat;
    private String mData;

    public CallStateEvent() {
    }

    public CallStateEvent(int what) {
        mWhat = what;
    }

    public CallStateEvent(int what, String data) {
        mWhat = what;
        mData = data;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getType() {
        return mWhat;
    }

    public int getState() {
        return mWhat;
    }

    public void setWhat(int what) {
        mWhat = what;
    }

    public void setState(int state) {
        mWhat = state;
    }

    public String getData() {
        return mData;
    }

    public String getValue() {
        return mData;
    }

    public String getPhoneNumber() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
