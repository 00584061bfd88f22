/*
 * Loads a page of ProductionBean data, using either a GET or a form POST, and reports the outcome
 * on the main thread. requestWithParams reads the method entry of params to choose how the request
 * is built, then enqueues it on the client from HttpClientHolder. Both OkHttp callbacks post their
 * work through the main-looper Handler. A 2xx body with c of 0 yields onSuccess with getD().
 * Unlike the loaders that warn, every failure path here calls onError tagged TYPE_PRODUCTION_PAGE:
 * a network error, a non-2xx status, a nonzero c, a parse error or any other exception.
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class ProductionPageLoader implements ApiLoader {


    /**
     * Protected and derived from the runtime class, so a subclass logs under its own name.
     */
    protected final String logTag = getClass().getSimpleName();

    private Handler handler;

    public ProductionPageLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }


    @Override
    public void requestWithParams(String url, final Map<String, String> params, final DataCallback callback) {

        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        Request request;
        // equals is called on the constant, so a missing method key (null) falls quietly into the
        // POST branch. For example, a method value equal to METHOD_GET yields a GET, and anything
        // else yields a POST.
        if (AppConstants.METHOD_GET.equals(params.get("method"))) {
            request = new Request
                    .Builder()
                    .url(url + AppUtils.buildQueryString(params))
                    .build();
        } else {
            // For POST, only type_id, page and num are sent from the map; the method entry and any
            // other keys are left out.
            FormBody.Builder builder = new FormBody.Builder()
                    .add("type_id", params.get("type_id"))
                    .add("page", params.get("page"))
                    .add("num", params.get("num"));
            // activity_id[] is optional: it is added only when the map has it, so the field is
            // left out rather than sent with no value.
            String activityId = params.get("activity_id[]");
            if (activityId != null) {
                builder.add("activity_id[]", activityId);
            }
            FormBody formBody = builder.build();
            request = new Request
                    .Builder()
                    .url(url)
                    .post(formBody)
                    .build();
        }

        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is printed on the worker thread before the error is posted to the
                // main thread.
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_PAGE);
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread because string() blocks and consumes the
                // body; only the final String and flag cross to the Runnable.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                Logger.debug(logTag, "json = " + json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                Logger.debug(logTag, json);
                                // A nonzero c passes the err message to onError; a c of 0 delivers
                                // getD().
                                ProductionBean productionBean
                                        = JsonUtils.fromJson(ProductionBean.class, json);
                                Logger.error(logTag, productionBean.toString());
                                //判断是否请求成功，
                                //判断网络请求情况，并响应
                                if (productionBean.getC() != 0) {
                                    //请求失败
                                    callback.onError(productionBean.getErr().getMsg(), AppConstants.TYPE_PRODUCTION_PAGE);
                                } else {
                                    //请求成功
                                    callback.onSuccess(productionBean.getD());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_PAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_PAGE);
                            }
                        } else {
                            callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_PRODUCTION_PAGE);
                        }

                    }
                });
            }

        });
    }


}
