/*
 * Shows a live camera preview and lets the user freeze a frame, rotate it and save it as the app's
 * background image. onCreate places a CameraView beneath the layout's other views and starts a
 * daemon Timer. The timer runs PaiZaoCaptureTask after one second and then every three seconds.
 * btnClicked switches between preview and still image according to the photo button's label. Its
 * upload case writes rotatedBitmap to a file, stores the path in Preferences and broadcasts a
 * change. onStop cancels the timer and releases the camera, and onRestart builds a new task and
 * timer.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.so.clock.android.R;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.BitmapUtils;
import app.so.util.common.DialogUtils;
import app.so.util.file.FileStorage;
import app.so.util.view.BitmapCallback;
import app.so.util.view.CameraView;

import java.util.Timer;
import java.util.TimerTask;

public class PaiZaoActivity extends BaseActivity
		implements
			BitmapCallback {
	private FrameLayout cameraLayout = null;
	private ImageView cameraPic = null;
	private CameraView cameraView = null;
	private Button picButton = null;
	private Button updateButton = null;// 上传按钮

	TimerTask task = null;
	Timer timer = null;
	Handler handler = new PaiZaoHandler(this);
	long timestamp = 0;

	/**
	 * Frame shown when the photo button is pressed. While it is null, pressing the button with the
	 * capture label does nothing.
	 */
	Bitmap capturedBitmap = null;

	Camera.PreviewCallback previewCallback = new PaiZaoPreviewCallback(this);

	Camera.AutoFocusCallback focusCallback = new PaiZaoAutoFocusCallback(this);

	DialogInterface.OnClickListener dialogListener = new PaiZaoExitListener(
			this);

	/**
	 * Rotated copy made by onBitmapCaptured. The upload button saves this bitmap, not
	 * capturedBitmap.
	 */
	Bitmap rotatedBitmap = null;

	public final void autoFocus() {

		if (cameraView != null) {
			cameraView.requestFocus(focusCallback);
		}

	}

	@Override
	public final void onBitmapCaptured(Bitmap bitmap) {
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			Matrix mtx = new Matrix();
			mtx.reset();
			// A 90-degree rotation of a w by h frame gives a new bitmap h by w. The true flag asks
			// createBitmap to filter while rotating.
			mtx.setRotate(90);
			Bitmap newBit = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
			rotatedBitmap = newBit;
			this.cameraPic.setVisibility(View.VISIBLE);
			this.updateButton.setVisibility(View.VISIBLE);
			this.cameraPic.setImageBitmap(newBit);
			this.cameraView.setVisibility(View.GONE);
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
			case R.id.btn_pic :
				// The button's label acts as the mode flag. The capture label freezes the current
				// frame and changes the label. Any other label returns to the live preview and
				// hides the still image and the upload button.
				if (picButton.getText().toString().equals("拍照")) {
					if (capturedBitmap != null) {
						picButton.setText("继续");
						onBitmapCaptured(capturedBitmap);
					}
				} else {
					picButton.setText("拍照");
					this.updateButton.setVisibility(View.GONE);
					this.cameraPic.setVisibility(View.GONE);
					this.cameraView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_cancel :
				finish();
				break;
			case R.id.btn_updata :
				if (rotatedBitmap != null) {
					// Saving goes bitmap to bytes, then a file named bg.img, then a check that the
					// file is readable, then storing the path and broadcasting the colour-change
					// action. Only the success alert and the file-failure alert pass
					// dialogListener; the other two alerts pass no listener.
					byte[] data = BitmapUtils.toBytes(rotatedBitmap);
					if (data != null) {
						String fileStr = FileStorage.saveImageFile("bg.img",
								data);
						if (fileStr != null && FileStorage.canReadFile(fileStr)) {
							Preferences.setBgImgFile(this, fileStr);
							Intent intent = new Intent();
							intent.setAction("app.so.clock.android.config.SysColorManager.colorChanged");
							sendBroadcast(intent);
							DialogUtils
									.showAlert(
											this,
											getResources()
													.getString(
															R.string.app_name),
											"背景设置成功.", dialogListener);
						} else {
							DialogUtils
									.showAlert(
											this,
											getResources()
													.getString(
															R.string.app_name),
											"背景设置失败，保存图片失败.", dialogListener);
						}
					} else {
						DialogUtils
								.showAlert(this,
										getResources().getString(
												R.string.app_name), "背景设置失败，保存图片失败.",
										null);
					}
				} else {
					DialogUtils.showAlert(this, getResources().getString(
							R.string.app_name), "背景设置失败，请先拍照.", null);
				}

				break;
			default :
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("SoChatActivity", "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camaraviewactivity);

		updateButton = (Button) findViewById(R.id.btn_updata);
		picButton = (Button) findViewById(R.id.btn_pic);

		cameraLayout = (FrameLayout) findViewById(R.id.camara_layout);

		cameraView = new CameraView(this);
		cameraView.setPreviewCallback(previewCallback);
		cameraView.setCaptureCallback(this);

		// Index 0 puts the preview beneath the layout's existing children, so the buttons are
		// drawn over it.
		this.cameraLayout.addView(cameraView, 0);

		cameraPic = (ImageView) findViewById(R.id.camera_pic);
		cameraPic.setVisibility(View.GONE);
		updateButton.setVisibility(View.GONE);

		task = new PaiZaoCaptureTask(this);
		timer = new Timer(true);

		// A daemon timer does not keep the process alive. The first run comes after 1000 ms and
		// then every 3000 ms.
		timer.schedule(task, 1000, 3000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled Timer cannot accept new tasks, which is why onRestart creates a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.cameraView.releaseCamera();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// A TimerTask cannot be scheduled twice, so a new task is made together with the new
		// timer.
		task = new PaiZaoCaptureTask(this);
		timer = new Timer(true);
		timer.schedule(task, 1000, 3000);
	}

}
