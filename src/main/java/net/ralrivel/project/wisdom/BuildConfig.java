package net.ralrivel.project.wisdom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.ralrivel.project.wisdom.ecustcxcy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YYB-CXCY-ECUST-HCJY";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.3";
}
