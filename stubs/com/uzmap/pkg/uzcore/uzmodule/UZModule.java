/*
 * Stand-in for the host engine's module base class: the engine creates each module with its web
 * view, calls its jsmethod_ methods and hands it the results of the screens it starts.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	protected Context mContext;
	private final Activity activity;

	public UZModule(UZWebView webView) {
		activity = webView.getActivity();
		mContext = activity;
	}

	public Activity activity() {
		return activity;
	}

	public Context context() {
		return activity;
	}

	/** The value the host was given for a feature's key (app meta-data "feature.key"), null when none. */
	public String getFeatureValue(String feature, String key) {
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(feature + "." + key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Maps an fs:// path into the app's own storage; any other path is returned as it is. */
	public String makeRealPath(String path) {
		if (path != null && path.startsWith("fs://")) {
			return activity.getFilesDir().getPath() + "/" + path.substring("fs://".length());
		}
		return path;
	}

	/** Starts the screen from the engine's Activity; the engine hands its result to onActivityResult. */
	public void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
