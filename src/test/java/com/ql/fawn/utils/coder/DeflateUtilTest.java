/*
 * Round-trips a repeated sentence through DeflateUtil, then decompresses the first half of the
 * compressed bytes, which must come back as those same bytes.
 */
package com.ql.fawn.utils.coder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** DeflateUtil's inflating: zlib data that is cut short comes back unchanged, as other bad data. */
public class DeflateUtilTest {

    /**
     * The timeout fails the test if decompressing truncated input loops instead of returning.
     */
    @Test(timeout = 5000)
    public void dataCutShortComesBackUnchanged() {
        byte[] text = "a rebate for every order, a rebate for every order".getBytes(StandardCharsets.UTF_8);
        byte[] whole = DeflateUtil.compress(text);
        assertArrayEquals(text, DeflateUtil.decompress(whole));
        byte[] cut = Arrays.copyOf(whole, whole.length / 2);
        assertArrayEquals(cut, DeflateUtil.decompress(cut));
    }
}
