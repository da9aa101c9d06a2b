package com.talmetec.tashfa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talmetec.tashfa_Prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tashfaProd";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "5.4.2";
}
