/*
 * Encrypts and decrypts byte arrays and strings with the XXTEA block cipher, using a 128-bit key
 * and 32-bit words. encrypt packs the data into little-endian ints plus a trailing length word,
 * runs the rounds and unpacks every word, so the ciphertext length is a multiple of 4. decrypt
 * reverses the rounds and uses that trailing word to trim the padding. String data and keys are
 * taken as UTF-8; the ToText variants Base64-encode the result, and the variants taking String
 * ciphertext Base64-decode it first, all through Base64Coder.
 */
package com.ql.fawn.utils.coder;

import java.io.UnsupportedEncodingException;

/**
 * Usage<br/>
 * 
 * <pre>
 * String data = &quot;aaabbbcccdddeeef&quot;;
 * String key = &quot;dragonflydragonfly&quot;;
 * String enc_rst = TeaCipher.encryptToText(data, key);
 * String clear_data = TeaCipher.decryptToString(enc_rst, key);
 * if (TextUtils.equals(clear_data, data)) {
 * 	Toast.makeText(mContext, &quot;TEA加解密测试通过&quot;, Toast.LENGTH_SHORT).show();
 * }
 * </pre>
 */
public class TeaCipher {
	// magic number for the cipher
	private final static int DELTA = 0x9e3779b9;
	
	// basic transformation function
	private final static int mix(int sum, int y, int z, int p, int e, int[] k) {
		// By Java precedence this is ((z>>>5 ^ y<<2) + (y>>>3 ^ z<<4)) ^ ((sum ^ y) + (k[(p & 3) ^
		// e] ^ z)), with additions wrapping modulo 2^32. The key index always falls in 0..3
		// because p & 3 and e are both two-bit values.
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
	}

	private TeaCipher() {
	}

	public final static byte[] encrypt(final byte[] data, final byte[] key) {
		if (data.length == 0) {
			return data;
		}

		// Only the data gets a length word; after padKey the key is always 16 bytes, so it becomes
		// exactly four words.
		return fromWords(encryptWords(toWords(data, true), toWords(padKey(key), false)), false);
	}

