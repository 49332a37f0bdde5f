/*
 * Identity values handed to DelegatingHostEnvironment.initialize, each returned as a String,
 * including flag-like ones such as isTourist.
 */
package com.fenvenex.shadow.base;

public interface DeviceInfo {
  String softType();

  String accId();

  String cleanAppQid();

  String softName();

  String oaid();

  String aaid();

  String muid();

  String userinfo();

  String appTypeId();

  String userflag();

  String isTourist();

  String appQid();

  String appSmallVer();

  String appSmallVerInt();
}
