package app.so.clock.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.so.clock.android.db.DatabaseHelper;
import app.so.stubs.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the app's tests: each test gets a fresh database (the process-wide handle of the
 * previous test's application is dropped), mounted external storage and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        // Drops the previous test's handle, so the next query opens this test's database.
        DatabaseHelper.closeDatabase();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        // Reset right after start, so each test begins from the same server state.
        StubServer.reset();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, checked for its class and built with that intent. */
    public static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // A new activity is built from the captured intent, so its extras arrive as in a real
        // start; setup takes it through resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the row (or grid cell) that shows the given text. */
    public static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // No convertView is passed, so every pass inflates a fresh row that is used only to
            // match and to click.
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                // The position doubles as the id, whatever getItemId would return.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // A missing row fails the test rather than passing silently.
        throw new AssertionError("no item " + text);
    }

    static boolean contains(View view, String text) {
        // The whole text must be equal; a substring does not count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers the dialog on screen with the given button. */
    public static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    public static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
