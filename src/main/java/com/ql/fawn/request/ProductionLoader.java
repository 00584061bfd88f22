/*
 * Fetches a ProductionBean list with a GET and reports it to a DataCallback on the main thread.
 * requestWithParams appends the query string built from params to url and enqueues the call on the
 * client from HttpClientHolder. Each OkHttp callback posts its result through the main-looper
 * Handler. When the status is 2xx, the JSON is parsed and c decides between onSuccess with getD()
 * and onError with the err message. Parse failures and non-2xx statuses become onWarning, and
 * every callback carries TYPE_ONE_YUAN_ZONE.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.ProductionBean;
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

public class ProductionLoader implements ApiLoader {


    private static final String logTag = ProductionLoader.class.getSimpleName();

    /**
     * Bound to the main looper so that callback methods run on the UI thread.
     */
    private Handler handler;

    public ProductionLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, final DataCallback callback) {

    }



    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {

        // The output of AppUtils.buildQueryString is appended straight onto url; no separator is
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
                        // A network failure counts as a warning, not an error; TYPE_ONE_YUAN_ZONE goes with
                        // every callback from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_ZONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body and status are captured before posting because string() blocks and may be
                // read only once.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                // Unlike some sibling loaders, the raw JSON is not logged here;
                                // only the parsed bean is.
                                ProductionBean productionBean = JsonUtils.fromJson(ProductionBean.class, json);
                                Logger.debug(logTag, productionBean.toString());
                                // c of 0 is success and delivers getD(); any other value goes to
                                // onError with the server's message.
                                if (productionBean.getC() == 0) {
                                    callback.onSuccess(productionBean.getD());
                                } else {
                                    callback.onError(productionBean.getErr().getMsg(), AppConstants.TYPE_ONE_YUAN_ZONE);
                                }
                            } catch (JSONException e) {
                                // A JSONException is caught here, so malformed JSON in a 2xx
                                // response reaches the caller as a warning instead of crashing the
                                // main thread.
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_ZONE);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_ZONE);
                        }
                    }
                });
            }
        });
    }


}
