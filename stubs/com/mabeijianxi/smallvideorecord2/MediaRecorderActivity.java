/*
 * Stand-in for the recording library's recorder screen (the library is not served here, and no
 * camera or encoder can be had). It works from RecorderConfig: the record button records while
 * held, at least RECORD_TIME_MIN ms and at most RECORD_TIME_MAX ms. A kept recording is written
 * into the cache path as a placeholder clip (.mp4 holding the recording's settings as text) with a
 * plain thumbnail (.jpg) of the clip's size, and the screen finishes with RESULT_OK and the extras
 * videoPath and thumbnailPath.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetix.zhaofei.miniqupaiplus.RecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable maxReached = this::stopRecording;
	private boolean backCamera;
	private boolean flashOn;
	/** When the record button went down; -1 while not recording. */
	private long pressedAt = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (RecorderConfig.FULL_SCREEN) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		backCamera = RecorderConfig.isBackCamera;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView hint = new TextView(this);
		hint.setText(RecorderConfig.recordHint);
		layout.addView(hint);
		Button flash = new Button(this);
		flash.setText(RecorderConfig.flashText);
		// The flash button only flips the flag that save writes into the placeholder's settings
		// text, while the library's recorder turns the camera's light on or off.
		flash.setOnClickListener(v -> v.setSelected(flashOn = !flashOn));
		layout.addView(flash);
		Button camera = new Button(this);
		camera.setText(RecorderConfig.cameraText);
		camera.setOnClickListener(v -> v.setSelected(!(backCamera = !backCamera)));
		layout.addView(camera);
		Button record = new Button(this);
		record.setText(RecorderConfig.recordText);
		record.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN && pressedAt < 0) {
				pressedAt = SystemClock.uptimeMillis();
				handler.postDelayed(maxReached, RecorderConfig.RECORD_TIME_MAX);
			} else if (event.getAction() == MotionEvent.ACTION_UP && pressedAt >= 0) {
				stopRecording();
			}
			return true;
		});
		layout.addView(record);
		setContentView(layout);
	}

	private void stopRecording() {
		handler.removeCallbacks(maxReached);
		long length = Math.min(SystemClock.uptimeMillis() - pressedAt, RecorderConfig.RECORD_TIME_MAX);
		pressedAt = -1;
		if (length >= RecorderConfig.RECORD_TIME_MIN) {
			save(length);
		}
	}

	private void save(long length) {
		final ProgressDialog progress = ProgressDialog.show(this, null, RecorderConfig.progressMessage);
		final int width = RecorderConfig.SMALL_VIDEO_WIDTH;
		DisplayMetrics screen = getResources().getDisplayMetrics();
		final int height = RecorderConfig.SMALL_VIDEO_HEIGHT > 0 ? RecorderConfig.SMALL_VIDEO_HEIGHT
				: width * screen.heightPixels / screen.widthPixels;
		final String settings = "width=" + width + "\nheight=" + height + "\nbitrate=" + RecorderConfig.VIDEO_BITRATE
				+ "\nframeRate=" + RecorderConfig.MAX_FRAME_RATE + "\ncamera=" + (backCamera ? "back" : "front")
				+ "\nflash=" + (flashOn ? "on" : "off") + "\nlength=" + length + "\n";
		new Thread(() -> {
			Intent result = null;
			File folder = new File(JianXiCamera.getVideoCachePath());
			folder.mkdirs();
			String name = String.valueOf(System.currentTimeMillis());
			File video = new File(folder, name + ".mp4");
			File thumbnail = new File(folder, name + ".jpg");
			try (FileOutputStream clip = new FileOutputStream(video);
					FileOutputStream image = new FileOutputStream(thumbnail)) {
				clip.write(settings.getBytes("UTF-8"));
				Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				frame.eraseColor(Color.DKGRAY);
				frame.compress(Bitmap.CompressFormat.JPEG, 80, image);
				result = new Intent().putExtra("videoPath", video.getPath()).putExtra("thumbnailPath", thumbnail.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			final Intent data = result;
			runOnUiThread(() -> {
				progress.dismiss();
				setResult(RESULT_OK, data);
				finish();
			});
		}).start();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage(RecorderConfig.exitDialogMessage)
				.setPositiveButton(RecorderConfig.dialogYes, (dialog, which) -> finish())
				.setNegativeButton(RecorderConfig.dialogNo, null).show();
	}
}
