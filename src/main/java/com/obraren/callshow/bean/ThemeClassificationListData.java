/*
 * Gson wrapper around one list of topics; data or its list may be null when the reply omits them,
 * so callers check both before iterating.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/app/material/materialclassifylist.
 */
public class ThemeClassificationListData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<ThemeClassificationData> list;

        public List<ThemeClassificationData> getList() {
            return list;
        }
    }
}
