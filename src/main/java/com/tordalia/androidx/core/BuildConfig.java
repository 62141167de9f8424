package com.tordalia.androidx.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tordalia.androidx.core";
  public static final String BUILD_TYPE = "release";
public static final String ARTIFACT_ID = "rtk-androidx-core";
public static final String GROUP_ID = "com.realsil.sdk";
public static final String VERSION_NAME = "1.0.18";
public static final String SDK_BUILD_TIME = "2025-07-18 15:31:20";
public static final String SDK_BUILD_OS = "Windows 10";
public static final String SDK_BUILD_HOST = "build_user";
public static final String SDK_ARCHIVE_NAME = "rtk-androidx-core";
}
