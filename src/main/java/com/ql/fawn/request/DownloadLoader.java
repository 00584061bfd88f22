/*
 * Fetches a DownloadBean with a GET and reports the result on the main thread through a
 * DataCallback. requestWithParams appends AppUtils.buildQueryString(params) to url and enqueues
 * the call on the client from HttpClientHolder. Both OkHttp callbacks post to the main-looper
 * Handler. A 2xx body parsed with c equal to 0 delivers getD() to onSuccess, and a nonzero c sends
 * the err message to onError. A failed call, a non-2xx status or a JSONException becomes
 * onWarning, and every callback is tagged TYPE_VERSION.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.DownloadBean;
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

public class DownloadLoader implements ApiLoader {


    private static final String logTag = DownloadLoader.class.getSimpleName();

    /**
     * Created on the main looper so that callbacks leave OkHttp's background thread before they
     * reach the caller.
     */
    private Handler handler;

    public DownloadLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        // The URL is url followed directly by the built query string, so url must already end
        // where the query part should begin.
        Request request = new Request.Builder()
                .url(url + AppUtils.buildQueryString(params))
                .build();
        // Logs the same URL that was passed to the builder; buildQueryString is called a second
        // time to produce it.
        Logger.debug(logTag, "url = " + (url + AppUtils.buildQueryString(params)));
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure counts as a warning; TYPE_VERSION goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_VERSION);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread before posting, since string() blocks and consumes the
                // body; the Runnable sees only these two final values.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                Logger.debug(logTag, "json = " + json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                DownloadBean downloadBean = JsonUtils.fromJson(DownloadBean.class, json);
                                Logger.debug(logTag, downloadBean.toString());
                                // c equal to 0 is the success case and hands only the d payload to
                                // the caller, not the whole bean.
                                if (downloadBean.getC() == 0) {
                                    callback.onSuccess(downloadBean.getD());
                                } else {
                                    callback.onError(downloadBean.getErr().getMsg(), AppConstants.TYPE_VERSION);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_VERSION);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_VERSION);
                        }
                    }
                });
            }
        });
    }

}
