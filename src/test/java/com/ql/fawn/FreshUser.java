/*
 * Creates users through ApiServer's HTTP endpoints and writes login state into PreferenceStore for
 * Robolectric tests. Construction sends a code, reads it back through ApiServer.codeFor and signs
 * up, keeping tid and stid. order and info then act on users through requests built by get and run
 * by call. All requests run synchronously on a private OkHttpClient, so they never count in
 * Await.requestsDone.
 */
package com.ql.fawn;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.coder.SCodeUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A user signed up through the stand-in server (as LogonActivity does), for tests that change a
 * user's state; logIn stores a user under the keys the app's login saves. SEEDED_STID is the
 * seeded user, shared with other tests: read it, or compare before and after.
 */
public final class FreshUser {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Random random = new Random();

    public static final String SEEDED_STID = "st10001";
    public static final String PWD = "secret1";

    /**
     * The prefix 139 plus eight zero-padded random digits: 4211 gives "13900004211".
     */
    public final String phone = "139" + String.format("%08d", random.nextInt(100000000));
    public final String tid;
    public final String stid;

    public FreshUser() {
        String base = ApiServer.start();
        call(new Request.Builder().url(base + "/rebate/send/code")
                .post(new FormBody.Builder().add("phone", phone).build()).build());
        Map<String, String> s = new HashMap<>();
        s.put("phone", phone);
        s.put("pwd", PWD);
        s.put("code", ApiServer.codeFor(phone));
        // The signup answer's data sits under "d"; call has already rejected any answer whose "c"
        // is not 0.
        JsonObject data = call(get(base + "/rebate/signup", s)).getAsJsonObject("d");
        tid = data.get("tid").getAsString();
        stid = data.get("stid").getAsString();
    }

    /** Reports paid orders of a product, as the app reports a trade's result. */
    public void order(int did, String... orderIds) {
        Map<String, String> s = new HashMap<>();
        s.put("resultStatus", "1");
        s.put("trackDeliveryId", String.valueOf(did));
        // Order ids are joined with "|": ("a", "b") is sent as "a|b".
        s.put("successOrders", String.join("|", orderIds));
        s.put("tid", tid);
        call(get(ApiServer.start() + "/rebate/order/new", s));
    }

    /** The user's data as rebate/user/info answers it now. */
    public static JsonObject info(String stid) {
        // Static and keyed by stid alone, so it can read the seeded user or any other without
        // logging in.
        return call(new Request.Builder().url(ApiServer.start() + "/rebate/user/info?stid=" + stid).build())
                .getAsJsonObject("d");
    }

    /** Logs the seeded user in (phone 13800138000, tid 10001). */
    public static void logInSeeded() {
        logIn("13800138000", "10001", SEEDED_STID);
    }

    /**
     * Writes the four preference keys a login saves; no request is made, and nothing here checks
     * the values against the server.
     */
    private static void logIn(String phone, String tid, String stid) {
        PreferenceStore preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        preferences.putString(PreferenceStore.USER_PHONE, phone);
        preferences.putBoolean(PreferenceStore.IS_LOGIN, true);
        preferences.putString(PreferenceStore.USER_TID, tid);
        preferences.putString(PreferenceStore.USER_STID, stid);
    }

    public void logIn() {
        logIn(phone, tid, stid);
    }

    private static Request get(String url, Map<String, String> s) {
        // Parameters travel only inside the encrypted s query parameter, built with method 1 and a
        // fixed iv and key.
        String code = SCodeUtils.encrypt(SCodeUtils.EncryptionMethod.kEncryptTypeXXTEA.getValue(), s, "abcd", "wxyz");
        return new Request.Builder().url(HttpUrl.get(url).newBuilder().addQueryParameter("s", code).build()).build();
    }

    private static JsonObject call(Request request) {
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // A body that is not JSON throws from Gson, and an answer without "c" throws on the
            // null; neither is wrapped in IllegalStateException.
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (answer.get("c").getAsInt() != 0) {
                throw new IllegalStateException(answer.toString());
            }
            return answer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
