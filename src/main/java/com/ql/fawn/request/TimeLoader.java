/*
 * Requests a times value with a GET and hands it to a DataCallback on the main thread.
 * requestWithParams appends the query built from params to url and enqueues the call on the client
 * from HttpClientHolder. The OkHttp callbacks read the response on a worker thread and post the
 * outcome through the main-looper Handler. For a 2xx body with c of 0, only getD().getTimes() is
 * delivered, not the whole d object. A nonzero c goes to onError with the server's message, and
 * other failures go to onWarning, always tagged TYPE_ONE_YUAN_TIMES.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.TimeBean;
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

public class TimeLoader implements ApiLoader {

    private static final String logTag = ProductionLoader.class.getSimpleName();

    /**
     * Main-looper Handler created in the constructor; every callback from this loader passes
     * through it.
     */
    private Handler handler;

    public TimeLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        // The output of AppUtils.buildQueryString is appended straight onto url with no separator
        // added.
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
                        // A network failure counts as a warning; TYPE_ONE_YUAN_TIMES goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_TIMES);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Captured before posting because the body stream can be read only once and
                // string() must not run on the main thread.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            //请求成功
                            try {
                                TimeBean timeBean = JsonUtils.fromJson(TimeBean.class, json);
                                Logger.debug(logTag, timeBean.toString());
                                // On success, the value is taken two levels down, from
                                // getD().getTimes(), so the caller receives just that field.
                                if (timeBean.getC() == 0) {
                                    callback.onSuccess(timeBean.getD().getTimes());
                                } else {
                                    callback.onError(timeBean.getErr().getMsg(), AppConstants.TYPE_ONE_YUAN_TIMES);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON inside a 2xx response is reported as a warning,
                                // the same as a network failure.
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_TIMES);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_TIMES);
                        }
                    }
                });
            }
        });

    }


}
