package com.galvotor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvotor.gpras";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "gpras";
  public static final int VERSION_CODE = 1107;
  public static final String VERSION_NAME = "12.66";
  public static final String DOMAIN = "galvotor.com";
  public static final int INTERNAL_VERSION_CODE = 1266;
  public static final String CONFERENCE_DB_PATH = "";
  public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final String CONFIG_ACCOUNT_TYPE = "com.galvotor.gpras";
  public static final String CONFIG_AUTH_TOKEN_TYPE = "com.galvotor.gpras";
  public static final String CONFERENCE_AUTHORITY = "com.galvotor.gpras.contentproviders.ConferenceProvider";
  public static final boolean VALIDATE_SESSION_ID = true;
}
