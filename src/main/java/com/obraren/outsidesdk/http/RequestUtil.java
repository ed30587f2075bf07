/*
 * Builds and sends asynchronous HTTP requests to the backend through one shared OkHttpClient,
 * which is created when the class loads. request, reached from get or post, picks the host from
 * the stored test flag and lets the caller fill a parameter map. It then adds a device header map,
 * a timestamp and an MD5 signature, and places them in the query string for GET or in a JSON body
 * for POST. Responses are parsed by Gson into the caller's BaseModel subclass and handed back on
 * the main thread as an Optional, which is empty on any failure. getIP caches a public IP that is
 * fetched in the background at most once per five minutes.
 */
package com.obraren.outsidesdk.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.Optional;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.outsidesdk.OutsideSdk;
import com.obraren.outsidesdk.utils.DeviceUtils;
import com.obraren.sceneadsdk.thread.HandlerUtils;
import com.obraren.outsidesdk.utils.LambdaUtil;
import com.obraren.outsidesdk.utils.Md5Utils;
import com.obraren.outsidesdk.utils.SpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

import org.json.JSONObject;

/**
 * @Description 网络请求工具类
 */
public class RequestUtil {
    /**
     * Cached IP from the last asynchronous lookup; it stays null until the first lookup's callback
     * runs.
     */
    private static String sIP;

    /**
     * 获取ip的时间
     */
    private static long lastRefreshIPtime;

    public enum Method {
        GET, POST
    }

    private static OkHttpClient sOkHttpClient;

    static {
        initOkHttpClient();
    }

    private static void refreshIP() {
        long now = System.currentTimeMillis();

        // Math.abs keeps the five-minute window working if the clock moves backwards.
        // lastRefreshIPtime is set at once rather than in the callback, so repeated calls while a
        // lookup is pending do not start another one.
        if (Math.abs(now - lastRefreshIPtime) > TimeUnit.MINUTES.toMillis(5)) {
            NetworkUtils.getIPAddressAsync(true, ip -> {
                sIP = ip;
                SensorsDataAutoTrackHelper.trackTabHost(ip);
            });
            lastRefreshIPtime = now;
        }
    }

    /**
     * Returns whatever is cached, so the first call normally returns null while the lookup it
     * started is still running.
     */
    public static String getIP() {
        if (TextUtils.isEmpty(sIP)) {
            refreshIP();
        }
        return sIP;
    }

    public static String getHost() {
        // The flag is read from SpUtil on every call, so switching test mode affects the next
        // request without rebuilding the client.
        boolean isTestMode = SpUtil.readBoolean("isTestMode", false);
        if (isTestMode) {
            return "https://test.backend.example";
        }
        return "https://www.backend.example";
    }

    public static String getUrl(String url) {
        return getHost() + url;
    }

