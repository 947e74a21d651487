package app.so.clock.android.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.BoxActivity;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.clock.android.model.Label;
import app.so.util.music.MusicService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the music tests: every media source plays for one second, the MusicService
 * requests the screens send are run on one service instance, and screens are opened as the app
 * opens them.
 */
public abstract class MusicTestBase extends AppTestBase {
    protected Application app;
    private ServiceController<MusicService> music;

    @Before
    public void musicSetUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a length of 1000 ms, so songs end after one second of looper
        // time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The playlist is static and would otherwise carry songs over from an earlier test.
        MusicService.playlist.clear();
    }

    protected static SQLiteDatabase db() {
        return DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** A recording row whose file exists under soclock/records. */
    protected static Account record(String name, int ms) throws Exception {
        // Writes a real file, because the list and delete checks look at the file on disk, then
        // saves the row that points at it.
        File dir = new File(Environment.getExternalStorageDirectory(), "soclock/records");
        dir.mkdirs();
        File file = new File(dir, name + ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        }
        Account a = new Account();
        a.id = RecordManager.nextId(db());
        a.name = name;
        a.info = file.getPath();
        a.remark = "2024-05-01 08:00";
        a.type = 20240501;
        a.status = ms;
        RecordManager.save(a, db());
        return a;
    }

    /** Runs, in order, the MusicService requests sent so far, then delivers its broadcasts. */
    protected void runMusicService() {
        // Drains the whole queue of started services. Requests for other services are consumed
        // here and lost.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            // One instance is built on the first request and reused after that, so the player and
            // playlist state carry over between requests.
            if (music == null) {
                music = Robolectric.buildService(MusicService.class, intent).create();
            }
            music.withIntent(intent).startCommand(0, 1);
        }
        // Idling afterwards delivers the broadcasts and posted work that the commands produced.
        idle();
    }

    /**
     * Valid only after runMusicService has built the service; before that, music is null.
     */
    protected MusicService musicService() {
        return music.get();
    }

    /** The service's current player. */
    protected MediaPlayer player() throws Exception {
        // Reads the private field by name, so renaming "player" in MusicService breaks this.
        Field field = MusicService.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(music.get());
    }

    /** Extras of the last broadcast with this action, or null. */
    protected Intent lastBroadcast(String action) {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        // Walks backwards so the most recent match is returned.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (action.equals(all.get(i).getAction())) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (worker threads and tasks included). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep, about 10 s of real time. The sleep lets worker
        // threads move on between looper runs.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets time pass on the main looper. */
    protected static void pass(long ms) {
        // Moves the looper clock forward and runs what falls due, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Toolbox tab → the grid item with this name; returns the screen it opened. */
    protected static Activity fromToolbox(String name) {
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        AdapterView<?> grid = box.findViewById(R.id.com_lv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches on Label.name; the first entry with that name is opened.
            if (name.equals(((Label) grid.getAdapter().getItem(i)).name)) {
                grid.performItemClick(null, i, i);
                return next(box);
            }
        }
        throw new AssertionError("no toolbox entry " + name);
    }

    /** Builds the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // from must have started an activity; the newest unread start is taken, and reading it
        // consumes it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            T activity = (T) Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view of a list position, laid out by the list. */
    protected static View row(AdapterView<?> list, int position) {
        // Passes no view to reuse, so each call builds a fresh row from the adapter's current
        // state.
        return list.getAdapter().getView(position, null, list);
    }

    protected static void assertIcon(int res, View image) {
        assertTrue(image instanceof ImageView);
        // Compares the resource the drawable was made from; on a mismatch the message names the
        // icon actually shown.
        int id = shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
        if (id != res) {
            fail("icon " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
    }
}
