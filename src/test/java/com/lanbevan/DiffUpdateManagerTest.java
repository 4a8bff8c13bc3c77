package com.lanbevan;

import static com.evdelix.TestGame.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanbevan.download.DownloadManager;
import com.lanbevan.download.DownloadObserver;
import com.lanbevan.download.model.DownloadMission;
import com.lanbevan.utils.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.Diff;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiffUpdateManagerTest {

	final Application app = RuntimeEnvironment.getApplication();
	final DownloadMission mission = new DownloadMission();
	final DiffUpdateManager manager = DiffUpdateManager.getInstance();
	String oldApk = "";
	String newApk = "";

	@Before
	public void installOldApk() throws Exception {
		// Both texts have the same length because v1 and v2 lines are equally long; only lines
		// whose i is divisible by 7 differ, 429 of the 3000 (0, 7, ..., 2996).
		for (int i = 0; i < 3000; i++) {
			oldApk += "entry " + i + " v1\n";
			newApk += "entry " + i + (i % 7 == 0 ? " v2\n" : " v1\n");
		}
		File old = new File(app.getFilesDir(), "base.apk");
		Files.write(old.toPath(), oldApk.getBytes());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.sourceDir = old.getPath();
		// Registers the package with Robolectric's package manager, so a lookup of
		// com.example.game reaches the old file through sourceDir.
		shadowOf(app.getPackageManager()).installPackage(info);
		mission.packageName = info.packageName;
		mission.url = StandInServer.start().putFile("full.apk", newApk.getBytes());
		mission.key = HashUtils.hash(mission.url);
		mission.checksum = HashUtils.hash(newApk);
		mission.savePath = new File(app.getCacheDir(), "update.patch").getPath();
	}

	@Test
	public void startUpdateMergesPatchVerifiesAndInstalls() throws Exception {
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(oldApk.getBytes(), newApk.getBytes(), patch);
		// Kept because the asserts below expect the manager to point mission.savePath at the
		// merged file and to delete the file at this first path.
		String patchPath = mission.savePath;
		Files.write(Paths.get(patchPath), patch.toByteArray());
		manager.startUpdate(app, mission);
		// Waits for both the install activity and the running flag to clear, so the checks run
		// only after the update has ended.
		await(() -> shadowOf(app).peekNextStartedActivity() != null && !manager.running.get());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(mission.savePath, intent.getData().getPath());
		assertEquals(newApk, new String(Files.readAllBytes(Paths.get(mission.savePath))));
		assertFalse(new File(patchPath).exists());
	}

	@Test
	public void badPatchFallsBackToFullDownload() throws Exception {
		String patchPath = mission.savePath;
		Files.write(Paths.get(patchPath), "not a patch".getBytes());
		boolean[] finished = {false};
		DownloadManager.getInstance().addListener(new DownloadObserver() {
			public void onStarted(DownloadMission m) {
			}

			public void onFinished(DownloadMission m, boolean success) {
				// OR-ing keeps the flag set once this mission succeeds, whatever later events for
				// other missions bring.
				finished[0] |= m == mission && success;
			}
		});
		manager.startUpdate(app, mission);
		await(() -> finished[0]);
		assertEquals(200, mission.statusCode);
		assertEquals(newApk, new String(Files.readAllBytes(Paths.get(mission.savePath))));
		assertFalse(new File(patchPath).exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
