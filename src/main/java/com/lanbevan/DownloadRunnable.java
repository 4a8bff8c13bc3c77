/*
 * Restarts a download on the main thread after a failed merge or check by resetting the mission
 * and resubmitting it to DownloadManager.
 */
package com.lanbevan;

import com.lanbevan.download.DownloadManager;
import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.log.DebugLog;

/**
 * 下载
 */
class DownloadRunnable implements Runnable {

	final DiffUpdateManager owner;

	final DownloadMission mission;

	@Override
	public void run() {
		DebugLog.log("DIFFUPDATE: InstallMissionRunable() download 1");
		// Reset runs before resubmission so submitDownload receives the mission in its reset
		// state.
		mission.reset();
		DownloadManager.getInstance().submitDownload(mission);
	}

	DownloadRunnable(DiffUpdateManager owner, DownloadMission mission) {
		this.owner = owner;
		this.mission = mission;
	}
}
