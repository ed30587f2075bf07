/*
 * Stores call-show theme records and show items in two ObjectBox boxes, and builds the paths under
 * the app cache and Downloads directories where theme media lives. A theme is applied by
 * downloading or copying its video or image, splitting a video with AudioExtractor into a display
 * video and an mp3, optionally setting that mp3 as a ringtone, and saving the record with its
 * flags. The phone-wide theme is marked current after clearCurrentThemes has run, while contact
 * themes are saved as one copy per phone number. init must run before any method that touches the
 * boxes, because the two static boxes are assigned only there. Results reach the caller's callback
 * through ThreadUtil.runOnUiThread.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.accessibilitysuper.util.PreferenceHelper;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ShowItem_;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.bean.ThemeData_;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.ObjectCopier;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.media.AudioExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

public class ThemeManager {

    /**
     * File-name ending that isCurrentAudioFile matches, so clearAudioCache deletes only files in
     * the audio directory whose names end this way.
     */
    private static final String videoAudioSuffix = "CurrentSettingThemeVideo.audio";
    /**
     * Preference key that getCurrentAudioPath writes on every call and getCurrentAudioPathSetting
     * reads back.
     */
    private static final String audioPathKey = "CurrentSettingThemeAudioPath";

    /**
     * Both boxes stay null until init runs; of the box-backed methods, only hasThemes checks for
     * null.
     */
    private static Box<ThemeData> themeBox;
    private static Box<ShowItem> showItemBox;

    /**
     * Needs BoxStoreHolder's store to be ready, and has to run before any save, query or apply
     * call in this class.
     */
    public static void init() {
        themeBox = BoxStoreHolder.getBoxStore().boxFor(ThemeData.class);
        showItemBox = BoxStoreHolder.getBoxStore().boxFor(ShowItem.class);
    }

    /**
     * Turns a title or id into a single path segment, so a value such as "a/b" on Android gives
     * "a_b" and cannot open a subdirectory. Null stays null, and string concatenation in the
     * callers then writes the text "null" into the path.
     */
    private static String toFileName(String name) {
        return name == null ? null : name.replace(File.separatorChar, '_');
    }

    /**
     * Response handler for the fire-and-forget report in toggleLikeAndReport; the server's answer
     * has no effect on local state.
     */
    private static void ignoreResult(com.annimon.stream.Optional result) {
        //忽略响应结果
    }

    /**
     * ObjectBox put inserts when the entity id is unset and overwrites the stored row when it is
     * set.
     */
    public static void saveTheme(ThemeData data) {
        themeBox.put(data);
    }


    /**
     * Every current-theme row loses its current flag: a liked row stays (no longer counted as a
     * theme), any other is deleted.
     */
    private static void clearCurrentThemes() {
        // Works on every row flagged current, not only the first, so duplicates left by earlier
        // writes are cleared as well.
        for (ThemeData old : themeBox.query().equal(ThemeData_.isCurrentTheme, true).build().find()) {
            if (old.isLike()) {
                old.setCurrentTheme(false);
                old.setTheme(false);
                themeBox.put(old);
            } else {
                themeBox.remove(old);
            }
        }
    }

    public static void updateTheme(ThemeData data) {
        themeBox.remove(data);
    }

    /**
     * Returns false when no row is flagged current.
     */
    public static boolean isCurrentThemeVideo() {
        ThemeData data = findCurrentTheme();
        return data != null && data.isVideoType();
    }

    /**
     * 当前主题缓存的callShow图片地址
     */
    public static String getCurrentThemeImagePath() {
        // The name is fixed, so each newly applied image theme overwrites the previous image at
        // the same place.
        return PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingThemeImage.png";
    }

    /**
     * 通讯录列表中联系人缓存的callShow图片地址
     */
    public static String getContactThemeImagePath(String templateId) {
        // One image per template id, for example id "abc" gives ContactThemeImage_abc.png;
        // contacts given the same template share this file.
        return PathUtils.getInternalAppCachePath() + File.separator + "ContactThemeImage_" + toFileName(templateId) +".png";
    }

    /**
     * 当前主题缓存的callShow视频地址
     * 带有声音，作为原始文件下载下来
     */
    public static String getCurrentThemeVideoWithAudioPath() {
        // applyVideoTheme and fetchCurrentAudio both download to this single fixed path, so a
        // later download overwrites an earlier one.
        return PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingThemeVideoWithAudio.mp4";
    }

    /**
     * Receives the copy of the user's local video made in mergeAndApplyTheme.
     */
    public static String getLocalThemeVideoWithAudioPath() {
        return getVideoDir() + File.separator + "LocalSettingThemeVideoWithAudio.mp4";
    }

    /**
     * 通讯录列表中联系人缓存的callShow视频地址
     * 带有声音，作为原始文件下载下来
     */
    public static String getContactThemeVideoWithAudioPath(String templateId) {
        return PathUtils.getExternalAppCachePath() + File.separator + "ContactThemeVideoWithAudio_" + toFileName(templateId) + ".mp4";
    }

    /**
     * 通讯录列表中联系人本地模板的callShow视频地址
     * 带有声音，从本地模板复制而来
     */
    public static String getLocalContactThemeVideoWithAudioPath(String templateId) {
        // Receives the copy of the local video made in mergeAndApplyContactThemes, one file per
        // template id.
        return getVideoDir() + File.separator + "LocalContactThemeVideoWithAudio_" + toFileName(templateId) + ".mp4";
    }

    /**
     * 当前主题缓存的callShow视频地址
     * 从原始视频中分离出来，用于展示
     */
    public static String getCurrentThemeVideoPath() {
        // Output of the audio/video split; it is deleted before each split, so only the latest
        // current theme's video stays here.
        return getVideoDir() + File.separator + "CurrentSettingThemeVideo.mp4";
    }

    /**
     * 通讯录列表中联系人缓存的callShow视频地址
     * 从原始视频中分离出来，用于展示
     */
    public static String getContactThemeVideoPath(String id) {
        // One display video per template id; contacts sharing a template also share this file.
        return getVideoDir() + File.separator + "ContactThemeVideo_" + toFileName(id) + ".mp4";
    }

    /**
     * 当前主题缓存的callShow视频地址对应的音频，用于设置铃声
     * 路径同时记录到偏好设置中
     */
    public static String getCurrentAudioPath(String fileName) {
        // Also stores the path in preferences, even when a later extraction fails. Example:
        // fileName "App-My/Song" becomes <Downloads>/.callshowaudio/App-My_Song.mp3.
        String path = getAudioDir() + File.separator + toFileName(fileName) + ".mp3";
        PrefUtil.putString(audioPathKey, path);
        return path;
    }

    /**
     * 通讯录列表中联系人缓存的callShow视频地址对应的音频，用于设置铃声
     */
    public static String getContactAudioPath(String fileName) {
        // Unlike getCurrentAudioPath, the result is not written to preferences. The name comes
        // from the caller's string, which the apply methods build from the title, so two templates
        // with the same title share one audio file.
        return getAudioDir() + File.separator + "ContactThemeAudio_" + toFileName(fileName) + ".mp3";
    }

    /**
     * Builds a path in the .recordaudio directory and creates that directory if needed.
     */
    public static String getRecordAudioPath(String fileName) {
        return getRecordAudioDir() + File.separator + toFileName(fileName) + ".mp3";
    }

    /**
     * Builds a path in the .recordvideo directory and creates that directory if needed.
     */
    public static String getRecordVideoPath(String fileName) {
        return getRecordVideoDir() + File.separator + toFileName(fileName) + ".mp4";
    }


    /**
     * 缓存音频的目录
     */
    public static String getAudioDir() {
        // mkdirs runs on every call and its result is ignored, so the path is returned even if the
        // directory could not be created.
        String audioPath = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowaudio";
        new File(audioPath).mkdirs();
        return audioPath;
    }

    private static String getRecordAudioDir() {
        String audioPath = PathUtils.getExternalDownloadsPath() + File.separator + ".recordaudio";
        new File(audioPath).mkdirs();
        return audioPath;
    }

    /**
     * 缓存视频使用的目录
     */
    private static String getVideoDir() {
        // Shared by the current-theme and contact display videos and by the local copies; the
        // rename search in the apply methods scans this directory.
        String dirStr = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowvideo";
        new File(dirStr).mkdirs();
        return dirStr;
    }

    public static String getRecordVideoDir() {
        String dirStr = PathUtils.getExternalDownloadsPath() + File.separator + ".recordvideo";
        new File(dirStr).mkdirs();
        return dirStr;
    }
    /**
     * Names the file after the given value, the theme title in applyWallpaperVideo, so themes with
     * the same title overwrite each other's wallpaper file.
     */
    public static String getWallpaperVideoPath(String fileName) {
        File file = new File(PathUtils.getExternalDownloadsPath() + File.separator + "wallpaper");
        file.mkdirs();
        return file.getAbsolutePath() + File.separator + toFileName(fileName) + ".mp4";
    }

    /**
     * Builds a path in the Downloads "ring" directory, creating the directory first.
     */
    public static String getRingPath(String fileName) {
        File file = new File(PathUtils.getExternalDownloadsPath() + File.separator + "ring");
        file.mkdirs();
        return file.getAbsolutePath() + File.separator + toFileName(fileName) + ".mp3";
    }

    /**
     * Creates the directory only when it is not already a directory, then returns its absolute
     * path.
     */
    public static String getRingDir() {
        File file = new File(PathUtils.getExternalDownloadsPath() + File.separator + "ring");
        if (!file.isDirectory() || !file.exists()){
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Returns without doing anything when the audio directory is missing or is not a directory.
     */
    public static void clearAudioCache() {
        File file = new File(getAudioDir());
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles(ThemeManager::isCurrentAudioFile);
        for (File tmp : files) {
            tmp.delete();
        }
    }

    /**
     * FilenameFilter callback: the directory argument is not read, and a null name counts as no
     * match.
     */
    private static boolean isCurrentAudioFile(File dir, String name) {
        if (name == null) {
            return false;
        }
        return name.endsWith(videoAudioSuffix);
    }

    public static String getCurrentAudioPathSetting() {
        return PrefUtil.getString(audioPathKey);
    }

    public static void saveShowItem(ShowItem showItem) {
        // Any stored item with the same id is removed before the put, so writes made through this
        // method leave one row per id.
        ShowItem item = showItemBox.query().equal(ShowItem_.id, showItem.getId()).build().findFirst();
        if (item != null) {
            showItemBox.remove(item);
        }
        showItemBox.put(showItem);
    }

    /**
     * Returns null when no item has this id.
     */
    public static ShowItem findShowItem(String id) {
        return showItemBox.query().equal(ShowItem_.id, id).build().findFirst();
    }

    public static List<ThemeData> getLikedThemes() {
        return themeBox.query().equal(ThemeData_.isLike, true).build().find();
    }

    /**
     * Only removes a like. A row that is still the current theme keeps its record and just loses
     * the like flag, and every other row is deleted.
     */
    public static void toggleLike(String id) {
        ThemeData data = themeBox.query().equal(ThemeData_.id, id).build().findFirst();
        if (data.isCurrentTheme()) {
            //如果是当前视频 则数据库中的该条数据不删除
            data.setLike(false);
            themeBox.put(data);
        } else {
            themeBox.remove(data);
        }
    }

    public static void updateLikeAsync(ThemeData data) {
        // Runs on AsyncTask's shared pool, so the database write finishes after this method
        // returns.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> updateLikeSync(data));
    }

    private static void updateLikeSync(ThemeData data) {
        // Takes the stored row's entity id, so the put below overwrites that row instead of
        // inserting a copy, and the remove deletes the stored row. When nothing matches, the
        // passed-in entity id is used as it is.
        List<ThemeData> list = themeBox.query().equal(ThemeData_.id, data.getId()).build().find();
        if (list != null && !list.isEmpty()) {
            data.setEntityId(list.get(0).getEntityId());
        }
        if (data.isLike()) {
            themeBox.put(data);
        } else {
            themeBox.remove(data);
        }
    }

    public static void toggleLikeAndReport(ThemeData data) {
        // Flips the like flag and changes the count by one locally. Example: a count of 10 that
        // was not liked becomes liked with 11, and toggling again gives 10.
        data.setLike(!data.isLike());
        data.setLikeCount(data.getLikeCount() + (data.isLike() ? 1 : -1));
        // For advertisements the flag and count change only in memory: nothing is written to the
        // database and nothing is reported.
        if (data.isAdvertisement()) {
            //如果是广告 仅仅显示点赞 不记数据
            return;
        }

        updateLikeAsync(data);

        // Reports templateId with actionType 1 on both like and unlike; the response goes to
        // ignoreResult.
        RequestUtil.requestPost("/callshow-account/api/app/material/addlikeorusecount",
                AddLikeOrUseCountData.class, params -> {
                    params.put("templateId", data.getId());
                    params.put("actionType", 1);
                }, ThemeManager::ignoreResult
        );

    }

    /**
     * Returns the first row flagged current, or null when none is; clearCurrentThemes keeps that
     * flag on at most one row.
     */
    public static ThemeData findCurrentTheme() {
        return themeBox.query().equal(ThemeData_.isCurrentTheme, true).build().findFirst();
    }

    /**
     * Matches only a current row that was also marked local, which only the local-file apply path
     * mergeAndApplyTheme sets.
     */
    public static ThemeData findCurrentLocalTheme() {
        return themeBox.query().equal(ThemeData_.isLocal, true).equal(ThemeData_.isCurrentTheme, true).build().findFirst();
    }

    /**
     * The set-default-dialer dialog is due once a call show is set.
     */
    public static boolean shouldShowDefaultDialer() {
        return findCurrentTheme() != null;
    }

    /**
     * 用户确认已开启的权限类型（修复记录），取自权限修复时记下的回答
     */
    public static List<Integer> getFixedRecord() {
        // Checks five permission types in a fixed order and adds those recorded as true in
        // PreferenceHelper, so the list keeps that order and is empty when nothing was recorded.
        List<Integer> record = new ArrayList<>();
        int[] types = {PermissionChecker2.TYPE_FLOAT_WINDOW, PermissionChecker2.TYPE_AUTO_START, PermissionChecker2.TYPE_WRITE_SETTINGS,
                PermissionChecker2.TYPE_LOCK_SCREEN_DISPLAY, PermissionChecker2.TYPE_BACKGROUND_START};
        for (int type : types) {
            if (PreferenceHelper.getInstance(CallShowApplication.getContext()).getBoolean(PermissionChecker2.getRecordKey(type), false)) {
                record.add(type);
            }
        }
        return record;
    }

    public static boolean hasThemes() {
        // Returns false instead of failing when init has not yet run.
        return themeBox != null && themeBox.query().equal(ThemeData_.isTheme, true).build().count() > 0;
    }

    public static List<ThemeData> getThemes() {
        // Returns every row marked as a theme: the current phone-wide theme and each per-contact
        // copy.
        return themeBox.query().equal(ThemeData_.isTheme, true).build().find();
    }

    public static void applyCurrentSettings() {
        ThemeData data = findCurrentTheme();
        if (data == null) {
            return;
        }
        if (data.isVideoType()) {
            if (data.isVideoDownloadSuccess()) {
                getCurrentThemeVideoPath();
                getCurrentAudioPathSetting();
            }
        } else {
            if (data.isImageDownloadSuccess()) {
                getCurrentThemeImagePath();
            }
        }
    }

    /**
     * Returns null for an empty or null number without querying. The match is on the exact string,
     * so the number has to be formatted as the apply methods stored it from
     * ContactInfo.getPhoneNum.
     */
    public static ThemeData findThemeByPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return themeBox.query().equal(ThemeData_.phoneNumber, phone).build().findFirst();
    }


    /**
     * 下载主题视频（或图片）后设为当前主题，视频类型可同时设置铃声
     */
    public static void applyVideoTheme(Context context, ThemeData data, boolean setRing, com.annimon.stream.function.Consumer<Boolean> callback) {
        // A null context or data returns silently, and the callback is not called.
        if (context == null || data == null) {
            return;
        }
        if (data.isVideoType()) {
            // 视频类型
            RequestUtil.downloadFileToPath(data.getVideoUrl(), getCurrentThemeVideoWithAudioPath(), file -> {
                if (file == null) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(false);
                        }
                    });
                    return;
                }
                //1.设置音频和视频cache的名字
                String rootPath = AppNameUtil.getAppName(context, context.getPackageName()) + "-" + data.getTitle();
                String resultAudioPath = ThemeManager.getCurrentAudioPath(rootPath);
                String resultVideoPath = ThemeManager.getCurrentThemeVideoPath();
                // Old outputs are deleted first, so a file left by an earlier theme cannot be
                // taken for this split's result and the existence check below reflects this run
                // only.
                FileUtils2.deleteRecursively(resultAudioPath);
                FileUtils2.deleteRecursively(resultVideoPath);

                // Writes the audio track to resultAudioPath and the video to resultVideoPath; on
                // false the callback gets false and the record is left unchanged.
                boolean result = AudioExtractor.extractAudioAndVideo(ThemeManager.getCurrentThemeVideoWithAudioPath(), resultAudioPath, resultVideoPath);

                if (!result) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(false);
                        }
                    });
                    return;
                }

                // When the video is not at its expected path, the first file in the video
                // directory whose absolute path contains that expected path, such as one named
                // with extra characters after it, is renamed onto it.
                File targetFile = new File(resultVideoPath);
                if (!targetFile.exists()) {
                    File videoDir = new File(ThemeManager.getVideoDir());
                    if (videoDir.exists() && videoDir.isDirectory() && videoDir.listFiles() != null) {
                        for (File tmp : videoDir.listFiles()) {
                            if (tmp.getAbsolutePath().contains(resultVideoPath)) {
                                tmp.renameTo(targetFile);
                                break;
                            }
                        }
                    }
                }

                // Sets the system ringtone from the extracted mp3 and records its path on the row
                // and the title under "currentRingName".
                if (setRing) {
                    RingtoneUtil.setRingtone(context, resultAudioPath);
                    data.setRingtone(resultAudioPath);
                    PrefUtil.putString("currentRingName", data.getTitle());
                }

                // Every earlier current-theme row loses its current flag before the new one is
                // saved (liked rows are kept, others are deleted), which keeps at most one row
                // flagged current for findCurrentTheme. This has to run before saveTheme, or a row
                // that was already current would be cleared right after being saved.
                clearCurrentThemes();
                data.setCurrentTheme(true);
                // The theme flag makes the row count for hasThemes and getThemes; it is also the
                // flag that clearCurrentThemes clears on liked rows.
                data.setTheme(true);
                data.setVideoDownloadSuccess(true);
                ThemeManager.saveTheme(data);

                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(true);
                    }
                });
            });
        } else {
            // 图片类型
            RequestUtil.downloadFileToPath(data.getVideoUrl(), getCurrentThemeImagePath(), file -> {
                if (file == null) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(false);
                        }
                    });
                    return;
                }

                clearCurrentThemes();
                data.setCurrentTheme(true);
                data.setTheme(true);
                data.setImageDownloadSuccess(true);
                ThemeManager.saveTheme(data);

                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(true);
                    }
                });

            });
        }
    }

    public static void applyVideoThemeAsync(Context context, ThemeData data, boolean setRing, com.annimon.stream.function.Consumer<Boolean> callback) {
        if (context == null || data == null) {
            return;
        }
        // The work, including file copy and extraction, runs on AsyncTask's shared pool; only the
        // callback returns to the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> mergeAndApplyTheme(data, context, callback, setRing));
    }

    private static void mergeAndApplyTheme(ThemeData data, Context context, com.annimon.stream.function.Consumer<Boolean> callback, boolean setRing) {
        // Only video rows are handled; for any other type the method returns without calling the
        // callback.
        if (data.isVideoType()) {
            // 视频类型
            FileUtils2.copyFile(data.getPath(), getLocalThemeVideoWithAudioPath());
            //1.设置音频和视频cache的名字
            String rootPath = AppNameUtil.getAppName(context, context.getPackageName()) + "-" + data.getTitle();
            String resultAudioPath = ThemeManager.getCurrentAudioPath(rootPath);
            String resultVideoPath = ThemeManager.getCurrentThemeVideoPath();
            FileUtils2.deleteRecursively(resultAudioPath);
            FileUtils2.deleteRecursively(resultVideoPath);
            boolean result = AudioExtractor.extractAudioAndVideo(data.getPath(), resultAudioPath, resultVideoPath);
            // Here the rename search runs before the result check, so a matching file is moved
            // even when extraction reports failure.
            File targetFile = new File(resultVideoPath);
            if (!targetFile.exists()) {
                File[] videoFiles = new File(ThemeManager.getVideoDir()).listFiles();
                for (File tmp : videoFiles) {
                    if (tmp.getAbsolutePath().contains(resultVideoPath)) {
                        tmp.renameTo(targetFile);
                        break;
                    }
                }
            }
            if (!result) {
                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(false);
                    }
                });
                return;
            }
            if (setRing) {
                RingtoneUtil.setRingtone(context, resultAudioPath);
                data.setRingtone(resultAudioPath);
                PrefUtil.putString("currentRingName", data.getTitle());
            }
            clearCurrentThemes();
            data.setCurrentTheme(true);
            data.setTheme(true);
            // The local flag is what findCurrentLocalTheme matches, alongside the current flag set
            // above.
            data.setLocal(true);
            data.setVideoDownloadSuccess(true);
            ThemeManager.saveTheme(data);

            ThreadUtil.runOnUiThread(() -> {
                if (callback != null) {
                    callback.accept(true);
                }
            });

        }
    }


    public static void applyContactVideoThemes(Context context, ThemeData data, boolean setRing, List<ContactInfo> contactInfoList, com.annimon.stream.function.Consumer<Boolean> callback) {
        // Neither context nor data is null-checked here. Media files are keyed by template id, and
        // each contact gets its own saved copy of the row.
        if (data.isVideoType()) {
            // 视频类型
            RequestUtil.downloadFileToPath(data.getVideoUrl(), getContactThemeVideoWithAudioPath(data.getId()), file -> {
                if (file == null) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(false);
                        }
                    });
                    return;
                }
                //1.设置音频和视频cache的名字
                String rootPath = AppNameUtil.getAppName(context, context.getPackageName()) + "-" + data.getTitle();
                String currentAudioPath = ThemeManager.getContactAudioPath(rootPath);
                String currentVideoPath = ThemeManager.getContactThemeVideoPath(data.getId());
                FileUtils2.deleteRecursively(currentAudioPath);
                FileUtils2.deleteRecursively(currentVideoPath);
                // Splits the per-template download into the contact audio and the per-template
                // display video.
                boolean result = AudioExtractor.extractAudioAndVideo(ThemeManager.getContactThemeVideoWithAudioPath(data.getId()), currentAudioPath, currentVideoPath);
                File targetFile = new File(currentVideoPath);
                if (!targetFile.exists()) {
                    File[] videoFiles = new File(ThemeManager.getVideoDir()).listFiles();
                    for (File tmp : videoFiles) {
                        if (tmp.getAbsolutePath().contains(currentVideoPath)) {
                            tmp.renameTo(targetFile);
                            break;
                        }
                    }
                }
                if (!result) {
                    // Unlike applyVideoTheme, the callback here is called without a null check.
                    ThreadUtil.runOnUiThread(() -> callback.accept(false));
                } else {
                    for (ContactInfo info : contactInfoList) {
                        // A deep copy per contact keeps the rows apart, so each one can carry its
                        // own phone number and ringtone.
                        ThemeData themeData = (ThemeData) ObjectCopier.deepCopy(data);
                        themeData.setPhoneNumber(info.getPhoneNum());
                        themeData.setVideoDownloadSuccess(true);
                        if (setRing) {
                            // Sets the ringtone on the contact itself rather than the phone-wide
                            // ringtone.
                            boolean success = RingtoneUtil.setContactRingtone(
                                    info.getContactId(),
                                    currentAudioPath, context);

                            // A failed contact ringtone shows a toast, but the copy is still saved
                            // with the ringtone path and the loop moves on to the next contact.
                            if (!success) {
                                ThreadUtil.runOnUiThread(() -> ToastUtil.show("铃声设置失败，请重新设置", 1));
                            }
                            themeData.setRingtone(currentAudioPath);
                            PrefUtil.putString("currentRingName", data.getTitle());
                        }
                        // Every earlier row for this exact number is removed first, leaving one
                        // row per number for findThemeByPhone.
                        themeBox.query().equal(ThemeData_.phoneNumber, themeData.getPhoneNumber()).build().remove();
                        // Contact rows are never flagged current, so they do not affect
                        // findCurrentTheme or clearCurrentThemes.
                        themeData.setTheme(true);
                        ThemeManager.saveTheme(themeData);
                    }
                    ThreadUtil.runOnUiThread(() -> callback.accept(true));
                }
            });
        } else {
            // The image is fetched from the getVideoUrl field into the per-template image file,
            // and every contact is then saved as in the video branch.
            RequestUtil.downloadFileToPath(data.getVideoUrl(), getContactThemeImagePath(data.getId()), file -> {
                if (file == null) {
                    ThreadUtil.runOnUiThread(() -> callback.accept(false));
                    return;
                }
                for (ContactInfo info : contactInfoList) {
                    ThemeData themeData = (ThemeData) ObjectCopier.deepCopy(data);
                    themeData.setPhoneNumber(info.getPhoneNum());
                    themeData.setImageDownloadSuccess(true);
                    themeBox.query().equal(ThemeData_.phoneNumber, themeData.getPhoneNumber()).build().remove();
                    themeData.setTheme(true);
                    ThemeManager.saveTheme(themeData);
                }

                ThreadUtil.runOnUiThread(() -> callback.accept(true));

            });
        }
    }


    public static void applyContactVideoThemesAsync(Context context, ThemeData data, boolean setRing, List<ContactInfo> contactInfoList, com.annimon.stream.function.Consumer<Boolean> callback) {
        if (context == null || data == null) {
            return;
        }
        // Only video rows start background work; any other type returns without calling the
        // callback.
        if (data.isVideoType()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                mergeAndApplyContactThemes(data, context, callback, contactInfoList, setRing);
            });
        }
    }


    private static void mergeAndApplyContactThemes(ThemeData data, Context context, com.annimon.stream.function.Consumer<Boolean> callback, List<ContactInfo> contactInfoList, boolean setRing) {
        // Copies the local source to the per-template path, while extraction below reads from
        // data.getPath() itself.
        FileUtils2.copyFile(data.getPath(), getLocalContactThemeVideoWithAudioPath(data.getId()));
        // 视频类型
        //1.设置音频和视频cache的名字
        String rootPath = AppNameUtil.getAppName(context, context.getPackageName()) + "-" + data.getTitle();
        String currentAudioPath = ThemeManager.getContactAudioPath(rootPath);
        String currentVideoPath = ThemeManager.getContactThemeVideoPath(data.getId());
        FileUtils2.deleteRecursively(currentAudioPath);
        FileUtils2.deleteRecursively(currentVideoPath);
        boolean result = AudioExtractor.extractAudioAndVideo(data.getPath(), currentAudioPath, currentVideoPath);
        File targetFile = new File(currentVideoPath);
        if (!targetFile.exists()) {
            File[] videoFiles = new File(ThemeManager.getVideoDir()).listFiles();
            for (File tmp : videoFiles) {
                if (tmp.getAbsolutePath().contains(currentVideoPath)) {
                    tmp.renameTo(targetFile);
                    break;
                }
            }
        }
        // Any rename above has already run before a failed result returns false to the callback.
        if (!result) {
            ThreadUtil.runOnUiThread(() -> callback.accept(false));
            return;
        }
        for (ContactInfo info : contactInfoList) {
            ThemeData themeData = (ThemeData) ObjectCopier.deepCopy(data);
            themeData.setPhoneNumber(info.getPhoneNum());
            themeData.setVideoDownloadSuccess(true);
            if (setRing) {
                boolean success = RingtoneUtil.setContactRingtone(
                        info.getContactId(),
                        currentAudioPath, context);

                if (!success) {
                    ThreadUtil.runOnUiThread(() -> ToastUtil.show("铃声设置失败，请重新设置", 1));
                }
                themeData.setRingtone(currentAudioPath);
                PrefUtil.putString("currentRingName", data.getTitle());
            }
            themeBox.query().equal(ThemeData_.phoneNumber, themeData.getPhoneNumber()).build().remove();
            themeData.setTheme(true);
            // Marks each contact copy local, which is the only difference in the saved rows from
            // the download-based contact path.
            themeData.setLocal(true);
            ThemeManager.saveTheme(themeData);
        }
        ThreadUtil.runOnUiThread(() -> callback.accept(true));


    }


    /**
     * Only data is null-checked. The video is saved under the title's name, and nothing is written
     * to the database.
     */
    public static void applyWallpaperVideo(Context context, ThemeData data, long cdnId, com.annimon.stream.function.Consumer<Boolean> callback) {
        if (data == null) {
            return;
        }
        RequestUtil.downloadFileToPath(data.getVideoUrl(), getWallpaperVideoPath(data.getTitle()), file -> {
            if (file == null) {
                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(false);
                    }
                });
                return;
            }
            // The callback receives setVideoWallpaper's own success value rather than always true.
            boolean success = RingtoneUtil.setVideoWallpaper(context, file.getAbsolutePath(), cdnId);
            ThreadUtil.runOnUiThread(() -> {
                if (callback != null) {
                    callback.accept(success);
                }
            });
        });
    }


    /**
     * 获取当前主题音频
     */
    public static void fetchCurrentAudio(Context context, ThemeData data, com.annimon.stream.function.Consumer<String> callback) {

        // Shares the current-theme download path with applyVideoTheme, so running both at once can
        // overwrite each other's file.
        RequestUtil.downloadFileToPath(data.getVideoUrl(), getCurrentThemeVideoWithAudioPath(), file -> {
            if (file == null) {
                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(null);
                    }
                });
                return;
            }
            //1.设置音频和视频cache的名字
            String rootPath = AppNameUtil.getAppName(context, context.getPackageName()) + "-" + data.getTitle();
            // Also stores this audio path in preferences through getCurrentAudioPath, even though
            // no theme row is changed.
            String audioPath = ThemeManager.getCurrentAudioPath(rootPath);
            FileUtils2.deleteRecursively(audioPath);
            // Passes null as the video output, so only the audio track is extracted.
            boolean result = AudioExtractor.extractAudioAndVideo(ThemeManager.getCurrentThemeVideoWithAudioPath(), audioPath, null);

            // The callback receives null on any failure and the mp3 path on success.
            if (!result) {
                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(null);
                    }
                });
            } else {
                ThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(audioPath);
                    }
                });
            }
        });

    }



}
