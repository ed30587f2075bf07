package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.Map;

/**
 * Response of /api/banner/fprbFloatWindow: the floating ad of each location, keyed by location id.
 */
public class FloatAdData extends BaseModel {

    private Map<String, FloatAdInfo> data;

    public Map<String, FloatAdInfo> getData() {
        return data;
    }

    public void setData(Map<String, FloatAdInfo> data) {
        this.data = data;
    }

    public static class FloatAdInfo extends BannerData.BannerInfo {
    }
}
