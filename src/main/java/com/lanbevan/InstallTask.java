package com.lanbevan;

import android.content.Context;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.UrlUtils;

/**
 * Runs on install_thread. A mission whose file is an .apk is installed as it is; any other file
 * is a patch and is merged onto the installed APK first.
 */
class InstallTask implements Runnable {

	final DiffUpdateManager owner;

	final Context context;

	final DownloadMission mission;

	@Override
	public void run() {
		owner.running.set(true);
		if (".apk".equalsIgnoreCase(UrlUtils.getExtension(mission.savePath))) {
			owner.mainHandler.post(new InstallRunnable(this));
		} else {
			owner.mergeApk(context, mission);
		}
		owner.running.set(false);
	}

	InstallTask(DiffUpdateManager owner, Context context, DownloadMission mission) {
		this.owner = owner;
		this.context = context;
		this.mission = mission;
	}
}
