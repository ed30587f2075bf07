/*
 * Gson wrapper whose data is a single ThemeData, null when the reply carries no data object.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * Response of /api/app/material/detail: one theme.
 */
public class ThemeDetailData extends BaseModel {

    private ThemeData data;

    public ThemeData getData() {
        return data;
    }

    public void setData(ThemeData data) {
        this.data = data;
    }
}
