/*
 * Maps the banner reply. data.bannerConfigs groups lists of BannerInfo by location id. Each
 * BannerInfo carries its picture URLs, the picture size, a corner label and a redirect object.
 * getRedirectDtoString turns that redirect back into JSON for code that takes the redirect as a
 * string.
 */
package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * Response of /api/banner/list: the banners of every ad location, keyed by location id.
 */
public class BannerData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Keyed by the location id as a string. A location missing from the map has no banners,
         * and the whole map is null when the reply leaves it out.
         */
        private Map<String, List<BannerInfo>> bannerConfigs;

        public Map<String, List<BannerInfo>> getBannerConfigs() {
            return bannerConfigs;
        }

        public void setBannerConfigs(Map<String, List<BannerInfo>> bannerConfigs) {
            this.bannerConfigs = bannerConfigs;
        }
    }

    public static class BannerInfo {
        private String title;
        private int redirectType;
        /**
         * Parsed as an object here and serialised back to JSON only when getRedirectDtoString is
         * called.
         */
        private RedirectDto redirectDto;
        /**
         * A banner may hold several picture URLs; the list is null when the reply has none.
         */
        private List<String> picUrlList;
        /**
         * Size of the picture as sent; this field and picHeight have no setters, so code can only
         * read them, and they are 0 when unset.
         */
        private int picWidth;
        private int picHeight;
        /**
         * corner label shown over the banner
         */
        private String labelText;

        /**
         * Explicit no-argument constructor, which reflection-based JSON parsing needs.
         */
        public BannerInfo() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public RedirectDto getRedirectDto() {
            return redirectDto;
        }

        public void setRedirectDto(RedirectDto redirectDto) {
            this.redirectDto = redirectDto;
        }

        /**
         * The redirect as JSON, the form AppNavigator.handleRedirect reads; null without one.
         */
        public String getRedirectDtoString() {
            // A new Gson serialises the current redirectDto on every call, so changes made after
            // parsing appear in the result.
            return redirectDto == null ? null : new Gson().toJson(redirectDto);
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        public void setPicUrlList(List<String> picUrlList) {
            this.picUrlList = picUrlList;
        }

        public int getPicWidth() {
            return picWidth;
        }

        public int getPicHeight() {
            return picHeight;
        }

        public String getLabelText() {
            return labelText;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }
    }
}
