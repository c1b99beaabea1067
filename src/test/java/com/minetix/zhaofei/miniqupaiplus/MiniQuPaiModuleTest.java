/*
 * These Robolectric tests cover MiniQuPaiModule. They check the camera and microphone permission
 * check, and recording through MediaRecorderActivity, with the result handed back by calling
 * onActivityResult directly. They also check the width and camera choice written into
 * RecorderConfig, the error when the camera cannot open, the answers for cancelled or empty
 * results, and the cache size in megabytes. Recording is driven by pressing and holding the
 * screen's record view while the looper clock advances; the test then polls until the screen
 * finishes.
 */
package com.minetix.zhaofei.miniqupaiplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.Page;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MiniQuPaiModuleTest {
    private Activity activity;
    private MiniQuPaiModule module;
    private final Page page = new Page();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new MiniQuPaiModule(new UZWebView(activity));
    }

    @Test
    public void permissionCheckAsksForCameraAndMicrophone() throws Exception {
        module.jsmethod_permissionCheck(page.call(activity, "{}"));
        // Without grants, the check answers false and requests both permissions; once they are
        // granted it answers true.
        assertEquals(false, page.ret().get("status"));
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        module.jsmethod_permissionCheck(page.call(activity, "{}"));
        assertEquals(true, page.ret().get("status"));
    }

    @Test
    public void recordAnswersTheClipTheRecorderScreenReturns() throws Exception {
        module.jsmethod_record(page.call(activity, "{\"minDuration\":1,\"maxDuration\":3,\"videoWidth\":240,\"recordText\":\"拍\"}"));
        // maxDuration is given in seconds and stored in milliseconds, so 3 becomes 3000, while
        // videoWidth 240 is kept as given.
        assertEquals(240, RecorderConfig.SMALL_VIDEO_WIDTH);
        assertEquals(3000, RecorderConfig.RECORD_TIME_MAX);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        MediaRecorderActivity screen = Robolectric.buildActivity(MediaRecorderActivity.class, started.intent).setup().get();
        // The record control is the fourth child of the content view's first child, so this index
        // depends on the recorder layout.
        View record = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holding for 2 s passes the 1 s minDuration and stays under the 3 s maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // The screen may finish some time after the release, so the test sleeps and idles up to
        // 500 times, about 5 s.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity result = shadowOf(screen);
        // The result is passed to the module by hand, with the request code the module used.
        module.onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());

        JSONObject data = page.ret().getJSONObject("data");
        File video = new File(data.getString("videoPath"));
        assertTrue(video.getPath().startsWith(MiniQuPaiModule.VIDEOPATH));
        // The clip's text contains width=240, so the configured width reached the recording.
        assertTrue(new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8).contains("width=240"));
        assertTrue(new File(data.getString("thumbnailPath")).exists());
        // The new clip is announced by a media scan broadcast whose data is the clip path as a
        // file URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals("file://" + video.getPath(), scan.getDataString());
    }

    @Test
    public void widthThatNoPreviewSizeHasFallsBackTo480() throws Exception {
        module.jsmethod_record(page.call(activity, "{\"videoWidth\":500,\"isBackCamera\":false}"));
        // No preview size matches 500, so the width falls back to 480, and the isBackCamera
        // parameter is copied as false.
        assertEquals(480, RecorderConfig.SMALL_VIDEO_WIDTH);
        assertEquals(false, RecorderConfig.isBackCamera);
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void recordAnswersAnErrorWhenTheCameraCannotOpen() throws Exception {
        module.jsmethod_record(page.call(activity, "{}"));
        assertEquals("相机打开失败", page.msg());
        // When Camera.open throws, record answers 相机打开失败 and starts no recorder screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Throwing from open makes every camera id look taken.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void resultsWithoutClipAndCancelAnswerErrors() throws Exception {
        module.jsmethod_record(page.call(activity, "{}"));
        int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // A cancelled result answers 取消录制.
        module.onActivityResult(request, Activity.RESULT_CANCELED, new Intent());
        assertEquals("取消录制", page.msg());
        // A null intent and an intent without videoPath both answer an empty message.
        module.onActivityResult(request, Activity.RESULT_OK, null);
        assertEquals("", page.msg());
        module.onActivityResult(request, Activity.RESULT_OK, new Intent());
        assertEquals("", page.msg());
        // A videoPath that names no existing file answers 视频录制失败.
        module.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("videoPath", "/no/such.mp4"));
        assertEquals("视频录制失败", page.msg());
        assertEquals(false, page.ret().get("status"));
        // Each of the four results gave exactly one answer.
        assertEquals(4, page.rets.size());
    }

    @Test
    public void cacheSizeIsReportedInMegabytesAndClearedByClearCache() throws Exception {
        try (RandomAccessFile clip = new RandomAccessFile(new File(MiniQuPaiModule.VIDEOPATH, "a.mp4"), "rw")) {
            // 1572864 bytes is 1.5 × 1024 × 1024, which is reported as the string 1.50 with two
            // decimals.
            clip.setLength(1572864);
        }
        module.jsmethod_getCacheSize(page.call(activity, "{}"));
        assertEquals("1.50", page.ret().get("cacheSize"));
        module.jsmethod_clearCache(page.call(activity, "{}"));
        assertEquals(true, page.ret().get("status"));
        module.jsmethod_getCacheSize(page.call(activity, "{}"));
        // After clearCache, the size reads 0.00.
        assertEquals("0.00", page.ret().get("cacheSize"));
    }
}
