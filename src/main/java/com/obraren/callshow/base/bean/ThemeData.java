/*
 * Holds one theme item as a single object with four jobs. Gson fills it from server JSON through
 * the @SerializedName keys, and ObjectBox stores it as the ThemeData entity keyed by entityId.
 * Android passes it between components as a Parcelable, and a multi-type list adapter reads its
 * type through getItemType. The TYPE_ constants sort items into videos, pictures, wallpapers,
 * contact entries and two kinds of advertisement, which the is…() helpers test. Fields marked
 * @Transient stay out of the database, though several still travel through the parcel. An AdWorker
 * attached with setAdWorker is destroyed and dropped by releaseAdWorker.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.obraren.sceneadsdk.core.AdWorker;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * <p>主题数据</p>
 */
@Entity
public class ThemeData implements Parcelable, MultiItemEntity {

    /**
     * 视频数据
     */
    public static final int TYPE_VIDEO = 1;

    /**
     * 图片数据
     */
    public static final int TYPE_PICTURE = 2;

    /**
     * 广告（详情）数据
     */
    public static final int TYPE_ADVERTISEMENT_DETAILS = 3;

    /**
     * 静态壁纸
     */
    public static final int TYPE_STATIC_WALLPAPER = 4;
    /**
     * 动态壁纸
     */
    public static final int TYPE_DYNAMIC_WALLPAPER = 5;
    /**
     * 广告（信息流）数据
     */
    public static final int TYPE_ADVERTISEMENT_FLOW = 6;
    /**
     * The contact entry a theme list may lead with; ThemeListFragment opens the contact screen on
     * its click. 7 is the number the other types leave free. No loader adds such an item yet.
     */
    public static final int TYPE_CONTACT = 7;
    /**
     * Counts as video in isVideoType alongside TYPE_VIDEO, so code that branches on isVideoType
     * treats both alike. getItemType still reports 8, so the list adapter sees it as a view type
     * of its own.
     */
    public static final int TYPE_STORE_HIDE_VIDEO = 8;

    /**
     * Labels for templateType, read by getTemplateTypeName at index templateType - 1, so
     * templateType 1 gives the first entry and 4 the last.
     */
    private static final String[] TemplateTypeName = {"美女", "动漫", "动画", "影视"};
    /**
     * Database key. Zero marks an object not yet stored. ThemeDataCursor.put writes back the key
     * it receives, so a second put of the same instance updates its row instead of adding one.
     */
    @Id
    private long entityId;

    /**
     * 主题id
     */
    @SerializedName("id")
    private String id;

    /**
     * 封面图Url
     */
    @SerializedName("coverUrl")
    private String imageUrl;
    /**
     * 大封面图Url
     */
    private String detailCoverUrl;
    /**
     * 主题标题
     */
    @SerializedName(value = "templateName", alternate = "title")
    private String title;
    private String showTitle;

    /**
     * video的播放地址
     */
    @SerializedName("templateSource")
    private String videoUrl;

    /**
     * 点赞数
     */
    private int likeCount;

    /**
     * Kept out of the database but written to the parcel, so it survives passing between
     * components but not a restart. isShowLikeCountOne compares it to 1.
     */
    @Transient
    private int showLikeCount;

    /**
     * 标记当前主题的类型是图片还是video
     * 1:video 2:静态图片 3:广告投放对象 4:静态壁纸 5:动态壁纸
     *
     * @see #TYPE_VIDEO
     * @see #TYPE_PICTURE
     */
    private int type;



    /**
     * 作者
     */
    private String author;

    /**
     * 模版类型
     *
     * @see #getTemplateTypeName()
     */
    private int templateType;

    /**
     * Not stored and given no setter here. It arrives through Gson under its field name or through
     * the parcel, where a null array comes back as null.
     */
    @Transient
    private String[] picUrlList;

    /**
     * 广告
     */
    @SerializedName("redirectDto")
    @Transient
    private Advertisement advertisement;

    /**
     * 封面标签，1表示显示
     */
    @Transient
    private int adLabel;

    /**
     * 本地文件路径
     */
    private String path;

    /**
     * 主题是否喜欢
     */
    private boolean isLike;

    /**
     * 当前主题
     */
    private boolean isCurrentTheme;

    /**
     * 是否是主题
     */
    private boolean isTheme;

