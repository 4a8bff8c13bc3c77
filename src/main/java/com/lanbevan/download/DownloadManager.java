/*
 * Entry point for downloads. It submits DownloadTask jobs to a shared executor and keeps the
 * observer list and a map from key to mission. submitDownload registers the mission, marks it as
 * downloading and fills in a missing save path. It attaches a DefaultDownloadListener to the task.
 * createTask runs a download with a listener the caller supplies and leaves the map unchanged.
 * cancelTask stops a mission through its stored future.
 */
package com.lanbevan.download;

import android.text.TextUtils;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.AppContext;
import com.lanbevan.utils.Asserts;
import com.lanbevan.utils.HashUtils;
import com.lanbevan.utils.LogUtil;
import com.lanbevan.utils.log.DebugLog;
import com.lanbevan.utils.net.DownloadListener;
import com.lanbevan.utils.net.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
	
	public static DownloadManager getInstance() {
		return instance;
	}
	
	public static DownloadManager instance = new DownloadManager();

	DownloadExecutor	executor = new DownloadExecutor();

	/**
	 * tasks maps a mission key to its DownloadMission.
	 */
	public List<DownloadObserver>	listeners	= new ArrayList<>();

	/**
	 * Keyed by mission.key; submitting a mission whose key is already present replaces the earlier
	 * entry.
	 */
	public Map<String, DownloadMission>	tasks		= new HashMap<>();

	public void addListener(DownloadObserver listener) {
		Asserts.checkCaller("");
		listeners.add(listener);
	}

	public DownloadMission getTask(String key) {
		if (!TextUtils.isEmpty(key)) {
			return tasks.get(key);
		} else {
			return null;
		}
	}

	public DownloadMission createTask(String url, String path, DownloadListener listener) {
		DownloadMission mission = new DownloadMission();
		mission.url = url;
		// The key is derived from the URL and, when path is empty, becomes the file base name
		// chosen by getSavePath.
		mission.key = HashUtils.hash(url);
		mission.savePath = path;
		if (TextUtils.isEmpty(mission.savePath)) {
			mission.savePath = DownloadPathHelper.getInstance().getSavePath(mission, false, false);
		}

		mission.future = executor.get().submit(new DownloadTask(AppContext.get(), mission, listener));
		return mission;
	}

	/**
	 * 
	 * @param mission
	 *            需要 url；如果没有设置 savePath，就自动生成保存路径
	 */
	public void submitDownload(DownloadMission mission) {
		Asserts.checkCaller("");
		if (TextUtils.isEmpty(mission.url)) {
			DebugLog.reportError(10008);
		}
		Asserts.isTrue(!TextUtils.isEmpty(mission.url));

		// The mission is stored before the save-path check, so it remains in tasks even when the
		// method returns early below.
		tasks.put(mission.key, mission);

		mission.state = 1; // 正在下载中

		if (TextUtils.isEmpty(mission.savePath)) {
			mission.savePath = DownloadPathHelper.getInstance().getSavePath(mission, false, false);
		}

		if (TextUtils.isEmpty(mission.savePath)) {
			DebugLog.reportError(10009);
			LogUtil.check(false);
			return;
		}
		// Results flow through DefaultDownloadListener rather than a caller listener, unlike
		// createTask.
		mission.future = executor.get().submit(new DownloadTask(AppContext.get(), mission, new DefaultDownloadListener()));
	}

	public void cancelTask(DownloadMission mission) {
		Asserts.checkCaller("");
		if (mission != null) {
			if (mission.future != null) {
				// Only missions that have a future are given state 3 and cancelled; cancel(true)
				// may interrupt a running task.
				mission.state = 3;
				mission.future.cancel(true);
			}
		}
	}

}
