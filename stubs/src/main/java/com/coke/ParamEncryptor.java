package com.coke;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for com.coke's parameter crypto (a closed library): AES-128/CBC with a fixed key, text
 * carried as Base64. The SDK seals its form values with {@link #encryptParams} and opens a sealed
 * server reply with {@link #encryptValue}; the stand-in server uses {@link #openParams} and
 * {@link #seal} for the other side.
 */
public final class ParamEncryptor {
    private static final byte[] KEY = digest("isawit-stand-in-param-key");
    private static final byte[] IV = digest("isawit-stand-in-param-iv");

    private ParamEncryptor() {
    }

    /** The same fields, each value sealed. */
    public static Map<String, String> encryptParams(Map<String, String> params) {
        return transform(params, true);
    }

    /** Opens a reply the server sealed. */
    public static String encryptValue(String sealed) {
        return sealed == null ? null : new String(cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(sealed.trim())),
                StandardCharsets.UTF_8);
    }

    /** Server side: the fields with their values opened. */
    public static Map<String, String> openParams(Map<String, String> params) {
        return transform(params, false);
    }

    /** Server side: seals a reply. */
    public static String seal(String text) {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> transform(Map<String, String> params, boolean sealing) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            out.put(e.getKey(), v == null ? null : sealing ? seal(v) : encryptValue(v));
        }
        return out;
    }

    private static byte[] cipher(int mode, byte[] input) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return c.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] digest(String text) {
        try {
            byte[] full = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16];
            System.arraycopy(full, 0, out, 0, 16);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
