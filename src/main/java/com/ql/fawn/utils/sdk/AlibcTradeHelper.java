/*
 * Wraps the Alibaba Baichuan trade SDK: initialisation, Taobao login and logout, and the cart,
 * add-to-cart, item detail, coupon and order pages. init must run first, because its success
 * callback creates the shared taokeParams and registers the login listener; pages opened before
 * that pass a null taokeParams. Every page uses the same static showParams. Results reach the rest
 * of the app as broadcasts on AppConstants.ACTION_AUTHORIZE_RECEIVER, told apart by the
 * receiver_type extra: authorize_code after a login and order_code after a cart or order page.
 */
package com.ql.fawn.utils.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.ql.fawn.FawnApplication;
import com.ql.fawn.bean.NewOrderBean;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.constants.AppConstants;

public class AlibcTradeHelper {

	private static final String logTag = AlibcTradeHelper.class.getSimpleName();

	/**
	 * Every page opened here uses this one instance, so changing it changes all of them.
	 */
	private static AlibcShowParams showParams = new AlibcShowParams(
			OpenType.Auto, false);

	/**
	 * Stays null until init succeeds; every page call reads it, so pages opened earlier carry no
	 * taoke settings.
	 */
	private static AlibcTaokeParams taokeParams;

	/**
	 * 初始化阿里百川
	 */
	public static void init(Context context) {
		// Initialisation is asynchronous and init returns at once; the callbacks below may run
		// later, so the SDK is not necessarily ready when init returns.
		AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback() {

			@Override
			public void onSuccess() {
				Log.e(logTag, "阿里百川初始化成功");
				taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID","","");
				AlibcTradeSDK.setTaokeParams(taokeParams);
				AlibcTradeSDK.setSyncForTaoke(false);
				// The listener is set here rather than in login(), so it is in place for logins
				// that go through MemberSDK's LoginService.
				MemberSDK.getService(LoginService.class).setLoginCallback(
						new LoginCallback() {

							@Override
							public void onSuccess(Session session) {
								Log.d(logTag, "阿里百川授权成功 "
										+ session.toString());
								FawnApplication application = FawnApplication
										.getInstance();
								PreferenceStore ps = PreferenceStore
										.getInstance(application);
								// Stores the authorised flag and the Taobao open id, then
								// broadcasts authorize_code so receivers registered for
								// ACTION_AUTHORIZE_RECEIVER learn of the login.
								ps.putBoolean(PreferenceStore.IS_AUTHORIZE,
										true);
								ps.putString(PreferenceStore.TB_OPEN_ID,
										session.openId);
								// 通知注册在登陆成功后的广播
								Intent intent = new Intent();
								intent.putExtra("receiver_type", "authorize_code");
								intent.setAction(AppConstants.ACTION_AUTHORIZE_RECEIVER);
								application.sendBroadcast(intent);
							}

							@Override
							public void onFailure(int code, String msg) {
								Log.e(logTag, "阿里百川登录失败=" + code + " / 错误消息="
										+ msg);

							}
						});
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e(logTag, "阿里百川初始化失败" + ",错误码=" + code + " / 错误消息=" + msg);
			}
		});
	}

	/**
	 * 判断是否已经登录
	 */
	public static boolean isLoggedIn() {
		// Asks the SDK directly instead of reading the IS_AUTHORIZE preference, so the two can
		// differ after a logout, which leaves that flag set.
		return AlibcLogin.getInstance().isLogin();
	}

	/**
	 * 淘宝登录
	 */
	public static void login(Activity activity) {
		AlibcLogin.getInstance().showLogin(activity, new AlibcLoginCallback() {

			@Override
			public void onSuccess() {
				Log.e(logTag, "阿里百川登录成功");
				// Only the authorised flag is saved here; the open id is written by the login
				// callback registered in init.
				PreferenceStore.getInstance(FawnApplication.getInstance())
						.putBoolean(PreferenceStore.IS_AUTHORIZE, true);
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e(logTag, "阿里百川登录失败=" + code + " / 错误消息=" + msg);
			}
		});
	}

	/**
	 * 登出淘宝登录
	 */
	public static void logout(Activity activity) {
		AlibcLogin.getInstance().logout(activity, new LogoutCallback() {

			@Override
			public void onSuccess() {
				Log.e(logTag, "阿里百川登出成功");

			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e(logTag, "阿里百川登出失败=" + code + " / 错误消息=" + msg);
			}
		});
	}

	/**
	 * 打开购物车
	 */
	public static void openCart(Activity activity) {
		// Payment results from the cart are forwarded with isShopCart true; failures are only
		// logged and send no broadcast.
		AlibcTrade.show(activity, new AlibcMyCartsPage(), showParams,
				taokeParams, null, new AlibcTradeCallback() {

					@Override
					public void onTradeSuccess(TradeResult result) {
						sendOrderResult(result, true);
						Logger.debug(logTag, "打开我的购物车页面成功");

					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.error(logTag, "打开我的购物车页面失败=" + code + " / 错误消息="
								+ msg);
					}
				});
	}

	

	/**
	 * 将商品添加的购物车
	 */
	public static void addToCart(Activity activity, String itemId) {
		// Unlike openCart and openOrder, this page only logs its outcome and sends no broadcast;
		// the coupon and detail pages behave the same way.
		AlibcTrade.show(activity, new AlibcAddCartPage(itemId), showParams,
				taokeParams, null, new AlibcTradeCallback() {

					@Override
					public void onTradeSuccess(TradeResult result) {
						Logger.debug(logTag, "添加到购物车成功");

					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.error(logTag, "添加到购物车失败=" + code + " / 错误消息="
								+ msg);
					}
				});
	}

	/**
	 * 使用淘宝webview打开领取优惠券页面
	 */
	public static void openCoupon(Activity activity, String url, WebView webView,
			WebViewClient webViewClient, WebChromeClient chromeClient) {
		// The caller's WebView and clients are passed to the SDK along with the page, and the
		// trade result is only logged.
		AlibcTrade.show(activity, webView, webViewClient, chromeClient,
				new AlibcPage(url), showParams, taokeParams, null, new AlibcTradeCallback() {

					@Override
					public void onTradeSuccess(TradeResult result) {
						Logger.debug(logTag,"优惠券result = "+result.toString());
						Logger.debug(logTag, "领取优惠券成功");

					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.error(logTag, "领取优惠券失败=" + code + " / 错误消息="
								+ msg);
					}
				});
	}

	/**
	 * 打开商品详情页
	 */
	public static void openDetail(Activity activity, String itemId) {
		AlibcTrade.show(activity, new AlibcDetailPage(itemId), showParams,
				taokeParams, null, new AlibcTradeCallback() {

					@Override
					public void onTradeSuccess(TradeResult result) {
						Logger.debug(logTag,"详情页result = "+result.toString());
						Logger.debug(logTag, "打开商品详情页成功");

					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.error(logTag, "打开商品详情页失败=" + code
								+ " / 错误消息=" + msg);
					}
				});
	}

	/**
	 * 打开订单页
	 */
	public static void openOrder(Activity activity, String url) {
		// Both outcomes are broadcast: a failure sends a null result, which sendOrderResult turns
		// into a status 0 bean, so receivers hear back on failure as well as success.
		AlibcTrade.show(activity, new AlibcPage(url), showParams,
				taokeParams, null, new AlibcTradeCallback() {
					@Override
					public void onTradeSuccess(TradeResult result) {
						sendOrderResult(result,false);
						Logger.debug(logTag, "打开订单页成功");
					}

					@Override
					public void onFailure(int code, String msg) {
						sendOrderResult(null,false);
						Logger.error(logTag, "打开订单页失败=" + code
								+ " / 错误消息=" + msg);
					}
				});
	}
	
	/**
	 * 将淘宝或天猫订单信息通过广播发送
	 * 
	 * @param isShopCart 是否是从购物车页面发送订单信息
	 */
	private static void sendOrderResult(TradeResult result, boolean isShopCart) {
		NewOrderBean bean = new NewOrderBean();
		FawnApplication application = FawnApplication.getInstance();
		
		// A null result and a result without payResult both become status 0 with track delivery id
		// 0.
		if (result == null) {
			bean.setResultStatus(0);
			bean.setTrackDeliveryId(0);
		}else {
			if (result.payResult != null) {
				int size = result.payResult.paySuccessOrders.size();
				Logger.debug(logTag,"订单size = " + size);
				StringBuilder sb = new StringBuilder("");
				// Paid orders are joined with '|' and no trailing separator, so orders A, B and C
				// become "A|B|C"; an empty list gives an empty string with status 1.
				for (int i = 0 ; i < size ; i++) {
					if (i == size -1) {
						sb.append(result.payResult.paySuccessOrders.get(i).toString());
					}else {
						sb.append(result.payResult.paySuccessOrders.get(i).toString()).append("|");
					}
				}
				
				Logger.debug(logTag,"order = " + sb.toString());
				bean.setResultStatus(1);
				bean.setSuccessOrders(sb.toString());
			}else {
				bean.setResultStatus(0);
				bean.setTrackDeliveryId(0);
			}
		}
		// Every bean carries the user tid from preferences and the fixed strings "idfa" and "ex".
		bean.setTid(PreferenceStore.getInstance(application).getString(PreferenceStore.USER_TID));
		bean.setIdfa("idfa");
		bean.setEx("ex");
		// 通知注册在登陆成功后的广播
		Intent intent = new Intent();
		intent.putExtra("receiver_type", "order_code");
		intent.putExtra("bean", bean);
		// Receivers read the cart flag under the key "isShopCar"; receiver_type order_code
		// separates this broadcast from the authorize_code login broadcast on the same action.
		intent.putExtra("isShopCar", isShopCart);
		intent.setAction(AppConstants.ACTION_AUTHORIZE_RECEIVER);
		application.sendBroadcast(intent);
	}

	/**
	 * 销毁TradeSDK
	 */
	public static void destroy() {
		// 退出时资源回收
		AlibcTradeSDK.destory();
	}
}
