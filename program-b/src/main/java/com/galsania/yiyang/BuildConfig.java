package com.galsania.yiyang;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsania.yiyang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidemp8";
  public static final int VERSION_CODE = 20201209;
  public static final String VERSION_NAME = "1.2.6";
  public static final String titleName = "androidemp8";
}
