/*
 * Both helpers build new JSONObjects on each call and hand them to the context. A JSONException
 * while filling them is only printed, so the answer is still sent with whatever entries were set
 * before the failure.
 */
package com.dorrobex.amapgeofence.utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers to the page: {status:true} with any extra entries, or {status:false} with an error
 * object holding msg.
 */
public class ModuleUtil {

    public static void success(UZModuleContext moduleContext) {
        // The no-map form sends just {status:true} and passes isDelete as false to the context.
        success(moduleContext, null, false);
    }

    public static void success(UZModuleContext moduleContext, Map<String, Object> par, boolean isDelete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if (par != null) {
                for (Map.Entry<String, Object> entry : par.entrySet()) {
                    // Map entries are put after status, so a key named status in par replaces the
                    // true value.
                    ret.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, isDelete);
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The error answer always passes false as the context's third argument.
        moduleContext.error(ret, err, false);
    }
}
