package com.lanbevan.diff;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbevan.utils.AppContext;

/**
 * The stored old and new patches: paths in PatchStore and their expected checksums. Kept across
 * runs in SharedPreferences.
 */
public class PatchInfo {

	public String oldPath;

	public String oldName;

	public String newPath;

	public String newName;

	public void refresh() {
		prefs().edit().putString("oldPath", oldPath).putString("oldName", oldName)
				.putString("newPath", newPath).putString("newName", newName).apply();
	}

	public void load() {
		SharedPreferences prefs = prefs();
		oldPath = prefs.getString("oldPath", null);
		oldName = prefs.getString("oldName", null);
		newPath = prefs.getString("newPath", null);
		newName = prefs.getString("newName", null);
	}

	private static SharedPreferences prefs() {
		return AppContext.get().getSharedPreferences("lanbevan_patch", Context.MODE_PRIVATE);
	}
}
