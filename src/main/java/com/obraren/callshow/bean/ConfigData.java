package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.Map;

/**
 * Response of /api/sys/conf: one config entry as a raw JSON object.
 */
public class ConfigData extends BaseModel {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
