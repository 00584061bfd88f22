/*
 * Sends the user's stid, nick and icon as a form POST and reports the result on the main thread
 * through a DataCallback. requestWithParams builds the form from those three params entries and
 * enqueues it on the client from HttpClientHolder. Each OkHttp callback posts through the
 * main-looper Handler. Unlike the other loaders, success here is judged by the body being empty:
 * an empty 2xx body calls onSuccess(null), and a non-empty one is parsed as a BaseBean and always
 * reported through onError. Network failures, non-2xx statuses and JSON errors become onWarning
 * tagged TYPE_UPDATE_USER.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.BaseBean;
import com.ql.fawn.callback.DataCallback;
import com.ql.fawn.utils.HttpClientHolder;
import com.ql.fawn.utils.JsonUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.StringUtils;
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

public class UserInfoUpdater implements ApiLoader {

    private static final String logTag = UserInfoUpdater.class.getSimpleName();

    /**
     * Bound to the main looper so the DataCallback is always invoked on the UI thread.
     */
    private Handler handler;

    public UserInfoUpdater() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        // Only stid, nick and icon are taken from params; any other keys are not sent.
        FormBody formBody = new FormBody.Builder()
                .add("stid", params.get("stid"))
                .add("nick", params.get("nick"))
                .add("icon", params.get("icon"))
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
                        // A network failure counts as a warning; TYPE_UPDATE_USER goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_UPDATE_USER);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp worker thread, since string() blocks and may be called only
                // once per response.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                // No c field is checked on this path. For example, an empty 2xx
                                // body gives onSuccess(null), while a body such as an error object
                                // is parsed and its err message goes to onError.
                                if (StringUtils.isEmpty(json)) {
                                    //上传成功
                                    callback.onSuccess(null);
                                } else {
                                    //上传失败
                                    BaseBean baseBean = JsonUtils.fromJson(BaseBean.class, json);
                                    Logger.debug(logTag, baseBean.toString());
                                    callback.onError(baseBean.getErr().getMsg(), AppConstants.TYPE_UPDATE_USER);
                                }

                            } catch (JSONException e) {
                                // A non-empty body that is not valid JSON lands here and is
                                // reported as a warning rather than an error.
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_UPDATE_USER);
                            }
                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_UPDATE_USER);
                        }
                    }
                });
            }
        });
    }
}
