package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /openapi/business/back_award: the returning-user award.
 */
public class UserReturnData extends BaseModel {

    private UserReturnInfo data;

    public UserReturnInfo getData() {
        return data;
    }

    public void setData(UserReturnInfo data) {
        this.data = data;
    }

    public static class UserReturnInfo {
        /**
         * true when this user counts as returning
         */
        private boolean status;
        private long point;

        public boolean isStatus() {
            return status;
        }

        public long getPoint() {
            return point;
        }
    }
}
