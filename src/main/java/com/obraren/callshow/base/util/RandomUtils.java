/*
 * One Random, created once, serves every call; bound must be positive or nextInt throws.
 */
package com.obraren.callshow.base.util;

import java.util.Random;

/**
 * A random index in [0, bound).
 */
public class RandomUtils {

    private static final Random sRandom = new Random();

    public static int nextInt(int bound) {
        return sRandom.nextInt(bound);
    }
}
