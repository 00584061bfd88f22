/*
 * Builds directory path strings once, when the class is first loaded: the external storage root,
 * the DCIM folder, and subfolders under the app's private cache dir and under an external-storage
 * folder. Loading the class calls FawnApplication.getInstance(), so it must return the application
 * by then. The subfolder paths end in a slash so file names can be appended directly.
 */
package com.ql.fawn.utils;

import android.os.Environment;

import com.ql.fawn.FawnApplication;

/**
 * 功能描述:
 * 存储文件路径类
 */
public class StoragePaths {
	public static final String appSaveSuffix = "XLYX/AppSave/";
	/**
	 * 外部存储的根路径
	 */
	public static final String externalStorageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 系统相册 (DCIM) 路径
	 */
	public static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

	/**
	 * Cache 目录
	 */
	public static final String cacheDir = FawnApplication.getInstance()
			.getCacheDir().getAbsolutePath();

	/**
	 * cache根目录
	 */
	public static final String xiaoluCacheDir = cacheDir + "/XIAOLU/";

	/**
	 * crash 目录
	 */
	public static final String crashLogDir = xiaoluCacheDir + "crashlog/";

	/**
	 * External counterpart to xiaoluCacheDir; the head image, temp photo, share image and app-save
	 * paths below all sit under it.
	 */
	public static final String xiaoluDir = externalStorageRoot + "/XIAOLU/";

	/**
	 * 头像图片目录
	 */
	public static final String headImgDir = xiaoluDir + "headImg/";

	/**
	 * 图片临时存放位置
	 */
	public static final String tempPhotoDir = xiaoluDir + "TEMP_PHOTO_/";

	/**
	 * 分享图片的目录
	 */
	public static final String shareImageDir = xiaoluDir + "ShareImage/";

	public static final String appSaveDir = xiaoluDir + "AppSave/";
}
