/*
 * Shared network helper for the app's JSON API, its welfare endpoints, image upload and file
 * download. One OkHttpClient and one UploadManager are built when the class loads and reused by
 * every call. API calls go through sendRequest, which adds caller params, common device params, a
 * timestamp and an md5 sign, sends them as a GET query or a POST JSON body, and parses the reply
 * with Gson into an Optional. Image upload first asks the API for a token and then puts the file
 * to storage. The client IP is fetched asynchronously, cached, and refreshed at most once per five
 * minutes.
 */
package com.obraren.callshow.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.UriUtils;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.SignInRequsetHeader;
import com.obraren.callshow.bean.SignInRespone;
import com.obraren.callshow.bean.UploadImageData;
import com.obraren.callshow.manager.DataCache;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    /**
     * Null until the first asynchronous lookup finishes, so early common params carry a null cip.
     */
    private static String ipAddress;

    private static OkHttpClient httpClient;

    private static UploadManager uploadManager;

    /**
     * Starting at zero means the first refreshIpAddress always starts a lookup.
     */
    private static long lastIpFetchTime=0;

    private static void refreshIpAddress() {
        long currentTime= System.currentTimeMillis();
        // With the last fetch at 1,000,000 ms and now at 1,200,000 ms the gap is 200,000, under
        // 300,000, so nothing is fetched. Math.abs also triggers a fetch if the clock moved back
        // more than five minutes.
        if (Math.abs(currentTime-lastIpFetchTime)> TimeUnit.MINUTES.toMillis(5)){
            NetworkUtils.getIPAddressAsync(true, ipAddress -> RequestUtil.saveIpAddress(ipAddress));
            // The time is stamped when the lookup starts, not when it succeeds, so a failed lookup
            // still blocks retries for five minutes.
            lastIpFetchTime=currentTime;
        }
    }

    static {
        // Both objects exist before any static method runs. The upload manager reads the base-URL
        // property only here, so later changes to it do not affect uploads.
        initHttpClient();
        initUploadManager();
    }

    @SensorsDataInstrumented
    private static void saveIpAddress(String ipAddress) {
        RequestUtil.ipAddress = ipAddress;
        SensorsDataAutoTrackHelper.trackTabHost(ipAddress);
    }

    /**
     * Returns the cached value as it is, possibly null. A lookup started here only fills the cache
     * for later calls.
     */
    public static String getIpAddress() {
        if (TextUtils.isEmpty(ipAddress)) {
            refreshIpAddress();
        }
        return ipAddress;
    }

    /**
     * 获取接口域名，测试环境与正式环境不同
     */
    public static String getBaseUrl() {
        // The system property overrides both built-in hosts and is read again on every call.
        String base = System.getProperty("callshow.api.base");
        if (!TextUtils.isEmpty(base)) {
            return base;
        }
        if (DebugFlags.isTestServer()){
            return "http://test.callshow-api.example";
        } else {
            return "https://www.callshow-api.example";
        }
    }

    public static String buildUrl(String url) {
        // Plain concatenation, so the path must begin with "/": base plus
        // "/callshow-account/api/sys/qiniuToken" gives the token endpoint.
        return getBaseUrl() + url;
    }

    private static void initUploadManager() {
        // With callshow.api.base set, uploads go to that host over http instead of Qiniu's.
        String base = System.getProperty("callshow.api.base");
        // The fixed zone holds only the host and port taken from the base URL.
        uploadManager = TextUtils.isEmpty(base) ? new UploadManager() : new UploadManager(
                new com.qiniu.android.storage.Configuration.Builder().useHttps(false)
                        .zone(new com.qiniu.android.common.FixedZone(new String[]{URI.create(base).getAuthority()}))
                        .build());
    }

    private static void initHttpClient() {
        // The pass-through interceptor runs before the logging one, which is built with
        // loggable(false). Only the connect timeout is set; read and write use OkHttp's defaults.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> interceptRequest(chain))
                .addInterceptor(new LoggingInterceptor.Builder()
                        .tag("CallShow_HttpLog")
                        .loggable(false)
                        .setLevel(Level.BASIC) // 日志级别
                        .log(4)
                        .build())
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The rebuilt request is identical to the incoming one.
        Request newRequest = request.newBuilder().build();
        return chain.proceed(newRequest);
    }

    /**
     * 构建通用参数
     */
    public static Map<String, Object> buildCommonParams() {
        // A new map is built on every call, so callers may add to it freely.
        Map<String, Object> params = new HashMap<>();
        params.put("pversion", "1");
        params.put("phoneid", DeviceInfoUtil.getDeviceId(Utils.getApp()));
        params.put("cversion", DeviceInfoUtil.getVersionCode(Utils.getApp()));
        params.put("cversionname", DeviceInfoUtil.getVersionName(Utils.getApp()));
        params.put("channel", AppInfoUtil.getChannel());
        params.put("lang", DeviceInfoUtil.getLanguage());
        params.put("imsi", DeviceInfoUtil.getImsi());
        params.put("imei", DeviceInfoUtil.getImei());
        params.put("dpi", DeviceInfoUtil.getScreenDpi(Utils.getApp()));
        params.put("sys", DeviceInfoUtil.getAndroidVersion());
        params.put("phone", DeviceInfoUtil.getPhoneNumber());
        params.put("gt_cid", CallShowApplication.getApplication().getGtId());
        params.put("gt_type", CallShowApplication.getApplication().getGtType());
        params.put("shareInfo", CallShowApplication.getApplication().getShareInfo());
        params.put("platform", "android");
        params.put("ab_user_type", CallShowApplication.getApplication().isUserTypeA() ? "A" : "B");
        params.put("brand", DeviceInfoUtil.getBrand());
        params.put("prdid", "15207");
        params.put("oaid", PrefUtil.getString("oaid"));
        // cip takes the cached value before the refresh below, so a refresh only affects later
        // requests.
        params.put("cip", ipAddress);
        refreshIpAddress();
        return params;
    }

    public static JSONObject buildCommonParamsJson() {
        Map<String, Object> params = buildCommonParams();
        return new JSONObject(params);
    }

    public static <T extends BaseModel> void requestGet(String url, @Nullable Class<T> tClass,
                                                        @Nullable Consumer<Map<String, Object>> paramsCallback,
                                                        @Nullable Consumer<Optional<T>> resultCallback) {
        sendRequest(url, Method.GET, tClass, paramsCallback, resultCallback);
    }

    public static <T extends BaseModel> void requestPost(String url, @Nullable Class<T> tClass,
                                                        @Nullable Consumer<Map<String, Object>> paramsCallback,
                                                        @Nullable Consumer<Optional<T>> resultCallback) {
        sendRequest(url, Method.POST, tClass, paramsCallback, resultCallback);
    }

    /**
     * The request is sent even when tClass or resultCallback is null; the reply is then just
     * discarded.
     */
    public static <T extends BaseModel> void sendRequest(String path, Method method, @Nullable Class<T> tClass,
                                                         @Nullable Consumer<Map<String, Object>> paramsCallback,
                                                         @Nullable Consumer<Optional<T>> resultCallback) {

        String url = buildUrl(path);
        Request request = buildRequest(url, method, paramsCallback).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Empty results are delivered on a worker thread, while parsed results arrive on
                // the main thread. Callbacks that touch views must handle both.
                notifyEmpty(resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (resultCallback == null || tClass == null) {
                    // Closing releases the connection even though the body is never read.
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                // string() reads the whole body into memory and closes it.
                String ret = responseBody == null ? "" : responseBody.string();
                if (TextUtils.isEmpty(ret)) {
                    notifyEmpty(resultCallback);
                } else {
                    try {
                        // Malformed JSON throws inside Gson and is caught below as an empty
                        // result. A body of "null" parses to null and is delivered as an empty
                        // Optional on the main thread.
                        T result = new Gson().fromJson(ret, tClass);
                        ThreadUtil.execute(() -> {
                            ThreadUtil.runOnMain(() -> {
                                resultCallback.accept(Optional.ofNullable(result));
                            });
                        });
                    } catch (Exception e) {
                        notifyEmpty(resultCallback);
                    }
                }
            }
        });
    }

    /**
     * 获取福利中心引导信息
     */
    public static <T extends BaseModel> void getWelfareGuide(@Nullable Consumer<Optional<JSONObject>> resultCallback) {
        // The welfare endpoints use their own host and ignore the base-URL property and the common
        // params.
        String url;
        if (DebugFlags.isTestServer()){
            url  = "http://test.welfare-api.example/scenead_core_service/api/welfareCenter/indexGuide";
        }else{
            url  = "https://welfare-api.example/scenead_core_service/api/welfareCenter/indexGuide";
        }
        // The Authorization header carries the JSON text of the phead map rather than a token.
        String parheadStr = new Gson().toJson(new SignInRequsetHeader().pheadMap());

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization",parheadStr)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyEmpty(resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if ( resultCallback == null) {
                    return;
                }
                ResponseBody responseBody = response.body();
                String ret = responseBody == null ? "" : responseBody.string();
                if (TextUtils.isEmpty(ret)) {
                    notifyEmpty(resultCallback);
                } else {
                    try {
                        ThreadUtil.execute(() -> {
                            ThreadUtil.runOnMain(() -> {
                                try {
                                    // If the body is not valid JSON, the stack trace is
                                    // printed and an empty result is delivered.
                                    resultCallback.accept(Optional.ofNullable(new JSONObject(ret)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    notifyEmpty(resultCallback);
                                }
                            });
                        });
                    } catch (Exception e) {
                        notifyEmpty(resultCallback);
                    }
                }
            }
        });
    }

    /**
     * 福利中心签到，仅在有对应广告位数据时请求
     */
    public static void requestSignIn(@Nullable Consumer<Optional<SignInRespone>> resultCallback){
        // Without banner data under key "12" no request is made and the callback is never invoked.
        List<BannerData.BannerInfo> bannerInfoList = DataCache.getInstance().getBannerList("12");
        if (bannerInfoList == null || bannerInfoList.isEmpty()) {
            return;
        }
        String url;
        if (DebugFlags.isTestServer()){
            url  = "http://test.welfare-api.example/scenead_core_service/thirdParty/signIn";
        }else{
            url  = "https://welfare-api.example/scenead_core_service/thirdParty/signIn";
        }
        String parheadStr = new Gson().toJson(new SignInRequsetHeader().pheadMap());
        // parse is non-null here because both candidate URLs are fixed, well-formed strings.
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();
        httpBuider.addQueryParameter("prdId", "15207");
        httpBuider.addQueryParameter("deviceId", DeviceInfoUtil.getDeviceId(Utils.getApp()));

        Request request = new Request.Builder()
                .url(httpBuider.build())
                .addHeader("Authorization",parheadStr)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, IOException e) {
                notifyEmpty(resultCallback);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (resultCallback == null) {
                    return;
                }
                // Reading the body and Gson parsing both sit inside the try, so I/O and JSON
                // errors both end as an empty result.
                try {
                    ResponseBody responseBody = response.body();
                    String ret = responseBody == null ? "" : responseBody.string();
                    if (TextUtils.isEmpty(ret)) {
                        notifyEmpty(resultCallback);
                    } else {
                        SignInRespone signInRespone = new Gson().fromJson(ret, SignInRespone.class);
                        ThreadUtil.execute(() -> {
                            ThreadUtil.runOnMain(() -> {
                                resultCallback.accept(Optional.ofNullable(signInRespone));
                            });
                        });

                    }
                }catch (Exception e){
                    notifyEmpty(resultCallback);
                }

            }
        });
    }

    public enum Method {
        GET,
        POST
    }

    /**
     * Delivers Optional.empty() (empty) on a worker thread. A null callback is ignored.
     */
    private static <T> void notifyEmpty(@Nullable Consumer<Optional<T>> resultCallback) {
        if (resultCallback == null) {
            return;
        }
        ThreadUtil.execute(() -> {
            resultCallback.accept(Optional.empty());
        });
    }

    private static Request.Builder buildRequest(String url, Method method, @Nullable Consumer<Map<String, Object>> paramsCallback) {
        Request.Builder requestBuilder = new Request.Builder();
        long timeStamp= System.currentTimeMillis();
        Map<String, Object> params = prepareParams(paramsCallback);
        // These three keys overwrite any of the same name that the caller put in.
        params.put("phead",buildCommonParams());
        params.put("timestamp",String.valueOf(timeStamp));
        // The timestamp in the sign is the same value sent as "timestamp", so both sides hash the
        // same string. With device id "abc" and time 1700000000000, the hashed text is
        // "prdId=15207&phoneId=abc&timestamp=1700000000000" followed by "&key=" and the sign key.
        params.put("sign",HashUtils.md5("prdId=15207&phoneId="+DeviceInfoUtil.getDeviceId(Utils.getApp())+"&timestamp="+timeStamp+"&key="+"YOUR_SIGN_KEY"));
        //get请求
        if (method == Method.GET) {
            // Always true, since the three keys above were just added. Each value becomes
            // String.valueOf, so phead is sent in the map's "{k=v, ...}" text form.
            if (!params.isEmpty()) {
                HttpUrl parsedUrl = HttpUrl.parse(url);
                if (parsedUrl != null) {
                    HttpUrl.Builder httpBuider = parsedUrl.newBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        httpBuider.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // If the URL cannot be parsed it is kept without params, and
                    // requestBuilder.url then throws IllegalArgumentException.
                    url = httpBuider.build().url().toString();
                }
            }
            requestBuilder.get();
        }
        //post请求
        if (method == Method.POST)  {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // In the JSON body, phead is nested as a JSON object, not as text.
            RequestBody body = FormBody.create(mediaType,new JSONObject(params).toString());
            requestBuilder.post(body);
        }
        requestBuilder.url(url);
        return requestBuilder;
    }



    /**
     * A null callback gives an empty map. Otherwise the map is returned right after the callback
     * is posted, and its keys reach the request only if the callback has run before buildRequest
     * reads the map.
     */
    private static Map<String, Object> prepareParams(@Nullable Consumer<Map<String, Object>> paramsCallback) {
        Map<String, Object> params = new HashMap<>();
        if (paramsCallback == null) {
            return params;
        }
        //paramsCallback 在主线程运行
        ThreadUtil.runOnMain(() -> {
            paramsCallback.accept(params);
        });
        return params;
    }

    /**
     * All files upload concurrently. The queue holds one entry per file and each result removes
     * one, so the callback fires when the last result arrives. Failed uploads are left out, so
     * with 3 files and 1 failure it receives 2 URLs, in completion order. Null or empty input gets
     * an empty result at once, on the calling thread.
     */
    public static <T extends List<String>> void uploadImageList(List<String> files, Consumer<Optional<List<String>>> callback) {
        if (files == null || files.isEmpty()) {
            callback.accept(Optional.empty());
            return;
        }
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
        final List<String> urls = Collections.synchronizedList(new ArrayList<>());
        for (String file : files) {
            queue.offer(file);
        }
        for (String file : files) {
            uploadToQiniu(file, new UrlCallback() {
                @Override
                public void onResult(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                    boolean done;
                    // Polling and the empty check happen together under the lock, so only one
                    // result sees the queue empty and the callback runs once, provided each upload
                    // reports exactly once.
                    synchronized (queue) {
                        queue.poll();
                        done = queue.isEmpty();
                    }
                    if (done) {
                        callback.accept(Optional.ofNullable(urls));
                    }
                }
            });
        }
    }

    public static void uploadToQiniu(String filePath, UrlCallback callback) {
        // The token comes from the app API with no extra params. Its result may arrive on the main
        // or a worker thread, depending on success.
        requestPost("/callshow-account/api/sys/qiniuToken", UploadImageData.class,null,(uploadImageDataOptional) -> RequestUtil.onQiniuTokenReceived(callback, filePath, uploadImageDataOptional));
    }

    private static void onQiniuTokenReceived(UrlCallback callback, String filePath, Optional<UploadImageData> uploadImageDataOptional) {
        // A reply flagged as failure, or no reply, gives a null URL.
        if (uploadImageDataOptional.mapToBoolean((ToBooleanFunction<UploadImageData>) BaseModel::isFailure).orElse(false) || uploadImageDataOptional.isEmpty()) {
            callback.onResult(null);
            return;
        }
        UploadImageData uploadImageData = uploadImageDataOptional.orElse(null);
        if (uploadImageData == null) {
            callback.onResult(null);
            return;
        }
        UploadImageData.UploadImageInfo imageInfo = uploadImageData.getData();
        if (imageInfo == null) {
            callback.onResult(null);
            return;
        }
        // The server-chosen file name is the storage key. The last argument passes no upload
        // options.
        RequestUtil.uploadManager.put(filePath, imageInfo.getFileName(), imageInfo.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Host h and key k give the URL "h/k".
                    callback.onResult(imageInfo.getImgHost() + "/" + key);
                } else {
                    callback.onResult(null);
                }
            }
        }, null);
    }

    public static void downloadFile(String url, Consumer<File> consumer){
        // When the URL resolves to a local file it is copied and the consumer runs synchronously
        // on the calling thread. If the copy fails the method falls through to a network download.
        String realPath = UriUtils.getRealPath(url);
        if (!TextUtils.isEmpty(realPath)) {
            // Every download goes to the current theme's video path, replacing any file already
            // there.
            File local = new File(ThemeManager.getCurrentThemeVideoWithAudioPath());
            if (local.exists()){
                local.delete();
            }
            if (FileUtils.copy(new File(URI.create(realPath)), local)){
                consumer.accept(local);
                return;
            }
        }
        // create request
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                consumer.accept(null);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success. Any other code, or a missing body, gives
                // null.
                if (response.code() == 200 && response.body() != null){
                    File local = new File(ThemeManager.getCurrentThemeVideoWithAudioPath());
                    if (local.exists()){
                        local.delete();
                    }
                    if (FileUtils2.copyStream(local, response.body().byteStream())){
                        consumer.accept(local);
                    } else {
                        consumer.accept(null);
                    }
                } else {
                    response.close();
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * Same as downloadFile but writes to the given path. Empty arguments give null at once, or
     * nothing if consumer is null.
     */
    public static void downloadFileToPath(String url, String filePath, Consumer<File> consumer){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            if (consumer != null){
                consumer.accept(null);
            }
            return;
        }
        String realPath = UriUtils.getRealPath(url);
        if (!TextUtils.isEmpty(realPath)) {
            File local = new File(filePath);
            if (local.exists()){
                local.delete();
            }
            if (FileUtils.copy(new File(URI.create(realPath)), local)){
                consumer.accept(local);
                return;
            }
        }
        // create request
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                consumer.accept(null);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200 && response.body() != null){
                    File local = new File(filePath);
                    if (local.exists()){
                        local.delete();
                    }
                    if (FileUtils2.copyStream(local, response.body().byteStream())){
                        consumer.accept(local);
                    } else {
                        consumer.accept(null);
                    }
                } else {
                    response.close();
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * 直接根据下载链接进行下载，未做真实连接判断
     */
    public static void downloadFileDirect(String url, String path, Consumer<File> consumer){
        // Skips local-path resolution and accepts any 2xx status. The consumer may be null.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                if (consumer != null) {
                    consumer.accept(null);
                }
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null){
                    File local = new File(path);
                    if (local.exists()){
                        local.delete();
                    }
                    if (FileUtils2.copyStream(local, response.body().byteStream())){
                        if (consumer != null) {
                            consumer.accept(local);
                        }
                    } else {
                        if (consumer != null) {
                            consumer.accept(null);
                        }
                    }
                } else {
                    if (consumer != null) {
                        consumer.accept(null);
                    }
                }
            }
        });
    }

    /**
     * A null URL signals that the upload failed.
     */
    interface UrlCallback {
        void onResult(String url);
    }
}
