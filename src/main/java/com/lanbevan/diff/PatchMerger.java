/*
 * Tracks two stored patch files in patchInfo and merges a downloaded patch with the installed APK.
 * downloadPatches fetches the old and new patches when a URL's checksum differs from the recorded
 * name. PatchDownloadListener and MergeResultRunnable then update patchInfo on the main thread.
 * isReady checks both stored files and keeps a positive result in its flags. mergeApk writes the
 * merged APK beside the patch and points the mission at it on success; the patch file is deleted
 * in both outcomes.
 */
package com.lanbevan.diff;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.util.PatchUtil;
import com.lanbevan.download.DownloadManager;
import com.lanbevan.download.DownloadPathHelper;
import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.AppContext;
import com.lanbevan.utils.FileUtils;
import com.lanbevan.utils.LogUtil;
import com.lanbevan.utils.PackageUtils;
import com.lanbevan.utils.PatchStore;
import com.lanbevan.utils.UrlUtils;

import java.io.File;

public class PatchMerger {

	private static PatchMerger instance = new PatchMerger();
	/**
	 * Set only by isReady and never cleared in this class, so once true they are not checked
	 * again.
	 */
	public boolean oldApkReady;
	public boolean newApkReady;
	String tag = "DiffUpdate";
	private boolean started = false;
	PatchInfo patchInfo = new PatchInfo();

	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * isReady and downloadPatches call this first, so patchInfo is loaded before they read it;
	 * later calls return at once.
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;

		patchInfo.load();
	}

	public boolean isReady() {
		start();

		if (!oldApkReady) {
			// A file counts as ready only when FileUtils.verify matches it to its recorded name
			// and PatchStore also accepts it; otherwise the flag stays false and is checked again
			// on the next call.
			if (FileUtils.verify(patchInfo.oldPath, patchInfo.oldName)) {
				oldApkReady = PatchStore.isValid(patchInfo.oldPath);
			}
		}

		if (!newApkReady) {
			if (FileUtils.verify(patchInfo.newPath, patchInfo.newName)) {
				newApkReady = PatchStore.isValid(patchInfo.newPath);
			}
		}
		return oldApkReady && newApkReady;
	}

	public boolean mergeApk(DownloadMission mission) {
		boolean mergeResult = false;

		// The installed copy of the mission's package is the merge base; if it is missing,
		// oldApkPath stays empty, the patch is deleted and false is returned.
		PackageInfo packageInfo = PackageUtils.getPackageInfo(AppContext.get(), mission.packageName);
		String oldApkPath = "";
		if (packageInfo != null) {
			oldApkPath = packageInfo.applicationInfo.sourceDir;
		}

		LogUtil.log(tag, "mergeApk " + mission.url + " " + mission.fileSize + " " + mission.savePath);
		if (!TextUtils.isEmpty(oldApkPath)) {
			File patchFile = new File(mission.savePath);
			// The output goes in the patch's folder, named merged_ plus the patch file name and
			// given an .apk extension.
			String mergePath = FileUtils
					.withExtension(patchFile.getParent() + "/merged_" + patchFile.getName(), ".apk");
			int mergeErrorCode = 0;
			int patchType = PatchUtil.a(mission.savePath);
			String patchPath = mission.savePath;
			// A patchType of 0 takes the int-result branch; any other value takes the array
			// branch, where element 0 becomes mergeErrorCode and elements 1 to 5 are only logged.
			if (patchType == 0) {
				mergeErrorCode = PatchUtil.b(oldApkPath, mergePath, mission.savePath);
				LogUtil.log(tag, "oldPatch error " + mergeErrorCode + " "
						+ mission.url + " " + mission.savePath);
			} else {
				long[] info = PatchUtil.a(oldApkPath, mergePath, mission.savePath);
				mergeErrorCode = (int) info[0];
				LogUtil.log(tag, "newPatch error "
						+ info[0]
						+ " "
						+ info[1]
						+ " "
						+ info[2]
						+ " "
						+ info[3]
						+ " "
						+ info[4]
						+ " "
						+ info[5]
						+ " " + mission.url + " " + mission.savePath);

			}

			// Success is judged from patchType and the error code together; savePath moves to the
			// merged file only if that passes and the file exists, otherwise the partial output is
			// deleted.
			mergeResult = PatchUtil.a(patchType, mergeErrorCode);
			LogUtil.log(tag, "mergeApk mergeResult: " + mergeResult);
			if (mergeResult && FileUtils.exists(mergePath)) {
				mission.savePath = mergePath;
			} else {
				FileUtils.deletePath(mergePath);
			}
			// patchPath holds the savePath from before the merge, so the patch is cleaned up and
			// not the merged APK that savePath may now name.
			cleanMergedDirs(patchPath);
		} else {
			FileUtils.deletePath(mission.savePath);
		}
		return mergeResult;
	}

	/**
	 * 合并时产生的文件：删除补丁文件和 patch_merged 文件夹
	 */
	private void cleanMergedDirs(String path) {
		// Deletes the patch first, then every directory in its folder whose name starts with
		// patch_merged_ plus pathName, and finally the exact patch_merged_ directory.
		FileUtils.deletePath(path);
		String pathName = FileUtils
				.getFileName(path);
		String parent = new File(path).getParentFile().getAbsolutePath();
		String mergedDir = parent + "/patch_" + "merged_" + pathName;
		File[] files = new File(parent).listFiles();
		// listFiles gives null when the folder is missing or unreadable, and the loop is then
		// skipped.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && file.getName().startsWith("patch_merged_" + pathName)) {
					FileUtils.deleteDir(file.getAbsolutePath());
				}
			}
		}
		FileUtils.deleteDir(mergedDir);
	}

	public void downloadPatches(String oldPatchUrl, String newPatchUrl) {
		start();

		// Each patch is compared with the name currently recorded, so a patch whose checksum is
		// unchanged is not fetched again.
		downloadPatch(oldPatchUrl, patchInfo.oldName, true);
		downloadPatch(newPatchUrl, patchInfo.newName, false);
	}

	public void downloadPatch(String patchUrl, String currentName, boolean isOld) {

		String expectedApkName = UrlUtils.getChecksum(patchUrl);

		// Returns without downloading when the URL yields no checksum, when the checksum equals
		// the current name ignoring case, or when the URL is empty.
		if (TextUtils.isEmpty(expectedApkName) || expectedApkName.equalsIgnoreCase(currentName)
				|| TextUtils.isEmpty(patchUrl)) {
			return;
		}
		String patchPath = DownloadPathHelper.getInstance().getDownloadDir() + "/"
				+ UrlUtils.getFileName(patchUrl);
		// Any earlier file at the target path is removed first, so the listener hashes only the
		// fresh download.
		FileUtils.deletePath(patchPath);
		DownloadManager.getInstance().createTask(patchUrl, patchPath,
				new PatchDownloadListener(this, expectedApkName, isOld));

	}

	public static PatchMerger getInstance() {
		return instance;
	}

}
