/*
 * Describes the SearchHistory entity to ObjectBox: its names, entity id, its two properties, how
 * to read an object's id and how to build its cursor. Every field is static and set once at class
 * load. SearchHistoryCursor copies __ID_GETTER and ringName's property id into its own statics, so
 * the ids its put sends are the ones declared here. Each overridden getter returns one of these
 * fields unchanged.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for SearchHistory. SearchHistoryStore orders by entityId and matches ringName.
 */
public final class SearchHistory_ implements EntityInfo<SearchHistory> {

    public static final String __ENTITY_NAME = "SearchHistory";

    public static final String __DB_NAME = "SearchHistory";

    /**
     * Must stay unique among the entities MyObjectBox registers.
     */
    public static final int __ENTITY_ID = 22;

    public static final Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;

    /**
     * ObjectBox asks this factory for a cursor when it writes SearchHistory objects, so
     * SearchHistoryCursor.put is reached through it.
     */
    public static final CursorFactory<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();

    @Internal
    static final SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();

    /**
     * Must stay above the Property fields, because static fields are initialized in text order;
     * placed below them, each Property would receive a null entity.
     */
    public final static SearchHistory_ __INSTANCE = new SearchHistory_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES and the property id that the cursor
     * sends when storing. true marks the id property.
     */
    public static final Property<SearchHistory> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * This is position 1 with property id 2, so SearchHistoryCursor sends 2 with a non-null
     * ringName and 0 with a null one.
     */
    public static final Property<SearchHistory> ringName = new Property<>(__INSTANCE, 1, 2, String.class, "ringName");

    /**
     * Must follow the Property fields or the array would hold nulls; its order matches the
     * position arguments, entityId at 0 and ringName at 1.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SearchHistory>[] __ALL_PROPERTIES = new Property[]{
        entityId,
        ringName
    };

    public static final Property<SearchHistory> __ID_PROPERTY = entityId;

    @Override
    public Class<SearchHistory> getEntityClass() {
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
    public Property<SearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class SearchHistoryIdGetter implements IdGetter<SearchHistory> {
        /**
         * Returns the id that SearchHistoryCursor.put wrote back into the object; it stays 0 until
         * the first put.
         */
        @Override
        public long getId(SearchHistory object) {
            return object.getEntityId();
        }
    }
}
