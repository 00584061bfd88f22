/*
 * Builds the single encrypted s request parameter out of a parameter map; encrypt is the one entry
 * point, and EncryptionMethod supplies the number it writes first.
 */
package com.ql.fawn.utils.coder;

import org.json.JSONObject;

import java.util.Map;

/**
 * Packs request parameters into the one "s" parameter: "method.iv.key.text", where text is the
 * params as a JSON object, XXTEA-encrypted under key + iv and Base64-encoded. The server splits
 * on the dots and decrypts with the same key.
 */
public class SCodeUtils {

    public enum EncryptionMethod {
        kEncryptTypeXXTEA(1);

        private final int value;

        EncryptionMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Example: method 1, iv "ab", key "cd": the map's JSON is encrypted under "cdab", and the
     * result reads "1.ab.cd." followed by the encoded text.
     */
    public static String encrypt(int method, Map<String, String> params, String iv, String key) {
        String text = TeaCipher.encryptToText(new JSONObject(params).toString(), key + iv);
        return method + "." + iv + "." + key + "." + text;
    }
}
