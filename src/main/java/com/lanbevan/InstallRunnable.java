/*
 * Hands the context and mission held by an InstallTask to ApkInstaller, after writing to both log
 * channels.
 */
package com.lanbevan;

import com.lanbevan.install.ApkInstaller;
import com.lanbevan.utils.LogUtil;
import com.lanbevan.utils.log.DebugLog;

class InstallRunnable implements Runnable {

	final InstallTask task;

	@Override
	public void run() {
		LogUtil.log("DiffUpdate", "InstallMissionRunable() install 3");
		DebugLog.log("INSTALL: InstallMissionRunable() install 3");
		ApkInstaller.install(task.context, task.mission);
	}

	InstallRunnable(InstallTask task) {
		this.task = task;
	}
}
