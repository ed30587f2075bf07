/*
 * Describes CustomCallEntity to ObjectBox: entity id 21, nine properties, the key getter and the
 * cursor factory. getIdGetter reads getId, and buildEntityCustomCallEntity flags its property 1 as
 * ID under the same name. MyObjectBox.builder registers __INSTANCE, and CustomCallEntityCursor
 * caches the property ids below to write rows.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for CustomCallEntity. Its key property is id.
 */
public final class CustomCallEntity_ implements EntityInfo<CustomCallEntity> {

    public static final String __ENTITY_NAME = "CustomCallEntity";

    /**
     * Must equal the name given to modelBuilder.entity in buildEntityCustomCallEntity.
     */
    public static final String __DB_NAME = "CustomCallEntity";

    /**
     * Must stay unique among the entities MyObjectBox registers.
     */
    public static final int __ENTITY_ID = 21;

    public static final Class<CustomCallEntity> __ENTITY_CLASS = CustomCallEntity.class;

    /**
     * getCursorFactory returns this; its createCursor builds the CustomCallEntityCursor whose put
     * writes rows.
     */
    public static final CursorFactory<CustomCallEntity> __CURSOR_FACTORY = new CustomCallEntityCursor.Factory();

    @Internal
    static final CustomCallEntityIdGetter __ID_GETTER = new CustomCallEntityIdGetter();

    /**
     * Created before the Property fields that take it as owner; static initializers run top to
     * bottom, so it cannot move below them.
     */
    public final static CustomCallEntity_ __INSTANCE = new CustomCallEntity_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES and the property id that the cursor
     * sends when storing. true marks the id property.
     */
    public static final Property<CustomCallEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Position 1 and property id 2; the cursor sends way under 2 in the first collect call.
     */
    public static final Property<CustomCallEntity> way = new Property<>(__INSTANCE, 1, 2, int.class, "way");

    public static final Property<CustomCallEntity> wayPosition = new Property<>(__INSTANCE, 2, 3, int.class, "wayPosition");

    public static final Property<CustomCallEntity> backgroundType = new Property<>(__INSTANCE, 3, 4, int.class, "backgroundType");

    public static final Property<CustomCallEntity> avatarRes = new Property<>(__INSTANCE, 4, 5, int.class, "avatarRes");

    /**
     * acceptRes is property id 6, the first value of the second collect call, which also returns
     * the key.
     */
    public static final Property<CustomCallEntity> acceptRes = new Property<>(__INSTANCE, 5, 6, int.class, "acceptRes");

    public static final Property<CustomCallEntity> rejectRes = new Property<>(__INSTANCE, 6, 7, int.class, "rejectRes");

    public static final Property<CustomCallEntity> buttonPosition = new Property<>(__INSTANCE, 7, 8, int.class, "buttonPosition");

    public static final Property<CustomCallEntity> buttonType = new Property<>(__INSTANCE, 8, 9, int.class, "buttonType");

    /**
     * Index in this array equals each property's second constructor argument, e.g. buttonType at
     * 8.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CustomCallEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        way,
        wayPosition,
        backgroundType,
        avatarRes,
        acceptRes,
        rejectRes,
        buttonPosition,
        buttonType
    };

    public static final Property<CustomCallEntity> __ID_PROPERTY = id;

    @Override
    public Class<CustomCallEntity> getEntityClass() {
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
    public Property<CustomCallEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CustomCallEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CustomCallEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CustomCallEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CustomCallEntityIdGetter implements IdGetter<CustomCallEntity> {
        @Override
        public long getId(CustomCallEntity object) {
            // Returns 0 for an object that was never put.
            return object.getId();
        }
    }
}
