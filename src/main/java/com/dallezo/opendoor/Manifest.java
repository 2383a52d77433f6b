/*
 * Holds the app's custom permission name as a constant for code references.
 */
package com.dallezo.opendoor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dallezo.opendoor.permission.JPUSH_MESSAGE";
    }
}
