package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/app/tab/list with tabType 2: the category tabs of the home page.
 */
public class TabData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<MainTab> mainTab;

        public List<MainTab> getMainTab() {
            return mainTab;
        }
    }
}
