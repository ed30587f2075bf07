/*
 * Stores a CustomCallEntity as one row of eight ints and writes the key the store returns back
 * into the object's id. Both collect calls run on the same native cursor, the opening one first,
 * and only the closing one carries the key.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes CustomCallEntity objects to the store using the property ids from CustomCallEntity_.
 */
public final class CustomCallEntityCursor extends Cursor<CustomCallEntity> {

    /**
     * Reads id, this entity's key property, rather than an entityId field.
     */
    private final static CustomCallEntity_.CustomCallEntityIdGetter idGetter = CustomCallEntity_.__ID_GETTER;

    /**
     * Cached at class load from CustomCallEntity_: wayId is 2 through buttonTypeId 9, matching
     * buildEntityCustomCallEntity.
     */
    private final static int wayId = CustomCallEntity_.way.id;
    private final static int wayPositionId = CustomCallEntity_.wayPosition.id;
    private final static int backgroundTypeId = CustomCallEntity_.backgroundType.id;
    private final static int avatarResId = CustomCallEntity_.avatarRes.id;
    private final static int acceptResId = CustomCallEntity_.acceptRes.id;
    private final static int rejectResId = CustomCallEntity_.rejectRes.id;
    private final static int buttonPositionId = CustomCallEntity_.buttonPosition.id;
    private final static int buttonTypeId = CustomCallEntity_.buttonType.id;

    public CustomCallEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CustomCallEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CustomCallEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(CustomCallEntity entity) {
        // Eight ints, four per call: flag 1 opens the row, flag 2 completes it and returns its key.
        collect004000(this.cursor, 0, 1, wayId, entity.getWay(), wayPositionId, entity.getWayPosition(),
                backgroundTypeId, entity.getBackgroundType(), avatarResId, entity.getAvatarRes());
        // An entity.getId() of 0 asks for a new key; a nonzero id puts the row under that key.
        long id = collect004000(this.cursor, entity.getId(), 2, acceptResId, entity.getAcceptRes(),
                rejectResId, entity.getRejectRes(), buttonPositionId, entity.getButtonPosition(),
                buttonTypeId, entity.getButtonType());
        // Keeps the key on the object, so saving the same object again updates its row instead of
        // adding one.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<CustomCallEntity> {
        @Override
        public Cursor<CustomCallEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CustomCallEntityCursor(tx, cursor, boxStore);
        }
    }
}
