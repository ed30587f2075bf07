/*
 * Describes the GuessSongPage entity to ObjectBox: its entity name, database name and numeric
 * entity id, the six Property descriptors in storage order, which property is the id, how to read
 * an object's id, and how to make cursors for it. Every EntityInfo method just returns one of
 * these static fields, so all callers share the same instances. The static fields are built in the
 * order written, which is why __INSTANCE comes before the Property fields that take it and
 * __ALL_PROPERTIES comes after them.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;

public final class GuessSongPage_ implements EntityInfo<GuessSongPage> {

    public static final String __ENTITY_NAME = "GuessSongPage";

    public static final String __DB_NAME = "GuessSongPage";

    /**
     * Returned by getEntityId; among the shown entities each has its own value: 16 for TempRing,
     * 17 here and 18 for RingPage.
     */
    public static final int __ENTITY_ID = 17;

    public static final Class<GuessSongPage> __ENTITY_CLASS = GuessSongPage.class;

    public static final io.objectbox.internal.CursorFactory<GuessSongPage> __CURSOR_FACTORY = new GuessSongPageCursor.GuessSongPageCursorFactory();

    @Internal
    static final GuessSongPageIdGetter __ID_GETTER = new GuessSongPageIdGetter();

    /**
     * Must be declared above the Property fields: static initializers run top to bottom, so each
     * Property would otherwise receive null as its owner.
     */
    public final static GuessSongPage_ __INSTANCE = new GuessSongPage_();

    /**
     * After __INSTANCE, the first argument is the position in __ALL_PROPERTIES and the second is
     * the property id.
     * true marks entityId as the id property.
     */
    public static final io.objectbox.Property<GuessSongPage> entityId = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    public static final io.objectbox.Property<GuessSongPage> id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "id");

    public static final io.objectbox.Property<GuessSongPage> page = new io.objectbox.Property<>(__INSTANCE, 2, 3, int.class, "page");

    public static final io.objectbox.Property<GuessSongPage> position = new io.objectbox.Property<>(__INSTANCE, 3, 4, int.class, "position");

    public static final io.objectbox.Property<GuessSongPage> time = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "time");

    public static final io.objectbox.Property<GuessSongPage> hasNext = new io.objectbox.Property<>(__INSTANCE, 5, 6, boolean.class, "hasNext");

    public static final io.objectbox.Property[] __ALL_PROPERTIES = {
        entityId,
        id,
        page,
        position,
        time,
        hasNext
    };

    public static final io.objectbox.Property __ID_PROPERTY = entityId;

    @Override
    public Class<GuessSongPage> getEntityClass() {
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
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<GuessSongPage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<GuessSongPage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from getEntityId, so it throws NullPointerException for a null object.
     */
    @Internal
    static final class GuessSongPageIdGetter implements io.objectbox.internal.IdGetter<GuessSongPage> {
        @Override
        public long getId(GuessSongPage object) {
            return object.getEntityId();
        }
    }
}
