/*
 * Tests the QR scanner. Setup builds the activity and fires its preview surface callbacks, which
 * open Robolectric's camera and start decoding. feed draws a zxing-encoded code into an NV21 frame
 * and hands it to the shadow camera's preview callback. Decoding runs on another thread, so
 * awaitDialog alternates sleeping and idling the main looper until a new dialog appears. Teardown
 * destroys the surface, cancels the focus timer and joins the threads the test created. The tests
 * cover a URL code, a text code with scanning going on, a frame with no code, and the torch
 * checkbox.
 */
package app.so.clock.android.qrscan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner (toolbox 二维码): Robolectric's camera gets NV21 frames drawn by zxing's encoder. */
public class CameraPreviewActivityTest extends AppTestBase {
    private CameraPreviewActivity activity;
    private ShadowSurfaceView.FakeSurfaceHolder holder;
    /**
     * Threads alive before the activity was built, so teardown waits only for threads started
     * during the test.
     */
    private Set<Thread> before;

    @Before
    public void openScanner() {
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        activity = Robolectric.buildActivity(CameraPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class)).setup().get();
        holder = startPreview(activity);
    }

    /** Fires the preview surface's callbacks, as the window does: the camera opens and decoding starts. */
    public static ShadowSurfaceView.FakeSurfaceHolder startPreview(CameraPreviewActivity activity) {
        // Reads Robolectric's fake holder behind the preview SurfaceView; its callbacks are the
        // ones the activity registered.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reports a 320×470 RGBX surface to the callbacks, as a window would after creating it.
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 470);
        return holder;
    }

    @After
    public void closeCamera() throws InterruptedException {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // The screen never stops its focus timer, and a decode loop that a dialog button has just
        // started clears `finished` as it begins: stop both and wait for their threads, so that
        // neither answers into the next test.
        ((Timer) ReflectionHelpers.getField(activity, "pollTimer")).cancel();
        // Only threads new since setup that carry the default Thread- or Timer- names are joined;
        // anything else is left alone.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && (t.getName().startsWith("Thread-") || t.getName().startsWith("Timer-"))) {
                // At most 250 joins of 20 ms each, so up to about 5 s per thread before teardown
                // moves on.
                for (int i = 0; i < 250 && t.isAlive(); i++) {
                    activity.finished = true;
                    t.join(20);
                }
            }
        }
    }

    @Test
    public void urlCodeOffersToOpenTheLink() throws Exception {
        feed("www.example.com/a");
        AlertDialog dialog = awaitDialog();
        assertEquals("扫码信息为:http://www.example.com/a", shadowOf(dialog).getMessage().toString());
        assertEquals("打开连接", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/a", view.getDataString());
    }

    @Test
    public void textCodeIsShownAndScanningGoesOn() throws Exception {
        feed("Meet at 9");
        AlertDialog dialog = awaitDialog();
        assertEquals("扫码信息为:Meet at 9", shadowOf(dialog).getMessage().toString());
        // the camera goes on sending frames while the dialog shows; OK starts decoding the newest
        feed("http://example.com/next");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("扫码信息为:http://example.com/next", shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void frameWithoutCodeShowsNothingAndDecodingGoesOn() throws Exception {
        // A null text gives a blank frame.
        feed(null);
        // Gives the decode thread 500 ms to work through the blank frame before checking that no
        // scan dialog appeared.
        Thread.sleep(500);
        idle();
        // (a late answer of an earlier test's worker thread may still open some other dialog)
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || !shadowOf(shown).getMessage().toString().startsWith("扫码信息为"));
        feed("later");
        assertEquals("扫码信息为:later", shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void checkBoxTurnsTheTorchOnAndOff() {
        CheckBox torch = activity.findViewById(R.id.on_or_off);
        torch.performClick();
        assertEquals("开灯", ShadowToast.getTextOfLatestToast());
        // camera() reads the activity's private camera field, so the flash mode is checked on the
        // same Camera the checkbox changed.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        torch.performClick();
        assertEquals("关灯", ShadowToast.getTextOfLatestToast());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    private Camera camera() {
        return ReflectionHelpers.getField(activity, "camera");
    }

    private void feed(String text) throws Exception {
        feed(activity, text);
    }

    /** Feeds an NV21 preview frame: white, with the QR code of text (if any) in the middle. */
    public static void feed(CameraPreviewActivity activity, String text) throws Exception {
        Point size = activity.previewSize;
        // NV21 is a full luma plane of x*y bytes followed by interleaved chroma of x*y/2 bytes;
        // for a 640×480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Luma 255 makes the whole picture white.
        Arrays.fill(frame, 0, size.x * size.y, (byte) 255);
        // Chroma 128 is neutral, so the frame has no colour.
        Arrays.fill(frame, size.x * size.y, frame.length, (byte) 128);
        if (text != null) {
            // Encodes the text into a 200×200 module matrix.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // Centres the code, so the preview must be at least 200 pixels each way; for a width
            // of 640, left is (640 − 200) / 2 = 220.
            int left = (size.x - 200) / 2;
            int top = (size.y - 200) / 2;
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (code.get(x, y)) {
                        // Dark modules set luma to 0 in the Y plane only, at row-major index (top
                        // + y) * width + left + x.
                        frame[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        // Delivers the frame through the shadow of the activity's own camera, as if the camera had
        // sent it.
        shadowOf((Camera) ReflectionHelpers.getField(activity, "camera")).invokePreviewCallback(frame);
    }

    /** Runs the main looper until the decode thread's result has opened a new dialog. */
    public static AlertDialog awaitDialog() throws InterruptedException {
        // A new dialog is detected by identity against the one open now; 100 rounds of 50 ms give
        // about 5 s, after which the latest dialog is returned even if it is the old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
