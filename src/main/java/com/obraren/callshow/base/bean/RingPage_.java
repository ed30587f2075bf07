/*
 * Describes the RingPage entity to ObjectBox: names, numeric entity id, the six properties with
 * their ordinals and property ids, the id property, the id getter and the cursor factory. The
 * EntityInfo methods only return these statics. RingPageCursor reads the property ids from the
 * Property fields here when storing, and the store creates RingPageCursor instances through
 * __CURSOR_FACTORY.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RingPage_ implements EntityInfo<RingPage> {

    public static final String __ENTITY_NAME = "RingPage";

    public static final String __DB_NAME = "RingPage";

    public static final int __ENTITY_ID = 18;

    public static final Class<RingPage> __ENTITY_CLASS = RingPage.class;

    /**
     * One shared Factory instance that builds RingPageCursor objects.
     */
    public static final CursorFactory<RingPage> __CURSOR_FACTORY = new RingPageCursor.Factory();

    @Internal
    static final RingPageIdGetter __ID_GETTER = new RingPageIdGetter();

    /**
     * Declared above the Property fields because they pass it as their owner, and static fields
     * are set top to bottom.
     */
    public final static RingPage_ __INSTANCE = new RingPage_();

    /**
     * After __INSTANCE, the first argument is the position in __ALL_PROPERTIES, and the second is
     * the property id RingPageCursor sends when storing. true marks the id property.
     */
    public static final Property<RingPage> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * Property id 2 is the value RingPageCursor keeps as titleId and sends with the string from
     * getId.
     */
    public static final Property<RingPage> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public static final Property<RingPage> page = new Property<>(__INSTANCE, 2, 3, int.class, "page");

    public static final Property<RingPage> position = new Property<>(__INSTANCE, 3, 4, int.class, "position");

    public static final Property<RingPage> time = new Property<>(__INSTANCE, 4, 5, long.class, "time");

    public static final Property<RingPage> hasNext = new Property<>(__INSTANCE, 5, 6, boolean.class, "hasNext");

    /**
     * Listed in ordinal order 0 to 5 and placed after the fields it lists, so none of them is null
     * when it is built.
     */
    public static final Property[] __ALL_PROPERTIES = {
        entityId,
        id,
        page,
        position,
        time,
        hasNext
    };

    public static final Property __ID_PROPERTY = entityId;

    @Override
    public Class<RingPage> getEntityClass() {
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
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RingPage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RingPage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RingPageIdGetter implements IdGetter<RingPage> {
        @Override
        public long getId(RingPage object) {
            return object.getEntityId();
        }
    }
}
