package com.lanbevan.download;

import com.lanbevan.download.model.DownloadMission;

/**
 * Told on the main thread when a submitted download starts and finishes.
 */
public interface DownloadObserver {

	void onStarted(DownloadMission mission);

	void onFinished(DownloadMission mission, boolean success);
}
