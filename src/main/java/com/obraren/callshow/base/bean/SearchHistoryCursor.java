package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SearchHistory objects to the store using the property ids from SearchHistory_.
 */
public final class SearchHistoryCursor extends Cursor<SearchHistory> {

    private final static SearchHistory_.SearchHistoryIdGetter idGetter = SearchHistory_.__ID_GETTER;

    private final static int ringNameId = SearchHistory_.ringName.id;

    public SearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistory entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(SearchHistory entity) {
        String ringName = entity.getRingName();
        // A null ringName passes 0 instead of its property id, which leaves it unset.
        int ringNameIndex = ringName != null ? ringNameId : 0;
        // Flag 3 opens and completes the row in one call and returns its key.
        long entityId = collect400000(this.cursor, entity.getEntityId(), 3, ringNameIndex, ringName,
                0, null, 0, null, 0, null);
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<SearchHistory> {
        @Override
        public Cursor<SearchHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchHistoryCursor(tx, cursor, boxStore);
        }
    }
}