	public final static byte[] encrypt(final String data, final byte[] key) {
		try {
			return encrypt(data.getBytes("UTF-8"), key);
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static byte[] encrypt(final byte[] data, final String key) {
		try {
			return encrypt(data, key.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static byte[] encrypt(final String data, final String key) {
		try {
			return encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static String encryptToText(final byte[] data, final byte[] key) {
		final byte[] bytes = encrypt(data, key);

		return bytes == null ? null : Base64Coder.encodeBase64(bytes);
	}

	public final static String encryptToText(final String data, final byte[] key) {
		final byte[] bytes = encrypt(data, key);

		return bytes == null ? null : Base64Coder.encodeBase64(bytes);
	}

	public final static String encryptToText(final byte[] data, final String key) {
		final byte[] bytes = encrypt(data, key);

		return bytes == null ? null : Base64Coder.encodeBase64(bytes);
	}

	public final static String encryptToText(final String data, final String key) {
		final byte[] bytes = encrypt(data, key);

		return bytes == null ? null : Base64Coder.encodeBase64(bytes);
	}

	public final static byte[] decrypt(final byte[] data, final byte[] key) {
		if (data.length == 0) {
			return data;
		}

		// The ciphertext is read as plain words, and the last decrypted word is taken as the
		// original byte length.
		return fromWords(decryptWords(toWords(data, false), toWords(padKey(key), false)), true);
	}

	public final static byte[] decrypt(final byte[] data, final String key) {
		try {
			return decrypt(data, key.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static byte[] decrypt(final String data, final byte[] key) {
		return decrypt(Base64Coder.decodeBase64(data), key);
	}

	public final static byte[] decrypt(final String data, final String key) {
		return decrypt(Base64Coder.decodeBase64(data), key);
	}

	public final static String decryptToString(final byte[] data, final byte[] key) {
		try {
			final byte[] bytes = decrypt(data, key);

			return (bytes == null ? null : new String(bytes, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static String decryptToString(final byte[] data, final String key) {
		try {
			final byte[] bytes = decrypt(data, key);

			return bytes == null ? null : new String(bytes, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static String decryptToString(final String data, final byte[] key) {
		try {
			final byte[] bytes = decrypt(Base64Coder.decodeBase64(data), key);

			return (bytes == null ? null : new String(bytes, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final static String decryptToString(final String data, final String key) {
		try {
			final byte[] bytes = decrypt(Base64Coder.decodeBase64(data), key);

			return (bytes == null ? null : new String(bytes, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private static int[] encryptWords(final int[] v, final int [] k) {
		final int n = v.length - 1;
		
		// A single word is returned as is; encrypt never reaches this for non-empty data, because
		// the length word makes at least two words.
		if (n < 1) {
			return v;
		}

		int z = v[n], y, sum, e;
		int p, q;

		// The round count shrinks as the block grows: 8 bytes of data plus the length word give 3
		// words (n = 2), so q = 6 + 52/3 = 23 rounds; 16 words give 6 + 3 = 9.
		q = 6 + 52 / (n + 1);

		for (sum = 0; q-- > 0;) { 
			sum += DELTA;
			e = sum >>> 2 & 3;

			for (p = 0; p < n; p++) {
				y = v[p + 1];
				v[p] += mix(sum, y, z, p, e, k);
				z = v[p];
			}

			y = v[0];
			// After the inner loop p equals n, so the last word is mixed with key selector n & 3
			// and wraps around to v[0] as its neighbour.
			z = v[n] += mix(sum, y, z, p, e, k);
		}

		return v;
	}

	private static int[] decryptWords(final int[] v, final int[] k) {
		final int n = v.length - 1;
		
		if (n < 1) {
			return v;
		}

		int z, y = v[0], sum, e;
		int p, q;
		q = 6 + 52 / (n + 1);

		// sum starts at q*DELTA, wrapping on overflow, and steps back by DELTA each round. Since
		// DELTA is odd, sum first returns to 0 after exactly q steps, matching the encrypt rounds.
		for (sum = q * DELTA; sum != 0; sum -= DELTA) {
			e = sum >>> 2 & 3;

			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mix(sum, y, z, p, e, k);
			}

			z = v[n];
			// p is 0 after the inner loop, so the first word is undone with the same key selector
			// that encrypt used for it.
			y = v[0] -= mix(sum, y, z, p, e, k);
		}

		return v;
	}

	private static byte[] padKey(final byte[] key) {
		byte [] ret = key;
		
		// Keys shorter than 16 bytes are zero-filled at the end and longer ones are cut to 16, so
		// a key and the same key followed by zero bytes encrypt alike; a 16-byte key array is used
		// as is.
		if (key.length != 16) {
			ret = new byte[16];

			if (key.length < 16) {
				System.arraycopy(key, 0, ret, 0, key.length);
			}
			else {
				System.arraycopy(key, 0, ret, 0, 16);
			}
		}

		return ret;
	}

	/**
	 * 将字节数组转换为整型数组，每一个整型中包含4个连续的字节
	 */
	private static int[] toWords(final byte[] b, final boolean includeLength) {
		// 右移两位 相当于除以4
		// 16个byte是4个int
		int[] words = new int[((b.length & 3) == 0 ? (b.length >>> 2) : (b.length >>> 2) + 1)];

		// includeLength reserves one extra word to store the original byte length.
		if (includeLength) {
			words = new int[words.length + 1];
		}

		// Bytes are packed little-endian: bytes 01 02 03 04 05 become words 0x04030201 and
		// 0x00000005, and the unused high bytes of the last word stay zero.
		for (int i = 0; i < b.length; i++) {
			// 先将与按位与，然后左移
			words[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
		}

		if (includeLength) {
			// The length word sits after the data words, so 5 bytes give an array of 3 words
			// ending in 5.
			words[words.length - 1] = b.length;
		}

		return words;
	}

	/**
	 * 将整型数组转换为字节数组
	 */
	public static byte[] fromWords(final int[] words, final boolean includeLength) {
		int n = words.length * 4;
		int nBytes = n;

		// n becomes the byte count of the data words alone, and a valid stored length may leave at
		// most 3 padding bytes. For 3 words n = 8, so only lengths 5 to 8 are accepted and
		// anything else returns null.
		if (includeLength) {
			nBytes = words[words.length - 1];
			n -= 4;

			// Check if the length contained in the extra element at the end is
			// within
			// the valid range.
			if (nBytes < n - 3 || nBytes > n) {
				// Invalid length value at the end.
				return null;
			}
		}

		final byte[] b = new byte[nBytes];

		for (int i = 0; i < nBytes; i++) {
			// Each byte is read back from its word by shifting 0, 8, 16 or 24 bits, the inverse of
			// toWords; padding bytes past nBytes are dropped.
			b[i] = (byte) (words[i >>> 2] >>> ((i & 3) << 3));
		}

		return b;
	}
}
