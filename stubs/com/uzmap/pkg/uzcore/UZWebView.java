/*
 * Stand-in for the host engine's web view, which the engine is not rebuilt for: it only holds the
 * engine's Activity, which the modules work in.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
	private final Activity activity;

	public UZWebView(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
