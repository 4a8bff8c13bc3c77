/*
 * Computes MD5 digests of strings and files as fixed-width lower-case hex, which verify compares
 * against an expected checksum.
 */
package com.lanbevan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	/**
	 * MD5 of the string's UTF-8 bytes, 32 lower-case hex digits.
	 */
	public static String hash(String text) {
		MessageDigest md5 = md5();
		return hex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * True when the file's MD5 equals expectedMd5, case ignored. An unreadable file fails.
	 */
	public static boolean verify(File file, String expectedMd5) {
		MessageDigest md5 = md5();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			// Each chunk is fed to one digest, so the file is never held whole in memory.
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
		} catch (IOException e) {
			return false;
		}
		return hex(md5.digest()).equalsIgnoreCase(expectedMd5);
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] digest) {
		// Signum 1 reads the digest as unsigned and %032x pads with zeros, so a digest starting
		// with byte 0x00 still gives 32 digits, not 30.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
