package com.lanbevan.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads one at a time on a single background thread.
 */
class DownloadExecutor {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	ExecutorService get() {
		return executor;
	}
}
