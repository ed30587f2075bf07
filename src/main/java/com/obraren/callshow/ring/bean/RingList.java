/*
 * Holds one parsed page of rings: data carries a list of ListBean items, each either a ring with
 * its title, audio url, singer, image, length and counts, or an ad slot. getItemType lets a
 * multi-type list adapter choose a layout per item, and RingManager hands these same items to the
 * play service as a playlist.
 */
package com.obraren.callshow.ring.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/ring/ring_list and /api/ring/ten_songs: one page of rings, with ad slots mixed in.
 */
public class RingList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the whole page list at once; DataBean has no way to add single items.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One ring, or an ad slot when redirectDto is set (item type 1).
         */
        public static class ListBean implements MultiItemEntity {
            /**
             * The two values getItemType can return; a list adapter maps each to its own layout.
             */
            public static final int TYPE_RING = 0;
            public static final int TYPE_AD = 1;

            private String id;
            private String title;
            private String audiourl;
            private String singer;
            private String imgurl;
            /**
             * length in seconds
             */
            private int duration;
            /**
             * Kept as text as received; nothing here parses it as a number.
             */
            private String listencount;
            private String aword;
            private RedirectDtoBean redirectDto;

            /**
             * Lets an item be created empty and filled through its setters.
             */
            public ListBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public void setAudiourl(String audiourl) {
                this.audiourl = audiourl;
            }

            public String getSinger() {
                return singer;
            }

            public void setSinger(String singer) {
                this.singer = singer;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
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

            public RedirectDtoBean getRedirectDto() {
                return redirectDto;
            }

            @Override
            public int getItemType() {
                // The ring fields are not checked, so an item carrying both ring data and
                // redirectDto still counts as an ad.
                return redirectDto != null ? TYPE_AD : TYPE_RING;
            }

            /**
             * Only its presence, not its values, decides getItemType.
             */
            public static class RedirectDtoBean {
                private int redirectType;
                /**
                 * the ad position id of the slot
                 */
                private String redirectId;

                public int getRedirectType() {
                    return redirectType;
                }

                public String getRedirectId() {
                    return redirectId;
                }
            }
        }
    }
}
