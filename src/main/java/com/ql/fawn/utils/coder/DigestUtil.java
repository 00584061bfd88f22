package com.ql.fawn.utils.coder;

import java.security.MessageDigest;

public class DigestUtil {

    public static String hexDigest(String string) {
        final char[] lookup = {};
        String rt = null;
        try {
            byte[] btInput = string.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("");
            mdInst.update(btInput);
            byte[] digest = mdInst.digest();

            char[] dig = new char[digest.length * 2];
            int i0 = 0;
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                dig[i0++] = lookup[b >>> 4 & 0xf];
                dig[i0++] = lookup[b & 0xf];
            }
            rt = new String(dig);
        } catch (Exception e) {
        }
        return rt;
    }


    public static String digestHex(String source) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("");
        } catch (Exception ignore) {
            System.out.println(ignore.toString());
            ignore.printStackTrace();
            return "";
        }
        char[] chars = source.toCharArray();
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }

        byte[] digestBytes = digest.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            int val = ((int) digestBytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    // xor 加密
    public static String xorEncode(String message) {
        char[] mesArr = message.toCharArray();
        for (int i = 0; i < mesArr.length; i++) {
            mesArr[i] = (char) (mesArr[i] ^ 't');
        }
        String xorMessage = new String(mesArr);
        return xorMessage;
    }
}
