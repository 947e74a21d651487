package app.so.clock.android.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and walks its screens the way a user does. */
public abstract class ShellTestBase extends AppTestBase {

    /** The app's AsyncTasks (weather, icons, downloads) run where they are started, so none answers into a later test. */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper until the condition holds (background threads get up to 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The launcher icon: starts TabBarActivity and waits for its update check (the advert dialog). */
    public static TabBarActivity launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return tabs;
    }

    /** Taps a tab button and returns the tab's activity. */
    public static Activity tab(TabBarActivity tabs, int buttonId) {
        tabs.findViewById(buttonId).performClick();
        idle();
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** The activity the given one started last, checked for its class and built as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the row (or grid cell) that shows the given text. */
    public static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static boolean contains(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog on screen, answered with the given button. */
    public static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    public static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
