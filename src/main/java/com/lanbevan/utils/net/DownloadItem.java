package com.lanbevan.utils.net;

public class DownloadItem {

	public String url;

	public String savePath;

	public long fileSize;

	/** The HTTP status of the last download. */
	public int statusCode;

	/** Expected APK signature (Signature.toCharsString). */
	public String signature;

	/** Expected MD5 of the file. */
	public String checksum;
}
