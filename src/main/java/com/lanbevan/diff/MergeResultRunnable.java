/*
 * Records a verified patch download in PatchMerger's patchInfo on the main thread. isOld picks the
 * old or new slot, and that slot gets the stored path and the expected name. patchInfo is then
 * refreshed and reloaded.
 */
package com.lanbevan.diff;

import com.lanbevan.utils.PatchStore;

class MergeResultRunnable implements Runnable {

	final PatchDownloadListener listener;

	final String path;

	@Override
	public void run() {

		if (listener.isOld) {
			listener.owner.patchInfo.oldPath = PatchStore.getPath(path);
			listener.owner.patchInfo.oldName = listener.expectedName;
		} else {
			listener.owner.patchInfo.newPath = PatchStore.getPath(path);
			listener.owner.patchInfo.newName = listener.expectedName;
		}

		listener.owner.patchInfo.refresh();
		listener.owner.patchInfo.load();
	}

	MergeResultRunnable(PatchDownloadListener listener, String path) {
		this.listener = listener;
		this.path = path;
	}
}
