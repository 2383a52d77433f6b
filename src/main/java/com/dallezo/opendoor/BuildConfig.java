package com.dallezo.opendoor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
