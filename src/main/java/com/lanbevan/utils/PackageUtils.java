package com.lanbevan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

	/**
	 * The installed package's info, or null when it is not installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True when the archive's first signature, as chars (Signature.toCharsString), equals
	 * signature. False when either is empty or the archive cannot be read.
	 */
	public static boolean checkApk(String apkPath, String signature) {
		if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(signature)) {
			return false;
		}
		PackageInfo info = AppContext.get().getPackageManager()
				.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		return info != null && info.signatures != null && info.signatures.length > 0
				&& signature.equalsIgnoreCase(info.signatures[0].toCharsString());
	}
}
