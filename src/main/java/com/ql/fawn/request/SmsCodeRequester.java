/*
 * Sends a phone number as a form POST and reports the parsed BaseBean to a DataCallback on the
 * main thread. requestWithParams builds a one-field form from params, enqueues the call, reads the
 * body on OkHttp's worker thread and posts parsing and dispatch to a main-looper Handler. Only a
 * transport failure becomes onWarning. A non-2xx status, a body that fromJson rejects and a
 * nonzero getC() all become onError, each tagged TYPE_SEND_CODE, while getC() of 0 passes the
 * whole bean to onSuccess.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.BaseBean;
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

public class SmsCodeRequester implements ApiLoader {

	private static final String tag = SmsCodeRequester.class.getSimpleName();
	private Handler handler;

	{
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void requestWithParams(String url, Map<String, String> params,
			final DataCallback callback) {

		OkHttpClient okHttpClient = HttpClientHolder.getClient();
		Logger.debug(tag, "getCode()");
		// Only the phone entry is sent, so phone 12345 becomes the body phone=12345; params must
		// be non-null and its other keys are ignored.
		FormBody formBody = new FormBody.Builder()
				.add("phone", params.get("phone")).build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		Call call = okHttpClient.newCall(request);

		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException exception) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_SEND_CODE);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							try {
								BaseBean bean = JsonUtils.fromJson(
										BaseBean.class, body);
								Logger.debug(tag, bean.toString());
								if (bean.getC() == 0) {
									callback.onSuccess(bean);
								} else {
									callback.onError(bean.getErr().getMsg(),
											AppConstants.TYPE_SEND_CODE);
								}

							} catch (JSONException e) {

								e.printStackTrace();
								callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT,
										AppConstants.TYPE_SEND_CODE);
							}
						} else {
							callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_SEND_CODE);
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
