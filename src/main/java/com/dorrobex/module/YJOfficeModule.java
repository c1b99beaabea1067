/*
 * Gives the script side an open method that launches a document preview activity. The activity
 * receives a url, top bar colour, title and file type, and each missing option falls back to a
 * default. On construction, Android 6.0 and newer ask the user for the external-storage write
 * permission if it has not been granted yet. An absent or empty url starts no activity, and the
 * callback receives {code: 1} instead.
 */
package com.dorrobex.module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dorrobex.module.yjview.YFOfficePreviewActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YJOfficeModule extends UZModule {
    /**
     * Request code passed to requestPermissions, so the permission result can be matched to this
     * request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    public YJOfficeModule(UZWebView webView) {
        super(webView);
        //android 6.0 以上需要动态获取一下权限
        getPermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        // Runtime permission prompts exist only from API 23 onward, and older versions grant
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The list holds only permissions that are still missing, so no prompt appears when
            // everything is already granted.
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(activity(), permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    // 打开对应的文件
    // {url:"", topBarColor: 'red', title:'标题'}
    public void jsmethod_open(UZModuleContext moduleContext) {

        String url = moduleContext.optString("url");
        String topBarColor = moduleContext.optString("topBarColor", "#3394EC");
        String title = moduleContext.optString("title", "文档预览");
        String fileType = moduleContext.optString("fileType", "doc");

        // A null url and an empty url both go to the error branch.
        if (url != null && url.length() > 0) {
            YFOfficePreviewActivity.actionStart(context(), url, topBarColor, title, fileType);
        } else {
            JSONObject ret = new JSONObject();
            try {
                // Code 1 goes back through the success callback, not the error callback, so the
                // script must check the code field.
                ret.put("code", 1);
                moduleContext.success(ret, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
