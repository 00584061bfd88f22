/*
 * Turns MessageDigest output into hex text and provides a character XOR. hexDigest and digestHex
 * each hash their input in one pass and write two hex characters per digest byte. They differ in
 * how text becomes bytes and in what they return on failure.
 */
package com.ql.fawn.utils.coder;

import java.security.MessageDigest;

public class DigestUtil {

    public static String hexDigest(String string) {
        final char[] lookup = {};
        String hex = null;
        try {
            // Uses the platform default charset here, unlike digestHex, which keeps only the low
            // byte of each char.
            byte[] input = string.getBytes();
            MessageDigest md = MessageDigest.getInstance("");
            md.update(input);
            byte[] digest = md.digest();

            char[] hexChars = new char[digest.length * 2];
            int pos = 0;
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                hexChars[pos++] = lookup[b >>> 4 & 0xf];
                hexChars[pos++] = lookup[b & 0xf];
            }
            hex = new String(hexChars);
        } catch (Exception e) {
        }
        // Returns null when any step throws, because the catch block does nothing.
        return hex;
    }


    public static String digestHex(String source) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] chars = source.toCharArray();
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; i++) {
            // The cast keeps the low 8 bits, so 'é' (0xE9) stays 0xE9 but U+4E2D becomes 0x2D.
            bytes[i] = (byte) chars[i];
        }

        byte[] digestBytes = digest.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            int val = digestBytes[i] & 0xff;
            // Pads with a zero so every byte yields two digits: 0x0a becomes "0a", not "a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    // xor 加密
    public static String xorEncode(String message) {
        char[] chars = message.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with 't' (0x74) undoes itself: 'a' (0x61) becomes 0x15, and 0x15 becomes 'a'
            // again.
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }
}
