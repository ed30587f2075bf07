/*
 * Writes TempRing objects into ObjectBox: put pairs each of the four strings with its property id
 * from TempRing_, sends them in one native collect call, then copies the returned id into the
 * object. Factory, reached through TempRing_.__CURSOR_FACTORY, creates these cursors.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TempRingCursor extends Cursor<TempRing> {
    private static final TempRing_.TempRingIdGetter idGetter = TempRing_.__ID_GETTER;

    private static final int titleId = TempRing_.title.id;
    private static final int singerId = TempRing_.singer.id;
    private static final int coverUrlId = TempRing_.coverUrl.id;
    private static final int musicUrlId = TempRing_.musicUrl.id;

    public TempRingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TempRing_.__INSTANCE, boxStore);
    }

    // Returns the entity's id
    public final long getId(TempRing entity) {
        return idGetter.getId(entity);
    }

    // Stores the entity and writes the assigned id back into it
    public final long put(TempRing entity) {
        String titleCol = entity.getTitle();
        // propertyCount holds the title's property id, or 0 when title is null; the same rule sets
        // the other three ids below, so a null string is sent with id 0.
        int propertyCount = titleCol != null ? titleId : 0;
        String singerCol = entity.getSinger();
        int singerPropId = singerCol != null ? singerId : 0;
        String coverUrlCol = entity.getCoverUrl();
        int coverUrlPropId = coverUrlCol != null ? coverUrlId : 0;
        String musicUrlCol = entity.getMusicUrl();
        int musicUrlPropId = musicUrlCol != null ? musicUrlId : 0;
        // The four string slots are filled in title, singer, coverUrl, musicUrl order, each paired
        // with its own property id.
        long entityId = collect400000(this.cursor, entity.getEntityId(), 3, propertyCount, titleCol, singerPropId, singerCol, coverUrlPropId, coverUrlCol, musicUrlPropId, musicUrlCol);
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<TempRing> {
        @Override
        public Cursor<TempRing> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TempRingCursor(tx, cursor, boxStore);
        }
    }
}
