/*
 * Offers two string helpers for URL-like text: putting a value into the first "()" and reading a
 * query parameter by name.
 */
package com.obraren.callshow.util;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 在"()"占位中填入参数，字符串参数加单引号
     */
    public static String fillPlaceholder(String text, Object value) {
        // Empty text or a null value returns the text unchanged.
        if (TextUtils.isEmpty(text) || value == null) {
            return text;
        }
        int index = text.indexOf("()");
        if (index != -1) {
            if (value instanceof String) {
                value = "'" + value + "'";
            }
            // The value goes between the parentheses: ("f()", "a") gives "f('a')", and the number
            // 5 gives "f(5)".
            text = text.substring(0, index + 1) + value + text.substring(index + 1);
        }
        return text;
    }

    /**
     * 获取url参数
     */
    public static String getQueryParam(String text, String key) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
            int startIndex = text.indexOf("?");
            if (startIndex != -1) {
                String query = text.substring(startIndex + 1);
                if (!TextUtils.isEmpty(query)) {
                    String[] split = query.split("&");
                    for (String q : split) {
                        // The first pair that starts with key= wins, and its value is returned
                        // without URL decoding.
                        if (q.startsWith(key + "=")) {
                            return q.replace(key + "=", "");
                        }
                    }
                }
            }
        }
        return null;
    }

}
