/*
 * Gson target for the reward list: data wraps a list of offers, each with its coin cost, cash
 * amount, eligibility codes and a selected flag. The server fields are read-only. Only selected
 * has a setter, which the app uses to track the chosen offer.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/redEnvelope/rewardList: the cash rewards coins can be exchanged for.
 */
public class RewardData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<RewardInfo> list;

        public List<RewardInfo> getList() {
            return list;
        }
    }

    public static class RewardInfo {
        private String id;
        /**
         * coins the exchange costs
         */
        private int point;
        /**
         * Cash amount kept as the server's string, so no number conversion or rounding happens
         * before display.
         */
        private String amount;
        /**
         * 1 = the new-user red envelope, 2 = unlocked by signing in
         */
        private int forNewUser;
        /**
         * 1 = the sign-in condition is met
         */
        private int signStatus;
        /**
         * 1 = offered
         */
        private int status;
        private String tag;
        /**
         * Set by the app rather than the server; it starts false unless the JSON carries it, and
         * clearing the other offers' flags is the caller's job.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public int getPoint() {
            return point;
        }

        public String getAmount() {
            return amount;
        }

        public int getForNewUser() {
            return forNewUser;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
