/*
 * These Robolectric tests cover YJOfficeModule's open method and the preview screen it starts.
 * openedScreen builds the started YFOfficePreviewActivity from the recorded Intent, then polls
 * because the download runs on a real thread. One test serves a small file from a local HttpServer
 * and checks the title, the bar colour, the saved bytes and closing. Another points at an
 * unreachable port. The last checks the storage permission requested at construction and the code
 * 1 answer for an empty url.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.dorrobex.module.yjview.YFOfficePreviewActivity;
import com.dorrobex.sdk.OfficePreviewModule.R;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.Page;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YJOfficeModuleTest {
    private Activity activity;
    private final Page page = new Page();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen the module started and lets its download run until it says how it ended. */
    private YFOfficePreviewActivity openedScreen(YJOfficeModule module, String params) throws Exception {
        module.jsmethod_open(page.call(activity, params));
        // The shadow only records the started Intent, so the test builds the activity from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        YFOfficePreviewActivity screen = Robolectric.buildActivity(YFOfficePreviewActivity.class, started).setup().get();
        TextView said = screen.findViewById(R.id.yj_office_tv_download);
        // The loop runs at most 500 passes of 10 ms, about 5 s, and stops once the status text is
        // neither empty nor a download percentage. Each pass idles the main looper so that posted
        // progress and the final text are applied.
        for (int i = 0; i < 500 && (said.getText().length() == 0 || said.getText().toString().startsWith("下载中")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void openDownloadsTheFileAndShowsIt() throws Exception {
        byte[] document = "第一页".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.docx", exchange -> {
            // Sending the exact length gives the download a content length to compute percentages
            // against.
            exchange.sendResponseHeaders(200, document.length);
            exchange.getResponseBody().write(document);
            exchange.close();
        });
        server.start();
        // Grants the storage permission that the module requests when it is constructed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.docx";
            YFOfficePreviewActivity screen = openedScreen(new YJOfficeModule(new UZWebView(activity)),
                    "{\"url\":\"" + url + "\",\"topBarColor\":\"#E53935\",\"title\":\"合同\",\"fileType\":\"docx\"}");
            assertEquals("合同", ((TextView) screen.findViewById(R.id.yj_office_title)).getText().toString());
            assertEquals(Color.parseColor("#E53935"),
                    ((ColorDrawable) screen.findViewById(R.id.yj_office_top_bar).getBackground()).getColor());
            // Exactly one file lands in files/yjoffice; it is named from the URL hash with the
            // docx type and holds the served bytes unchanged.
            File[] saved = new File(activity.getFilesDir(), "yjoffice").listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().endsWith(".docx"));
            assertArrayEquals(document, Files.readAllBytes(saved[0].toPath()));
            // No reader core can be fetched here, so the reader declines the file.
            assertEquals("无法预览该文件", ((TextView) screen.findViewById(R.id.yj_office_tv_download)).getText().toString());
            // The back icon finishes the screen, and nothing is answered to the page.
            screen.findViewById(R.id.yj_office_back_icon).performClick();
            assertTrue(screen.isFinishing());
            assertTrue(page.rets.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openWithUnreachableUrlSaysTheDownloadFailed() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        YFOfficePreviewActivity screen = openedScreen(new YJOfficeModule(new UZWebView(activity)),
                "{\"url\":\"http://127.0.0.1:1/a.doc\"}");
        assertEquals("文档预览", ((TextView) screen.findViewById(R.id.yj_office_title)).getText().toString());
        assertEquals("下载失败", ((TextView) screen.findViewById(R.id.yj_office_tv_download)).getText().toString());
    }

    @Test
    public void moduleAsksForStorageAndOpenWithoutUrlAnswersCodeOne() throws Exception {
        YJOfficeModule module = new YJOfficeModule(new UZWebView(activity));
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Drops any start recorded so far, so the null check below sees only what open does.
        shadowOf(activity).getNextStartedActivity();
        module.jsmethod_open(page.call(activity, "{\"url\":\"\"}"));
        // An empty url answers code 1 and starts no screen.
        assertEquals(1, page.ret().getInt("code"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
