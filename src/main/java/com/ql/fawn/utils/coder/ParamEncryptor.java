/*
 * Serializes a string map as a query string and encrypts it. Entries are joined as key=value with
 * "&", in the map's iteration order, and only the values are URI-encoded. The UTF-8 bytes go
 * through AesCipher.encrypt with EMPTY_KEY and a random 16-byte IV, and the method returns the IV
 * followed by the ciphertext.
 */
package com.ql.fawn.utils.coder;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.security.SecureRandom;

public class ParamEncryptor {
    private static final byte[] EMPTY_KEY = "".getBytes();

    public static byte[] encryptParams(Map<String, String> params) throws Throwable {
        // A null map gives null, not an empty result.
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Uri.encode turns {a:"x y"} into "a=x%20y". A null key is appended as the text
            // "null".
            sb.append(key).append("=").append(Uri.encode(value));
        }
        byte[] plain = sb.toString().getBytes("utf-8");
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        byte[] cipher = AesCipher.encrypt(plain, EMPTY_KEY, iv);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The IV goes first so the receiver can read the first 16 bytes as the IV for
        // AesCipher.decrypt.
        out.write(iv, 0, iv.length);
        out.write(cipher, 0, cipher.length);
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

}
