/*
 * Loads category results with an asynchronous GET to the given url, with no query string added,
 * and reports to a DataCallback on the main thread. request enqueues the call, reads the body on
 * OkHttp's worker thread, and posts parsing and dispatch to a main-looper Handler. A transport
 * failure, a non-2xx status or a body that fromJson rejects gives onWarning. A nonzero getC()
 * gives onError with err's message, and getC() of 0 passes getD().getResults() to onSuccess; all
 * reports are tagged TYPE_CATEGORY.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.CategoryBean;
import com.ql.fawn.callback.DataCallback;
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

public class CategoryRequester implements ApiLoader {

	private final String tag = getClass().getSimpleName();
	private Handler handler;

	{
		// Main-looper Handler, so callbacks run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void requestWithParams(String url, Map<String, String> params,
			DataCallback callback) {
	}

	@Override
	public void request(String url, final DataCallback callback) {
		OkHttpClient okHttpClient = HttpClientHolder.getClient();
		Request request = new Request.Builder().url(url).build();
		Call call = okHttpClient.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_CATEGORY);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Consumed here on the worker thread, before the post, since the body can be read
				// only once.
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {

							try {
								CategoryBean bean = JsonUtils.fromJson(
										CategoryBean.class, body);
								Logger.error(tag, bean.toString());
								if (bean.getC() != 0) {
									callback.onError(bean.getErr().getMsg(),
											AppConstants.TYPE_CATEGORY);
								} else {
									callback.onSuccess(bean.getD().getResults());
								}
							} catch (JSONException e) {
								callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT,
										AppConstants.TYPE_CATEGORY);
							}
						} else {
							callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT,
									AppConstants.TYPE_CATEGORY);
						}
					}
				});
			}
		});
	}

}
