/*
 * Receives the result of one patch download started by PatchMerger.downloadPatch. On a hash match
 * it moves the file into the patch store. It then posts a MergeResultRunnable to the main thread
 * to record it. The start and progress callbacks do nothing.
 */
package com.lanbevan.diff;

import com.lanbevan.utils.FileUtils;
import com.lanbevan.utils.HashUtils;
import com.lanbevan.utils.PatchStore;
import com.lanbevan.utils.net.DownloadItem;
import com.lanbevan.utils.net.DownloadListener;

import java.io.File;

class PatchDownloadListener implements DownloadListener {

	final PatchMerger owner;

	final String expectedName;

	final boolean isOld;

	@Override
	public int onFinished(DownloadItem mission, boolean success) {
		File file = new File(mission.savePath);

		// The hash check runs whatever the success flag says; on a mismatch the downloaded file
		// stays where it is and nothing is recorded.
		if (HashUtils.verify(file, expectedName)) {
			String patchName = FileUtils.getFileName(mission.savePath);
			String patchDestDir = PatchStore.getPath(patchName);

			// Any earlier copy at the destination is deleted before the copy, and the download is
			// deleted only after the copy.
			FileUtils.deleteFile(new File(patchDestDir));

			FileUtils.copy(new File(mission.savePath), new File(patchDestDir));

			FileUtils.deletePath(mission.savePath);
			owner.handler.post(new MergeResultRunnable(this, patchName));
		}

		return 0;
	}

	@Override
	public int onProgress(DownloadItem mission) {
		return 0;
	}

	@Override
	public boolean onStarted(DownloadItem mission) {
		return false;
	}

	PatchDownloadListener(PatchMerger owner, String expectedName, boolean isOld) {
		this.owner = owner;
		this.expectedName = expectedName;
		this.isOld = isOld;
	}
}
