package com.lanbevan.utils.net;

/**
 * Called on the download thread.
 */
public interface DownloadListener {

	boolean onStarted(DownloadItem mission);

	int onProgress(DownloadItem mission);

	int onFinished(DownloadItem mission, boolean success);
}
