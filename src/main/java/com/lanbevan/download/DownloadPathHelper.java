/*
 * Chooses where downloads are written. It uses a fixed folder under the app cache directory,
 * created on demand. Files are named by mission key plus the URL's extension, or .apk when the URL
 * has none. When there is not enough space for fileSize, getSavePath tries numbered variants
 * instead.
 */
package com.lanbevan.download;

import android.text.TextUtils;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.AppContext;
import com.lanbevan.utils.FileUtils;
import com.lanbevan.utils.LogUtil;
import com.lanbevan.utils.UrlUtils;

import java.io.File;

public class DownloadPathHelper {

	public static DownloadPathHelper getInstance() {
		return instance;
	}

	static DownloadPathHelper instance = new DownloadPathHelper();

	public String getSavePath(DownloadMission mission, boolean isDiffPatch, boolean needTemp) {
		String downloadDir = getDownloadDir();
		String fileBaseName = getFileBaseName(mission);
		String ext = getExtension(mission);
		String filePath = downloadDir + "/" + fileBaseName + ext;
		String parent = new File(filePath).getParent();
		// Example: key k1 with extension .zip gives <cache>/<folder>/k1.zip; without room it tries
		// k1_0.zip through k1_9.zip and returns the first that is writable or absent, otherwise
		// null.
		if (FileUtils.hasEnoughSpace(parent, mission.fileSize)) {
			return filePath;
		} else {
			String path;
			for (int i = 0; i < 10; i++) {
				path = downloadDir + "/" + fileBaseName + "_" + i + ext;
				File file = new File(path);
				if (file.canWrite() || !file.exists()) {
					return path;
				}
			}
		}
		LogUtil.check(false);
		return null;
	}

	private String getExtension(DownloadMission mission) {
		String ext = UrlUtils.getExtension(mission.url);
		if (TextUtils.isEmpty(ext)) {
			ext = ".apk";
		}

		return ext;
	}

	public String getDownloadDir() {
		// Both helpers ignore their argument, so every mission gets the same directory.
		String cacheRoot = getCacheRoot(null);
		String downloadName = getDownloadFolderName(null);
		ensureDir(cacheRoot, downloadName);
		return cacheRoot + "/" + downloadName;
	}

	public static void ensureDir(String cacheRoot, String downloadName) {
		if (cacheRoot == null || downloadName == null) {
			return;
		}
		String path = cacheRoot + "/" + downloadName;
		File downloadDir = new File(path);
		// The directory is created and set to mode 755 only when missing; an existing directory
		// keeps its permissions.
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
			FileUtils.chmod(downloadDir, "755");
		}
	}

	private String getDownloadFolderName(DownloadMission mission) {
		return "360Download";
	}

	private String getCacheRoot(DownloadMission mission) {
		return AppContext.get().getCacheDir().getAbsolutePath();
	}

	private String getFileBaseName(DownloadMission mission) {
		return mission.key;
	}
}
