/*
 * AES in CBC mode with PKCS5 padding over byte arrays, plus a helper that encrypts text under a
 * fresh random IV. encrypt and decrypt take the key and IV from the caller and run a single
 * doFinal, so a ciphertext only decrypts with the same key and IV. encryptWithRandomIv returns the
 * 16 IV bytes followed by the ciphertext, so a reader splits off the first 16 bytes and passes
 * them to decrypt as iv.
 */
package com.ql.fawn.utils.coder;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String ALGORITHM = "AES";
    /**
     * Padding rounds the ciphertext up to the next multiple of 16 bytes: 5 bytes of input give 16,
     * and exactly 16 bytes give 32.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) throws Throwable {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        IvParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, algorithmParameterSpec);
        return cipher.doFinal(input);
    }

    /**
     * AES加密
     *
     * @param text 明文
     * @param key  密钥
     * @return 返回随机向量与密文拼接后的数据
     * @throws Exception
     */
    public static byte[] encryptWithRandomIv(String text, String key) throws Exception {
        byte[] encrypt = null;
        if (key == null) {
            return encrypt;
        }
        // The check counts characters, not bytes, and returns null without encrypting when the key
        // is null or not 16 characters long.
        if (key.length() != 16) {
            return encrypt;
        }
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        // key.getBytes() and text.getBytes() use the platform default charset.
        byte[] raw = key.getBytes();
        // 实例化密钥：
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        // 创建密码器
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 初始化密码器，设置为加密模式
        // 设置相关属性，使用的加密相关算法、密钥和向量
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

        byte[] byteContent = text.getBytes();
        // 执行加密操作：
        byte[] result = cipher.doFinal(byteContent);
        // The output is 16 plus the ciphertext length: 5 bytes of text give 16 + 16 = 32 bytes.
        encrypt = new byte[ivParameterSpec.getIV().length + result.length];
        System.arraycopy(ivParameterSpec.getIV(), 0, encrypt, 0, ivParameterSpec.getIV().length);
        System.arraycopy(result, 0, encrypt, ivParameterSpec.getIV().length, result.length);

        return encrypt;
    }

    public static byte[] decrypt(byte[] input, byte[] key, byte[] iv) throws Throwable {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        // Instantiate the cipher
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        IvParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, algorithmParameterSpec);
        return cipher.doFinal(input);
    }

}
