package com.renvazo.gadaczek;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renvazo.stepmowik";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "std";
    public static final int VERSION_CODE = 49;
    public static final String VERSION_NAME = "1.49";

    public static final boolean PRO = false;
    public static final boolean PLUS = false;
    public static final boolean DEVEL = false;
    public static final boolean EURO = false;
}
