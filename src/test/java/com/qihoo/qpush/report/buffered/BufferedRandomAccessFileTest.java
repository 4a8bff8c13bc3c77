/*
 * Checks that BufferedRandomAccessFile returns every byte and keeps getFilePointer right across
 * buffer refills and a seek. With a 64-byte buffer, the 1000 bytes take 15 full fills plus 40
 * bytes.
 */
package com.qihoo.qpush.report.buffered;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class BufferedRandomAccessFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsEveryByteAndTracksFilePointerAcrossFillsAndSeeks() throws Exception {
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		File file = tmp.newFile();
		Files.write(file.toPath(), data);
		try (BufferedRandomAccessFile in = new BufferedRandomAccessFile(file.getPath(), "r", 64)) {
			for (int i = 0; i < data.length; i++) {
				assertEquals(data[i] & 0xFF, in.read());
				assertEquals(i + 1, in.getFilePointer());
			}
			assertEquals(-1, in.read());
			assertEquals(data.length, in.getFilePointer());
		}
		try (BufferedRandomAccessFile in = new BufferedRandomAccessFile(file.getPath(), "r", 64)) {
			in.read();
			// Position 500 lies outside the first 64-byte buffer, so this read must come from the
			// new offset.
			in.seek(500);
			assertEquals(500, in.getFilePointer());
			assertEquals(data[500] & 0xFF, in.read());
		}
	}
}
