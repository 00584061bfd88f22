/*
 * Posts an avatar change as a form and reports the outcome through a DataCallback on the main
 * thread. requestWithParams builds a form body from the stid and icon entries of params and
 * enqueues a POST on the client from HttpClientHolder. Each OkHttp callback hands its work to the
 * main-looper Handler made in the constructor. A 2xx response is parsed as an AvatarBean, and its
 * c field chooses between onSuccess with getD() and onError with the server's message. A transport
 * failure, a non-2xx status or unparsable JSON becomes onWarning.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.AvatarBean;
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

public class AvatarUploader implements ApiLoader {

    private static final String logTag = AvatarUploader.class.getSimpleName();

    /**
     * Bound to the main looper in the constructor, so each DataCallback method runs on the UI
     * thread even though OkHttp calls back on its own worker thread.
     */
    private Handler handler;

    public AvatarUploader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, DataCallback callback) {

    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, final DataCallback callback) {
        OkHttpClient okHttpClient = HttpClientHolder.getClient();
        // Only the stid and icon keys of params are sent; any other entries in the map are
        // ignored.
        FormBody formBody = new FormBody.Builder()
                .add("stid", params.get("stid"))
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
                        // A network failure counts as a warning; TYPE_AVATAR goes with every callback
                        // from this class.
                        callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_AVATAR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the OkHttp thread, because string() does blocking I/O
                // and a response body can be read only once. Only the resulting String and the
                // status flag are captured by the posted Runnable.
                final String json = response.body().string();
                final boolean success = response.isSuccessful();
                Logger.debug(logTag, json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                AvatarBean avatarBean = JsonUtils.fromJson(AvatarBean.class, json);
                                Logger.debug(logTag, avatarBean.toString());
                                // A c of 0 is the only value treated as success; any other value,
                                // e.g. 1, sends the message from getErr() to onError instead of
                                // delivering data.
                                if (avatarBean.getC() == 0) {
                                    callback.onSuccess(avatarBean.getD());
                                } else {
                                    callback.onError(avatarBean.getErr().getMsg(), AppConstants.TYPE_AVATAR);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_AVATAR);
                            }

                        } else {
                            callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_AVATAR);

                        }
                    }
                });
            }
        });
    }

}
