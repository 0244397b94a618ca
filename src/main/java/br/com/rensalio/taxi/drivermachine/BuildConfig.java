package br.com.rensalio.taxi.drivermachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.rensalio.taxi.drivermachine";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1279;
  public static final String VERSION_NAME = "20.17";
  public static final String BUILD_URL = "";
}
