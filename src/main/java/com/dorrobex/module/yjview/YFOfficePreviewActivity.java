/*
 * Shows a document given by a URL. actionStart packs the url, bar colour, title and file type into
 * the Intent, and onCreate builds the screen from them. onCreate then starts a background thread
 * that copies the download into files/yjoffice and posts its progress to the main thread; openFile
 * then asks the reader view whether it can show that type. The file name comes from the URL's
 * hashCode in hex plus the type, so the same URL and type reuse one path and overwrite it. A
 * failed download shows a message in the status text instead of the reader.
 */
package com.dorrobex.module.yjview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrobex.sdk.OfficePreviewModule.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文档预览：下载 url 指向的文件到应用自己的存储，再用 TbsReaderView 显示。
 */
public class YFOfficePreviewActivity extends Activity {
    /**
     * Created in onCreate, given the saved file in openFile and stopped in onDestroy.
     */
    private TbsReaderView mTbsReaderView;
    private ProgressBar mProgressBar;
    private TextView mDownloadText;

    public static void actionStart(Context context, String url, String topBarColor, String title, String fileType) {
        Intent intent = new Intent(context, YFOfficePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("topBarColor", topBarColor);
        intent.putExtra("title", title);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yf_office_preview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String fileType = intent.getStringExtra("fileType");
        // The topBarColor extra must be a colour string that Color.parseColor accepts, such as
        // #E53935, or onCreate throws.
        findViewById(R.id.yj_office_top_bar).setBackgroundColor(Color.parseColor(intent.getStringExtra("topBarColor")));
        ((TextView) findViewById(R.id.yj_office_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.yj_office_back_icon).setOnClickListener(v -> finish());
        mProgressBar = findViewById(R.id.yj_office_progressBar_download);
        mDownloadText = findViewById(R.id.yj_office_tv_download);
        // The reader callback ignores every action it receives.
        mTbsReaderView = new TbsReaderView(this, (actionType, args, result) -> { });
        ((ViewGroup) findViewById(R.id.yj_office_rl_tbsView)).addView(mTbsReaderView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a url whose hashCode is 255 with type docx gives files/yjoffice/ff.docx, and a
        // negative hashCode gives eight hex digits, such as ffffffff for -1.
        File file = new File(getFilesDir(), "yjoffice/" + Integer.toHexString(url.hashCode()) + "." + fileType);
        // The network work runs off the main thread, and download touches views only through
        // runOnUiThread.
        new Thread(() -> download(url, file, fileType)).start();
    }

    // 子线程下载，进度回到主线程显示
    private void download(String url, File file, String fileType) {
        try {
            file.getParentFile().mkdirs();
            URLConnection connection = new URL(url).openConnection();
            // getContentLength is -1 when the server sends no length; then percent stays 0 for the
            // whole download.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long so that done*100 cannot overflow for large files; for
                    // example, 4096 of 8192 bytes gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // percent is a new local on each pass, so each posted lambda shows its own
                    // chunk's value; one UI post is queued per chunk read.
                    runOnUiThread(() -> {
                        mProgressBar.setProgress(percent);
                        mDownloadText.setText("下载中 " + percent + "%");
                    });
                }
            }
            // This is posted only after try-with-resources has closed both streams, so the reader
            // gets the fully written file.
            runOnUiThread(() -> openFile(file, fileType));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in connecting, reading or writing ends here, and only the status text
            // changes.
            runOnUiThread(() -> mDownloadText.setText("下载失败"));
        }
    }

    private void openFile(File file, String fileType) {
        // The download can finish after the user has left the screen; in that case nothing is
        // opened.
        if (isFinishing()) {
            return;
        }
        mProgressBar.setProgress(100);
        // preOpen is asked with the type extension; when it returns false, the status says the
        // file cannot be previewed.
        if (mTbsReaderView.preOpen(fileType, false)) {
            mDownloadText.setText("");
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            // The reader gets a scratch folder under the cache directory, which is created before
            // use.
            File temp = new File(getCacheDir(), "TbsReaderTemp");
            temp.mkdirs();
            bundle.putString("tempPath", temp.getPath());
            mTbsReaderView.openFile(bundle);
        } else {
            mDownloadText.setText("无法预览该文件");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reader view is stopped here; the download thread keeps running, which is why
        // openFile checks isFinishing.
        mTbsReaderView.onStop();
    }
}
