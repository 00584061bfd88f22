/*
 * Submits a withdrawal as a form POST and reports the server's answer to a DataCallback on the
 * main thread. requestWithParams copies five entries from params into the form body and enqueues
 * the request on the client from HttpClientHolder. Each OkHttp callback posts through the
 * main-looper Handler. A 2xx body is parsed as a WithdrawBean: c of 0 delivers getD() to
 * onSuccess, and any other c sends the err message to onError. A network failure, a non-2xx status
 * or unparsable JSON becomes onWarning, always tagged TYPE_WITHDRAW.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.WithdrawBean;
import com.ql.fawn.callback.DataCallback;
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

public class WithdrawLoader implements ApiLoader {

    private static final String logTag = WithdrawLoader.class.getSimpleName();

    /**
     * Created on the main looper so that the DataCallback methods run on the UI thread.
     */
    private Handler handler;

    public WithdrawLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        // The form carries exactly stid, type, money, account and name, in that order; other keys
        // in params are not sent.
        FormBody formBody = new FormBody.Builder()
                .add("stid", params.get("stid"))
                .add("type", params.get("type"))
                .add("money", params.get("money"))
                .add("account", params.get("account"))
                .add("name", params.get("name"))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure counts as a warning; TYPE_WITHDRAW goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_WITHDRAW);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before posting, because string() blocks and can consume a
                // response body only once.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                WithdrawBean withdrawBean = JsonUtils.fromJson(WithdrawBean.class, json);
                                Logger.debug(logTag, withdrawBean.toString());
                                // A c of 0 is the only value treated as a successful application;
                                // any other value is reported with the server's message.
                                if (withdrawBean.getC() == 0) {
                                    //申请成功
                                    callback.onSuccess(withdrawBean.getD());
                                } else {
                                    callback.onError(withdrawBean.getErr().getMsg(), AppConstants.TYPE_WITHDRAW);
                                }

                            } catch (JSONException e) {
                                // A 2xx response whose body cannot be parsed is reported as a
                                // warning, like a network failure.
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_WITHDRAW);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_WITHDRAW);

                        }
                    }
                });
            }
        });
    }

}
