/*
 * Performs one blocking HTTP GET for a DownloadItem, streaming the body to its save path and
 * reporting start, each written chunk and the outcome to a DownloadListener. onFinished comes
 * after the connection is released, after an IOException as well.
 */
package com.lanbevan.utils.net;

import android.content.Context;

import com.lanbevan.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads item.url to item.savePath. Success needs status 200 and the whole body; an
 * interrupt (cancel) stops it after the current chunk.
 */
public class DownloadTask implements Runnable {

	final DownloadItem item;

	final DownloadListener listener;

	public DownloadTask(Context context, DownloadItem item, DownloadListener listener) {
		this.item = item;
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean success = false;
		listener.onStarted(item);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(item.url).openConnection();
			// The status is kept on the item even when it is not 200, so the listener's onFinished
			// can see why the download failed.
			item.statusCode = connection.getResponseCode();
			if (item.statusCode == HttpURLConnection.HTTP_OK) {
				item.fileSize = connection.getContentLengthLong();
				try (InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(item.savePath)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0 && !Thread.currentThread().isInterrupted()) {
						out.write(buffer, 0, n);
						listener.onProgress(item);
					}
					// n is -1 only when the stream ended; leaving the loop on an interrupt keeps
					// the last positive n, so a cancelled download reports failure.
					success = n < 0;
				}
			}
		} catch (IOException e) {
			LogUtil.log("DownloadTask", "download failed " + item.url + " " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		listener.onFinished(item, success);
	}
}
