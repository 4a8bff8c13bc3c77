// Stand-in for the outside patch engine: hands the patching on to io.sigpipe:jbsdiff.
package com.qihoo360.mobilesafe.util;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Type 0 is a bsdiff patch as jbsdiff writes it (header magic "BSDIFF40"); type 1 is anything
 * else, which jbsdiff rejects. Error codes: 0 ok, 1 a file could not be read or written, 2 the
 * patch is not valid.
 */
public class PatchUtil {

	private static final byte[] MAGIC = "BSDIFF40".getBytes();

	/** The patch type of the file. */
	public static int a(String patchPath) {
		byte[] head = new byte[MAGIC.length];
		try (InputStream in = new FileInputStream(patchPath)) {
			return in.read(head) == head.length && Arrays.equals(head, MAGIC) ? 0 : 1;
		} catch (IOException e) {
			return 1;
		}
	}

	/** Writes old patched with patch to out; returns the error code. */
	public static int b(String oldPath, String outPath, String patchPath) {
		return (int) a(oldPath, outPath, patchPath)[0];
	}

	/** As b, returning {error code, old size, patch size, output size, start ms, duration ms}. */
	public static long[] a(String oldPath, String outPath, String patchPath) {
		long start = System.currentTimeMillis();
		long[] info = {0, 0, 0, 0, start, 0};
		try {
			byte[] old = Files.readAllBytes(Paths.get(oldPath));
			byte[] patch = Files.readAllBytes(Paths.get(patchPath));
			info[1] = old.length;
			info[2] = patch.length;
			try (OutputStream out = new FileOutputStream(outPath)) {
				Patch.patch(old, patch, out);
			}
			info[3] = Files.size(Paths.get(outPath));
		} catch (IOException e) {
			info[0] = 1;
		} catch (Exception e) {
			info[0] = 2;
		}
		info[5] = System.currentTimeMillis() - start;
		return info;
	}

	/** Whether a patch of the type ended with the code in success. */
	public static boolean a(int type, int code) {
		return code == 0;
	}
}
