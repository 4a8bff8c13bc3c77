package com.lanbevan.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	public static boolean deletePath(String path) {
		return new File(path).delete();
	}

	/**
	 * Deletes the folder and all it holds.
	 */
	public static void deleteDir(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file.getAbsolutePath());
			}
		}
		new File(path).delete();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * Copies src over dest. False on failure.
	 */
	public static boolean copy(File src, File dest) {
		try {
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The path with its file extension replaced by ext (with its dot), e.g. a/b.patch -> a/b.apk.
	 */
	public static String withExtension(String path, String ext) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? path + ext : path.substring(0, path.length() - name.length() + dot) + ext;
	}

	/**
	 * True when the file at path has the MD5 md5name.
	 */
	public static boolean verify(String path, String md5name) {
		return !TextUtils.isEmpty(path) && HashUtils.verify(new File(path), md5name);
	}

	/**
	 * True when the folder's file system has more than size bytes free.
	 */
	public static boolean hasEnoughSpace(String dir, long size) {
		return new File(dir).getUsableSpace() > size;
	}

	/**
	 * Sets the file's mode, e.g. "755".
	 */
	public static void chmod(File file, String mode) {
		try {
			Runtime.getRuntime().exec(new String[] {"chmod", mode, file.getAbsolutePath()}).waitFor();
		} catch (IOException | InterruptedException e) {
			LogUtil.log("FileUtils", "chmod " + e);
		}
	}
}
