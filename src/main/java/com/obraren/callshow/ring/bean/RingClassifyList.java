/*
 * Holds the parsed category list, data then list, with an id and a name per category;
 * RingListFragment makes one tab and one page from each, passing both values to the page.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/ring/classify_list: the ring categories, one ring list page each.
 */
public class RingClassifyList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null or empty, and RingListFragment then shows its retry view.
         */
        private List<ClassifyBean> list;

        public List<ClassifyBean> getList() {
            return list;
        }
    }

    public static class ClassifyBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
