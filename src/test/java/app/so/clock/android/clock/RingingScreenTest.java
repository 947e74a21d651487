/*
 * Tests the ringing path from AlarmService to the two ringing screens. AlarmService, started with
 * the intent that ring() builds, is expected to vibrate when the vibrate preference is on. For
 * sound class 5 it opens DialogVideoClockActivity playing the media id; otherwise it opens
 * DialogClockActivity. It stops vibrating on a request with playmusic false. The other tests mark
 * a clock as current, build DialogClockActivity and check each way it closes: a slide down, a
 * music-stop broadcast that only works after a minute, and a timeout that leaves the clock
 * current.
 */
package app.so.clock.android.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.clock.helper.AlarmService;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.settings.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static app.so.clock.android.clock.helper.Engine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ringing: AlarmService, the audio and video ringing screens and the ways they close. */
@Config(instrumentedPackages = {"app.so.util.common", "app.so.clock.android.clock"})
public class RingingScreenTest extends AppTestBase {

    // With playmusic false this becomes a stop request, as the end of the first test uses it; id
    // and class name the sound and its kind.
    static Intent ring(int id, int mclass, boolean play) {
        Intent i = new Intent(app(), AlarmService.class);
        i.putExtra("playmusic", play);
        i.putExtra("id", id);
        i.putExtra("class", mclass);
        return i;
    }

    // Stores a daily 7:30 clock and marks it current; the closing tests check whether the screen
    // clears that mark.
    static ClockEntity current() {
        ClockEntity c = clock(1, 0, 0, 0, 7, 30, "daily");
        ClockInfoManager.setCurrent(c.id, db());
        return c;
    }

    @Test
    public void alarmServiceVibratesAndOpensTheScreenForTheSoundKind() {
        Vibrator v = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration is expected only with this preference on, and with class -1 the service opens
        // DialogClockActivity.
        Preferences.setVibrate(app(), true);
        Robolectric.buildService(AlarmService.class, ring(21, -1, true)).create().startCommand(0, 1);
        assertTrue(shadowOf(v).isVibrating());
        assertEquals(DialogClockActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // a video sound opens the video screen, which plays it; MusicService is only told to stop
        drainServices();
        Robolectric.buildService(AlarmService.class, ring(77, 5, true)).create().startCommand(0, 1);
        for (Intent s : drainServices()) {
            assertEquals(4, s.getIntExtra("op", 0));
        }
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(DialogVideoClockActivity.class.getName(), screen.getComponent().getClassName());
        DialogVideoClockActivity video = Robolectric.buildActivity(DialogVideoClockActivity.class, screen).setup().get();
        String uri = shadowOf((VideoView) video.findViewById(R.id.videoView1)).getVideoURIString();
        // The video URI ends with the id extra, 77.
        assertTrue(uri, uri.endsWith("/video/media/77"));

        // the stop request silences vibration
        Robolectric.buildService(AlarmService.class, ring(0, 0, false)).create().startCommand(0, 1);
        assertFalse(shadowOf(v).isVibrating());
    }

    @Test
    public void slideToCloseDismissesTheRingingScreen() {
        current();
        Preferences.setHuadongCloseClock(app(), true);
        DialogClockActivity d = Robolectric.buildActivity(DialogClockActivity.class).setup().get();
        View slide = d.findViewById(R.id.drawUnlockSreen1);
        // A positive height shows the slide view was laid out, which the move to half its height
        // needs.
        assertTrue(slide.getHeight() > 0);
        // Drained so the first service started after the slide is its stop request.
        drainServices();
        long t = SystemClock.uptimeMillis();
        // A down near the top and a move to half the height, at the same instant, are enough to
        // close: the screen finishes, the current mark is cleared and the music is told to stop.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, slide.getHeight() / 2f, 0));
        assertTrue(d.isFinishing());
        assertNull(ClockInfoManager.findCurrent(db()));
        List<Intent> stop = drainServices();
        assertFalse(stop.get(0).getBooleanExtra("playmusic", true));
    }

    @Test
    public void ringingScreenClosesOnMusicStopAfterAMinuteAndTimesOut() {
        ClockEntity c = current();
        DialogClockActivity d = Robolectric.buildActivity(DialogClockActivity.class).setup().get();
        // A stop broadcast right after opening leaves the screen open; the same broadcast closes
        // it once the clock has moved 61 s on.
        app().sendBroadcast(new Intent("app.so.util.music.stop"));
        idle();
        assertFalse(d.isFinishing());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 61000);
        app().sendBroadcast(new Intent("app.so.util.music.stop"));
        idle();
        assertTrue(d.isFinishing());

        // unanswered, the screen closes by itself after 60 x 2 s and keeps the clock for a repeat
        ClockInfoManager.setCurrent(c.id, db());
        DialogClockActivity d2 = Robolectric.buildActivity(DialogClockActivity.class).setup().get();
        // After 100 s the screen is still open and by 130 s it has closed, which brackets the
        // timeout; afterwards the clock stays current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(d2.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(d2.isFinishing());
        assertNotNull(ClockInfoManager.findCurrent(db()));
    }
}
