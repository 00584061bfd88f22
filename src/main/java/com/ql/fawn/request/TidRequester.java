/*
 * Fetches a TidBean with a GET carrying query parameters and reports its payload to a DataCallback
 * on the main thread. requestWithParams appends the query string built from params to url,
 * enqueues the call, reads the body on OkHttp's worker thread and posts parsing and dispatch to a
 * main-looper Handler. A transport failure, a non-2xx status or a body that fromJson rejects leads
 * to onWarning, and a nonzero getC() leads to onError with err's message. A getC() of 0 hands
 * getD() to onSuccess, and all reports are tagged TYPE_LOGIN.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.TidBean;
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

public class TidRequester implements ApiLoader {

	private static final String tag = TidRequester.class.getSimpleName();
	private Handler handler;

	{
		// Main-looper Handler; it is what moves every callback onto the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void requestWithParams(String url, Map<String, String> params,
			final DataCallback callback) {
		OkHttpClient okHttpClient = HttpClientHolder.getClient();
		Request request = new Request.Builder()
				.url(url + AppUtils.buildQueryString(params)).build();

		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException exception) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_LOGIN);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Read on the worker thread because it does network I/O, which the main thread
				// must not do.
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							try {
								TidBean bean = JsonUtils.fromJson(
										TidBean.class, body);
								Logger.debug(tag, bean.toString());
								if (bean.getC() == 0) {
									callback.onSuccess(bean.getD());
								} else {
									callback.onError(bean.getErr().getMsg(), AppConstants.TYPE_LOGIN);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT,
										AppConstants.TYPE_LOGIN);
							}

						} else {
							callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT,
									AppConstants.TYPE_LOGIN);
						}
					}
				});
			}
		});
	}

	@Override
	public void request(String url, DataCallback callback) {

	}

}
