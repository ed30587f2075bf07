package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes ShowItem objects to the store using the property ids from ShowItem_.
 */
public final class ShowItemCursor extends Cursor<ShowItem> {

    private final static ShowItem_.ShowItemIdGetter idGetter = ShowItem_.__ID_GETTER;

    private final static int idId = ShowItem_.id.id;
    private final static int pageId = ShowItem_.page.id;
    private final static int hasNextId = ShowItem_.hasNext.id;
    private final static int saveTimeId = ShowItem_.saveTime.id;

    public ShowItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShowItem entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(ShowItem entity) {
        String id = entity.getId();
        // A null id passes 0 instead of its property id, which leaves it unset.
        int idIndex = id != null ? idId : 0;
        // Flag 3 opens and completes the row in one call; hasNext is sent as 1 or 0.
        long entityId = collect313311(this.cursor, entity.getEntityId(), 3, idIndex, id,
                0, null, 0, null, 0, null,
                saveTimeId, entity.getSaveTime(), 0, 0, 0, 0,
                pageId, entity.getPage(), hasNextId, entity.isHasNext() ? 1 : 0, 0, 0,
                0, 0.0F, 0, 0.0);
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<ShowItem> {
        @Override
        public Cursor<ShowItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShowItemCursor(tx, cursor, boxStore);
        }
    }
}
