/*
 * Holds process-wide icon, banner and floating ad data behind a lazily created singleton. Setters
 * replace the whole contents, and getters hand out the live internal collections, so changes made
 * by callers show up in the cache.
 */
package com.obraren.callshow.manager;

import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.FloatAdData;
import com.obraren.callshow.bean.IconData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataCache {
    private static DataCache instance;

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    /**
     * A synchronized list and concurrent maps let readers on other threads use the data while
     * setters replace it.
     */
    private List<IconData.IconInfo> icons = Collections.synchronizedList(new ArrayList<>());
    private ConcurrentHashMap<String, List<BannerData.BannerInfo>> banners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, FloatAdData.FloatAdInfo> floatAds = new ConcurrentHashMap<>();

    private DataCache() {
    }

    /**
     * iconList must be non-null; the old icons are cleared before the new ones are added.
     */
    public void setIcons(List<IconData.IconInfo> iconList) {
        icons.clear();
        icons.addAll(iconList);
    }

    public List<IconData.IconInfo> getIcons() {
        return icons;
    }

    /**
     * A null map leaves the old banners in place. Otherwise all old entries are cleared, and
     * entries with a null key or list are skipped, since ConcurrentHashMap rejects nulls.
     */
    public void setBanners(Map<String, List<BannerData.BannerInfo>> banners) {
        if (banners != null) {
            this.banners.clear();
            Set<String> locations = banners.keySet();
            for (String key : locations) {
                if (key == null || banners.get(key) == null) {
                    continue;
                }
                this.banners.put(key, banners.get(key));
            }
        }
    }

    public Map<String, List<BannerData.BannerInfo>> getBanners() {
        return banners;
    }

    public List<BannerData.BannerInfo> getBannerList(String location) {
        return banners.get(location);
    }

    /**
     * Returns null for an unknown location, an empty list or an index past the end. For a list of
     * 2, index 1 gives the second banner and index 2 gives null.
     */
    public BannerData.BannerInfo getBannerAt(String location, int index) {
        List<BannerData.BannerInfo> list = banners.get(location);
        if (list == null || list.isEmpty()) {
            return null;
        }

        if (index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public BannerData.BannerInfo getFirstBanner(String location) {
        return getBannerAt(location, 0);
    }

    /**
     * Same replacement rules as setBanners: null input is ignored, and entries with a null key or
     * value are dropped.
     */
    public void setFloatAds(Map<String, FloatAdData.FloatAdInfo> floatAds) {

        if (floatAds != null) {
            this.floatAds.clear();
            Set<Map.Entry<String, FloatAdData.FloatAdInfo>> entries = floatAds.entrySet();
            for (Iterator<Map.Entry<String, FloatAdData.FloatAdInfo>> it = entries.iterator(); it.hasNext(); ) {
                Map.Entry<String, FloatAdData.FloatAdInfo> entry = it.next();
                String key = entry.getKey();
                FloatAdData.FloatAdInfo value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                this.floatAds.put(key, value);
            }
        }
    }

    public Map<String, FloatAdData.FloatAdInfo> getFloatAds() {
        return floatAds;
    }

    public FloatAdData.FloatAdInfo getFloatAd(String location) {
        return floatAds.get(location);
    }

}
