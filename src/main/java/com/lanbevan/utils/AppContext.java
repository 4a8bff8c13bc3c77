package com.lanbevan.utils;

import android.content.Context;

public class AppContext {

	/**
	 * The application context, asked of ActivityThread.currentApplication() through reflection so
	 * no caller has to hand it in.
	 */
	public static Context get() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
