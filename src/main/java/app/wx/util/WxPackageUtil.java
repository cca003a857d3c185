/*
 * Logs the signing certificates of the installed package com.tencent.mm. It reads the PackageInfo
 * with GET_SIGNATURES, stops with a log line if the info or its signature array is null, and
 * otherwise logs each signature's character form in lower case.
 */
package app.wx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.telbelix.universal.base.log.LogUtil;

/**
 * 微信安装包签名相关的工具类
 */
public class WxPackageUtil {
	/**
	 * 读取微信安装包的签名并逐个打印到日志
	 */
	public static void validateSignature(Context context) {
		// A missing package throws NameNotFoundException, which the catch below turns into a log
		// line, so no exception from these calls reaches the caller.
		try {
			LogUtil.fi("WXPackageUtil", "validate WX signature start，");
			PackageInfo info
					= context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
			if (info == null) {
				LogUtil.fi("WXPackageUtil", "WX packageInfo is null");
				return;
			}
			Signature[] signs = info.signatures;
			if (signs == null) {
				LogUtil.fi("WXPackageUtil", "WX signatures is null");
				return;
			}
			for (Signature sign : signs) {
				LogUtil.fi("WXPackageUtil", "check signature:" + sign.toCharsString().toLowerCase());
			}
		} catch (Exception e) {
			LogUtil.fi("WXPackageUtil", "get WX packageInfo error");
		}
	}
}
