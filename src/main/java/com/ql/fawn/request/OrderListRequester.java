/*
 * Posts an order-list query as a form body and reports the parsed result to a DataCallback on the
 * main thread. requestWithParams copies five named entries from params into the form, enqueues a
 * POST, logs the raw body on OkHttp's worker thread and posts parsing to a main-looper Handler.
 * Transport failures, non-2xx statuses and unparsable bodies become onWarning, and a nonzero
 * getC() becomes onError with err's message. A getC() of 0 passes getD() to onSuccess, and every
 * report is tagged TYPE_ORDER_LIST.
 */
package com.ql.fawn.request;

import android.os.Handler;
import android.os.Looper;

import com.ql.fawn.bean.MyOrderBean;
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

public class OrderListRequester implements ApiLoader {

	private static final String tag = OrderListRequester.class.getSimpleName();
	private Handler handler;

	{
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void requestWithParams(String url, Map<String, String> params,
			final DataCallback callback) {

		OkHttpClient okHttpClient = HttpClientHolder.getClient();
		
		// Only stid, order_status, days, page and num are sent, in that order; params must not be
		// null and its other entries are ignored. For example, stid 7, order_status 1, days 30,
		// page 1 and num 20 are encoded as stid=7&order_status=1&days=30&page=1&num=20.
		FormBody formBody = new FormBody.Builder()
		.add("stid", params.get("stid"))
		.add("order_status", params.get("order_status"))
		.add("days", params.get("days"))
		.add("page", params.get("page"))
		.add("num", params.get("num")).build();
		
		Request request = new Request.Builder().url(url).post(formBody).build();
		Call call = okHttpClient.newCall(request);
		
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException exception) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onWarning(AppConstants.FETCH_DATA_ERROR_TEXT,
								AppConstants.TYPE_ORDER_LIST);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				final boolean success = response.isSuccessful();
				Logger.debug(tag, "json = " + body);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							try {
								MyOrderBean bean = JsonUtils.fromJson(
										MyOrderBean.class, body);
								Logger.debug(tag, bean.toString());
								if (bean.getC() == 0) {// 成功
									callback.onSuccess(bean.getD());

								} else {
									callback.onError(bean.getErr().getMsg(),
											AppConstants.TYPE_ORDER_LIST);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								callback.onWarning(
										AppConstants.FETCH_DATA_ERROR_TEXT,
										AppConstants.TYPE_ORDER_LIST);
							}
						} else {
							callback.onWarning(
									AppConstants.FETCH_DATA_ERROR_TEXT,
									AppConstants.TYPE_ORDER_LIST);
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
