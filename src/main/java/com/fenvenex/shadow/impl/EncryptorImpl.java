package com.fenvenex.shadow.impl;

import com.coke.ParamEncryptor;
import com.fenvenex.shadow.base.CryptoHandler;

import java.util.Map;

/**
 * Thin adapter that forwards both operations to ParamEncryptor unchanged.
 */
public class EncryptorImpl implements CryptoHandler {
    @Override
    public Map<String, String> encryptParams(Map<String, String> p1) {
        return ParamEncryptor.encryptParams(p1);
    }

    @Override
    public String encryptValue(String p1) {
        return encryptString(p1);
    }

    /**
     * Static so the value can be encrypted without an instance.
     */
    public static String encryptString(String p1) {
        return ParamEncryptor.encryptValue(p1);
    }
}
