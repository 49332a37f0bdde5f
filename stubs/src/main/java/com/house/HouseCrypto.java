package com.house;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the closed "PHP scheme" crypto library, which can't be had: AES-128/CBC with a
 * random IV put before the cipher text, Base64 over both. A map is sent as one urlencoded string.
 * The app encrypts requests and decrypts replies with it; the stand-in server uses the same code.
 */
public final class HouseCrypto {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("house-php-scheme".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static boolean debugMode;

    private HouseCrypto() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static String encryptMap(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return encryptString(form.toString());
    }

    public static Map<String, String> decryptMap(String data) {
        Map<String, String> out = new LinkedHashMap<>();
        String form = decryptString(data);
        if (form.isEmpty()) return out;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    public static String encryptString(String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException for text that this scheme did not make. */
    public static String decryptString(String data) {
        try {
            byte[] all = Base64.getDecoder().decode(data.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not HouseCrypto text", e);
        }
    }
}
