package com.fenvenex.shadow.base;

/**
 * Device, app and location values sent with the SDK's requests (implemented by PresetParamsImpl).
 */
public interface NetworkConfig {
  String getImei();

  String getAndroidId();

  String getOaid();

  String getMac();

  String getWifiMac();

  String getOsName();

  String getDeviceIdSuffix();

  String getVendor();

  String getModel();

  String getOs();

  String getOsVersion();

  String getCpuAbi();

  int getMcc();

  int getMnc();

  String getResolution();

  int getScreenWidth();

  int getScreenHeight();

  float getLatitude();

  float getLongitude();

  long getCoordTime();

  String getCarrierName();

  String getDeviceBrand();

  int getPlatformType();

  String getProtocolVersion();

  String getWifiSsid();

  float getSignalStrength();

  int getBatteryPercent();

  String getSimOperator();

  boolean isCharging();

  String getPackageName();

  String getTimeZoneName();

  String getCountry();

  String getProvince();

  String getCity();

  String getPosition();

  String getSrcPlat();

  String getSrcQid();

  String getCityName();

  String getClientStation();

  String getCountryName();

  String getPositionName();

  String getProvinceName();

  String getHisPidc();

  String getHisPid();

  String getHisCidc();

  String getHisCid();

  String getRequestId();

  String getDeviceId();

  String getUserAgent();

  String getNetwork();

  int getOperatorType();

  String getAppVersion();

  String getAppVersionCode();

  String getInstallTime();

  String getImsi();

  String getBaseStation();

  int getDip();

  float getDensity();

  int getOrientation();

  int getDeviceType();

  /**
   * "1" when the device is rooted, else "0".
   */
  String getIsFlag();
}
