/*
 * Tests PatchMerger's patch downloads and the PatchInfo it stores. The first test serves the same
 * bytes under two names, one named after the hash of other content and one after their own hash,
 * and expects only the matching one kept as the new patch. The merger becomes ready only once an
 * old patch is also stored. The second test expects start to keep the PatchInfo it loaded first.
 */
package com.lanbevan.diff;

import static com.evdelix.TestGame.await;
import static org.junit.Assert.*;

import com.lanbevan.utils.HashUtils;
import com.lanbevan.utils.PatchStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PatchMergerTest {

	// The singleton's state outlives a test (Robolectric keeps the class loader), so each test
	// takes a fresh PatchMerger.
	final PatchMerger merger = new PatchMerger();

	@Test
	public void downloadPatchesStoresMatchingChecksumAndDropsMismatch() throws Exception {
		StandInServer server = StandInServer.start();
		String md5 = HashUtils.hash("new patch");
		String mismatch = server.putFile(HashUtils.hash("other") + ".patch", "new patch".getBytes());
		String match = server.putFile(md5 + ".patch", "new patch".getBytes());
		merger.downloadPatches(mismatch, match);
		// The download runs asynchronously, so the test polls until newName is set.
		await(() -> merger.patchInfo.newName != null);
		assertNull(merger.patchInfo.oldName);
		assertEquals(PatchStore.getPath(md5 + ".patch"), merger.patchInfo.newPath);
		assertEquals("new patch", new String(Files.readAllBytes(Paths.get(merger.patchInfo.newPath))));
		PatchInfo stored = new PatchInfo();
		stored.load();
		assertEquals(md5, stored.newName);
		// Only the new patch is stored so far, so the merger must not report ready.
		assertFalse(merger.isReady());

		String old = server.putFile(HashUtils.hash("old patch") + ".patch", "old patch".getBytes());
		merger.downloadPatches(old, match);
		await(() -> merger.patchInfo.oldName != null);
		assertTrue(merger.isReady());
	}

	@Test
	public void repeatedStartKeepsFirstLoad() {
		PatchInfo stored = new PatchInfo();
		stored.newName = "first";
		// Stores "first" where start reads it; the second refresh with "second" must not replace
		// what the first start loaded.
		stored.refresh();
		merger.start();
		stored.newName = "second";
		stored.refresh();
		merger.start();
		assertEquals("first", merger.patchInfo.newName);
	}
}
