// Stand-in for LoggingInterceptor (not served): an OkHttp interceptor that, when loggable, writes each
// request and response to android.util.Log under its tag, at its log priority, in the detail of its
// Level. When not loggable it only passes the call on.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY_LOG = 64 * 1024;

    private final String tag;
    private final boolean loggable;
    private final Level level;
    private final int priority;

    private LoggingInterceptor(Builder builder) {
        tag = builder.tag;
        loggable = builder.loggable;
        level = builder.level;
        priority = builder.priority;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!loggable || level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            out.append('\n').append(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Bodies are logged as raw UTF-8 cut at MAX_BODY_LOG (64 KiB), without the library's
            // boxed layout and JSON pretty-printing.
            out.append('\n').append(buffer.readUtf8(Math.min(buffer.size(), MAX_BODY_LOG)));
        }
        Log.println(priority, tag, out.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (level != Level.BASIC) {
            out.append('\n').append(response.headers());
        }
        if (level == Level.BODY) {
            out.append('\n').append(response.peekBody(MAX_BODY_LOG).string());
        }
        Log.println(priority, tag, out.toString());
        return response;
    }

    public static class Builder {
        private String tag = "LoggingI";
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** An android.util.Log priority (okhttp3's Platform.INFO and WARN have the same values). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
