/*
 * Describes the ThemeData entity to the ObjectBox store: its class, its names, its entity id, one
 * Property per stored field, the key property and how to read the key. The store gets
 * ThemeDataCursor through getCursorFactory and reads keys through getIdGetter. ThemeDataCursor
 * takes its property ids from the Property fields here, so both classes share one set of ids. The
 * Property fields also serve queries, such as a condition on ThemeData_.type.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ThemeData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThemeData_ implements EntityInfo<ThemeData> {
    public final static Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    /**
     * Name of the entity in the database, returned by getDbName.
     */
    public final static String __DB_NAME = "ThemeData";

    public final static String __ENTITY_NAME = "ThemeData";

    /**
     * Returned by getEntityId as the entity's id in the store's model.
     */
    public final static int __ENTITY_ID = 2;

    /**
     * The single factory returned by getCursorFactory.
     */
    public final static io.objectbox.internal.CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();

    /**
     * Shared with ThemeDataCursor, which keeps it in its own static field to serve getId.
     */
    @Internal
    final static ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    /**
     * Created before the Property fields below because each of them takes __INSTANCE as its first
     * argument. Static fields initialize in source order, so moving this line beneath them would
     * hand them null.
     */
    public final static ThemeData_ __INSTANCE = new ThemeData_();

    // ObjectBox 绑定属性
    public final static io.objectbox.Property<ThemeData> entityId = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * After the entity info the arguments are ordinal, then property id. Ordinals run 0 to 23
     * in declaration order.
     * Property ids, such as 27 for detailCoverUrl, are not sequential and are the tags
     * ThemeDataCursor writes, so changing one detaches the field from its stored data.
     */
    public final static io.objectbox.Property<ThemeData> id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "id");

    /**
     * Ordinal 2 and id 3. Ordinal and id differ by one up to here and part ways from
     * detailCoverUrl on, whose id jumps to 27.
     */
    public final static io.objectbox.Property<ThemeData> imageUrl = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "imageUrl");

    public final static io.objectbox.Property<ThemeData> detailCoverUrl = new io.objectbox.Property<>(__INSTANCE, 3, 27, String.class, "detailCoverUrl");

    public final static io.objectbox.Property<ThemeData> shareUrl = new io.objectbox.Property<>(__INSTANCE, 4, 23, String.class, "shareUrl");

    public final static io.objectbox.Property<ThemeData> title = new io.objectbox.Property<>(__INSTANCE, 5, 4, String.class, "title");

    public final static io.objectbox.Property<ThemeData> showTitle = new io.objectbox.Property<>(__INSTANCE, 6, 18, String.class, "showTitle");

    public final static io.objectbox.Property<ThemeData> ringUrl = new io.objectbox.Property<>(__INSTANCE, 7, 20, String.class, "ringUrl");

    public final static io.objectbox.Property<ThemeData> videoUrl = new io.objectbox.Property<>(__INSTANCE, 8, 5, String.class, "videoUrl");

    public final static io.objectbox.Property<ThemeData> likeCount = new io.objectbox.Property<>(__INSTANCE, 9, 6, int.class, "likeCount");

    public final static io.objectbox.Property<ThemeData> type = new io.objectbox.Property<>(__INSTANCE, 10, 7, int.class, "type");

    public final static io.objectbox.Property<ThemeData> author = new io.objectbox.Property<>(__INSTANCE, 11, 11, String.class, "author");

    public final static io.objectbox.Property<ThemeData> templateType = new io.objectbox.Property<>(__INSTANCE, 12, 16, int.class, "templateType");

    public final static io.objectbox.Property<ThemeData> path = new io.objectbox.Property<>(__INSTANCE, 13, 8, String.class, "path");

    /**
     * Booleans are declared as boolean.class here, while ThemeDataCursor writes them as 1 or 0 in
     * numeric slots.
     */
    public final static io.objectbox.Property<ThemeData> isLike = new io.objectbox.Property<>(__INSTANCE, 14, 9, boolean.class, "isLike");

    public final static io.objectbox.Property<ThemeData> isCurrentTheme = new io.objectbox.Property<>(__INSTANCE, 15, 10, boolean.class, "isCurrentTheme");

    public final static io.objectbox.Property<ThemeData> isTheme = new io.objectbox.Property<>(__INSTANCE, 16, 22, boolean.class, "isTheme");

    public final static io.objectbox.Property<ThemeData> isLocal = new io.objectbox.Property<>(__INSTANCE, 17, 24, boolean.class, "isLocal");

    /**
     * The stored name keeps the capital ID, and that is the name the store and queries use, even
     * though ThemeData's accessors say VideoDownloadId.
     */
    public final static io.objectbox.Property<ThemeData> videoDownloadID = new io.objectbox.Property<>(__INSTANCE, 18, 15, long.class, "videoDownloadID");

    public final static io.objectbox.Property<ThemeData> isVideoDownloadSuccess = new io.objectbox.Property<>(__INSTANCE, 19, 13, boolean.class, "isVideoDownloadSuccess");

    public final static io.objectbox.Property<ThemeData> isImageDownloadSuccess = new io.objectbox.Property<>(__INSTANCE, 20, 14, boolean.class, "isImageDownloadSuccess");

    public final static io.objectbox.Property<ThemeData> phoneNumber = new io.objectbox.Property<>(__INSTANCE, 21, 19, String.class, "phoneNumber");

    public final static io.objectbox.Property<ThemeData> ringtone = new io.objectbox.Property<>(__INSTANCE, 22, 21, String.class, "ringtone");

    /**
     * Last ordinal, 23, and the 24th entry of __ALL_PROPERTIES, which matches the 23 fields
     * ThemeDataCursor.put writes plus the key.
     */
    public final static io.objectbox.Property<ThemeData> isRecordAudio = new io.objectbox.Property<>(__INSTANCE, 23, 25, boolean.class, "isRecordAudio");

    /**
     * Kept in ordinal order, so each property's position here equals its ordinal constructor
     * argument.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            entityId,
            id,
            imageUrl,
            detailCoverUrl,
            shareUrl,
            title,
            showTitle,
            ringUrl,
            videoUrl,
            likeCount,
            type,
            author,
            templateType,
            path,
            isLike,
            isCurrentTheme,
            isTheme,
            isLocal,
            videoDownloadID,
            isVideoDownloadSuccess,
            isImageDownloadSuccess,
            phoneNumber,
            ringtone,
            isRecordAudio
    };

    /**
     * The key property is entityId, the same object as the first entry of __ALL_PROPERTIES.
     */
    public final static io.objectbox.Property __ID_PROPERTY = entityId;

    @Override
    public Class<ThemeData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared static array itself, so a change to one of its entries would be seen by
     * every later caller.
     */
    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Reads the key straight from ThemeData.getEntityId; ThemeDataCursor.getId goes through this
     * getter.
     */
    @Internal
    static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }

}
