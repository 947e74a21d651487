/*
 * Checks that a camera photo becomes the app background. The help tab's background entry refuses
 * without external storage; with storage mounted it starts the camera screen, whose preview
 * surface and camera are driven by hand through Robolectric shadows. A uniform grey frame is fed
 * in, the shot is checked for rotation and colour, and saving must write the image file and update
 * the home screen's background. Native graphics mode gives bitmaps real pixels so the colour check
 * can read them.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.settings.Preferences;
import app.so.util.view.CameraView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaiZaoActivityTest extends ShellTestBase {

    @Test
    public void cameraPhotoBecomesTheBackground() throws Exception {
        TabBarActivity tabs = launch();
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        Activity help = tab(tabs, R.id.btn_tag4);
        ListView list = help.findViewById(R.id.com_listview);

        // With storage removed the entry shows a message and no camera screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tapItem(list, "背景图片");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("拍照功能需要sd卡支持.", latestMessage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapItem(list, "背景图片");
        answer(DialogInterface.BUTTON_POSITIVE);
        PaiZaoActivity camera = started(help, PaiZaoActivity.class);

        // The camera preview is the first child of the camera layout.
        CameraView preview = (CameraView) ((FrameLayout) camera.findViewById(R.id.camara_layout)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // No real surface exists, so the creation callbacks are called directly, followed by a
        // size change to 320 × 470.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 470);
        // The preview's camera is held in a private field, read through reflection.
        Camera device = ReflectionHelpers.getField(preview, "camera");
        Camera.Size size = device.getParameters().getPreviewSize();
        // A 4:2:0 frame holds width × height luma bytes plus half as many chroma bytes, e.g. 320 ×
        // 240 needs 115200 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The value 128 in every byte makes a uniform grey frame, so every pixel of the shot
        // should come out the same.
        Arrays.fill(frame, (byte) 128);
        shadowOf(device).invokePreviewCallback(frame);

        Button shoot = camera.findViewById(R.id.btn_pic);
        shoot.performClick();
        // After shooting, the shoot button's text changes to 继续.
        assertEquals("继续", shoot.getText().toString());
        ImageView photo = camera.findViewById(R.id.camera_pic);
        assertEquals(View.VISIBLE, photo.getVisibility());
        android.graphics.Bitmap shot = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The shot's width equals the preview height, so the image was turned a quarter turn.
        assertEquals("turned a quarter", size.height, shot.getWidth());
        assertEquals("a grey frame stays grey", android.graphics.Color.rgb(130, 130, 130), shot.getPixel(0, 0));

        camera.findViewById(R.id.btn_updata).performClick();
        // idle() lets the save finish before its message and the preference are checked.
        idle();
        assertEquals("背景设置成功.", latestMessage());
        assertTrue(Preferences.getBgImgFile(camera).endsWith("/soclock/imgs/bg.img"));
        // The home screen's background layout now holds a bitmap drawable.
        assertTrue(home.findViewById(R.id.bg_layout).getBackground() instanceof BitmapDrawable);
        // Confirming the final dialog closes the camera screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(camera.isFinishing());
        camera.timer.cancel(); // the screen never stops its focus timer; it must not fire into the next test
    }
}
