package com.evbera.faceapp.filters.videoeditor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evbera.faceapp.filters.videoeditor";
    public static final String APP_NAME = "Time Warp Scan";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.1.5";
}
