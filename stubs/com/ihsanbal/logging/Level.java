// Stand-in for LoggingInterceptor (not served): how much of each exchange is logged.
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** Request and response lines. */
    BASIC,
    /** Those lines and the headers. */
    HEADERS,
    /** Those lines, the headers and the bodies. */
    BODY
}
