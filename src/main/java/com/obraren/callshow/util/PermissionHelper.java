/*
 * Gathers runtime permissions into static groups (storage, phone, contacts), then requests, checks
 * and labels them, and starts the ThemeHolder permission flow. Request methods flatten one or all
 * groups into an array and ask through RxPermissions bound to the FragmentActivity. The "all" and
 * "core" variants skip the request when everything is already granted. Results reach a listener
 * through private dispatch or handle helpers; those passing Permission details also send an
 * analytics event. Checks treat devices below Android 6.0 as granting everything.
 * getNotGrantedPermissions and getNotGrantedPermissionLabels find ungranted permissions that have
 * no rationale, and the label and icon methods turn them into display text and icons.
 */
package com.obraren.callshow.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.AutoPermissionConfig;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限申请辅助类
 */
public class PermissionHelper {

    /**
     * 权限组集合
     */
    private static Map<String, List<String>> permissionGroups = new HashMap<>();

    static {
        //权限组 - 存储权限组
        List<String> storageGroup = new ArrayList<>();
        //权限 - 读取SD卡
        storageGroup.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        //权限 - 写入SD卡
        storageGroup.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The map is keyed by platform group name, so requestPermissionGroup and
        // isPermissionGroupGranted look groups up with Manifest.permission_group constants.
        permissionGroups.put(Manifest.permission_group.STORAGE, storageGroup);

        //权限组 - 电话权限组
        List<String> phoneGroup = new ArrayList<>();
        //权限 - 读取通话记录
        phoneGroup.add(Manifest.permission.READ_CALL_LOG);
        //权限 - 写入通话记录权限
        phoneGroup.add(Manifest.permission.WRITE_CALL_LOG);
        //权限 - 读取手机信息
        phoneGroup.add(Manifest.permission.READ_PHONE_STATE);
        //权限 - 拨打电话
        phoneGroup.add(Manifest.permission.CALL_PHONE);
        //权限 - 去电监听
        phoneGroup.add(Manifest.permission.PROCESS_OUTGOING_CALLS);

        // Both permissions exist only from Android 8.0 (API 26), so the phone group has 7 entries
        // there and 5 below.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            //权限 - 读取手机号码
            phoneGroup.add(Manifest.permission.READ_PHONE_NUMBERS);
            //权限 - 接听电话
            phoneGroup.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }

        permissionGroups.put(Manifest.permission_group.PHONE, phoneGroup);

        //权限组 - 联系人权限组
        List<String> contactGroup = new ArrayList<>();
        //权限 - 获取账户
        contactGroup.add(Manifest.permission.GET_ACCOUNTS);
        //权限 - 读取联系人
        contactGroup.add(Manifest.permission.READ_CONTACTS);
        //权限 - 写入联系人
        contactGroup.add(Manifest.permission.WRITE_CONTACTS);

