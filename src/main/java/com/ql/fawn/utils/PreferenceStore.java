/*
 * Singleton wrapper over one private SharedPreferences file, offering typed put and get helpers
 * that callers key with the string constants declared here. getInstance builds the instance once,
 * under a class lock, from the first context it receives, and later calls return that instance
 * whatever context they pass. Each getter returns a fixed default (false, "" or 0) when the key is
 * missing.
 */
package com.ql.fawn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述: Sp
 */
public class PreferenceStore {

	/**
	 * Changing this name points the store at a different, empty file, so values saved under the
	 * old name would no longer be read.
	 */
	public static final String PREFS_FILE_NAME = "qianlu_sp";
	public static final String COOKIE = "sp_cookie";
	public static final String COOKIE_SESSION_ID = "sp_cookie_session_id";
	public static final String COOKIE_VERIFICATION = "sp_cookie_verification";

	/* user info */
	public static final String USER_INFO = "sp_user_info";
	public static final String LOGIN_INFO = "sp_login_info";
	public static final String IS_LOGIN = "sp_is_login";
	public static final String USER_TID = "sp_user_tid";
	public static final String USER_STID = "sp_user_stid";
	public static final String USER_PHONE  = "sp_user_phone";
	public static final String IS_AUTHORIZE = "sp_is_authorize";
	public static final String USER_TB_INFO = "sp_user_tb_info";
	public static final String TB_OPEN_ID = "sp_tb_open_id";
	public static final String AREA_INFO = "sp_area_info";

	/* app */
	public static final String IS_UPDATE = "sp_is_update";
	public static final String IS_FIRST = "sp_is_first";
	public static final String GOODS_OPEN_NOTICE = "sp_goods_open_notice";
	public static final String NIGHT_NOTICE = "sp_night_notice";
	public static final String GLIDE_CACHE_SIZE = "glide_cache_size";

	// 搜索历史 存入SearchHistoryModel实体的json转换
	public static final String SEARCH_HISTORY = "sp_search_history";

	/**
	 * Set on the first getInstance call and never reset.
	 */
	private static PreferenceStore instance;
	private SharedPreferences prefs;

	private PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static  PreferenceStore getInstance(Context context){
		// The null check and the creation both run inside the lock, so concurrent first calls
		// create only one instance.
		synchronized (PreferenceStore.class){
			if(instance == null){
				instance = new PreferenceStore(context);
			}
		}
		return instance;
	}

	/**
	 * 同步存储boolean
	 */
	public void putBoolean(String key, boolean value){
		// commit() blocks the calling thread until the write finishes, and its success result is
		// discarded; the other setters and remove behave the same.
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取boolean
	 */
	public boolean getBoolean(String key){
		// A missing key reads as false and cannot be told apart from a stored false;
		// getBooleanOrDefault lets the caller choose the fallback.
		return prefs.getBoolean(key, false);
	}

	/**
	 * 获取boolean，不存在时返回默认值
	 */
	public boolean getBooleanOrDefault(String key, boolean defaultValue){
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * 同步存储String
	 */
	public void putString(String key, String value){
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 获取String
	 */
	public String getString(String key){
		// A missing key yields "", not null.
		return prefs.getString(key, "");
	}

	/**
	 * 同步存储int
	 */
	public void putInt(String key, int value){
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * 获取 int
	 */
	public int getInt(String key){
		// A missing key yields 0; a key stored with another type makes SharedPreferences throw
		// ClassCastException.
		return prefs.getInt(key, 0);
	}

	public  long getLong(String key){
		return prefs.getLong(key, 0);
	}

	/**
	 * 同步存储Long
	 */
	public void putLong(String key, long value){
		prefs.edit().putLong(key, value).commit();
	}

	/**
	 * 移除
	 */
	public void remove(String key){
		// After removal, each getter returns its default for this key.
		prefs.edit().remove(key).commit();
	}
}
