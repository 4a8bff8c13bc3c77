package com.evdelix.qihoo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    @Deprecated
    public static final String APPLICATION_ID = "com.evdelix.qihoo";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "withoutUpdate";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Fields from default config.
    public static final String LIBRARY_PACKAGE_NAME = "com.evdelix.qihoo";
}
