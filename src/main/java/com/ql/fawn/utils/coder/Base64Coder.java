package com.ql.fawn.utils.coder;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {

    /**
     * The 64 valid alphabet characters.
     */
    private static final char[] BASE64_ALPHABET;

    static {
        final String base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

        BASE64_ALPHABET = base64.toCharArray();
    }


    /**
     * 将文件转成base64 字符串
     *
     * @param path 文件路径
     * @return base64 字符串
     */
    public static String encodeFileToBase64(String path) {
        File file = new File(path);
        byte[] buffer = new byte[0];
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputFile) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * Encodes a byte array into Base64 format. A blank is inserted after
     * every 15 groups of four characters.
     *
     * @param in An array containing the data bytes to be encoded.
     * @return A String with the Base64 encoded data.
     */
    public static String encodeBase64(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer(iLen * 3 / 2);// 输出结果
        int ip = 0;
        // 最后一个完整三字节分组的起始下标
        int iEnd = iLen - 3;
        int groupsInLine = 0;
        while (ip <= iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out.append(BASE64_ALPHABET[o0]);
            out.append(BASE64_ALPHABET[o1]);
            out.append(BASE64_ALPHABET[o2]);
            out.append(BASE64_ALPHABET[o3]);
            if (groupsInLine++ >= 14) {
                groupsInLine = 0;
                out.append(" ");
            }
        }
        if (ip == iEnd + 1) {// 剩余两个字节
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = (i1 & 0xf) << 2;
            out.append(BASE64_ALPHABET[o0]);
            out.append(BASE64_ALPHABET[o1]);
            out.append(BASE64_ALPHABET[o2]);
            out.append("=");
        } else if (ip == iEnd + 2) {// 剩余一个字节
            int i0 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4;
            out.append(BASE64_ALPHABET[o0]);
            out.append(BASE64_ALPHABET[o1]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * 字符解码方法
     *
     * @param ch 需要解码的字符
     * @return 返回成功解码后的字符
     * @throws RuntimeException 如果发现无效字符，抛出异常
     */
    private static int decodeChar(char ch) {
        int c;
        if ((ch >= 'A') && (ch <= 'Z')) {
            c = ch - 'A';
        } else if ((ch >= 'a') && (ch <= 'z')) {
            c = ch - 'a' + 26;
        } else if ((ch >= '0') && (ch <= '9')) {
            c = ch - '0' + 26 + 26;
        } else {
            switch (ch) {
                case '=':
                    c = 0;
                    break;
                case '+':
                    c = 62;
                    break;
                case '/':
                    c = 63;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
        return c;
    }


    /**
     * Decodes a String containing characters in the Base64 alphabet.
     *
     * @param s A Base64 String to be decoded.
     * @return The decoded bytes.
     * @throws RuntimeException If the String contains an invalid character.
     */
    public static byte[] decodeBase64(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * Decodes a String containing characters in the Base64 alphabet
     * and writes the decoded data to a stream.
     *
     * @param base64String A base64 encoded String to be decoded.
     * @param bos          The output stream to where the decoded data will be written.
     * @throws RuntimeException if the String contains an invalid character
     * @throws IOException      if the underlying OutputStream fails.
     */
    private static void decodeTo(String base64String, OutputStream bos)
            throws IOException {
        int pos = 0;
        int end = base64String.length();
        int group, i1, bc;
        char c0, c1;
        while (true) {
            while (pos < end && base64String.charAt(pos) <= ' ')
                pos++;
            if (pos == end)
                break;
            group = (decodeChar(base64String.charAt(pos++)) << 18)
                    + (decodeChar(base64String.charAt(pos++)) << 12)
                    + (decodeChar(base64String.charAt(pos++)) << 6)
                    + (decodeChar(base64String.charAt(pos++)));
            c0 = (char) ((group >> 16) & 255);
            c1 = (char) ((group >> 8) & 255);
            bc = group & 255;
            bos.write(c0);
            if (base64String.charAt(pos - 2) != '=') {
                bos.write(c1);
                if (base64String.charAt(pos - 1) == '=') {
                    break;
                }
                bos.write(bc);
            } else {
                break;
            }
        }
    }
}
