package com.beinasong;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the com.beinasong crypto library, which can't be had here. It does a real,
 * reversible encryption: AES/CBC with a key of its own and a random IV, sent as Base64 text.
 * encryptParams packs the whole parameter map into the one field {@link #PARAM}; decodeMap undoes
 * that field, decrypt undoes a reply, and encrypt is what the stand-in server answers with.
 */
public final class CipherUtil {

    /** The one form field that encryptParams sends. */
    public static final String PARAM = "data";

    private static final byte[] KEY = Arrays.copyOf(sha256("com.beinasong.CipherUtil stand-in"), 16);
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtil() {
    }

    public static Map<String, String> encryptParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null) continue;
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        Map<String, String> out = new HashMap<>();
        out.put(PARAM, encrypt(query.toString()));
        return out;
    }

    /** The parameter map inside a {@link #PARAM} field; null when it is not this cipher's text. */
    public static Map<String, String> decodeMap(String cipher) {
        String query = decrypt(cipher);
        if (query == null) return null;
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text; null when the text is not this cipher's (no exception reaches the caller). */
    public static String decrypt(String cipher) {
        try {
            byte[] in = Base64.getDecoder().decode(cipher.trim());
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16))
                    .doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return c;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
