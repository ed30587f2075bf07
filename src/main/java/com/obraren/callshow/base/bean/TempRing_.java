/*
 * Describes the TempRing entity to ObjectBox: names, numeric entity id 16, five properties with
 * ordinals 0 to 4 and property ids 1 to 5, the id property, the id getter and the cursor factory.
 * The EntityInfo methods return these statics unchanged. TempRingCursor reads the title, singer,
 * coverUrl and musicUrl property ids from here when it stores an object.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TempRing_ implements EntityInfo<TempRing> {

    public static final String __ENTITY_NAME = "TempRing";

    public static final String __DB_NAME = "TempRing";

    public static final int __ENTITY_ID = 16;

    public static final Class<TempRing> __ENTITY_CLASS = TempRing.class;

    /**
     * One shared Factory instance that creates TempRingCursor objects for the store.
     */
    public static final CursorFactory<TempRing> __CURSOR_FACTORY = new TempRingCursor.Factory();

    @Internal
    static final TempRingIdGetter __ID_GETTER = new TempRingIdGetter();

    /**
     * Must stay above the Property fields, which pass it as their owner; placed below, they would
     * get null.
     */
    public final static TempRing_ __INSTANCE = new TempRing_();

    /**
     * true marks entityId as the id property, the same one __ID_PROPERTY and the id getter use.
     */
    public static final Property<TempRing> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * Each of the four string properties has a property id one more than its ordinal: ids 2 to 5
     * for ordinals 1 to 4.
     */
    public static final Property<TempRing> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    public static final Property<TempRing> singer = new Property<>(__INSTANCE, 2, 3, String.class, "singer");

    public static final Property<TempRing> coverUrl = new Property<>(__INSTANCE, 3, 4, String.class, "coverUrl");

    public static final Property<TempRing> musicUrl = new Property<>(__INSTANCE, 4, 5, String.class, "musicUrl");

    /**
     * The order must match each property's ordinal constructor argument, 0 to 4. The array must stay
     * below those fields so they are set when it is built.
     */
    public static final Property[] __ALL_PROPERTIES = {
        entityId,
        title,
        singer,
        coverUrl,
        musicUrl
    };

    public static final Property __ID_PROPERTY = entityId;

    @Override
    public Class<TempRing> getEntityClass() {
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
    public IdGetter<TempRing> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TempRing> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TempRingIdGetter implements IdGetter<TempRing> {
        @Override
        public long getId(TempRing object) {
            return object.getEntityId();
        }
    }
}
