package com.lanbevan.utils;

/**
 * A patch URL carries its checksum as its file's base name: the MD5 of the file, 32 hex digits,
 * e.g. https://host/files/0cc175b9c0f1b6a831c399e269772661.patch. These also take file paths.
 */
public class UrlUtils {

	/**
	 * The last path segment, without query or fragment. Empty for null.
	 */
	public static String getFileName(String url) {
		String path = url == null ? "" : url.replaceFirst("[?#].*", "");
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The file name's extension with its dot, e.g. ".apk", or empty.
	 */
	public static String getExtension(String url) {
		String name = getFileName(url);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * The base name when it is an MD5 (32 hex digits), otherwise empty.
	 */
	public static String getChecksum(String url) {
		String name = getFileName(url);
		String base = name.substring(0, name.length() - getExtension(url).length());
		return base.matches("[0-9a-fA-F]{32}") ? base : "";
	}
}
