/*
 * Fetches the zero-area item list with a plain GET of the given url and delivers it to a
 * DataCallback on the main thread. request enqueues the call on the client from HttpClientHolder,
 * and both OkHttp callbacks post through the main-looper Handler. A 2xx body is parsed as a
 * ZeroAreaBean; a c of 0 passes getD().getItems() to onSuccess, and a nonzero c passes the err
 * message to onError. A non-2xx status and a JSON parse error also go to onError. Every callback
 * is tagged TYPE_ZERO_AREA.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.ZeroAreaBean;
import com.ql.fawn.callback.DataCallback;
import com.ql.fawn.utils.HttpClientHolder;
import com.ql.fawn.utils.JsonUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.constants.AppConstants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class ZeroAreaLoader implements ApiLoader {

    /**
     * Taken from the runtime class per instance, so a subclass would log under its own simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();

    private Handler handler;

    public ZeroAreaLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, final DataCallback callback) {
        // No query string or body is added; the url is requested exactly as given.
        Request request = new Request.Builder()
                .url(url)
                .build();
        HttpClientHolder.getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only a network failure becomes a warning; TYPE_ZERO_AREA goes with every
                        // callback from this class.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ZERO_AREA);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Read on the OkHttp thread because string() blocks and consumes the body;
                        // only final locals are captured by the Runnable.
                        final String json =
                                response.body().string();
                        final boolean success = response.isSuccessful();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    try {
                                        ZeroAreaBean zeroAreaBean = JsonUtils.fromJson(ZeroAreaBean.class, json);
                                        Logger.debug(logTag, zeroAreaBean.toString());
                                        // A nonzero c, e.g. 1, reports the server's message; only
                                        // c of 0 reaches onSuccess.
                                        if (zeroAreaBean.getC() != 0) {
                                            //未成功
                                            callback.onError(zeroAreaBean.getErr().getMsg(), AppConstants.TYPE_ZERO_AREA);
                                        } else {
                                            // Only the items list, two levels down from the bean,
                                            // is delivered, not the whole d object.
                                            callback.onSuccess(zeroAreaBean.getD().getItems());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Unlike a network failure, malformed JSON in a 2xx body
                                        // is reported as an error, with the same generic text.
                                        callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ZERO_AREA);
                                    }
                                } else {
                                    callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ZERO_AREA);
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, DataCallback callback) {

    }
}
