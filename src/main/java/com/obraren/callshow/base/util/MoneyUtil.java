package com.obraren.callshow.base.util;

import java.util.Locale;

/**
 * Number formatting for money and clock digits.
 */
public class MoneyUtil {

    /**
     * The value with this many decimals, for example format(1.5, 2) gives "1.50".
     */
    public static String format(double value, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /**
     * The value padded with zeros to this width, for example format(5, 2) gives "05".
     */
    public static String format(int value, int width) {
        return String.format(Locale.getDefault(), "%0" + width + "d", value);
    }
}
