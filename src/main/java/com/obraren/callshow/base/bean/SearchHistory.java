package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One ring search keyword. It is stored as ringName and shown as the keyword.
 */
@Entity
public class SearchHistory {

    /**
     * Grows with each put, so ordering by it puts the latest search first.
     */
    @Id
    private long entityId;
    private String ringName;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.ringName = keyword;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getRingName() {
        return ringName;
    }

    public String getKeyword() {
        return ringName;
    }
}
