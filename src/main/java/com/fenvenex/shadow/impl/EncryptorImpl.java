/*
 * Implements the crypto handler by forwarding to ParamEncryptor: parameter maps go to its
 * encryptParams, and decryptValue routes single values through the static decryptString, which
 * calls ParamEncryptor.encryptValue.
 */
package com.fenvenex.shadow.impl;

import com.coke.ParamEncryptor;
import com.fenvenex.shadow.base.CryptoHandler;

import java.util.Map;

public class EncryptorImpl implements CryptoHandler {
    @Override
    public Map<String, String> encryptParams(Map<String, String> p1) {
        return ParamEncryptor.encryptParams(p1);
    }

    @Override
    public String decryptValue(String p1) {
        return decryptString(p1);
    }

    /**
     * Static so the value can be decrypted without an instance.
     */
    public static String decryptString(String p1) {
        return ParamEncryptor.encryptValue(p1);
    }
}
