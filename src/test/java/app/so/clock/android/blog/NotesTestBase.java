package app.so.clock.android.blog;

import android.app.Activity;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;


import java.util.Set;
import java.util.concurrent.Callable;


/** Helpers of the notes, messages and login tests. */
public abstract class NotesTestBase extends AppTestBase {

    /** Runs the action, waits for the worker threads it started (the app's server requests), then runs the looper. */
    public static <T> T andWait(Callable<T> action) throws Exception {
        // Snapshot taken before the action, so only threads it started are joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        T result = action.call();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only default-named threads ("Thread-N") are joined, each up to 10 s; a timeout does
            // not fail here.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        // Runs the main-thread work those threads posted, such as result dialogs.
        idle();
        return result;
    }

    /** Taps the view and waits for the request it started. */
    public static void clickAndWait(Activity activity, int id) throws Exception {
        andWait(() -> activity.findViewById(id).performClick());
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets dialogs or activities started by the click appear before the test reads them.
        idle();
    }
}
