/*
 * Holds one collected ring: the store key plus the ring's own string id, title, audio address,
 * singer, duration, listen count, aword and image address. Only entityId has a setter; the other
 * fields are filled by the eight-argument constructor.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A ring the user collected.
 */
@Entity
public class CollectedRing {

    /**
     * Store key, separate from the ring's own id. CollectedRingCursor writes the assigned key back
     * here on put.
     */
    @Id
    private long entityId;
    private String id;
    private String title;
    private String ringUrl;
    private String singer;
    private int duration;
    private String listenCount;
    private String aword;
    private String imgUrl;

    /**
     * The model gives this entity USE_NO_ARG_CONSTRUCTOR, so this constructor has to stay.
     */
    public CollectedRing() {
    }

    public CollectedRing(String id, String title, String audioUrl, String singer, int duration,
                         String listenCount, String aword, String imgUrl) {
        this.id = id;
        this.title = title;
        // The audioUrl argument ends up in ringUrl, which getRingUrl returns.
        this.ringUrl = audioUrl;
        this.singer = singer;
        this.duration = duration;
        this.listenCount = listenCount;
        this.aword = aword;
        this.imgUrl = imgUrl;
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

    /**
     * getCrbtId and getRingName read the same fields as getId and getTitle.
     */
    public String getCrbtId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRingName() {
        return title;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public String getSinger() {
        return singer;
    }

    public int getDuration() {
        return duration;
    }

    public String getListenCount() {
        return listenCount;
    }

    public String getAword() {
        return aword;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
