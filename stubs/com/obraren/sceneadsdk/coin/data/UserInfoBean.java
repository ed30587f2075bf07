// Stand-in for the ad SDK's user coin info (the ad SDK is not served).
package com.obraren.sceneadsdk.coin.data;

public class UserInfoBean {

    private UserCoinBean userCoin;

    public UserCoinBean getUserCoin() {
        return userCoin;
    }

    public static class UserCoinBean {

        private int coin;

        public int getCoin() {
            return coin;
        }
    }
}
