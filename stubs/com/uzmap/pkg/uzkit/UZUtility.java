/*
 * Stand-in for the host engine's utilities: only the external storage path.
 */
package com.uzmap.pkg.uzkit;

import android.os.Environment;

public class UZUtility {

	/** The external storage folder's path, ending in "/". */
	public static String getExternaStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
