/*
 * Moves download callbacks from the download thread to the main thread by posting start and finish
 * as runnables on a main-looper Handler; progress is not forwarded.
 */
package com.lanbevan.download;

import android.os.Handler;
import android.os.Looper;

import com.lanbevan.utils.net.DownloadItem;
import com.lanbevan.utils.net.DownloadListener;

/**
 * Passes start and finish on to the registered observers, on the main looper.
 */
class DefaultDownloadListener implements DownloadListener {

	final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public boolean onStarted(DownloadItem mission) {
		return handler.post(new DownloadStartRunnable(this, mission));
	}

	@Override
	public int onProgress(DownloadItem mission) {
		return 0;
	}

	@Override
	public int onFinished(DownloadItem mission, boolean success) {
		// Unlike onStarted, the post result is dropped and 0 is returned whether or not the
		// runnable was queued.
		handler.post(new DownloadFinishRunnable(this, success, mission));
		return 0;
	}
}
