/*
 * Gson target for the sign-in status: the nested info gives progress, today's state, the countdown
 * and per-day items. Two helpers use these to decide whether a sign-in can be tried now. isWaiting
 * builds on canSign, so both depend only on leftTimes and nextSignSeconds.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/checkin/info: the 7-day sign-in state.
 */
public class SignStateData extends BaseModel {

    private SignStateInfo data;

    public SignStateInfo getData() {
        return data;
    }

    public void setData(SignStateInfo data) {
        this.data = data;
    }

    public static class SignStateInfo {
        /**
         * days signed in the current 7-day round
         */
        private int signDays;
        private boolean signToday;
        /**
         * sign-ins still possible today
         */
        private int leftTimes;
        /**
         * wait before the next sign-in opens
         */
        private int nextSignSeconds;
        private boolean show3thDayRed;
        private boolean show7thDayRed;
        /**
         * Per-day entries as sent; their order and length are not checked here, and the list may
         * be null.
         */
        private List<SignItem> signList;

        public int getSignDays() {
            return signDays;
        }

        public boolean isSignToday() {
            return signToday;
        }

        public int getLeftTimes() {
            return leftTimes;
        }

        public int getNextSignSeconds() {
            return nextSignSeconds;
        }

        public boolean isShow3thDayRed() {
            return show3thDayRed;
        }

        public boolean isShow7thDayRed() {
            return show7thDayRed;
        }

        public List<SignItem> getSignList() {
            return signList;
        }

        //是否还可以签到
        public boolean canSign() {
            // Only leftTimes decides, and signToday is not consulted; for example, leftTimes 0
            // gives false even when nextSignSeconds is 0.
            return leftTimes > 0;
        }

        //正在等待下次签到
        public boolean isWaiting() {
            // For example, leftTimes 2 with nextSignSeconds 30 gives true, and leftTimes 0 with 30
            // gives false. leftTimes 2 with 0 also gives false, because no countdown is left to
            // wait for.
            return canSign() && nextSignSeconds > 0;
        }
    }

    public static class SignItem {
        /**
         * 1 = signed
         */
        private int state;

        public int getState() {
            return state;
        }
    }
}
