/*
 * Stores a CollectedRing as one row through two native collect calls: the first carries id, title,
 * ringUrl and singer, the second carries listenCount, aword, imgUrl and duration together with the
 * object's key. The calls must run in this order on the same cursor, since only the second returns
 * the key. put then writes that key into the object, so a later put of the same object updates its
 * row.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes CollectedRing objects to the store using the property ids from CollectedRing_.
 */
public final class CollectedRingCursor extends Cursor<CollectedRing> {

    /**
     * Reads entityId, the store key, not the ring's string id.
     */
    private final static CollectedRing_.CollectedRingIdGetter idGetter = CollectedRing_.__ID_GETTER;

    /**
     * Cached at class load from CollectedRing_; idId is 2 and imgUrlId is 9, the ids
     * buildEntityCollectedRing declares.
     */
    private final static int idId = CollectedRing_.id.id;
    private final static int titleId = CollectedRing_.title.id;
    private final static int ringUrlId = CollectedRing_.ringUrl.id;
    private final static int singerId = CollectedRing_.singer.id;
    private final static int durationId = CollectedRing_.duration.id;
    private final static int listenCountId = CollectedRing_.listenCount.id;
    private final static int awordId = CollectedRing_.aword.id;
    private final static int imgUrlId = CollectedRing_.imgUrl.id;

    public CollectedRingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Passes CollectedRing_.__INSTANCE, which ties this cursor to the CollectedRing metadata.
        super(tx, cursor, CollectedRing_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CollectedRing entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(CollectedRing entity) {
        // A null string passes 0 instead of its property id, which leaves that property unset.
        String id = entity.getId();
        int idIndex = id != null ? idId : 0;
        String title = entity.getTitle();
        int titleIndex = title != null ? titleId : 0;
        String ringUrl = entity.getRingUrl();
        int ringUrlIndex = ringUrl != null ? ringUrlId : 0;
        String singer = entity.getSinger();
        int singerIndex = singer != null ? singerId : 0;
        // Flag 1 opens the row with the first four strings.
        collect400000(this.cursor, 0, 1, idIndex, id, titleIndex, title, ringUrlIndex, ringUrl,
                singerIndex, singer);

        String listenCount = entity.getListenCount();
        int listenCountIndex = listenCount != null ? listenCountId : 0;
        String aword = entity.getAword();
        int awordIndex = aword != null ? awordId : 0;
        String imgUrl = entity.getImgUrl();
        int imgUrlIndex = imgUrl != null ? imgUrlId : 0;
        // Flag 2 completes the row with the other three strings and the duration, and returns its
        // key.
        long entityId = collect313311(this.cursor, entity.getEntityId(), 2, listenCountIndex, listenCount,
                awordIndex, aword, imgUrlIndex, imgUrl, 0, null,
                0, 0, 0, 0, 0, 0,
                durationId, entity.getDuration(), 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Without this, the object keeps key 0 and the next put inserts a second row for the same
        // ring.
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<CollectedRing> {
        @Override
        public Cursor<CollectedRing> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CollectedRingCursor(tx, cursor, boxStore);
        }
    }
}
