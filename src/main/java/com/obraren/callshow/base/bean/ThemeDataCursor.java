/*
 * Writes a ThemeData into the ObjectBox store one object at a time. put reads each stored field
 * through the entity's getters and pushes the values to the native cursor in five collect calls,
 * grouped by value kind. Each value is tagged with a property id copied from ThemeData_. Flag 1 on
 * the first call and flag 2 on the last call bracket the object. The last call also carries the
 * entity's key and returns the stored key, which put writes back into the entity. Factory lets the
 * store create one of these cursors for a transaction.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for ThemeData.
 */
public final class ThemeDataCursor extends Cursor<ThemeData> {

    /**
     * Reads entityId for getId. It is the same getter instance that ThemeData_ holds, so both
     * classes read the key the same way.
     */
    private final static ThemeData_.ThemeDataIdGetter idGetter = ThemeData_.__ID_GETTER;

    /**
     * Property ids are copied from ThemeData_ once when the class loads. Each collect call then
     * tags a value with the id the store knows that field by, such as 27 for detailCoverUrl.
     */
    private final static int __ID_id = ThemeData_.id.id;
    private final static int __ID_imageUrl = ThemeData_.imageUrl.id;
    private final static int __ID_detailCoverUrl = ThemeData_.detailCoverUrl.id;
    private final static int __ID_shareUrl = ThemeData_.shareUrl.id;
    private final static int __ID_title = ThemeData_.title.id;
    private final static int __ID_showTitle = ThemeData_.showTitle.id;
    private final static int __ID_ringUrl = ThemeData_.ringUrl.id;
    private final static int __ID_videoUrl = ThemeData_.videoUrl.id;
    private final static int __ID_likeCount = ThemeData_.likeCount.id;
    private final static int __ID_type = ThemeData_.type.id;
    private final static int __ID_author = ThemeData_.author.id;
    private final static int __ID_templateType = ThemeData_.templateType.id;
    private final static int __ID_path = ThemeData_.path.id;
    private final static int __ID_isLike = ThemeData_.isLike.id;
    private final static int __ID_isCurrentTheme = ThemeData_.isCurrentTheme.id;
    private final static int __ID_isTheme = ThemeData_.isTheme.id;
    private final static int __ID_isLocal = ThemeData_.isLocal.id;
    private final static int __ID_videoDownloadID = ThemeData_.videoDownloadID.id;
    private final static int __ID_isVideoDownloadSuccess = ThemeData_.isVideoDownloadSuccess.id;
    private final static int __ID_isImageDownloadSuccess = ThemeData_.isImageDownloadSuccess.id;
    private final static int __ID_phoneNumber = ThemeData_.phoneNumber.id;
    private final static int __ID_ringtone = ThemeData_.ringtone.id;
    private final static int __ID_isRecordAudio = ThemeData_.isRecordAudio.id;

    public ThemeDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ThemeData entity) {
        return idGetter.getId(entity);
    }

    /**
     * 插入 ThemeData, 并返回主键
     * @return 主键
     */
    @Override
    public final long put(ThemeData entity) {
        String id = entity.getId();
        // A null string gets tag 0 instead of its property id. That leaves the slot empty, so the
        // field is stored as absent rather than as text.
        int idOffset = id != null ? __ID_id : 0;
        String imageUrl = entity.getImageUrl();
        int imageUrlOffset = imageUrl != null ? __ID_imageUrl : 0;
        String detailCoverUrl = entity.getDetailCoverUrl();
        int detailCoverUrlOffset = detailCoverUrl != null ? __ID_detailCoverUrl : 0;
        String shareUrl = entity.getShareUrl();
        int shareUrlOffset = shareUrl != null ? __ID_shareUrl : 0;

        // The calls between the first and the last pass flag 0. Each collect400000 call carries up
        // to four strings.
        collect400000(cursor, 0, 1, idOffset, id, imageUrlOffset, imageUrl, detailCoverUrlOffset, detailCoverUrl, shareUrlOffset, shareUrl);

        String title = entity.getTitle();
        int titleOffset = title != null ? __ID_title : 0;
        String showTitle = entity.getShowTitle();
        int showTitleOffset = showTitle != null ? __ID_showTitle : 0;
        String ringUrl = entity.getRingUrl();
        int ringUrlOffset = ringUrl != null ? __ID_ringUrl : 0;
        String videoUrl = entity.getVideoUrl();
        int videoUrlOffset = videoUrl != null ? __ID_videoUrl : 0;

        // The second and third batches of four strings each cover the remaining eight stored text
        // fields.
        collect400000(cursor, 0, 0, titleOffset, title, showTitleOffset, showTitle, ringUrlOffset, ringUrl, videoUrlOffset, videoUrl);

        String author = entity.getAuthor();
        int authorOffset = author != null ? __ID_author : 0;
        String path = entity.getPath();
        int pathOffset = path != null ? __ID_path : 0;
        String phoneNumber = entity.getPhoneNumber();
        int phoneNumberOffset = phoneNumber != null ? __ID_phoneNumber : 0;
        String ringtone = entity.getRingtone();
        int ringtoneOffset = ringtone != null ? __ID_ringtone : 0;

        collect400000(cursor, 0, 0, authorOffset, author, pathOffset, path, phoneNumberOffset, phoneNumber, ringtoneOffset, ringtone);

        // Numeric batch. The leading zero/null pairs are unused string and byte-array slots. Next
        // come three long slots, then three int slots, and the trailing zero pairs are unused
        // float and double slots. Booleans go in as 1 or 0.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_videoDownloadID, entity.getVideoDownloadId(),
                __ID_likeCount, entity.getLikeCount(),
                __ID_type, entity.getType(),
                __ID_templateType, entity.getTemplateType(),
                __ID_isLike, entity.isLike() ? 1 : 0,
                __ID_isCurrentTheme, entity.isCurrentTheme() ? 1 : 0,
                0, 0, 0, 0);

        // Final batch: it passes the current key with flag 2 and gets back the key the object was
        // stored under, which is a new one when entityId was 0.
        long entityId = collect313311(cursor, entity.getEntityId(), 2, 0, null, 0, null, 0, null, 0, null,
                __ID_isTheme, entity.isTheme() ? 1 : 0,
                __ID_isLocal, entity.isLocal() ? 1 : 0,
                __ID_isVideoDownloadSuccess, entity.isVideoDownloadSuccess() ? 1 : 0,
                __ID_isImageDownloadSuccess, entity.isImageDownloadSuccess() ? 1 : 0,
                __ID_isRecordAudio, entity.isRecordAudio() ? 1 : 0,
                0, 0, 0, 0,
                0, 0);

        // Writing the key back means a later put of the same instance updates its row rather than
        // inserting a copy.
        entity.setEntityId(entityId);
        return entityId;
    }
    /**
     * ThemeData_ holds one instance of this as __CURSOR_FACTORY. The store asks it for a
     * ThemeDataCursor whenever a transaction needs one.
     */
    @Internal
    static final class Factory implements CursorFactory<ThemeData> {
        @Override
        public Cursor<ThemeData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeDataCursor(tx, cursor, boxStore);
        }
    }
}
