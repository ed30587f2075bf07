package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import com.obraren.callshow.base.bean.IdGetter;

/**
 * Properties for entity "ThemeData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThemeData_ implements EntityInfo<ThemeData> {
    public final static Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    public final static String __DB_NAME = "ThemeData";

    public final static String __ENTITY_NAME = "ThemeData";

    /**
     * Entity id in the stored model. It must stay the same for existing data to be found.
     */
    public final static int __ENTITY_ID = 2;

    public final static com.obraren.callshow.base.bean.CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();

    @Internal
    final static ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    // ObjectBox 绑定属性
    public final static io.objectbox.Property entityId = new io.objectbox.Property(0, 1, long.class, "entityId", true, "entityId");

    /**
     * The arguments are ordinal, then property id. Ordinals run 0 to 23 in declaration order.
     * Property ids, such as 27 for detailCoverUrl, are not sequential and are the tags
     * ThemeDataCursor writes, so changing one detaches the field from its stored data.
     */
    public final static io.objectbox.Property id = new io.objectbox.Property(1, 2, String.class, "id");

    public final static io.objectbox.Property imageUrl = new io.objectbox.Property(2, 3, String.class, "imageUrl");

    public final static io.objectbox.Property detailCoverUrl = new io.objectbox.Property(3, 27, String.class, "detailCoverUrl");

    public final static io.objectbox.Property shareUrl = new io.objectbox.Property(4, 23, String.class, "shareUrl");

    public final static io.objectbox.Property title = new io.objectbox.Property(5, 4, String.class, "title");

    public final static io.objectbox.Property showTitle = new io.objectbox.Property(6, 18, String.class, "showTitle");

    public final static io.objectbox.Property ringUrl = new io.objectbox.Property(7, 20, String.class, "ringUrl");

    public final static io.objectbox.Property videoUrl = new io.objectbox.Property(8, 5, String.class, "videoUrl");

    public final static io.objectbox.Property likeCount = new io.objectbox.Property(9, 6, int.class, "likeCount");

    public final static io.objectbox.Property type = new io.objectbox.Property(10, 7, int.class, "type");

    public final static io.objectbox.Property author = new io.objectbox.Property(11, 11, String.class, "author");

    public final static io.objectbox.Property templateType = new io.objectbox.Property(12, 16, int.class, "templateType");

    public final static io.objectbox.Property path = new io.objectbox.Property(13, 8, String.class, "path");

    public final static io.objectbox.Property isLike = new io.objectbox.Property(14, 9, boolean.class, "isLike");

    public final static io.objectbox.Property isCurrentTheme = new io.objectbox.Property(15, 10, boolean.class, "isCurrentTheme");

    public final static io.objectbox.Property isTheme = new io.objectbox.Property(16, 22, boolean.class, "isTheme");

    public final static io.objectbox.Property isLocal = new io.objectbox.Property(17, 24, boolean.class, "isLocal");

    public final static io.objectbox.Property videoDownloadID = new io.objectbox.Property(18, 15, long.class, "videoDownloadID");

    public final static io.objectbox.Property isVideoDownloadSuccess = new io.objectbox.Property(19, 13, boolean.class, "isVideoDownloadSuccess");

    public final static io.objectbox.Property isImageDownloadSuccess = new io.objectbox.Property(20, 14, boolean.class, "isImageDownloadSuccess");

    public final static io.objectbox.Property phoneNumber = new io.objectbox.Property(21, 19, String.class, "phoneNumber");

    public final static io.objectbox.Property ringtone = new io.objectbox.Property(22, 21, String.class, "ringtone");

    public final static io.objectbox.Property isRecordAudio = new io.objectbox.Property(23, 25, boolean.class, "isRecordAudio");

    /**
     * Kept in ordinal order, so each property's position here equals its first constructor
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

    public final static io.objectbox.Property __ID_PROPERTY = entityId;

    public final static ThemeData_ __INSTANCE = new ThemeData_();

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
    public com.obraren.callshow.base.bean.CursorFactory<ThemeData> getCursorFactory() {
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

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Supplies the key that ThemeDataCursor.getId reads.
     */
    @Internal
    static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }

}
