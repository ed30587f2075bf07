/*
 * Gson-mapped response that wraps the list of bottom tabs, each with remote icon URLs, local
 * fallback icon ids and an optional redirect that is turned back into JSON on demand. Data and
 * IconInfo implement Serializable so the parsed tab list can be stored and restored whole. Java
 * serialization of a tab also needs its RedirectDto to be serializable.
 */
package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /api/app/tab/list (tabType 1): the bottom tabs of the main screen. Data is
 * Serializable because it is cached with PrefUtil.putObject.
 */
public class IconData extends BaseModel {

    /**
     * Null when the response has no data object, so callers check it before reading the tab list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Tabs keep the order of the JSON array; null if the key is absent.
         */
        private List<IconInfo> tabList;

        public List<IconInfo> getTabList() {
            return tabList;
        }

        public void setTabList(List<IconInfo> tabList) {
            this.tabList = tabList;
        }
    }

    public static class IconInfo implements Serializable {
        /**
         * 跳转类型
         */
        private int redirectType;
        private String tabName;
        /**
         * Tells whether the remote icons are GIFs; false when the field is absent.
         */
        private boolean gif;
        /**
         * tab未点击时Icon
         */
        private String beforeTabIcon;
        /**
         * tab点击时Icon
         */
        private String afterTabIcon;
        /**
         * tab本地配置的默认未选中icon
         */
        private int defaultBeforeTabIcon;
        /**
         * tab本地配置的默认选中时icon
         */
        private int defaultAfterTabIcon;
        /**
         * Two transparency settings from the server, one for the icon and one for the label text;
         * as ints they read 0 when missing.
         */
        private int tabIconTransparent;
        private int tabTextColorTransparent;
        /**
         * Kept as an object for Gson; getRedirectDtoString turns it back into JSON for the
         * navigator.
         */
        private RedirectDto redirectDto;

        /**
         * Explicit no-arg constructor, so the class can be created empty and then filled by
         * setters or by Gson.
         */
        public IconInfo() {
        }

        public int getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public boolean isGif() {
            return gif;
        }

        public void setGif(boolean gif) {
            this.gif = gif;
        }

        public String getBeforeTabIcon() {
            return beforeTabIcon;
        }

        public String getAfterTabIcon() {
            return afterTabIcon;
        }

        public int getDefaultBeforeTabIcon() {
            return defaultBeforeTabIcon;
        }

        public void setDefaultBeforeTabIcon(int defaultBeforeTabIcon) {
            this.defaultBeforeTabIcon = defaultBeforeTabIcon;
        }

        public int getDefaultAfterTabIcon() {
            return defaultAfterTabIcon;
        }

        public void setDefaultAfterTabIcon(int defaultAfterTabIcon) {
            this.defaultAfterTabIcon = defaultAfterTabIcon;
        }

        public int getTabIconTransparent() {
            return tabIconTransparent;
        }

        public void setTabIconTransparent(int tabIconTransparent) {
            this.tabIconTransparent = tabIconTransparent;
        }

        public int getTabTextColorTransparent() {
            return tabTextColorTransparent;
        }

        public void setTabTextColorTransparent(int tabTextColorTransparent) {
            this.tabTextColorTransparent = tabTextColorTransparent;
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
            // Builds a new Gson on every call and serialises the current redirect, so later
            // changes to redirectDto show up and nothing is cached.
            return redirectDto == null ? null : new Gson().toJson(redirectDto);
        }
    }
}
