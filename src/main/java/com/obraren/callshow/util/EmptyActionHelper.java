/*
 * Provides a static method that does nothing, for callers that need an empty action.
 */
package com.obraren.callshow.util;

/**
 * 空行为
 */
public class EmptyActionHelper {

    public static void doNothing(){}
}
