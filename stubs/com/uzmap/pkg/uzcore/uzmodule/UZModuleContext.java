/*
 * Stand-in for the host engine's call context: the parameters the page passed to one jsmethod_
 * call, and the way back to the page's callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

	/** The page's callback, as the host gives it. */
	public interface Callback {
		void answer(JSONObject ret, JSONObject err, boolean isDelete);
	}

	private final JSONObject params;
	private final Context context;
	private final Callback callback;

	public UZModuleContext(JSONObject params, Context context, Callback callback) {
		this.params = params;
		this.context = context;
		this.callback = callback;
	}

	public String optString(String name) {
		return params.optString(name, null);
	}

	public String optString(String name, String fallback) {
		return params.optString(name, fallback);
	}

	public int optInt(String name, int fallback) {
		return params.optInt(name, fallback);
	}

	public double optDouble(String name, double fallback) {
		return params.optDouble(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return params.optBoolean(name, fallback);
	}

	public JSONObject optJSONObject(String name) {
		return params.optJSONObject(name);
	}

	public JSONArray optJSONArray(String name) {
		return params.optJSONArray(name);
	}

	public Context getContext() {
		return context;
	}

	public void success(JSONObject ret, boolean isDelete) {
		callback.answer(ret, null, isDelete);
	}

	public void error(JSONObject ret, JSONObject err, boolean isDelete) {
		callback.answer(ret, err, isDelete);
	}
}
