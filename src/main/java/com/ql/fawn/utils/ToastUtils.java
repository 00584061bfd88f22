/*
 * Shows short or long toasts from any thread by posting the Toast creation to a Handler on the
 * main looper. The showToast overloads pass the application context on to showShortToast, and the
 * resource-id overloads resolve the string on the calling thread before posting.
 */
package com.ql.fawn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 功能描述:
 * 吐司.
 */
public class ToastUtils {

	/**
	 * Bound to the main looper whichever thread first loads the class, so the posted runnables run
	 * on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Toast信息通知
	 */
	public static void showToast(Context context, String msg) {
		// Passes the application context, so the queued toast holds that rather than the caller's
		// context.
		showShortToast(context.getApplicationContext(), msg);
	}

	/**
	 * Toast信息通知
	 */
	public static void showToast(Context context, int msgId) {
		showShortToast(context.getApplicationContext(), msgId);
	}

	/**
	 * Toast信息通知
	 */
	public static void showShortToast(final Context context, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Toast信息通知
	 */
	public static void showShortToast(final Context context, final int msgId) {
		// The id is resolved now, on the calling thread, so an unknown id throws here and not
		// later on the main thread.
		String msg = context.getResources().getString(msgId);
		showShortToast(context, msg);
	}

	/**
	 * Toast信息通知
	 */
	public static void showLongToast(final Context context, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Toast信息通知
	 */
	public static void showLongToast(final Context context, final int msgId) {
		String msg = context.getResources().getString(msgId);
		showLongToast(context, msg);
	}
}
