/*
 * Describes CollectedRing to ObjectBox: entity id 20, nine properties, and the key getter and
 * cursor factory that the store uses to write and key rows. MyObjectBox.builder registers
 * __INSTANCE; CollectedRingCursor caches the property ids below, and buildEntityCollectedRing
 * declares the same ids with their uids and types. Queries built from these Property fields refer
 * to stored properties through them.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for CollectedRing. CollectedRingUtils matches rings by id and lists them by
 * entityId, newest first.
 */
public final class CollectedRing_ implements EntityInfo<CollectedRing> {

    public static final String __ENTITY_NAME = "CollectedRing";

    /**
     * Equals the name given to modelBuilder.entity in buildEntityCollectedRing.
     */
    public static final String __DB_NAME = "CollectedRing";

    /**
     * Must stay unique among the entities MyObjectBox registers.
     */
    public static final int __ENTITY_ID = 20;

    public static final Class<CollectedRing> __ENTITY_CLASS = CollectedRing.class;

    /**
     * Returned by getCursorFactory; its createCursor builds the CollectedRingCursor that runs put.
     */
    public static final CursorFactory<CollectedRing> __CURSOR_FACTORY = new CollectedRingCursor.Factory();

    @Internal
    static final CollectedRingIdGetter __ID_GETTER = new CollectedRingIdGetter();

    /**
     * Placed above the Property fields, which receive it as owner; Java initializes static fields
     * top to bottom, so below them it would still be null.
     */
    public final static CollectedRing_ __INSTANCE = new CollectedRing_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES and the property id that the cursor
     * sends when storing. true marks the id property.
     */
    public static final Property<CollectedRing> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * The ring's own string id, property id 2, distinct from the long key entityId.
     */
    public static final Property<CollectedRing> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public static final Property<CollectedRing> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public static final Property<CollectedRing> ringUrl = new Property<>(__INSTANCE, 3, 4, String.class, "ringUrl");

    public static final Property<CollectedRing> singer = new Property<>(__INSTANCE, 4, 5, String.class, "singer");

    /**
     * The only int here; the model marks it NOT_NULL, while the seven string properties carry no
     * such flag.
     */
    public static final Property<CollectedRing> duration = new Property<>(__INSTANCE, 5, 6, int.class, "duration");

    public static final Property<CollectedRing> listenCount = new Property<>(__INSTANCE, 6, 7, String.class, "listenCount");

    public static final Property<CollectedRing> aword = new Property<>(__INSTANCE, 7, 8, String.class, "aword");

    public static final Property<CollectedRing> imgUrl = new Property<>(__INSTANCE, 8, 9, String.class, "imgUrl");

    /**
     * Index in this array equals each property's second constructor argument, from entityId at 0
     * to imgUrl at 8.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CollectedRing>[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        title,
        ringUrl,
        singer,
        duration,
        listenCount,
        aword,
        imgUrl
    };

    public static final Property<CollectedRing> __ID_PROPERTY = entityId;

    @Override
    public Class<CollectedRing> getEntityClass() {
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
    public Property<CollectedRing>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CollectedRing> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CollectedRing> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CollectedRing> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CollectedRingIdGetter implements IdGetter<CollectedRing> {
        @Override
        public long getId(CollectedRing object) {
            // Returns the store key, which is 0 until the first put.
            return object.getEntityId();
        }
    }
}
