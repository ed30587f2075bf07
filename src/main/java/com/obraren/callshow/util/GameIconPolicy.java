/*
 * Allows the game icon once per calendar day by comparing today with the stored time of the last
 * click.
 */
package com.obraren.callshow.util;

import java.util.Calendar;

import com.obraren.callshow.base.util.PrefUtil;

public class GameIconPolicy {

    private static final String gameIconKey = "key_GameIcon";

    public static boolean shouldShowGameIcon() {
        long lastShow = PrefUtil.getLong(gameIconKey);
        // 0 means no click has been recorded. Otherwise year and day of year are compared in the
        // default time zone, so a click at 23:59 allows the icon again one minute later.
        if (lastShow == 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastShow);
        if (now.get(Calendar.YEAR) != last.get(Calendar.YEAR) ||
                now.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    public static void onClick() {
        PrefUtil.putLong(gameIconKey, System.currentTimeMillis());
    }

}
