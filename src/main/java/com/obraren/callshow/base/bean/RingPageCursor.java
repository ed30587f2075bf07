/*
 * Writes RingPage objects into ObjectBox: put collects each field, pairs it with its property id
 * from RingPage_, hands them all to one native collect call and stores the returned id back on the
 * object. Factory, reached through RingPage_.__CURSOR_FACTORY, builds these cursors.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RingPageCursor extends Cursor<RingPage> {

    private final static RingPage_.RingPageIdGetter idGetter = RingPage_.__ID_GETTER;

    /**
     * Holds the property id of RingPage_.id, the entity's string column, which is 2.
     */
    private final static int titleId = RingPage_.id.id;
    private final static int pageId = RingPage_.page.id;
    private final static int positionId = RingPage_.position.id;
    private final static int timeId = RingPage_.time.id;
    private final static int hasNextId = RingPage_.hasNext.id;

    public RingPageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RingPage_.__INSTANCE, boxStore);
    }


    // Returns the entity's id
    @Override
    public final long getId(RingPage entity) {
        return idGetter.getId(entity);
    }

    // Stores the entity and writes the assigned id back into it
    @Override
    public final long put(RingPage entity) {
        String titleCol = entity.getId();
        // A null id string gets property id 0, the same value the unused string slots receive, so
        // it is not written.
        int propertyCount = titleCol != null ? titleId : 0;
        // page and position are int fields widened to long to fill the call's long slots.
        long pageCol = entity.getPage();
        long positionCol = entity.getPosition();
        long timeCol = entity.getTime();
        boolean hasNextCol = entity.getHasNext();
        long entityId = collect313311(this.cursor, entity.getEntityId(), 3, propertyCount, titleCol,
                0, null, 0, null, 0, null,
                timeId, timeCol, pageId, pageCol, positionId, positionCol, hasNextId, hasNextCol ? 1 : 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back lets a later put of the same object update its record.
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<RingPage> {
        @Override
        public Cursor<RingPage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RingPageCursor(tx, cursor, boxStore);
        }
    }
}
