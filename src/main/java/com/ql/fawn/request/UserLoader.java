/*
 * Issues a GET whose query is built from params and reports the parsed user data to a DataCallback
 * on the main thread. requestWithParams appends AppUtils.buildQueryString(params) directly to url
 * and enqueues the request on the client from HttpClientHolder. Both OkHttp callbacks hand their
 * results to the main-looper Handler. A 2xx body with c of 0 goes to onSuccess, and a nonzero c
 * goes to onError with the err message. A network failure, a non-2xx status or a JSONException
 * becomes onWarning, and every callback is tagged TYPE_USER_INFO.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.UserBean;
import com.ql.fawn.callback.DataCallback;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.HttpClientHolder;
import com.ql.fawn.utils.JsonUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.constants.AppConstants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Fetches user data with a GET and delivers the whole UserBean (a BaseBean) on success.
 */
public class UserLoader implements ApiLoader {

    private static final String logTag = UserLoader.class.getSimpleName();

    /**
     * Main-looper Handler created in the constructor, which moves every callback off OkHttp's
     * worker thread.
     */
    private Handler handler;

    public UserLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        // The output of AppUtils.buildQueryString is appended directly to url; no separator is added
        // here.
        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        Request request = new Request.Builder()
                .url(url + AppUtils.buildQueryString(params))
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure counts as a warning; TYPE_USER_INFO goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_USER_INFO);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() is called here, on the worker thread, because it blocks and consumes
                // the body; the final values are then safe to capture in the Runnable.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                UserBean userBean = JsonUtils.fromJson(UserBean.class, json);
                                Logger.debug(logTag, userBean.toString());
                                // c of 0 is the success case; any other value, e.g. 1, reports
                                // getErr().getMsg() to onError instead.
                                if (userBean.getC() == 0) {
                                    callback.onSuccess(userBean);
                                } else {
                                    callback.onError(userBean.getErr().getMsg(), AppConstants.TYPE_USER_INFO);
                                }

                            } catch (JSONException e) {
                                // Malformed JSON in a 2xx body is reported the same way as a
                                // network failure, as a warning.
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_USER_INFO);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_USER_INFO);

                        }
                    }
                });
            }
        });
    }


}
