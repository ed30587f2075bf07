/*
 * Describes the ShowItem entity to ObjectBox: its names, entity id, five properties, id reader and
 * cursor factory. All fields are static and fixed at class load. ShowItemCursor copies __ID_GETTER
 * and the property ids of id, page, hasNext and saveTime into its own statics, and its put sends
 * each value tagged with the id declared here. The string property named id is an ordinary
 * indexed-by-nothing value, separate from entityId, which is the real key.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for ShowItem. ThemeManager finds a row by id, the classify id.
 */
public final class ShowItem_ implements EntityInfo<ShowItem> {

    public static final String __ENTITY_NAME = "ShowItem";

    public static final String __DB_NAME = "ShowItem";

    /**
     * Must stay unique among the entities MyObjectBox registers.
     */
    public static final int __ENTITY_ID = 23;

    public static final Class<ShowItem> __ENTITY_CLASS = ShowItem.class;

    /**
     * ObjectBox asks this factory for a cursor when it writes ShowItem objects, so
     * ShowItemCursor.put is reached through it.
     */
    public static final CursorFactory<ShowItem> __CURSOR_FACTORY = new ShowItemCursor.Factory();

    @Internal
    static final ShowItemIdGetter __ID_GETTER = new ShowItemIdGetter();

    /**
     * Must stay above the Property fields: static fields initialize in text order, so below them
     * every Property would get a null entity.
     */
    public final static ShowItem_ __INSTANCE = new ShowItem_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES and the property id that the cursor
     * sends when storing. true marks the id property.
     */
    public static final Property<ShowItem> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * This is position 1 with property id 2; ShowItemCursor sends 2 with a non-null classify id
     * and 0 with a null one.
     */
    public static final Property<ShowItem> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public static final Property<ShowItem> page = new Property<>(__INSTANCE, 2, 3, int.class, "page");

    /**
     * This is position 3 with property id 4; the cursor stores the boolean as an int, so true goes
     * out as 1 and false as 0.
     */
    public static final Property<ShowItem> hasNext = new Property<>(__INSTANCE, 3, 4, boolean.class, "hasNext");

    /**
     * This is position 4 with property id 5, sent as a long in milliseconds.
     */
    public static final Property<ShowItem> saveTime = new Property<>(__INSTANCE, 4, 5, long.class, "saveTime");

    /**
     * Must follow the Property fields or the array would hold nulls; positions 0 to 4 match each
     * property's index argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ShowItem>[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        page,
        hasNext,
        saveTime
    };

    public static final Property<ShowItem> __ID_PROPERTY = entityId;

    @Override
    public Class<ShowItem> getEntityClass() {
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
    public Property<ShowItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ShowItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShowItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ShowItemIdGetter implements IdGetter<ShowItem> {
        /**
         * Returns the entityId that ShowItemCursor.put wrote back; 0 means the item has not been
         * stored yet.
         */
        @Override
        public long getId(ShowItem object) {
            return object.getEntityId();
        }
    }
}
