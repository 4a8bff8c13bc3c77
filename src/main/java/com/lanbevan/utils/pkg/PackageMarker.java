/*
 * Records, in private SharedPreferences keyed by package name, that a package is being updated.
 */
package com.lanbevan.utils.pkg;

import android.content.Context;

public class PackageMarker {

	/**
	 * Remembers the package as being updated.
	 */
	public static void mark(Context context, String packageName) {
		context.getSharedPreferences("lanbevan_updating", Context.MODE_PRIVATE).edit()
				.putBoolean(packageName, true).apply();
	}
}
