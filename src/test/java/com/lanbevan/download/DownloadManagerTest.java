package com.lanbevan.download;

import static com.evdelix.TestGame.await;
import static org.junit.Assert.*;

import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.AppContext;
import com.lanbevan.utils.HashUtils;
import com.lanbevan.utils.net.DownloadItem;
import com.lanbevan.utils.net.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	final DownloadManager manager = DownloadManager.getInstance();

	@Test
	public void submitDownloadTellsObserversOfStartAndFinish() throws Exception {
		byte[] data = new byte[50000];
		// A fixed seed makes the 50000 random bytes the same on every run.
		new Random(1).nextBytes(data);
		DownloadMission mission = new DownloadMission();
		mission.url = StandInServer.start().putFile("game.apk", data);
		mission.key = HashUtils.hash(mission.url);
		List<String> events = new ArrayList<>();
		// Observers stay registered on the shared manager, so events are filtered to this mission.
		manager.addListener(new DownloadObserver() {
			public void onStarted(DownloadMission m) {
				if (m == mission) events.add("start");
			}

			public void onFinished(DownloadMission m, boolean success) {
				if (m == mission) events.add("finish " + success);
			}
		});
		manager.submitDownload(mission);
		await(() -> events.size() == 2);
		assertEquals(Arrays.asList("start", "finish true"), events);
		assertEquals(200, mission.statusCode);
		assertArrayEquals(data, Files.readAllBytes(new File(mission.savePath).toPath()));
	}

	@Test
	public void cancelTaskStopsTheRunningDownload() throws Exception {
		String url = StandInServer.start().putFile("big.apk", new byte[100000]);
		// Holds onStarted until createTask has returned on the test thread, so cancelTask never
		// runs before the task exists.
		CountDownLatch created = new CountDownLatch(1);
		CountDownLatch finished = new CountDownLatch(1);
		// Starts at true, so the assertFalse below proves onFinished reported failure rather than
		// never writing.
		boolean[] result = {true};
		DownloadMission mission = manager.createTask(url, null, new DownloadListener() {
			public boolean onStarted(DownloadItem item) {
				try {
					created.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				manager.cancelTask((DownloadMission) item);
				return true;
			}

			public int onProgress(DownloadItem item) {
				return 0;
			}

			public int onFinished(DownloadItem item, boolean success) {
				result[0] = success;
				finished.countDown();
				return 0;
			}
		});
		created.countDown();
		// Bounds the wait to 10 seconds, so a cancel that never finishes fails the test instead of
		// hanging it.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		assertFalse(result[0]);
		assertEquals(3, mission.state);
		assertTrue(mission.future.isCancelled());
	}

	@Test
	public void savePathFallsBackToNumberedNameWhenSpaceIsShort() {
		DownloadMission mission = new DownloadMission();
		mission.key = "k";
		// The expected names show the file name taken from the key and the extension from the URL
		// path, without its query.
		mission.url = "https://host/files/x.patch?v=1";
		DownloadPathHelper helper = DownloadPathHelper.getInstance();
		String dir = AppContext.get().getCacheDir() + "/360Download";
		assertEquals(dir + "/k.patch", helper.getSavePath(mission, false, false));
		// No free space can hold Long.MAX_VALUE bytes, so the helper is expected to fall back to
		// the numbered name k_0.patch.
		mission.fileSize = Long.MAX_VALUE;
		assertEquals(dir + "/k_0.patch", helper.getSavePath(mission, false, false));
	}

	@Test
	public void patchCheckerFallsBackFromSignatureToChecksum() throws Exception {
		File file = new File(AppContext.get().getCacheDir(), "merged.apk");
		Files.write(file.toPath(), "apk".getBytes());
		DownloadMission mission = new DownloadMission();
		mission.savePath = file.getPath();
		// This signature does not verify the file, so the result below must come from the
		// checksum: true for the hash of "apk", false for the hash of "other".
		mission.signature = "3082";
		mission.checksum = HashUtils.hash("apk");
		assertTrue(PatchChecker.verify(mission));
		mission.checksum = HashUtils.hash("other");
		assertFalse(PatchChecker.verify(mission));
	}
}
