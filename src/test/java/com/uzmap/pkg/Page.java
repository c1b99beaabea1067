package com.uzmap.pkg;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The page's side of the calls in tests: it keeps every answer, ret and err. */
public class Page {
    public final List<JSONObject> rets = new ArrayList<JSONObject>();
    public final List<JSONObject> errs = new ArrayList<JSONObject>();

    public UZModuleContext call(Context context, String params) throws JSONException {
        return new UZModuleContext(new JSONObject(params), context, (ret, err, isDelete) -> {
            rets.add(ret);
            errs.add(err);
        });
    }

    public JSONObject ret() {
        return rets.get(rets.size() - 1);
    }

    /** The last answer's error message. */
    public String msg() {
        return errs.get(errs.size() - 1).optString("msg");
    }
}
