package com.lanbevan.utils;

import java.io.File;

/**
 * The folder that keeps downloaded patches: <files>/patch.
 */
public class PatchStore {

	public static String getPath(String name) {
		return getDir() + "/" + name;
	}

	/**
	 * True when path is a file inside the store.
	 */
	public static boolean isValid(String path) {
		File file = new File(path);
		return file.isFile() && getDir().equals(file.getParent());
	}

	private static String getDir() {
		File dir = new File(AppContext.get().getFilesDir(), "patch");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
