/*
 * Maps a JSON body onto a given class with one shared Gson, turning both a parse failure and a
 * null result into JSONException.
 */
package com.ql.fawn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Parses response bodies into the bean classes; a body that does not parse throws JSONException.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(Class<T> clz, String json) throws JSONException {
        T t;
        try {
            t = gson.fromJson(json, clz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
        // Gson yields null for a blank body or the literal null; that is reported as an error
        // rather than returned.
        if (t == null) {
            throw new JSONException("empty body");
        }
        return t;
    }
}
