/*
 * Hands a downloaded APK to the system installer through an ACTION_VIEW intent on the mission's
 * save path.
 */
package com.lanbevan.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanbevan.download.model.DownloadMission;

import java.io.File;

public class ApkInstaller {

	/**
	 * Opens the system installer on the mission's APK file.
	 */
	public static void install(Context context, DownloadMission mission) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mission.savePath)),
				"application/vnd.android.package-archive");
		// The context may not be an Activity, and starting an activity from any other context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
