/*
 * Describes CallLogEntity to ObjectBox: its names, entity id 19, seven properties with their ids,
 * the key getter and the cursor factory. MyObjectBox.builder registers __INSTANCE, and the store
 * reaches CallLogEntityCursor through getCursorFactory and reads keys through getIdGetter.
 * CallLogEntityCursor copies the property ids into its own static fields, so each id here decides
 * which stored property a value is written to, and each must match buildEntityCallLogEntity.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for CallLogEntity. MissedCallHelper queries callId to skip calls already notified.
 */
public final class CallLogEntity_ implements EntityInfo<CallLogEntity> {

    public static final String __ENTITY_NAME = "CallLogEntity";

    /**
     * Equals the name passed to modelBuilder.entity in buildEntityCallLogEntity.
     */
    public static final String __DB_NAME = "CallLogEntity";

    /**
     * Must stay unique among the entities MyObjectBox registers.
     */
    public static final int __ENTITY_ID = 19;

    public static final Class<CallLogEntity> __ENTITY_CLASS = CallLogEntity.class;

    public static final CursorFactory<CallLogEntity> __CURSOR_FACTORY = new CallLogEntityCursor.Factory();

    @Internal
    static final CallLogEntityIdGetter __ID_GETTER = new CallLogEntityIdGetter();

    /**
     * Must be assigned before the Property fields below, which pass it as their owner; static
     * fields initialize in textual order, so moving it lower would give them null.
     */
    public final static CallLogEntity_ __INSTANCE = new CallLogEntity_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES and the property id that the cursor
     * sends when storing. true marks the id property.
     */
    public static final Property<CallLogEntity> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * Position 1 and property id 2, the id that CallLogEntityCursor sends with getCallId and that
     * buildEntityCallLogEntity declares for callId.
     */
    public static final Property<CallLogEntity> callId = new Property<>(__INSTANCE, 1, 2, long.class, "callId");

    public static final Property<CallLogEntity> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public static final Property<CallLogEntity> number = new Property<>(__INSTANCE, 3, 4, String.class, "number");

    public static final Property<CallLogEntity> date = new Property<>(__INSTANCE, 4, 5, long.class, "date");

    public static final Property<CallLogEntity> duration = new Property<>(__INSTANCE, 5, 6, int.class, "duration");

    public static final Property<CallLogEntity> type = new Property<>(__INSTANCE, 6, 7, int.class, "type");

    /**
     * Each property sits at the index given as its second constructor argument, e.g. date at 4 and
     * type at 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CallLogEntity>[] __ALL_PROPERTIES = new Property[]{
        entityId,
        callId,
        name,
        number,
        date,
        duration,
        type
    };

    public static final Property<CallLogEntity> __ID_PROPERTY = entityId;

    @Override
    public Class<CallLogEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<CallLogEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CallLogEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CallLogEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CallLogEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CallLogEntityIdGetter implements IdGetter<CallLogEntity> {
        @Override
        public long getId(CallLogEntity object) {
            // Reads entityId, so an object that was never put yields 0.
            return object.getEntityId();
        }
    }
}
