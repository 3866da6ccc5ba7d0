/*
 * Looks up the app's external downloads folder; getExternalFilesDir returns null when shared
 * storage is unavailable.
 */
package com.renlara.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
	/**
	 * The app's own download folder on external storage; it is created if missing.
	 */
	public static File getDownloadDir(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}
}
