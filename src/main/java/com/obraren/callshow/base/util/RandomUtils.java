package com.obraren.callshow.base.util;

import java.util.Random;

/**
 * A random index in [0, bound); the four names are the same call.
 */
public class RandomUtils {

    private static final Random sRandom = new Random();

    public static int nextInt(int bound) {
        return sRandom.nextInt(bound);
    }

    public static int nextIndex(int bound) {
        return nextInt(bound);
    }

    public static int randomInt(int bound) {
        return nextInt(bound);
    }

    public static int randomIndex(int bound) {
        return nextInt(bound);
    }
}
