/*
 * Starts the system installer on a local package file through a view intent typed as a package
 * archive.
 */
package com.norlatia.lightsdk.filesys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallUtils {

	/**
	 * Hands the downloaded package to the system installer.
	 */
	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Lets a context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
