package com.example.mowan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.mowan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final String ORG_NAME = "test";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.4.1";
}