        // After this block the map holds exactly three groups, and nothing in this class changes
        // it later.
        permissionGroups.put(Manifest.permission_group.CONTACTS, contactGroup);
    }

    /**
     * 授权弹窗
     *
     * @param context 上下文
     */
    public static void startAutoPermission(Context context) {

        // This guard stops a second call from starting the flow again while ThemeHolder reports it
        // as started.
        if (!ThemeHolder.getInstance().isStarted()) {
            AutoPermissionConfig config = new AutoPermissionConfig.Builder()
                    .setDebug(false)
                    .setAutoRequest(true)
                    .setProductId("15207")
                    .setChannel(AppInfoUtil.getChannel())
                    .setOaid(PrefUtil.getString("oaid"))
                    .setMaxRetryCount(5)
                    .setPermissions(buildAutoPermissionMap())
                    .build();

            //弹窗
            ThemeHolder.getInstance().start(context, config);
        }
    }

    /**
     * 自定义权限
     */
    private static Map<Integer, AutoPermission> buildAutoPermissionMap() {
        // Each entry is keyed by the same number passed to setType, giving one entry per type and
        // six in all.
        Map<Integer, AutoPermission> autoPermissionMap = new HashMap<>();

        //权限框
        AutoPermission autoPermission_1 = new AutoPermission();
        //申请类型 - 悬浮窗
        autoPermission_1.setType(1);
        //图标
        autoPermission_1.setIcon(R.mipmap.ic_permission_floatwindow);
        //描述-展示来电视频
        autoPermission_1.setDescription("展示来电视频");
        autoPermissionMap.put(1, autoPermission_1);

        //权限框
        AutoPermission autoPermission_2 = new AutoPermission();
        //申请类型 - 修改系统设置
        autoPermission_2.setType(31);
        //图标
        autoPermission_2.setIcon(R.mipmap.ic_permision_syssetting);
        //描述-修改手机来电铃声
        autoPermission_2.setDescription("修改手机来电铃声");
        autoPermissionMap.put(31, autoPermission_2);

        //权限框
        AutoPermission autoPermission_3 = new AutoPermission();
        //申请类型 - 锁屏显示
        autoPermission_3.setType(32);
        //图标
        autoPermission_3.setIcon(R.mipmap.ic_permission_loacksrc);
        //描述-锁屏展示来电秀
        autoPermission_3.setDescription("锁屏展示来电秀");
        autoPermissionMap.put(32, autoPermission_3);

        //权限框
        AutoPermission autoPermission_4 = new AutoPermission();
        //申请类型 - 后台弹出界面
        autoPermission_4.setType(100);
        //图标
        autoPermission_4.setIcon(R.mipmap.ic_permission_backgroundact);
        //描述 - 允许后台弹出界面
        autoPermission_4.setDescription("允许后台弹出界面");
        autoPermissionMap.put(100, autoPermission_4);

        //权限框
        AutoPermission autoPermission_5 = new AutoPermission();
        //申请类型 - 开机自启
        autoPermission_5.setType(3);
        //图标
        autoPermission_5.setIcon(R.mipmap.ic_permission_autostart);
        //描述 - 保持来电秀正常启动
        autoPermission_5.setDescription("保持来电秀正常启动");
        autoPermissionMap.put(3, autoPermission_5);

        //权限框
        AutoPermission autoPermission_6 = new AutoPermission();
        //申请类型 - 通知读取
        autoPermission_6.setType(2);
        //图标
        autoPermission_6.setIcon(R.mipmap.ic_permission_notify);
        //描述 - 读取来电通知
        autoPermission_6.setDescription("读取来电通知");
        autoPermissionMap.put(2, autoPermission_6);

        return autoPermissionMap;
    }

    /**
     * 检查当前权限（包含兼容 Android 6.0 以下的版本）
     *
     * @param permission 要检查的权限 {@link Manifest.permission}
     * @return 是否拥有权限（Android 6.0 以下始终返回true）
     */
    public static boolean checkPermission(@NonNull String permission, @NonNull Context context) {
        PermissionChecker.checkSelfPermission(context, permission);
        // Below API 23 this returns true without using the checker. Otherwise only
        // PERMISSION_GRANTED counts, and every other result yields false.
        return VERSION.SDK_INT < VERSION_CODES.M ||
                PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求某些权限
     *
     * @param permissions 要请求的权限
     * @param fragment    请求权限的页面
     * @param listener    处理结果的监听
     */
    public static Disposable requestPermissions(@NonNull String[] permissions, @NonNull FragmentActivity fragment,
                                                @Nullable PermissionResultListener listener) {
        // request() emits one Boolean that is true only if every permission was granted, and a
        // stream error reaches the listener as onDenied. The returned Disposable holds the
        // subscription.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        return rxPermissions
                .request(permissions)
                .subscribe(allGranted -> dispatchResult(listener, allGranted),
                        throwable -> dispatchError(listener, throwable));
    }

    /**
     * 处理请求结果
     */
    private static void dispatchResult(@Nullable PermissionResultListener listener, Boolean allGranted) throws Exception {
        // A null listener just discards the result.
        if (null != listener) {
            if (allGranted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    /**
     * 处理中途报错的情况
     */
    private static void dispatchError(@Nullable PermissionResultListener listener, Throwable throwable) throws Exception {
        // Any error in the request stream is treated as a denial, and the throwable itself is
        // dropped.
        if (null != listener) {
            listener.onDenied();
        }
    }

    /**
     * 请求某组权限
     *
     * @param permissionGroup 要请求的权限组 {@link Manifest.permission_group}
     * @param fragment        请求权限的页面
     * @param listener        处理结果的监听
     */
    public static Disposable requestPermissionGroup(@NonNull String permissionGroup, @NonNull FragmentActivity fragment,
                                                    @Nullable PermissionResultListener listener) {
        // An unknown or empty group returns null without calling the listener, so callers get
        // neither a Disposable nor a callback.
        List<String> permissionGroup1 = permissionGroups.get(permissionGroup);
        if (permissionGroup1 != null && !permissionGroup1.isEmpty()) {
            //转换 - list转数组
            String[] permissionGroup2 = new String[permissionGroup1.size()];
            permissionGroup1.toArray(permissionGroup2);
            //请求权限
            RxPermissions rxPermissions = new RxPermissions(fragment);
            // This follows the same one-Boolean-per-request flow as requestPermissions, through
            // the group dispatch helpers.
            return rxPermissions
                    .request(permissionGroup2)
                    .subscribe(allGranted -> dispatchGroupResult(listener, allGranted),
                            throwable -> dispatchGroupError(listener, throwable));
        }
        return null;
    }

    /**
     * 处理请求结果
     */
    private static void dispatchGroupResult(@Nullable PermissionResultListener listener, Boolean allGranted) throws Exception {
        if (listener != null) {
            if (allGranted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    /**
     * 处理中途报错的情况
     */
    private static void dispatchGroupError(@Nullable PermissionResultListener listener, Throwable throwable) throws Exception {
        if (listener != null) {
            listener.onDenied();
        }
    }

    /**
     * 请求所有权限
     *
     * @param fragment 请求权限的页面
     * @param listener 处理结果的监听
     */
    public static Disposable requestAllPermissions(@NonNull FragmentActivity fragment,
                                                   @Nullable PermissionResultListener listener) {
        List<String> permissionGroup1 = new ArrayList<>();
        //循环 - 组
        for (String groudKey : permissionGroups.keySet()) {
            // Keys come from keySet, so get() always finds a non-null list here.
            permissionGroup1.addAll(permissionGroups.get(groudKey));
        }

        // When every permission is already granted, no request is made and the listener hears
        // onGranted at once. This branch also returns null.
        if (!permissionGroup1.isEmpty() && !areAllGranted(permissionGroup1, fragment)) {
            //转换 - list转数组
            String[] permissionGroup2 = new String[permissionGroup1.size()];
            permissionGroup1.toArray(permissionGroup2);
            //请求权限
            RxPermissions rxPermissions = new RxPermissions(fragment);
            return rxPermissions
                    .request(permissionGroup2)
                    .subscribe(allGranted -> dispatchAllResult(listener, allGranted),
                            throwable -> dispatchAllError(listener, throwable));
        } else if (null != listener) {
            listener.onGranted();
        }
        return null;
    }

    /**
     * 处理请求结果
     */
    private static void dispatchAllResult(@Nullable PermissionResultListener listener, Boolean allGranted) throws Exception {
        if (null != listener) {
            if (allGranted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    /**
     * 处理中途报错的情况
     */
    private static void dispatchAllError(@Nullable PermissionResultListener listener, Throwable throwable) throws Exception {
        if (null != listener) {
            listener.onDenied();
        }
    }

    /**
     * 请求所有权限带有详情监听
     *
     * @param fragment 请求权限的页面
     * @param listener 处理结果的监听
     */
    public static Disposable requestAllWithListener(@NonNull FragmentActivity fragment, String sourceForAnalytics,
                                                    @Nullable PermissionHelper.PermissionStatusListener listener) {
        // Collects every group and takes the same already-granted shortcut as
        // requestAllPermissions, but the listener receives Permission details and each result is
        // tracked under sourceForAnalytics.
        List<String> permissionGroup1 = new ArrayList<>();
        //循环 - 组
        for (String groudKey : permissionGroups.keySet()) {
            permissionGroup1.addAll(permissionGroups.get(groudKey));
        }

        if (!permissionGroup1.isEmpty() && !areAllGranted(permissionGroup1, fragment)) {
            //转换 - list转数组
            String[] permissionGroup2 = new String[permissionGroup1.size()];
            permissionGroup1.toArray(permissionGroup2);
            //请求权限
            RxPermissions rxPermissions = new RxPermissions(fragment);
            return rxPermissions
                    .requestEachCombined(permissionGroup2)
                    .subscribe(permission -> {
                        // One combined Permission for the whole request, so the listener gets a
                        // single callback.
                        handleListenerResult(listener, sourceForAnalytics, permission);
                    });
        } else if (null != listener) {
            // A null Permission here means nothing had to be requested, so implementations of
            // onGranted must accept null.
            listener.onGranted(null);
        }
        return null;
    }

    /**
     * 处理结果
     *
     * @param listener          监听
     * @param sourceForAnalytics 来源
     * @param permission        结果
     */
    private static void handleListenerResult(PermissionStatusListener listener, String sourceForAnalytics, Permission permission) throws Exception {
        // With no listener nothing is tracked either, because this return comes before the
        // analytics calls.
        if (listener == null) {
            return;
        }

        // There are three outcomes: granted; denied while a rationale would still be shown, so the
        // system dialog can appear again; or denied with no rationale, which after a request
        // usually means further prompts are blocked. The fourth analytics argument is true only in
        // that last case.
        if (permission.granted) {
            listener.onGranted(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, true, false);
        } else if (permission.shouldShowRequestPermissionRationale) {
            listener.onDenied(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, false, false);
        } else {
            listener.onDenied(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, false, true);
        }

    }

    /**
     * 查看某组权限是否已经被授予
     *
     * @param permissionGroup 要检查权限组 {@link Manifest.permission_group}
     * @param context         上下文，用于检查权限
     * @return 是否已经被授予
     */
    public static boolean isPermissionGroupGranted(@NonNull String permissionGroup, Context context) {
        List<String> permissionGroup1 = permissionGroups.get(permissionGroup);
        // A group name missing from the map, or one with an empty list, counts as granted.
        return (permissionGroup1 == null || permissionGroup1.isEmpty()) || PermissionHelper.areAllGranted(permissionGroup1, context);
    }

    /**
     * 判断一组权限列表是否全部被用户授予
     *
     * @param permissions 要检查的权限列表
     * @param context 上下文，用于检查权限
     *
     * @return 是否已经被授予
     */
    public static boolean areAllGranted(@NonNull List<String> permissions, Context context) {
        //循环 - 检查权限
        for (String permission : permissions) {
            // The loop stops at the first missing permission, and an empty list returns true.
            if (!PermissionHelper.checkPermission(permission, context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否存在未允许的权限
     *
     * 首次授权判断条件: 没有授权，并且 shouldShowRequestPermissionRationale 为 false
     *
     * @param activity 上下文
     * @return 用户首次安装 App 时，在这里进行授权，当授权没通过时，将授权结果返回。
     *             当用户多次权限请求都没有通过时，那么 shouldShowRequestPermissionRationale会默认返回 false，
     *             即不在弹出系统的请求授权弹框，这时需要在单独的地方，引导用户到权限设置界面进行安全权限的授权。
     */
    public static List<String> getNotGrantedPermissions(Activity activity) {
        // The result is an empty list, never null, including when activity is null.
        List<String> notGrantedPermissions = new ArrayList<>();
        if(activity == null){
            return notGrantedPermissions;
        }

        List<String> allPermissions = getAllPermissions();
        for (String permissionName : allPermissions) {
            // Granted state is checked against the application context, while the rationale check
            // uses activity. A permission that was never requested also has no rationale, so it
            // lands here along with those denied without a rationale.
            if (PermissionChecker.checkSelfPermission(CallShowApplication.getContext(), permissionName) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                notGrantedPermissions.add(permissionName);
            }
        }

        return notGrantedPermissions;
    }

    /**
     * 检查是否存在未允许的权限
     *
     * 首次授权判断条件: 没有授权，并且 shouldShowRequestPermissionRationale 为 false
     *
     * @param activity 上下文
     * @return 是否存在未允许的权限
     */
    public static boolean hasNotGrantedPermissions(Activity activity) {
        List<String> notGrantedPermissions = getNotGrantedPermissions(activity);
        return notGrantedPermissions != null && !notGrantedPermissions.isEmpty();
    }

    /**
     * 当前权限是否显示过弹框
     *
     * 不在弹出系统的请求授权弹框的判断条件： 没有授权，且显示过权限，并且用户选择了禁止不再询问，即 shouldShowRequestPermissionRationale 返回为 false
     */
    public static boolean shouldShowRationale(String permissionName, Activity activity){
        // This is false before the first request as well, so false alone does not prove the user
        // blocked further prompts.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
    }

    /**
     * 获取未授权的权限中文名称
     */
    public static List<String> getNotGrantedPermissionLabels(Activity activity) {
        // Only labelMap's keys matter; it works as a set, so labels shared by several permissions
        // appear once.
        List<String> labels = new ArrayList<>();
        Map<String, String> labelMap = new HashMap<>();

        if(activity == null){
            return labels;
        }

        List<String> allPermissions = getAllPermissions();
        for (String permissionName : allPermissions) {
            if (PermissionChecker.checkSelfPermission(CallShowApplication.getContext(), permissionName) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                String label = getPermissionLabel(permissionName);
                // Both call-log permissions, for example, map to "读写通话记录" and leave a single
                // entry.
                labelMap.put(label, null);
            }
        }

        // Label order follows HashMap iteration, not the order of the permissions.
        labels.addAll(labelMap.keySet());
        return labels;
    }

    /**
     * 获取权限中文名称
     */
    @NonNull
    public static String getPermissionLabel(String permission){
        // Several permissions share one label, and some labelled permissions (SMS, location,
        // calendar, camera, audio) are in no group here. Anything unmatched falls through to
        // "未知权限".
        switch (permission){
            case Manifest.permission.CALL_PHONE:
                return "拨打电话";
            case Manifest.permission.SEND_SMS:
                return "发送短信";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.ANSWER_PHONE_CALLS:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return "获取手机信息";
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
                return "读写通话记录";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "访问日历";
            case Manifest.permission.READ_CONTACTS:
                return "读取联系人";
            case Manifest.permission.WRITE_CONTACTS:
                return "修改联系人";
            case Manifest.permission.GET_ACCOUNTS:
                return "读取手机账户";
            case Manifest.permission.CAMERA:
                return "使用相机";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";

        }
        return "未知权限";
    }

    /**
     * 获取权限图标
     */
    public static int getPermissionIconRes(@NonNull String label){
        // This matches on the Chinese text returned by getPermissionLabel, so a label changed
        // there must also change here. Unmatched labels, including "未知权限", get the phone icon.
        switch (label){

            case "拨打电话":
            case "获取手机信息":
            case "发送短信":
            case "读取手机账户":
            case "定位":
            case "使用相机":
            case "访问日历":
            case "录音":
                return R.mipmap.ic_permission_dialog_phone;
            case "读取联系人":
            case "修改联系人":
                return R.mipmap.ic_permission_dialog_contract;
            case "存储":
                return R.mipmap.ic_permission_dialog_storage;
            case "读写通话记录":
                return R.mipmap.ic_permission_dialog_call;
            default:
                return R.mipmap.ic_permission_dialog_phone;
        }
    }

    /**
     * 获取所有权限
     */
    @NonNull
    public static List<String> getAllPermissions(){
        // A new list is built on each call, so callers may modify it; group order follows HashMap
        // iteration. It holds 2 storage, 5 or 7 phone and 3 contacts permissions, 10 or 12 in all.
        List<String> permissionGroup1 = new ArrayList<>();
        //循环 - 组
        for (String groudKey : permissionGroups.keySet()) {
            permissionGroup1.addAll(permissionGroups.get(groudKey));
        }
        return permissionGroup1;
    }

    /**
     * 请求存储、电话、活动识别权限组，带有详情监听
     *
     * @param fragment 请求权限的页面
     * @param listener 处理结果的监听
     */
    public static Disposable requestCorePermissions(@NonNull FragmentActivity fragment, String sourceForAnalytics,
                                                    @Nullable PermissionHelper.PermissionStatusListener listener) {
        List<String> permissionGroup1 = new ArrayList<>();
        //循环 - 组
        for (String groudKey : permissionGroups.keySet()) {
            // The ACTIVITY_RECOGNITION key matches only if that group is in permissionGroups. The
            // static block registers just storage, phone and contacts, so storage and phone
            // permissions are collected.
            if (TextUtils.equals(groudKey, Manifest.permission_group.STORAGE)
                    || TextUtils.equals(groudKey, Manifest.permission_group.PHONE)
                    || TextUtils.equals(groudKey, Manifest.permission_group.ACTIVITY_RECOGNITION)) {
                permissionGroup1.addAll(permissionGroups.get(groudKey));
            }
        }

        if (!permissionGroup1.isEmpty() && !areAllGranted(permissionGroup1, fragment)) {
            //转换 - list转数组
            String[] permissionGroup2 = new String[permissionGroup1.size()];
            permissionGroup1.toArray(permissionGroup2);
            //请求权限
            RxPermissions rxPermissions = new RxPermissions(fragment);
            // requestEach emits once per permission, so the listener can be called several times;
            // on Android 8.0+ storage plus phone gives 9 calls.
            return rxPermissions
                    .requestEach(permissionGroup2)
                    .subscribe(permission -> {
                        handleCoreResult(listener, sourceForAnalytics, permission);
                    });
        } else if (null != listener) {
            listener.onGranted(null);
        }
        return null;
    }

    /**
     * 处理结果
     *
     * @param listener          监听
     * @param sourceForAnalytics 来源
     * @param permission        结果
     */
    private static void handleCoreResult(PermissionStatusListener listener, String sourceForAnalytics, Permission permission) throws Exception {
        // Called once per permission, so a partial grant produces a mix of onGranted and onDenied
        // calls plus one analytics event for each permission.
        if (listener == null) {
            return;
        }

        if (permission.granted) {
            listener.onGranted(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, true, false);
        } else if (permission.shouldShowRequestPermissionRationale) {
            listener.onDenied(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, false, false);
        } else {
            listener.onDenied(permission);
            AnalyticsTracker.trackStartPermission(sourceForAnalytics, permission.name, false, true);
        }

    }

    /**
     * 动态权限检查 - 监听器
     */
    public interface PermissionStatusListener{
        /**
         * Permission is null when onGranted is called because nothing needed requesting.
         */
        void onGranted(Permission permission);
        void onDenied(Permission permission);
    }

    /**
     * 动态权限检查 - 监听器
     */
    public interface PermissionResultListener {

        /**
         * The simple request methods use this listener, reporting only whether all requested
         * permissions were granted; stream errors also arrive as onDenied.
         */
        void onGranted();

        void onDenied();
    }


}
