/*
 * Shared empty-string constant, implicitly public static final interface field.
 */
package com.obraren.callshow.constants;

public interface DefaultStrings {
    String EMPTY_STRING = "";
}
