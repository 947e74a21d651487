package app.so.clock.android;

import android.os.Environment;
import android.os.Looper;

import app.so.clock.android.db.DatabaseHelper;
import app.so.stubs.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the app's tests: each test gets a fresh database (the process-wide handle of the
 * previous test's application is dropped), mounted external storage and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        DatabaseHelper.closeDatabase();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        StubServer.reset();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
