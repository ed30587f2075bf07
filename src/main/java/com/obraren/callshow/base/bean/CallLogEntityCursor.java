package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes CallLogEntity objects to the store using the property ids from CallLogEntity_.
 */
public final class CallLogEntityCursor extends Cursor<CallLogEntity> {

    private final static CallLogEntity_.CallLogEntityIdGetter idGetter = CallLogEntity_.__ID_GETTER;

    private final static int callIdId = CallLogEntity_.callId.id;
    private final static int nameId = CallLogEntity_.name.id;
    private final static int numberId = CallLogEntity_.number.id;
    private final static int dateId = CallLogEntity_.date.id;
    private final static int durationId = CallLogEntity_.duration.id;
    private final static int typeId = CallLogEntity_.type.id;

    public CallLogEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CallLogEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CallLogEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(CallLogEntity entity) {
        // A null string passes 0 instead of its property id, which leaves that property unset.
        String name = entity.getName();
        int nameIndex = name != null ? nameId : 0;
        String number = entity.getNumber();
        int numberIndex = number != null ? numberId : 0;
        // Flag 3 opens and completes the row in one call: two strings, two longs and two ints.
        long entityId = collect313311(this.cursor, entity.getEntityId(), 3, nameIndex, name,
                numberIndex, number, 0, null, 0, null,
                callIdId, entity.getCallId(), dateId, entity.getDate(), 0, 0,
                durationId, entity.getDuration(), typeId, entity.getType(), 0, 0,
                0, 0.0F, 0, 0.0);
        entity.setEntityId(entityId);
        return entityId;
    }

    @Internal
    static final class Factory implements CursorFactory<CallLogEntity> {
        @Override
        public Cursor<CallLogEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CallLogEntityCursor(tx, cursor, boxStore);
        }
    }
}
