/*
 * Runs a full-screen QR-code scanner. The camera preview stores each frame in frameData, and a
 * background decode loop decodes the latest frame inside the viewfinder rectangle. Decoded text
 * returns to the main thread as handler message 2, which shows a dialog. A timer posts message 1
 * every three seconds to trigger auto-focus. The camera is opened when the surface is created,
 * configured and started when it changes, and released when it is destroyed; the flags finished
 * and resultFound, shared with the loop and the dialog listeners, stop and restart decoding.
 */
package app.so.clock.android.qrscan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.common.DialogUtils;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.ViewfinderView;
import com.google.zxing.client.android.camera.CameraConfigurationUtils;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPreviewActivity extends BaseActivity implements
		Handler.Callback, SurfaceHolder.Callback, View.OnClickListener {
	private com.google.zxing.client.CameraConfigurationManager configManager;
	private com.google.zxing.MultiFormatReader decoder;
	private Point screenResolution;
	/**
	 * Preview size chosen in surfaceChanged; the decode loop passes it as frame width and height,
	 * and it is set before that method starts the loop.
	 */
	Point previewSize;

	private ViewfinderView viewfinderView;
	private ImageView scanQuanView;
	private ImageView crosshairView;
	private Animation scanAnim,reverseAnim;


	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private Camera.Parameters cameraParams = null;

	/** 是否预览 */
	private boolean previewing;

	/**
	 * Formats the reader may try; onCreate fills it with the QR code formats only.
	 */
	private Collection formats;
	private Map decodeHints;
	/**
	 * Gate checked by the focus timer; set true in onCreate.
	 */
	boolean scanning;
	/**
	 * Latest preview frame, overwritten by the preview callback and read by the decode loop; while
	 * it is null the loop only sleeps.
	 */
	byte[] frameData;

	private CheckBox flashCheckBox;
	private Timer pollTimer;
	private TimerTask pollTask;

	/**
	 * Created in onCreate; the timer and decode threads send messages through it so focus requests
	 * and dialogs run on the thread that created it.
	 */
	Handler handler;
	private com.google.zxing.client.ViewfinderResultPointCallback pointCallback;
	
	public CameraPreviewActivity() {
	}



	/**
	 * Set once the decode loop has reported a result; the continue and open-link listeners clear
	 * it before starting a new loop.
	 */
	boolean resultFound = false;
	/**
	 * When true, a running decode loop exits at its next check; set during surface changes and
	 * destruction and by the exit listener.
	 */
	boolean finished = false;
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	Camera.PreviewCallback previewCallback = new PreviewFrameListener(this);
	boolean autoOpen = false;
	boolean autoSave = true;
	String resultUrl = null;
	DialogInterface.OnClickListener openLinkListener = new OpenLinkClickListener(this);
	DialogInterface.OnClickListener continueListener = new ContinueScanListener(this);
	DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	DialogInterface.OnClickListener exitListener = new ExitClickListener(this);
	int resultCount = 0;

	/**
	 * Decodes a preview frame; returns null when nothing was decoded or an
	 * error occurred.
	 */
	final String decodeFrame(byte[] data, int width, int height) {
		// Any exception from decoding is printed and becomes a null result, so the calling loop
		// keeps going.
		String mResult = null;
		try {
			mResult = decodeLuminance(data, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	/**
	 * Decodes the part of the frame inside the viewfinder's framing rectangle.
	 */
	private String decodeLuminance(byte[] data, int width, int height) {

		String result = null;
		com.google.zxing.LuminanceSource source = null;
		// Only the luminance inside the framing rectangle is decoded; its left, top, width and
		// height are used directly as a crop of the width-by-height frame.
		Rect rect = viewfinderView.getFramingRect();
		if (rect != null) {
			source = new com.google.zxing.PlanarYUVLuminanceSource(data, width, height, rect.left,
					rect.top, rect.width(), rect.height(), false);
		}
		com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(
				new HybridBinarizer(source));
		Result rawResult = null;
		try {
			// decodeWithState reuses the hints set in onCreate; a ReaderException means nothing
			// was found and leaves rawResult null, and reset in finally clears reader state before
			// the next frame.
			rawResult = decoder.decodeWithState(bitmap);
		} catch (ReaderException e1) {
		} finally {
			decoder.reset();
		}
		if (rawResult != null) {

			// A zxing Result's string form is its decoded text.
			result = rawResult.toString();
		}
		return result;
	}

	public void btnClicked(View view) {
		view.getId();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Message 1 comes from the focus timer, message 2 carries decoded text from the decode
		// loop; other codes are ignored.
		if (msg.what == 1) {
			if (camera != null)
				camera.autoFocus(autoFocusCallback);
			return true;
		} else if (msg.what == 2 && msg.obj != null) {
			 resultUrl = (String) msg.obj;
			if (resultUrl != null) {
				if (resultUrl.toLowerCase().indexOf("www.") == 0) {

					resultUrl = "http://" + resultUrl;
				}
				if (resultUrl.toLowerCase().indexOf("http://") == 0) {

					// The first button opens the link through openLinkListener; the other uses
					// continueListener, so both choices restart decoding.
					DialogUtils.showChoiceAlertWithLabels(this,
							this.getResources().getString(R.string.app_name),
							"扫码信息为:" + resultUrl, openLinkListener,
							continueListener, "打开连接", "取消");
				} else {

					DialogUtils.showAlert(this,
							getResources().getString(R.string.app_name),
							"扫码信息为:" + resultUrl, continueListener);
				}
			}
		}
		// Returning false for message 2 lets the Handler run its own handleMessage too; message 1
		// returns true and stops there.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.on_or_off:

			// Reads the current parameters, sets torch or off by the checkbox state after the
			// click, and writes them back.
			cameraParams = camera.getParameters();

			if (flashCheckBox.isChecked()) {

				Toast.makeText(this, "开灯", Toast.LENGTH_LONG).show();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);

			} else {

				Toast.makeText(this, "关灯", Toast.LENGTH_LONG).show();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
			}

			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("Camer Preview", "onCreate");
		// 全屏，隐藏title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen without a title bar, and the screen kept on while scanning.
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Comes after requestWindowFeature, which Android requires to be called before content is
		// set.
		setContentView(R.layout.camera_decode_activity);

		configManager = new com.google.zxing.client.CameraConfigurationManager(this);
		screenResolution = configManager.getScreenResolution();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Hidden until surfaceChanged gives the viewfinder the preview size.
		viewfinderView.setVisibility(View.INVISIBLE);
		scanQuanView = (ImageView) findViewById(R.id.scan_quan);
		crosshairView = (ImageView) findViewById(R.id.zhunxin);
		scanAnim = AnimationUtils.loadAnimation(this, R.anim.anim);
		reverseAnim=AnimationUtils.loadAnimation(this, R.anim.reverse);
		scanQuanView.startAnimation(reverseAnim);
		crosshairView.startAnimation(scanAnim);
		// Passed through the decode hints so the viewfinder receives candidate points found during
		// decoding.
		pointCallback = new com.google.zxing.client.ViewfinderResultPointCallback(viewfinderView);
		// 设置Mode
		formats =EnumSet.noneOf(BarcodeFormat.class);// Collection格式
		formats.addAll(com.google.zxing.client.DecodeFormatManager.QR_CODE_FORMATS);

		decodeHints = new EnumMap(com.google.zxing.DecodeHintType.class);

		decodeHints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, formats);
		decodeHints.put(com.google.zxing.DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);

		decoder = new com.google.zxing.MultiFormatReader();
		decoder.setHints(decodeHints);

		// 闪光灯
		flashCheckBox = (CheckBox) findViewById(R.id.on_or_off);
		flashCheckBox.setOnClickListener(this);

		previewView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are required for camera preview on old Android versions and ignored
		// on newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// 创建TimerTask
		pollTask = new AutoFocusTask(this);
		// Daemon timer: first focus request after one second, then every three seconds, until
		// onDestroy cancels it.
		pollTimer = new Timer(true);
		pollTimer.schedule(pollTask, 1000, 3000);
		scanning = true;

		handler = new Handler(this);

		// Missing keys default to autoOpen false and autoSave true.
		SharedPreferences sharedPref = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if (sharedPref != null) {
			autoOpen = sharedPref.getBoolean("autoopen", false);
			autoSave = sharedPref.getBoolean("autosave", true);
		}
	}

	@Override
	public void onDestroy() {
		// Stops further focus messages once the activity goes away.
		pollTimer.cancel();
		super.onDestroy();
	}

	// 一、实现Callback接口，SurfaceHolder.Callback扩展，有三个方法
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Setting finished makes any running decode loop exit before the camera is reconfigured;
		// it is cleared again just before a new loop starts.
		this.finished = true;
		Log.e("Camer Preview", "surfaceChanged");
		if (previewing) {

			// 停止预览
			camera.stopPreview();
		}

		// After the IOException path in surfaceCreated the camera is null and nothing is
		// configured.
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (Build.VERSION.SDK_INT >= 8) {
			// From SDK 8 the display is rotated by the configuration manager's orientation; older
			// versions only get parameter hints for portrait.
			int orientation = configManager.getDisplayOrientation();
			camera.setDisplayOrientation(orientation);// this method is
														// introduced in API
														// level 8

		} else {
			parameters.set("orientation", "portrait");
			parameters.setRotation(90); // Android 2.0版 得不到setDisplayOrientation(int)支持
		}

		// 设置分辨率最好的

		previewSize = CameraConfigurationUtils.findBestPreviewSizeValue(parameters,
				screenResolution);
		// The best preview size for the screen resolution is handed to the viewfinder, which
		// becomes visible only now.
		viewfinderView.setPreviewSize(previewSize);
		viewfinderView.setVisibility(View.VISIBLE);
		Log.e("Camera Preview", previewSize.x + ":" + previewSize.y);

		parameters.setPreviewSize(previewSize.x, previewSize.y);

		camera.setParameters(parameters);
		// The preview callback is registered before the preview starts, so every frame reaches
		// PreviewFrameListener and lands in frameData.
		camera.setPreviewCallback(previewCallback);
		camera.startPreview();
		previewing = true;

		this.finished = false;
		// Each surface change starts a new decode loop, which resets finished and resultFound
		// itself.
		Thread t = new Thread(new DecodeLoop(this));
		t.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("Camer Preview", "surfaceCreated");

		// Camera.open opens the first back-facing camera; if setting the display fails, the camera
		// is released and left null, which surfaceChanged and surfaceDestroyed check.
		camera = Camera.open();

		try {
			camera.setPreviewDisplay(holder);

		} catch (IOException e) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("Camer Preview", "surfaceDestroyed");
		if (camera == null) {
			return;
		}
		// Clearing the callback first stops new frames before stopPreview and release; setting
		// finished then ends the decode loop.
		camera.setPreviewCallback(null);
		if (previewing) {

			camera.stopPreview();
			previewing = false;
		}

		camera.release();
		camera = null;
		finished = true;
	}
}
