/*
 * Connects a JavaScript page to a small-video recorder: page calls can check camera and microphone
 * permission, open a recording screen, and report or clear the size of the recordings folder. A
 * record call copies the page's options into the static fields of RecorderConfig and starts
 * MediaRecorderActivity for a result. It keeps the calling context in mJsCallback so that
 * onActivityResult can later answer the same page call with the video and thumbnail paths. Every
 * answer is built by the successPublic and errorPublic helpers, which wrap a status flag in JSON
 * and send nothing when the context is null.
 */
package com.minetix.zhaofei.miniqupaiplus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniQuPaiModule extends UZModule{

    /**
     * Static and rewritten by each constructor, so every module instance shares the last folder
     * set, and the cache methods read it.
     */
    public static String VIDEOPATH;

    public MiniQuPaiModule(UZWebView webView) {
        super(webView);
        VIDEOPATH = makeRealPath("fs://miniqupai/");
        File f = new File(VIDEOPATH);
        if(!f.exists()){
            f.mkdir();
        }
        // The recorder library is given the same folder as its cache path before it is
        // initialized.
        JianXiCamera.setVideoCachePath(VIDEOPATH);
        JianXiCamera.initialize(false,null);
    }


    /**
     * Holds the context of the newest record call and is never cleared, so a second record call
     * before a result takes over the answer.
     */
    private UZModuleContext mJsCallback;

    /**
     * 检查权限
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_permissionCheck(UZModuleContext moduleContext){
        // Starts true so that devices before Android M, which have no runtime permissions, report
        // granted.
        boolean permissionState = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionManifest) {
                if (PermissionChecker.checkSelfPermission(moduleContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionState = false;
                }
            }
            if (!permissionState) {
                // The request is asynchronous and the reply below goes out at once, so the page
                // gets false and has to check again after the user answers; the context must be an
                // Activity for this cast.
                ActivityCompat.requestPermissions((Activity) moduleContext.getContext(), permissionManifest, PERMISSION_REQUEST_CODE);
            }
        }
        // The status tells whether both are granted; when they are not, the user is asked for them.
        successPublic(moduleContext, permissionState);
    }

    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    private static final int PERMISSION_REQUEST_CODE = 0x01;


    /**
     * 录制
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_record(UZModuleContext moduleContext){
        // Saved before any check so that onActivityResult can answer this exact page call.
        mJsCallback = moduleContext;

        // Durations come in seconds; the defaults 2 and 8 become 2000 and 8000 ms below.
        int minDuration = moduleContext.optInt("minDuration", 2);
        int maxDuration = moduleContext.optInt("maxDuration", 8);
        int videoWidth = moduleContext.optInt("videoWidth", 480);
        boolean isBackCamera = moduleContext.optBoolean("isBackCamera", true);
        String flashText = moduleContext.optString("flashText", "闪光灯");
        String cameraText = moduleContext.optString("cameraText", "翻转");
        String recordText = moduleContext.optString("recordText", "按住拍");
        String recordHint = moduleContext.optString("recordHint", "提示");
        String exitDialogMessage = moduleContext.optString("exitDialogMessage", "是否放弃这段视频？");
        String dialogYes = moduleContext.optString("dialogYes", "确定");
        String dialogNo = moduleContext.optString("dialogNo", "取消");
        String progressMessage = moduleContext.optString("progressMessage", "准备中…");
        // The requested width is kept only if the chosen camera lists a preview size whose height
        // equals it; for example, 720 passes on a camera offering 1280x720, and any width with no
        // match falls back to 480.
        boolean findWidth = false;
        try {
            if (isBackCamera){
                // Camera id 0 is used for the back camera and id 1 for the front; the camera is
                // opened only to read its sizes and is released before the recorder screen starts.
                Camera back = Camera.open(0);
                List<Camera.Size> backSizeList = back.getParameters().getSupportedPreviewSizes();
                for (Camera.Size bSize : backSizeList) {
                    if (bSize.height == videoWidth){
                        findWidth = true;
                        break;
                    }
                }
                back.release();
            } else {
                Camera front = Camera.open(1);
                List<Camera.Size> frontSizeList = front.getParameters().getSupportedPreviewSizes();
                for (Camera.Size fSize : frontSizeList) {
                    if (fSize.height == videoWidth){
                        findWidth = true;
                        break;
                    }
                }
                front.release();
            }
        } catch (RuntimeException e) {
            // A busy, refused or missing camera answers the page instead of crashing the app.
            errorPublic(moduleContext, "相机打开失败", e.getMessage());
            // Nothing is written to RecorderConfig and no screen starts when the camera check
            // fails.
            return;
        }

        if (!findWidth){
            videoWidth = 480;
        }
        // These static settings outlive this call, so any field not assigned here keeps whatever
        // value it last had.
        RecorderConfig.FULL_SCREEN = true;
        RecorderConfig.SMALL_VIDEO_HEIGHT = 0;
        RecorderConfig.SMALL_VIDEO_WIDTH = videoWidth; //宽度
        RecorderConfig.RECORD_TIME_MAX = maxDuration * 1000;//录制最大时间 毫秒
        RecorderConfig.RECORD_TIME_MIN = minDuration * 1000;//录制最小时间 毫秒
        RecorderConfig.MAX_FRAME_RATE = 20;
        RecorderConfig.VIDEO_BITRATE = 580000;//录制码率大小
        RecorderConfig.captureThumbnailsTime = 1;//缩略图截取时间
        RecorderConfig.isBackCamera = isBackCamera;//是否使用后置摄像头
        RecorderConfig.flashText = flashText;
        RecorderConfig.cameraText = cameraText;
        RecorderConfig.recordText = recordText;
        RecorderConfig.recordHint = recordHint;
        RecorderConfig.exitDialogMessage = exitDialogMessage;
        RecorderConfig.dialogYes = dialogYes;
        RecorderConfig.dialogNo = dialogNo;
        RecorderConfig.progressMessage = progressMessage;
        Intent intent = new Intent(moduleContext.getContext(), MediaRecorderActivity.class);
        // Started through the module, so the result comes back to onActivityResult under this
        // request code.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
    }

    static final int ACTIVITY_REQUEST_CODE_A = 100111;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code answers the page. A cancelled recording answers an error.
        if (mJsCallback != null && resultCode != Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_A) {
            errorPublic(mJsCallback, "取消录制");
            return;
        }
        if (mJsCallback != null && resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_A) {
            // A successful result without data still answers an error, with an empty message.
            if (data == null) {
                errorPublic(mJsCallback, "");
                return;
            }
            String videoPath = data.getStringExtra("videoPath");
            String thumbnailPath = data.getStringExtra("thumbnailPath");
            // An empty path and a missing file both answer errors; only a file that exists is
            // reported as a success.
            if(TextUtils.isEmpty(videoPath)){
                errorPublic(mJsCallback, "");
            }else {
                File video = new File(videoPath);
                if(video.exists()){
                    Uri videoUri = Uri.parse("file://" + videoPath);
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(videoUri);
                    mJsCallback.getContext().sendBroadcast(scanIntent);

                    JSONObject path = new JSONObject();
                    setJSONObject(path, "videoPath", videoPath);
                    setJSONObject(path, "thumbnailPath", thumbnailPath);
                    // The page receives {status: true, data: {videoPath, thumbnailPath}}; with
                    // org.json a null thumbnailPath leaves that key out.
                    successPublic(mJsCallback, "data", path);
                }else{
                    errorPublic(mJsCallback, "视频录制失败");
                }
            }
        }
    }


    /**
     * 获取缓存大小
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_getCacheSize(UZModuleContext moduleContext){
        File workFile = new File(VIDEOPATH);
        // The size comes back as text with two decimals, e.g. 1.5 is sent as "1.50".
        double cacheSize = FileUtils.getDirSize(workFile);
        successPublic(moduleContext,"cacheSize",new DecimalFormat("0.00").format(cacheSize));
    }


    /**
     * 清理缓存
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_clearCache(UZModuleContext moduleContext){
        File workFile = new File(VIDEOPATH);
        // The result of the deletion is not checked, so the page is always told it succeeded.
        FileUtils.deleteDir(workFile);
        successPublic(moduleContext);
    }


    public void successPublic(UZModuleContext moduleContext){
        successPublic(moduleContext, true);
    }

    /**
     * A JSONException is only logged, and the reply is still sent.
     */
    public void successPublic(UZModuleContext moduleContext, boolean status){
        JSONObject ret = new JSONObject();
        try{
            ret.put("status", status);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(moduleContext != null){
            moduleContext.success(ret, false);
        }
    }


    /**
     * When the key is empty or null, only the status is sent.
     */
    public void successPublic(UZModuleContext moduleContext, String key, Object value){
        JSONObject ret = new JSONObject();
        try{
            ret.put("status", true);
            if(!TextUtils.isEmpty(key)){
                ret.put(key, value);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(moduleContext != null){
            moduleContext.success(ret, false);
        }
    }

    /**
     * The page gets {status: false} as the result and {msg} as the error.
     */
    public void errorPublic(UZModuleContext moduleContext, String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try{
            ret.put("status", false);
            err.put("msg", message);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(moduleContext != null){
            moduleContext.error(ret, err, false);
        }
    }


    /**
     * Same as the two-argument form, plus a trace field holding, for example, the camera exception
     * message.
     */
    public void errorPublic(UZModuleContext moduleContext,String message, String trace){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try{
            ret.put("status", false);
            err.put("msg", message);
            err.put("trace", trace);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(moduleContext != null){
            moduleContext.error(ret, err, false);
        }
    }

    /**
     * Swallows JSONException so that callers can add fields inline without a try block.
     */
    public void setJSONObject(JSONObject data, String key, String value){
        try{
            data.put(key, value);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
