/*
 * Reports the end of a download to every non-null DownloadObserver registered with
 * DownloadManager. On success it first sets statusCode to HTTP 200. The cast requires the item to
 * be a DownloadMission whenever an observer is registered.
 */
package com.lanbevan.download;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.net.DownloadItem;

import java.net.HttpURLConnection;

/**
 * 下载完成
 */
class DownloadFinishRunnable implements Runnable {

    final DefaultDownloadListener owner;

    final boolean success;

    final DownloadItem mission;

    @Override
    public void run() {

        if (success) {
            mission.statusCode = HttpURLConnection.HTTP_OK;
        }

        for (DownloadObserver listener : DownloadManager.getInstance().listeners) {
            if (listener != null) {
                listener.onFinished((DownloadMission) mission, success);
            }
        }
    }

    DownloadFinishRunnable(DefaultDownloadListener owner, boolean success, DownloadItem mission) {
        this.owner = owner;
        this.success = success;
        this.mission = mission;
    }
}
