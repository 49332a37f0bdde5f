/*
 * Builds an AdExtraInfo from a NativeUnifiedADData. Title, description, mapped pattern type,
 * images and icon come from the public getters. Redirect URL, trace id and app details come from a
 * JSONObject that is reached through private SDK fields by reflection. The Field handles are
 * cached in static fields after the first lookup, so later ads skip the class-hierarchy search in
 * findField. Any failure in the reflective part is swallowed, and the partly filled object is
 * still returned.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.fenvenex.shadow.branch.source.advert.AdInfo;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtAdInfoReader {
  /**
   * Cached handles for the private chain a → c → one of R, S or Q. Each is found once by findField
   * and reused for every later ad.
   */
  private static Field dataField;
  private static Field innerField;
  private static Field extField;
  private static Field extFallbackField;
  private static Field tertiaryField;

  public static AdExtraInfo parseAd(NativeUnifiedADData nativeUnifiedADData) {
    AdExtraInfo adExtraInfo = new AdInfo();
    adExtraInfo.setTitle(nativeUnifiedADData.getTitle());
    adExtraInfo.setDescription(nativeUnifiedADData.getDesc());

    // mapPatternType turns pattern 2 into 2, patterns 1, 3 and 4 into 1, and anything else into
    // -1.
    int patternType = mapPatternType(nativeUnifiedADData.getAdPatternType());
    adExtraInfo.setAdType(patternType);

    List<String> imgList = new ArrayList<>();
    // A non-empty single image URL wins; only when it is empty does the SDK image list, which may
    // be null, replace it.
    String imgUrl = nativeUnifiedADData.getImgUrl();
    if (!TextUtils.isEmpty(imgUrl)) {
      imgList.add(imgUrl);
    } else {
      imgList = nativeUnifiedADData.getImgList();
    }

    if (imgList != null && !imgList.isEmpty()) {
      // Each URL is put into a JSON array and stored as its string form, so two URLs u1 and u2
      // become ["u1","u2"].
      JSONArray array = new JSONArray();
      for (String url : imgList) {
        array.put(url);
      }

      adExtraInfo.setImageList(array.toString());
    }

    adExtraInfo.setIconUrl(nativeUnifiedADData.getIconUrl());

    // 通过反射读取 SDK 内部保存的广告原始 JSON
    try {
      // If findField returns null, setAccessible throws NullPointerException. The outer catch then
      // leaves only the public-getter fields set.
      if (dataField == null) {
        dataField = findField(nativeUnifiedADData, "a");
        dataField.setAccessible(true);
      }

      Object dataValue = dataField.get(nativeUnifiedADData);
      if (innerField == null) {
        innerField = findField(dataValue, "c");
        innerField.setAccessible(true);
      }

      Object innerValue = innerField.get(dataValue);
      JSONObject adObject = null;

      // The candidate fields are tried in the order R, S, Q. A missing field, a wrong type, or a
      // null value that throws on optString moves on to the next one; a failure on Q escapes to
      // the outer catch.
      try {
        if (extField == null) {
          extField = findField(innerValue, "R");
          extField.setAccessible(true);
        }

        adObject = (JSONObject) extField.get(innerValue);
        adExtraInfo.setRedirectUrl(adObject.optString("rl"));
      } catch (Exception e) {
        try {
          if (extFallbackField == null) {
            extFallbackField = findField(innerValue, "S");
            extFallbackField.setAccessible(true);
          }

          adObject = (JSONObject) extFallbackField.get(innerValue);
          adExtraInfo.setRedirectUrl(adObject.optString("rl"));
        } catch (Exception e2) {
          if (tertiaryField == null) {
            tertiaryField = findField(innerValue, "Q");
            tertiaryField.setAccessible(true);
          }
          adObject = (JSONObject) tertiaryField.get(innerValue);
          adExtraInfo.setRedirectUrl(adObject.optString("rl"));
        }
      }

      // adObject is non-null here, because a null value would already have thrown on optString
      // above; missing keys yield empty strings.
      adExtraInfo.setTraceId(adObject.optString("traceid"));
      // The ext object is optional; without it, app name, package name and download URL stay
      // unset.
      JSONObject extJson = adObject.optJSONObject("ext");
      if (extJson != null) {
        adExtraInfo.setAppName(extJson.optString("appname"));
        adExtraInfo.setPackageName(extJson.optString("packagename"));
        adExtraInfo.setDownloadUrl(extJson.optString("pkgurl"));
      }
    } catch (Exception e) {
      // ignore
    }

    return adExtraInfo;
  }

  private static final int mapPatternType(int type) {
    if (type == 2) {
      // 视频
      return 2;
    }

    if (type == 3) {
      // 多图
      return 1;
    }

    if (type == 4 || type == 1) {
      return 1;
    }

    // 其它
    return -1;
  }

  /**
   * Walks from the runtime class up through its superclasses, stopping before Object, and returns
   * the first declared field with that name whatever its visibility. It returns null when no class
   * declares it, or when target is null, since the NullPointerException is caught.
   */
  public static Field findField(Object target, String fieldName) {
    Field result = null;
    try {
      Class clazz = target.getClass();

      while (clazz != Object.class) {
        try {
          Field field = clazz.getDeclaredField(fieldName);
          result = field;
          break;
        } catch (NoSuchFieldException e) {
          // ignore
        }

        clazz = clazz.getSuperclass();
      }
    } catch (Exception e) {
      // ignore
    }

    return result;
  }
}
