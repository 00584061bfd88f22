/*
 * Loads product detail with a GET and delivers the parsed result to a DataCallback on the main
 * thread. requestWithParams turns params into a query string appended to url and enqueues the
 * request on the client from HttpClientHolder. The OkHttp callbacks read the response on a worker
 * thread and then post to the main-looper Handler. A 2xx body becomes a ProductionDetailBean,
 * whose c picks onError (nonzero) or onSuccess with getD() (zero). A network failure, a non-2xx
 * status or a JSON parse error ends in onWarning tagged TYPE_PRODUCTION_DETAIL.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.ProductionDetailBean;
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

public class ProductionDetailLoader implements ApiLoader {

    /**
     * Taken from the runtime class and held per instance, so a subclass would log under its own
     * simple name.
     */
    private final String logTag = getClass().getSimpleName();


    /**
     * Main-looper Handler through which every callback of this loader is delivered.
     */
    private Handler handler;

    public ProductionDetailLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {

        // The output of AppUtils.buildQueryString is appended directly after url; no separator is
        // added here.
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
                        // A network failure counts as a warning; TYPE_PRODUCTION_DETAIL goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_DETAIL);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is consumed here, off the main thread; string() can be called only once
                // per response, so the text is kept in a final local for the Runnable.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            //请求成功
                            try {
                                ProductionDetailBean detailBean = JsonUtils.fromJson(ProductionDetailBean.class, json);
                                // Writes the parsed bean at error level on every successful parse,
                                // not only when c is nonzero.
                                Logger.error(logTag, detailBean.toString());
                                // Any nonzero c, e.g. 2, is reported with the server's err
                                // message; only c of 0 passes getD() on.
                                if (detailBean.getC() != 0) {
                                    callback.onError(detailBean.getErr().getMsg(), AppConstants.TYPE_PRODUCTION_DETAIL);
                                } else {
                                    callback.onSuccess(detailBean.getD());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_DETAIL);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_DETAIL);

                        }
                    }
                });
            }
        });
    }


}
