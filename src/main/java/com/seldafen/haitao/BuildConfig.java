package com.seldafen.haitao;

/** What a Gradle debug build would generate for the namespace. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.seldafen.haowuquanshu";
    public static final String BUILD_TYPE = "debug";
}
