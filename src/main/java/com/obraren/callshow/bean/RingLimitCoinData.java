/*
 * Response model for a limited coin reward. It wraps LimitCoinStateInfo, which holds the remaining
 * number of coin grants and the seconds until the next check-in, and derives two states from these
 * values.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.io.Serializable;

public class RingLimitCoinData extends BaseModel {

    private LimitCoinStateInfo data;

    public LimitCoinStateInfo getData() {
        return data;
    }

    public void setData(LimitCoinStateInfo data) {
        this.data = data;
    }

    public static class LimitCoinStateInfo implements Serializable {
        /**
         * 下次打卡时间
         */
        private long nextSignSeconds;
        /**
         * 剩余可获得金币的次数
         */
        private int leftTimes;

        public long getNextSignSeconds() {
            return nextSignSeconds;
        }

        public void setNextSignSeconds(long nextSignSeconds) {
            this.nextSignSeconds = nextSignSeconds;
        }

        public int getLeftTimes() {
            return leftTimes;
        }

        public void setLeftTimes(int leftTimes) {
            this.leftTimes = leftTimes;
        }

        //是否可以获得金币
        public boolean canGetCoin(){
            return leftTimes > 0;
        }

        //正在等待下次打卡
        public boolean isWaiting(){
            // Waiting needs both grants left and a countdown above zero. For example, leftTimes 2
            // with nextSignSeconds 30 is waiting, leftTimes 2 with 0 can be claimed now, and
            // leftTimes 0 is never waiting.
            return canGetCoin() && nextSignSeconds > 0;
        }
    }

}
