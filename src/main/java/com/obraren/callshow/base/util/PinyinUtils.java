package com.obraren.callshow.base.util;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin of Chinese names, for sorting contacts by letter, with the system's ICU transliterator
 * (Android 10 and later; on earlier systems text is left as it is).
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    /**
     * The text in pinyin without tone marks, for example "张三" gives "zhang san".
     */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator.transliterate(text);
    }

    /**
     * The upper-case first letter A to Z of the pinyin, or "#" when it does not start with one.
     */
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String first = pinyin.trim().substring(0, Math.min(1, pinyin.trim().length())).toUpperCase(Locale.ROOT);
        return first.length() == 1 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }
}
