/*
 * Stand-in for the recording library's set-up (the library is not served here): the folder that
 * the recorder saves into.
 */
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {
	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	/** Nothing to set up here: this stand-in has no encoder. */
	public static void initialize(boolean isDebug, String logPath) {
	}
}
