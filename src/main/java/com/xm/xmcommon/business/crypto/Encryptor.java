/*
 * Static pass-through that hands parameter encryption, response decryption and cipher-to-map
 * decoding to CipherUtil unchanged; HttpClient uses it for request parameters and response bodies.
 */
package com.xm.xmcommon.business.crypto;

import com.beinasong.CipherUtil;

import java.util.Map;

public class Encryptor {

    public static Map<String, String> encryptParams(Map<String, String> params) {
        return CipherUtil.encryptParams(params);
    }

    public static Map<String, String> decodeMap(String cipher) {
        return CipherUtil.decodeMap(cipher);
    }

    public static String decrypt(String cipher) {
        return CipherUtil.decrypt(cipher);
    }
}
