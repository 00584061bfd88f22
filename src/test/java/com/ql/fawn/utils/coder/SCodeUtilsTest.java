package com.ql.fawn.utils.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SCodeUtilsTest {

    @Test
    public void paramsDecodeBackWithKeyAndIv() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800138000");
        params.put("pwd", "a+b/c= 密码");
        params.put("successOrders", "1234567890123|2345678901234|3456789012345");

        String[] parts = SCodeUtils.encrypt(1, params, "iv01", "key9").split("\\.", 4);

        assertEquals("1", parts[0]);
        assertEquals("iv01", parts[1]);
        assertEquals("key9", parts[2]);
        // Long enough for Base64Coder's blank after 60 characters.
        assertTrue(parts[3].contains(" "));
        JSONObject decoded = new JSONObject(TeaCipher.decryptToString(parts[3], "key9" + "iv01"));
        assertEquals(params.size(), decoded.length());
        for (Map.Entry<String, String> e : params.entrySet()) {
            assertEquals(e.getValue(), decoded.getString(e.getKey()));
        }
    }
}
