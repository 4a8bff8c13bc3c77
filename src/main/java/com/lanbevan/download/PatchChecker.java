/*
 * Accepts a downloaded file when its APK signature matches the mission's signature or, failing
 * that, when the file matches the mission's checksum. Either check alone is enough.
 */
package com.lanbevan.download;

import com.lanbevan.utils.FileUtils;
import com.lanbevan.utils.PackageUtils;
import com.lanbevan.utils.net.DownloadItem;

public class PatchChecker {

	public static boolean verify(DownloadItem mission) {

		if (PackageUtils.checkApk(mission.savePath, mission.signature)) {
			return true;
		} else if (FileUtils.verify(mission.savePath, mission.checksum)) {
			return true;
		} else {
			return false;
		}
	}

	public static PatchChecker getInstance() {
		return instance;
	}

	static PatchChecker instance = new PatchChecker();
}
