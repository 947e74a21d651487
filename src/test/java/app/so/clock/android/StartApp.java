/*
 * Runs one activity of the app under Robolectric and reports what it shows. The intent comes
 * either from the package's launcher entry or from start.activity, and then takes the extras
 * parsed from start.extras. Its component class is what gets built, so both routes end in the same
 * buildActivity call. The main looper is drained and the QR path may feed the camera before the
 * view tree, the screenshot and the dialog line are written, so each reflects the settled screen.
 */
package app.so.clock.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.so.clock.android.qrscan.CameraPreviewActivity;
import app.so.clock.android.qrscan.CameraPreviewActivityTest;
import app.so.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric as its host. Starts the stand-in server, points the app at
 * it, builds the manifest's launcher activity (or -Dstart.activity=CLASS with -Dstart.extras=k=v,...),
 * prints the visible view tree and any open dialog and writes a screenshot, target/start.png. On the
 * QR scanner, -Dstart.qr=TEXT feeds Robolectric's camera a frame with that QR code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A name without a dot is taken as a simple class name and matched against the
            // manifest, so -Dstart.activity=AccountAddActivity resolves to the full name of the
            // declared activity that ends in .AccountAddActivity.
            if (!name.contains(".")) {
                name = findActivity(name);
            }
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // With start.extras unset, the split yields one empty string, which has no '=' and is
        // skipped, as is any pair that starts with '='. In k=v the key is everything before the
        // first '=' and the value is everything after it.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                // A value made only of digits, with an optional leading minus, becomes an int
                // extra, so type=0 can be read by getIntExtra; anything else, such as 0.5, stays a
                // String. Digits beyond int range make parseInt throw, which ends the run.
                if (value.matches("-?\\d+")) {
                    intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what setup posted to the main looper, so the printed tree and the screenshot show
        // the screen after its deferred work.
        shadowOf(Looper.getMainLooper()).idle();
        String qr = System.getProperty("start.qr", "");
        if (activity instanceof CameraPreviewActivity && !qr.isEmpty()) {
            // The camera is Robolectric's: it is fed a preview frame with the QR code of start.qr.
            CameraPreviewActivityTest.startPreview((CameraPreviewActivity) activity);
            CameraPreviewActivityTest.feed((CameraPreviewActivity) activity, qr);
            CameraPreviewActivityTest.awaitDialog();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + cls.getName());
        print(root, "");
        File out = new File(System.getProperty("build.dir", "target"), "start.png");
        out.getParentFile().mkdirs();
        // A decor view that was never measured reports zero size, and createBitmap rejects zero
        // dimensions, so 480 by 800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return a dialog that was already dismissed, so only one that is
        // still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Returns the first manifest activity whose full name ends in a dot plus the simple name; the
     * dot keeps Add from matching a class named MyAdd. A name with no match throws.
     */
    private static String findActivity(String simple) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simple)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + simple + " in the manifest");
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry, such as one set in code, makes getResourceEntryName
            // throw, and the numeric id is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
