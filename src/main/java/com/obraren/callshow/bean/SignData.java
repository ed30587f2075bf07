package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/checkin, /api/checkin/video and /openapi/business/new_award: the coins just
 * granted and the balance after them.
 */
public class SignData extends BaseModel {

    private SignInfo data;

    public SignInfo getData() {
        return data;
    }

    public void setData(SignInfo data) {
        this.data = data;
    }

    public static class SignInfo {
        /**
         * coins granted now
         */
        private long coin;
        /**
         * coin balance after the grant
         */
        private long currentPoint;
        /**
         * coins still missing before the next cash-out step
         */
        private long needMore;
        /**
         * true when the grant is shown as a red envelope
         */
        private boolean redType;

        public long getCoin() {
            return coin;
        }

        public long getCurrentPoint() {
            return currentPoint;
        }

        public long getNeedMore() {
            return needMore;
        }

        public boolean isRedType() {
            return redType;
        }
    }
}
