package com.mabeijianxi.smallvideorecord2;

/**
 * Stand-in for the recording library's set-up (the library is not served here): the folder that
 * the recorder saves into.
 */
public class JianXiCamera {
	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	/** The library loads its native encoder here; this stand-in has none to load. */
	public static void initialize(boolean isDebug, String logPath) {
	}
}
