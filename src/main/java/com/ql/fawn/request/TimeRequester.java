/*
 * Fetches a TimeBean by GET with query parameters and passes its payload to a DataCallback on the
 * main thread. requestWithParams appends the query string to url, enqueues the call, reads the
 * body on OkHttp's worker thread and posts parsing and dispatch to a main-looper Handler. A
 * transport failure is logged and reported as onWarning with TYPE_ACTIVITY_TIME. Status, parse and
 * getC() outcomes are reported with TYPE_ONE_YUAN_ZONE, and getC() of 0 gives getD() to onSuccess.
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

public class TimeRequester implements ApiLoader{

	private static final String tag = TimeRequester.class.getSimpleName();
	private Handler handler;
	
	{
		handler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void requestWithParams(String url, Map<String, String> params,
			final DataCallback callback) {

		OkHttpClient okHttpClient = HttpClientHolder.getClient();

		Request request = new Request.Builder().url(url + AppUtils.buildQueryString(params)).build();
		Call call = okHttpClient.newCall(request);

		call.enqueue(new Callback () {
			
			@Override
			public void onFailure(Call call,IOException exception) {
				// Logged on the worker thread before the post; the callback itself gets only the
				// fixed error text, not this message.
				Logger.error(tag, exception.getMessage());
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ACTIVITY_TIME);
					}
				});
			}
			
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Read off the main thread; only the string and the status flag cross to the
				// Handler.
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							try {
								TimeBean bean = JsonUtils.fromJson(
										TimeBean.class, body);
								Logger.debug(tag, bean.toString());
								if (bean.getC() == 0) {
									callback.onSuccess(bean.getD());
								} else {
									callback.onError(bean.getErr().getMsg(),
											AppConstants.TYPE_ONE_YUAN_ZONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_ZONE);
							}
						} else {
							// A non-2xx code is a warning, like a body that is not a time bean. A
							// nonzero c is an error.
							callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_ONE_YUAN_ZONE);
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
