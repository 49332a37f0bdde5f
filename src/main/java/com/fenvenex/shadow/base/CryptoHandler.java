package com.fenvenex.shadow.base;

import java.util.Map;

/**
 * Seals request parameters and opens server replies for the SDK's requests.
 */
public interface CryptoHandler {
  Map<String, String> encryptParams(Map<String, String> params);

  /**
   * Applied to a reply body before it is parsed.
   */
  String decryptValue(String value);
}
