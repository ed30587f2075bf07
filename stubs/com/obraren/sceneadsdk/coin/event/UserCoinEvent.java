// Stand-in for the ad SDK's coin-info EventBus event (the ad SDK is not served); type 2 = info loaded.
package com.obraren.sceneadsdk.coin.event;

import com.obraren.sceneadsdk.coin.data.UserInfoBean;

public class UserCoinEvent {

    private final int mType;
    private final UserInfoBean mUserInfo;

    public UserCoinEvent(int type, UserInfoBean userInfo) {
        mType = type;
        mUserInfo = userInfo;
    }

    public int getType() {
        return mType;
    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }
}
