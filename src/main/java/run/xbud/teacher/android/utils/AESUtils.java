/*
 * Encrypts a string with AES through one shared instance that keeps no state, returning Base64
 * text.
 */
package run.xbud.teacher.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes; Base64 output without line breaks.
 */
public class AESUtils {

    private static final AESUtils sInstance = new AESUtils();

    public static AESUtils getInstance() {
        return sInstance;
    }

    public String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes
        // long or init throws; a new Cipher is made on each call.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