    /**
     * 数据是否是本地
     */
    private boolean isLocal;

    /**
     * 标记封面的颜色
     */
    @Transient
    private int coverColor;

    /**
     * 下载视频的ID
     */
    private long videoDownloadID;

    /**
     * 本地视频下载状态
     */
    private boolean isVideoDownloadSuccess;

    /**
     * 本地图片下载状态
     */
    private boolean isImageDownloadSuccess;

    /**
     * 是否显示设置按钮
     */
    @Transient
    private boolean isShowSetShowBtn;

    /**
     * 本地用户来电的电话号码
     */
    private String phoneNumber;

    /**
     * 本地用来电设置的铃声地址
     */
    private String ringtone;

    /**
     * 本地是否已经录音好
     */
    private boolean isRecordAudio;

    /**
     * 音频地址
     */
    private String ringUrl;
    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * 是否被选中
     */
    @Transient
    private boolean isSelect;

    @Transient
    private transient AdWorker adWorker;

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public void setRecordAudio(boolean recordAudio) {
        isRecordAudio = recordAudio;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    /**
     * 释放广告资源
     */
    public void releaseAdWorker() {
        // The null check lets releaseAdWorker be called more than once, or on an item that never
        // had a worker.
        if (adWorker == null) {
            return;
        }
        adWorker.destroy();
        // Dropping the reference after destroy keeps a second call from destroying the same worker
        // again.
        adWorker = null;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCurrentTheme() {
        return isCurrentTheme;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailCoverUrl() {
        return detailCoverUrl;
    }

    public void setDetailCoverUrl(String detailCoverUrl) {
        this.detailCoverUrl = detailCoverUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShowLikeCount() {
        return showLikeCount;
    }

    public void setShowLikeCount(int showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    /**
     * showLikeCount是否为1
     *
     * @return true表示showLikeCount为1
     */
    public boolean isShowLikeCountOne() {
        return showLikeCount == 1;
    }

    /**
     * 判断封面标签是否显示
     *
     * @return true表示显示
     */
    public boolean isAdLabelActive() {
        // adLabel comes only from JSON or the parcel. Only the exact value 1 shows the label; 0, 2
        // or any other value hides it.
        return adLabel == 1;
    }

    /**
     * 对喜欢数字进行格式化
     * 对于万级数字，保留小数点一位小数，四舍五入。
     */
    public String formatLikeCount() {
        // Counts from 10000 up are divided by 10000, rounded half-up to one decimal and suffixed
        // with w. For example, 12345 gives 1.2345 and so "1.2w", while 99999 gives 9.9999, which
        // rounds to "10.0w". 9999 and anything smaller, negatives included, come back as the plain
        // number.
        if (likeCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format((double) likeCount * 1.0 / 10000) + "w";
        }
        return String.valueOf(likeCount);
    }

    public boolean isLike() {
        return isLike;
    }

    @Override
    public int getItemType() {
        // The multi-item list adapter uses this value to choose the item's layout, so the raw
        // type, such as 8 for TYPE_STORE_HIDE_VIDEO, is the key it sees.
        return type;
    }

    /**
     * No-argument constructor that ObjectBox and Gson use to create instances before filling in
     * the fields.
     */
    public ThemeData() {
    }

    public long getEntityId() {
        return entityId;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * 判断是否为video类型
     *
     * @return true表示video类型
     */
    public boolean isVideoType() {
        // True for type 1 or 8 and false for every other type.
        return type == TYPE_VIDEO || type == TYPE_STORE_HIDE_VIDEO;
    }

    public void setCurrentTheme(boolean currentTheme) {
        isCurrentTheme = currentTheme;
    }

    public boolean isTheme() {
        return isTheme;
    }

    public void setTheme(boolean theme) {
        isTheme = theme;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isAdvertisement() {
        // True for type 3 or 6, the detail and the feed advertisement.
        return isAdvertisementDetails() || isAdvertisementFlow();
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence that the Parcel constructor reads back by
        // position. Adding, removing or reordering a write without the same change there shifts
        // every later field. Booleans go out as one byte each, 1 or 0.
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.detailCoverUrl);
        dest.writeString(this.title);
        dest.writeString(this.showTitle);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.showLikeCount);
        dest.writeInt(this.type);
        dest.writeString(this.author);
        dest.writeInt(this.templateType);
        dest.writeStringArray(this.picUrlList);
        // The advertisement is written as a nested Parcelable together with its class name, so the
        // reader needs a class loader that can find that class.
        dest.writeParcelable(this.advertisement, flags);
        dest.writeInt(this.adLabel);
        dest.writeString(this.path);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverColor);
        dest.writeLong(this.videoDownloadID);
        dest.writeByte(this.isVideoDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImageDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSetShowBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.ringtone);
        dest.writeString(this.shareUrl);
    }

    /**
     * Mirrors writeToParcel step for step; each read must sit at the same position as its matching
     * write.
     */
    protected ThemeData(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.detailCoverUrl = in.readString();
        this.title = in.readString();
        this.showTitle = in.readString();
        this.videoUrl = in.readString();
        this.likeCount = in.readInt();
        this.showLikeCount = in.readInt();
        this.type = in.readInt();
        this.author = in.readString();
        this.templateType = in.readInt();
        this.picUrlList = in.createStringArray();
        // The class loader of Advertisement lets the nested object be rebuilt; a null
        // advertisement comes back as null.
        this.advertisement = in.readParcelable(Advertisement.class.getClassLoader());
        this.adLabel = in.readInt();
        this.path = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 bytes that writeToParcel emits.
        this.isLike = in.readByte() != 0;
        this.isCurrentTheme = in.readByte() != 0;
        this.isTheme = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.coverColor = in.readInt();
        this.videoDownloadID = in.readLong();
        this.isVideoDownloadSuccess = in.readByte() != 0;
        this.isImageDownloadSuccess = in.readByte() != 0;
        this.isShowSetShowBtn = in.readByte() != 0;
        this.phoneNumber = in.readString();
        this.ringtone = in.readString();
        this.shareUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild ThemeData from a parcel and to create
     * typed arrays of it.
     */
    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel source) {
            return new ThemeData(source);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes by id alone, and a null id hashes to 0. This stays consistent with equals,
        // because objects that compare equal always share their id.
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two items are equal only when both id and title match, with two nulls counting as a
        // match. Another class, or null, is never equal. Example: the same id with titles "A" and
        // "B" gives two unequal items that still hash alike.
        if (obj instanceof ThemeData) {
            ThemeData them = (ThemeData) obj;
            return Objects.equals(id, them.id) &&
                    Objects.equals(title, them.title);
        }
        return false;
    }

    /**
     * 判断是否为广告详情
     *
     * @return true表示是
     */
    public boolean isAdvertisementDetails() {
        return type == TYPE_ADVERTISEMENT_DETAILS;
    }

    /**
     * 判断是否为广告流
     *
     * @return true表示是
     */
    public boolean isAdvertisementFlow() {
        return type == TYPE_ADVERTISEMENT_FLOW;
    }

    /**
     * True only for TYPE_CONTACT, 7.
     */
    public boolean isContactItem() {
        return type == TYPE_CONTACT;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The accessors spell Id while the field is videoDownloadID. The database and ThemeData_ use
     * the field name videoDownloadID.
     */
    public long getVideoDownloadId() {
        return videoDownloadID;
    }

    public void setVideoDownloadId(long videoDownloadId) {
        this.videoDownloadID = videoDownloadId;
    }

    public boolean isVideoDownloadSuccess() {
        if (isVideoDownloadSuccess) {
            return true;
        }
        return false;
    }

    public void setVideoDownloadSuccess(boolean videoDownloadSuccess) {
        isVideoDownloadSuccess = videoDownloadSuccess;
    }

    public boolean isImageDownloadSuccess() {
        return isImageDownloadSuccess;
    }

    public void setImageDownloadSuccess(boolean imageDownloadSuccess) {
        isImageDownloadSuccess = imageDownloadSuccess;
    }

    public boolean isShowSetShowBtn() {
        return isShowSetShowBtn;
    }

    public void setShowSetShowBtn(boolean showSetShowBtn) {
        isShowSetShowBtn = showSetShowBtn;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTemplateTypeName() {
        // templateType is 1-based, so 1 maps to index 0. A value of 0, a negative, or anything
        // past the table's four entries returns the empty string rather than throwing.
        int index = templateType - 1;
        if (index >= 0 && index < TemplateTypeName.length) {
            return TemplateTypeName[index];
        }
        return "";
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
