// Stand-in for the ad SDK's sign-in state (the ad SDK is not served).
package com.obraren.sceneadsdk.sign_fuli.data;

public class SignInfoBean {

    private int receiveCoinTimeMillis;
    private boolean alreadySignIn;

    public int getReceiveCoinTimeMillis() {
        return receiveCoinTimeMillis;
    }

    public boolean isAlreadySignIn() {
        return alreadySignIn;
    }
}
