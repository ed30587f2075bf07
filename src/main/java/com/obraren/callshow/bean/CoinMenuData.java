/*
 * Maps the step home reply: today's step count, the coin balance and a list of coin task entries.
 * Each CoinMenuInfo is either a COIN entry, recognised by isCoinType, or another kind whose
 * protocol kind and target sit in protrolType and protrol.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/step/index: today's steps, the coin balance and the floating coin entries.
 */
public class CoinMenuData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int userStep;
        /**
         * A long, so a large balance cannot overflow an int.
         */
        private long userCoin;
        /**
         * Null when the reply leaves the list out.
         */
        private List<CoinMenuInfo> userCoinTaskDtos;

        public int getUserStep() {
            return userStep;
        }

        public long getUserCoin() {
            return userCoin;
        }

        public List<CoinMenuInfo> getUserCoinTaskDtos() {
            return userCoinTaskDtos;
        }
    }

    public static class CoinMenuInfo {
        /**
         * Compared case-sensitively, so a lower-case type does not count as COIN.
         */
        public static final String TYPE_COIN = "COIN";

        private String id;
        /**
         * COIN = claimed after an ad; other types open a protocol
         */
        private String type;
        private String code;
        /**
         * Numeric reward amount; reward is a separate string kept exactly as sent.
         */
        private long rewardCoin;
        private String reward;
        private String name;
        /**
         * 4 = open the protocol in protrol
         */
        private int protrolType;
        private String protrol;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public long getRewardCoin() {
            return rewardCoin;
        }

        public String getReward() {
            return reward;
        }

        public String getName() {
            return name;
        }

        public int getProtrolType() {
            return protrolType;
        }

        public String getProtrol() {
            return protrol;
        }

        /**
         * Calls equals on the constant, so a null type gives false instead of throwing.
         */
        public boolean isCoinType() {
            return TYPE_COIN.equals(type);
        }
    }
}
