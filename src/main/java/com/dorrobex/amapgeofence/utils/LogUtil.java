/*
 * Sends messages to the Android log under a fixed tag and appends timestamped lines to a file on
 * external storage. The compile-time constant DEBUG gates every log method. logTimeStamp keeps
 * sLastTimeStamp between calls so that each call reports the whole seconds since the previous one.
 * writeToFile is gated instead by the runtime flag that setDebug changes, and it also echoes its
 * text to the verbose log before writing.
 */
package com.dorrobex.amapgeofence.utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    private static final boolean DEBUG = true;
    private static final String TAG = "uz_UIEaseCEC";
    /**
     * Set when the class loads, so the first logTimeStamp reports the seconds elapsed since then.
     */
    static long sLastTimeStamp = System.currentTimeMillis();

    /**
     * The TAG parameter hides the class constant, so this overload logs under the caller's tag.
     */
    public static void log(String TAG, String log) {
        if (DEBUG) {
            Log.i(TAG, "" + log);
        }
    }

    public static void logi(String log) {
        if (DEBUG) {
            Log.i(TAG, "" + log);
        }
    }

    public static void logd(String log) {
        if (DEBUG) {
            Log.d(TAG, "" + log);
        }
    }

    public static void logw(String log) {
        if (DEBUG) {
            Log.w(TAG, "" + log);
        }
    }

    public static void loge(String log) {
        if (DEBUG) {
            Log.e(TAG, "" + log);
        }
    }

    public static void logv(String log) {
        if (DEBUG) {
            Log.v(TAG, "" + log);
        }
    }

    public static void logTimeStamp(String log) {
        if (DEBUG) {
            long current = System.currentTimeMillis();
            // Integer division drops the fraction, so 2500 ms logs as "2s" and anything under 1000
            // ms logs as "0s".
            int cost = (int) ((current - sLastTimeStamp)/1000);
            sLastTimeStamp = current;
            Log.v(TAG, cost + "s, " + log);
        }
    }

    private static DateFormat formatter;
    static {
        formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    }

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }


    /**
     * Separate from DEBUG, so file writing can be switched off at runtime while the log methods
     * keep printing.
     */
    private static boolean IN_DEBUG = true;
    public static void setDebug(boolean debug) {
        IN_DEBUG = debug;
    }

    public static final void writeToFile(String info) {
        if (IN_DEBUG) {
            logv(info);
            try {
                String rootPath = UZUtility.getExternaStoragePath() + ".timer/";
                File file = new File(rootPath, "info.log");
                // FileOutputStream cannot create missing directories, so the parent path is
                // created first.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Append mode adds one line per call instead of overwriting the previous content.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write((nowTimeFormatStr()+":" + info + "\n").getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
