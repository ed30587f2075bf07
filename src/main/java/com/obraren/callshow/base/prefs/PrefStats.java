package com.obraren.callshow.base.prefs;

import com.obraren.callshow.base.util.PrefUtil;

/**
 * The coins this device has earned by watching (set-show and video rewards, as PrefUtil counts
 * them) and their cash rate, 10000 coins to a yuan.
 */
public class PrefStats {

    private static final double COINS_PER_YUAN = 10000d;

    public static int getCount() {
        return (int) (PrefUtil.getRewardCoin() + PrefUtil.getVideoCoinTotal());
    }

    public static double getRate() {
        return COINS_PER_YUAN;
    }
}
