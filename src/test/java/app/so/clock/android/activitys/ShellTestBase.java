package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.so.clock.android.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts the app as the launcher does and walks its screens the way a user does. */
public abstract class ShellTestBase extends AppTestBase {

    /** The app's AsyncTasks (weather, icons, downloads) run where they are started, so none answers into a later test. */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper until the condition holds (background threads get up to 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; the looper runs each round so main-thread posts
        // from background work are handled.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails here if the condition still does not hold when the time runs out.
        assertTrue(condition.getAsBoolean());
    }

    /** The launcher icon: starts TabBarActivity and waits for its update check (the advert dialog). */
    public static TabBarActivity launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the launcher's own intent so the activity starts with the same action and category
        // as from the home screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, intent).setup().get();
        // Launch counts as done only once the update check's dialog is up, so later dialog checks
        // do not race it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return tabs;
    }

    /** Taps a tab button and returns the tab's activity. */
    public static Activity tab(TabBarActivity tabs, int buttonId) {
        tabs.findViewById(buttonId).performClick();
        // Lets the tab's activity start before the current activity is read.
        idle();
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

}
