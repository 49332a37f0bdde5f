package com.vinda;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the closed "Java scheme" crypto library, which can't be had: AES-128/GCM with a
 * random 12-byte nonce before the cipher text, written as lowercase hex. A map is encrypted key by
 * key and value by value, so its keys are opaque too. The app encrypts requests and decrypts
 * replies with it; the stand-in server uses the same code.
 */
public final class VindaCrypto {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("vinda-java-suite".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    private VindaCrypto() {
    }

    public static Map<String, String> encryptMap(Map<String, String> params) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.put(encryptString(e.getKey()), encryptString(String.valueOf(e.getValue())));
        }
        return out;
    }

    public static Map<String, String> decryptMap(Map<String, String> params) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.put(decryptString(e.getKey()), decryptString(e.getValue()));
        }
        return out;
    }

    public static String encryptString(String text) {
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, nonce));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : ByteBuffer.allocate(nonce.length + body.length).put(nonce).put(body).array()) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException for text that this scheme did not make. */
    public static String decryptString(String hex) {
        try {
            String text = hex.trim();
            byte[] all = new byte[text.length() / 2];
            for (int i = 0; i < all.length; i++) {
                all[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not VindaCrypto text", e);
        }
    }
}
