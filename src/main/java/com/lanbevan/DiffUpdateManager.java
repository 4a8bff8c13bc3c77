/*
 * Runs the install stage of a diff update. startUpdate posts an InstallTask to a worker thread and
 * marks the mission's package. mergeApk merges the downloaded patch with the installed APK and
 * then verifies the result. A merge that passes both steps is installed from the main thread. If
 * either step fails, a fresh download is posted instead.
 */
package com.lanbevan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanbevan.diff.PatchMerger;
import com.lanbevan.download.PatchChecker;
import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.log.DebugLog;
import com.lanbevan.utils.pkg.PackageMarker;
import com.lanbevan.utils.thread.WorkerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public class DiffUpdateManager {

	private static DiffUpdateManager instance = new DiffUpdateManager();

	Handler mainHandler = new Handler(Looper.getMainLooper());

	WorkerThread installThread = null;

	AtomicBoolean running = new AtomicBoolean(false);

	public void startUpdate(Context context, DownloadMission mission) {

		// When running is set, the call does nothing: no task is posted and the package is not
		// marked.
		if (!running.get()) {
			// The worker thread is created and started only on the first call; later calls post to
			// the same thread.
			if (installThread == null) {
				installThread = new WorkerThread("install_thread");
				installThread.start();
			}
			installThread.post(new InstallTask(this, context, mission));

			// Marking is skipped when the package name is null or empty.
			if (!TextUtils.isEmpty(mission.packageName)) {
				PackageMarker.mark(context, mission.packageName);
			}
		}
	}


	/**
	 * 异步逻辑 merge download
	 */
	void mergeApk(Context context, DownloadMission mission) {
		DebugLog.log("DIFFUPDATE: mergeApk run() begin "+hashCode());
		boolean installed = false;

		if (PatchMerger.getInstance().mergeApk(mission)) {
			DebugLog.log("DIFFUPDATE: mergeApk merge ok ");

			// Installation needs the merge and the signature-or-checksum check to pass in that
			// order; the check reads the savePath that the merge may have replaced.
			if (PatchChecker.verify(mission)) {
				DebugLog.log("DIFFUPDATE: mergeApk check ok 2 ");
				installed = true;
			}
		}

		// Both outcomes go through the main-looper handler, so the new download and the installer
		// are started on the main thread, not on the worker.
		if(!installed){
			//重新下载
			mainHandler.post(new DownloadRunnable(this, mission));
		}

		else {
			//安装
			mainHandler.post(new MergedInstallRunnable(this, context, mission));
		}
	}

	public static DiffUpdateManager getInstance() {
		return instance;
	}

}
