/*
 * Stand-in for the recording library's file helpers (the library is not served here).
 */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {

	/** The size of all files under file, in megabytes. */
	public static double getDirSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length() / 1024d / 1024d;
		}
		double size = 0;
		for (File child : children) {
			size += getDirSize(child);
		}
		return size;
	}

	/** Deletes dir and all under it. */
	public static void deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		dir.delete();
	}
}
