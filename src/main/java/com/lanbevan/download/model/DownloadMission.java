package com.lanbevan.download.model;

import com.lanbevan.utils.net.DownloadItem;

import java.util.concurrent.Future;

public class DownloadMission extends DownloadItem {

	public String key;

	public String packageName;

	/** 1 downloading, 3 cancelled. */
	public int state;

	public Future<?> future;

	/**
	 * Readies the mission for a fresh full download of its url: a new save path is generated on
	 * submit.
	 */
	public void reset() {
		savePath = null;
		state = 0;
		statusCode = 0;
	}
}
