package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The paging state of one theme list: the classify id is kept in id, so ThemeManager finds the
 * row with ShowItem_.id.
 */
@Entity
public class ShowItem {

    /**
     * This is 0 until the first put. ShowItemCursor then writes the assigned id back here.
     */
    @Id
    private long entityId;
    private String id;
    private int page;
    private boolean hasNext;
    /**
     * When the list was last shown, in milliseconds.
     */
    private long saveTime;

    public ShowItem() {
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setClassifyId(String classifyId) {
        this.id = classifyId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setShowTime(long showTime) {
        this.saveTime = showTime;
    }
}
