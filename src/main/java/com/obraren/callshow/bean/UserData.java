/*
 * Gson target for the user profile: data holds flags, coin counts, profile fields and per-day sign
 * states, all read-only after parsing. The JSON key new is a Java keyword, so an annotation maps
 * it onto isNew.
 */
package com.obraren.callshow.bean;

import com.google.gson.annotations.SerializedName;
import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/user/userInfo.
 */
public class UserData extends BaseModel {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    public static class UserInfo {
        /**
         * SerializedName binds the JSON key new, which cannot be a Java field name; without it
         * this field would never be filled.
         */
        @SerializedName("new")
        private boolean isNew;
        private boolean showNewRedTips;
        /**
         * coins earned today, and the coin balance
         */
        private int todayPoint;
        /**
         * An int, so a missing balance reads as 0 rather than null.
         */
        private int point;
        /**
         * true when a WeChat account is bound
         */
        private boolean login;
        private String headImg;
        private String nickname;
        /**
         * store review hide mode for this user
         */
        private boolean storeCheckHide;
        /**
         * Uses the same state coding as SignStateData.SignItem but is a separate type; null when
         * absent.
         */
        private List<SignListBean> signList;

        public boolean isNew() {
            return isNew;
        }

        public boolean isShowNewRedTips() {
            return showNewRedTips;
        }

        public int getTodayPoint() {
            return todayPoint;
        }

        public int getPoint() {
            return point;
        }

        public boolean isLogin() {
            return login;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isStoreCheckHide() {
            return storeCheckHide;
        }

        public List<SignListBean> getSignList() {
            return signList;
        }

        /**
         * A static nested class, so Gson can create it without an outer UserInfo instance.
         */
        public static class SignListBean {
            /**
             * 1 = signed
             */
            private int state;

            public int getState() {
                return state;
            }
        }
    }
}
