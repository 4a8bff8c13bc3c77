/*
 * Installs the APK produced by a successful merge. DiffUpdateManager posts it to the main thread
 * only after both the merge and the verification pass. It passes the same mission to ApkInstaller.
 */
package com.lanbevan;

import android.content.Context;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.install.ApkInstaller;
import com.lanbevan.utils.log.DebugLog;

/**
 * 安装
 */
class MergedInstallRunnable implements Runnable {

	final DiffUpdateManager owner;

	final Context context;

	final DownloadMission mission;

	@Override
	public void run() {
		DebugLog.log("DIFFUPDATE: InstallMissionRunable() install 2");
		ApkInstaller.install(context, mission);
	}

	MergedInstallRunnable(DiffUpdateManager owner, Context context, DownloadMission mission) {
		this.owner = owner;
		this.context = context;
		this.mission = mission;
	}
}
