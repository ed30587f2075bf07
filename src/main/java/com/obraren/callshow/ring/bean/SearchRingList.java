/*
 * Holds the parsed search result: data carries a list of ListBean rings with the same fields as
 * RingList's ring items, but read-only, with no ad slot and no item type. As a separate type they
 * cannot go into a multi-type ring list or a RingManager playlist as they are.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/ring/search: the rings whose title matches the keyword.
 */
public class SearchRingList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null if the response carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Not RingList.DataBean.ListBean, so turning a search hit into a ring list item takes a
         * field-by-field copy.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String audiourl;
            private String singer;
            private String imgurl;
            /**
             * length in seconds
             */
            private int duration;
            private String listencount;
            private String aword;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public String getSinger() {
                return singer;
            }

            public String getImgurl() {
                return imgurl;
            }

            public int getDuration() {
                return duration;
            }

            public String getListencount() {
                return listencount;
            }

            public String getAword() {
                return aword;
            }
        }
    }
}
