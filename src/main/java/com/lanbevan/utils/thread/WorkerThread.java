package com.lanbevan.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A HandlerThread that takes posts directly. Must be started before post.
 */
public class WorkerThread extends HandlerThread {

	public WorkerThread(String name) {
		super(name);
	}

	public boolean post(Runnable runnable) {
		return new Handler(getLooper()).post(runnable);
	}
}
