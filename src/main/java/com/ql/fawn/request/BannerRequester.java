/*
 * Fetches banner data with an asynchronous GET on the shared OkHttp client and reports to a
 * DataCallback on the main thread. requestWithParams appends the query string built from params to
 * the url and enqueues the call. OkHttp answers on a worker thread, and each outcome is posted to
 * a main-looper Handler before any callback method runs. Every report carries TYPE_BANNER, and
 * only a successful status with getC() equal to 0 reaches onSuccess, with getD().getActivity().
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.BannerBean;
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

public class BannerRequester implements ApiLoader{

	private final String tag = getClass().getSimpleName();
	private Handler handler;
	
	{
		// Tied to the main looper, so posted Runnables, and thus all callback calls, run on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void requestWithParams(String url, Map<String, String> params,
			final DataCallback callback) {
		OkHttpClient okHttpClient = HttpClientHolder.getClient();
		Request request = new Request.Builder()
				.url(url + AppUtils.buildQueryString(params))
				.build();
		Call call = okHttpClient.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_BANNER);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Read on the worker thread, since reading does network I/O and the body can be
				// consumed only once.
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							try {
									BannerBean bean = JsonUtils.fromJson(
											BannerBean.class, body);
									Logger.error(tag, bean.toString());
									if (bean.getC() != 0) { // 失败
										callback.onError(bean.getErr()
												.getMsg(), AppConstants.TYPE_BANNER);
									} else { // 成功
										callback.onSuccess(bean.getD()
												.getActivity());
									}

							} catch (JSONException e) {
								e.printStackTrace();
								callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT,
										AppConstants.TYPE_BANNER);
							}catch (Exception e){
								e.printStackTrace();
								callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_BANNER);
							}
						} else {
							callback.onError(AppConstants.FETCH_DATA_ERROR_TEXT, AppConstants.TYPE_BANNER);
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