    private static void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(RequestUtil::intercept)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .tag("OutsideSdk_HttpLog")
                        .loggable(false)
                        .setLevel(Level.BASIC)
                        .log(Platform.INFO)
                        .build());

        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        sOkHttpClient = builder.build();
    }

    private static Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request newRequest = oldRequest.newBuilder().build();
        return chain.proceed(newRequest);
    }

    /**
     * 获取请求头
     */
    public static Map<String, Object> getPHeader() {
        // The map is rebuilt on every call, so each request carries current device and SDK values.
        Map<String, Object> map = new HashMap<>();
        map.put("pversion", "1");
        map.put("phoneid", DeviceUtils.getAndroidId(Utils.getApp()));
        map.put("cversion", DeviceUtils.getVersionCode(Utils.getApp()));
        map.put("cversionname", DeviceUtils.getVersionName(Utils.getApp()));
        map.put("channel", OutsideSdk.getChannelId());
        map.put("lang", DeviceUtils.getSystemLanguage());
        map.put("imsi", DeviceUtils.getImsi());
        map.put("imei", DeviceUtils.getImei());
        map.put("dpi", DeviceUtils.getPhoneResolution(Utils.getApp()));
        map.put("sys", DeviceUtils.getSystemVersion());
        map.put("phone", DeviceUtils.getSystemModel());
        map.put("platform", "android");
        // Users are split into groups A and B by the parity of the last character of the Android
        // id.
        map.put("ab_user_type", isUserTypeA() ? "A" : "B");
        map.put("brand", DeviceUtils.getDeviceBrand());
        map.put("prdid", OutsideSdk.getPrdId());

        return map;
    }

    /**
     * The result is A when the char code of the id's last character is odd. An id ending in '3'
     * (code 51) gives A, and one ending in '0' (code 48) gives B. With no id, a random UUID is
     * used, so the group can differ between calls. Any exception falls back to A.
     */
    private static boolean isUserTypeA() {
        try {
            String androidId = DeviceUtils.getAndroidId(Utils.getApp());
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }
            char endChar = androidId.charAt(androidId.length() - 1);
            if (endChar % 2 == 0) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return true;
    }

    public static JSONObject getPHeaderJson() {
        Map<String, Object> pHeader = getPHeader();
        return new JSONObject(pHeader);
    }

    /**
     * 发送一个get请求
     */
    public static <T extends BaseModel> void get(String url, @Nullable Class<T> clazz, @Nullable Consumer<Map<String, Object>> parameterMapCallback, @Nullable Consumer<Optional<T>> consumer) {
        request(url, Method.GET, clazz, parameterMapCallback, consumer);
    }

    /**
     * 发送一个post请求
     */
    public static <T extends BaseModel> void post(String url, @Nullable Class<T> clazz, @Nullable Consumer<Map<String, Object>> parameterMapCallback, @Nullable Consumer<Optional<T>> consumer) {
        request(url, Method.POST, clazz, parameterMapCallback, consumer);
    }

    /**
     * 发送请求
     */
    public static <T extends BaseModel> void request(String url, Method method, @Nullable Class<T> clazz, @Nullable Consumer<Map<String, Object>> parameterMapCallback, @Nullable Consumer<Optional<T>> consumer) {
        // setParameter returns a builder that already has the final URL and the method set.
        Request.Builder requestBuilder = setParameter(getUrl(url), method, parameterMapCallback);
        Request request = requestBuilder.build();
        sOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                failureCallback(consumer);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a consumer or a target class nothing can be delivered, so the response
                // is closed and neither success nor failure is reported.
                if (consumer == null || clazz == null) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                // A missing body is treated like an empty one and reported as a failure.
                String jsonText = responseBody == null ? "" : responseBody.string();
                if (TextUtils.isEmpty(jsonText)) {
                    failureCallback(consumer);
                    return;
                }
                try {
                    // Gson can return null, for example for the literal JSON null, and ofNullable
                    // then delivers an empty Optional on the success path.
                    T model = new Gson().fromJson(jsonText, clazz);
                    HandlerUtils.runInMainTheard(() -> LambdaUtil.safe(() -> consumer.accept(Optional.ofNullable(model))));
                } catch (Exception e) {
                    // Parse errors end in the same empty-Optional callback as network failures, so
                    // callers cannot tell the two apart.
                    failureCallback(consumer);
                }
            }
        });
    }

    /**
     * 失败的回调
     */
    private static <T> void failureCallback(@Nullable Consumer<Optional<T>> consumer) {
        if (consumer == null) {
            return;
        }
        // Failures are posted to the main thread just like successes, so consumers run on the main
        // thread on every path.
        HandlerUtils.runInMainTheard(() -> consumer.accept(Optional.empty()));
    }

    /**
     * 添加参数
     */
    private static Request.Builder setParameter(String url, Method method, @Nullable Consumer<Map<String, Object>> parameterMapCallback) {
        Request.Builder requestBuilder = new Request.Builder();
        long timeStamp = System.currentTimeMillis();
        Map<String, Object> parameterMap = getParameterMap(parameterMapCallback);
        // The reserved keys are put after the caller's entries, so any caller value for phead,
        // timestamp or sign is overwritten.
        parameterMap.put("phead", RequestUtil.getPHeader());
        parameterMap.put("timestamp", String.valueOf(timeStamp));
        // The signature is the MD5 of a fixed salt string followed by the same millisecond
        // timestamp that is sent in the timestamp field.
        parameterMap.put("sign", Md5Utils.md5("YOUR_SIGN_SALT" + timeStamp));
        if (method == Method.GET) {
            if (!parameterMap.isEmpty()) {
                HttpUrl parse = HttpUrl.parse(url);
                // If the URL cannot be parsed, the request keeps the unmodified URL without any
                // query parameters.
                if (parse != null) {
                    HttpUrl.Builder httUrlBuilder = parse.newBuilder();
                    for (Map.Entry<String, Object> entry : parameterMap.entrySet()) {
                        // Each value goes through String.valueOf, so the nested phead map is sent
                        // in HashMap's toString form rather than as JSON.
                        httUrlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    HttpUrl httpUrl = httUrlBuilder.build();
                    url = httpUrl.url().toString();
                }
            }
            requestBuilder.get();
        }
        if (method == Method.POST) {
            // POST sends every parameter, including the nested phead map, as one JSON object in
            // the body.
            JSONObject logBody = new JSONObject(parameterMap);
            requestBuilder.post(FormBody.create(MediaType.parse("application/json; charset=utf-8"), logBody.toString()));
        }

        requestBuilder.url(url);

        return requestBuilder;
    }

    private static Map<String, Object> getParameterMap(@Nullable Consumer<Map<String, Object>> parameterMapCallback) {
        Map<String, Object> map = new HashMap<>();

        if (parameterMapCallback == null) {
            return map;
        }

        // The caller adds its entries to this same map in place.
        LambdaUtil.safe(() -> parameterMapCallback.accept(map));

        return map;
    }
}
