/*
 * Gson wrapper for one page of themes; hasNext tells the pager whether to request another page.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

/**
 * Response of the material list endpoints: one page of themes.
 */
public class ThemeListData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * False when the key is absent, which ends paging.
         */
        private boolean hasNext;
        private List<ThemeData> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ThemeData> getList() {
            return list;
        }
    }
}
