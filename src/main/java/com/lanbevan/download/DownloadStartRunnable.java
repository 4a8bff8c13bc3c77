package com.lanbevan.download;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.net.DownloadItem;

class DownloadStartRunnable implements Runnable {

	final DefaultDownloadListener owner;

	final DownloadItem mission;

	/**
	 * Notifies every non-null observer. The cast requires that the item is a DownloadMission.
	 */
	@Override
	public void run() {

		for (DownloadObserver listener : DownloadManager.getInstance().listeners) {
			if (listener != null) {
				listener.onStarted((DownloadMission) mission);
			}
		}
	}

	DownloadStartRunnable(DefaultDownloadListener owner, DownloadItem mission) {
		this.owner = owner;
		this.mission = mission;
	}
}
