package app.so.clock.android.qrscan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest extends CameraPreviewActivityTest {
    @Test
    public void shot() throws Exception {
        java.lang.reflect.Method feed = CameraPreviewActivityTest.class.getDeclaredMethod("feed", String.class);
        feed.setAccessible(true);
        feed.invoke(this, "www.example.com/a");
        java.lang.reflect.Field f = CameraPreviewActivityTest.class.getDeclaredField("activity");
        f.setAccessible(true);
        CameraPreviewActivity a = (CameraPreviewActivity) f.get(this);
        Thread.sleep(1500); idle();
        System.out.println("PREVIEW " + a.previewSize);
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/build-qr/vf.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
