/*
 * Drives MusicService by starting it with a bundle of flag, op, class and id (plus an id list for
 * op 16), then reads the id from the last play broadcast. The list-mode test sets a list, plays
 * its middle id and steps with ops 6 and 5, which must wrap at both ends. The record test plays a
 * class 2 record from its file. It checks that a ringing or taken call pauses playback and that
 * the end of the call resumes it. Destroying the service must remove its phone-state receiver.
 */
package app.so.util.music;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import app.so.clock.android.model.Account;
import app.so.clock.android.music.MusicTestBase;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback service driven by the requests the screens and the alarm send. */
public class MusicServiceTest extends MusicTestBase {

    private void send(int flag, int op, int cls, int id, int... list) {
        Bundle b = new Bundle();
        b.putInt("flag", flag);
        b.putInt("op", op);
        b.putInt("class", cls);
        b.putInt("id", id);
        // The id list is attached only with op 16, which sets the list.
        if (op == 16) {
            b.putIntArray("list", list);
        }
        app.startService(new Intent(app, MusicService.class).putExtras(b));
        // Runs the service so the request is handled before any assert.
        runMusicService();
    }

    private int playing() {
        // Gives -99 when the broadcast has no id.
        return lastBroadcast("app.so.util.music.play").getIntExtra("id", -99);
    }

    @Test
    public void listModeStepsThroughTheListAndWraps() {
        // Sets the list 11, 12, 13, and then the next request plays 12.
        send(1, 16, 0, 0, 11, 12, 13);
        send(1, 1, 0, 12);
        assertEquals(12, playing());
        send(1, 6, 0, 0);
        assertEquals(13, playing());
        send(1, 6, 0, 0);
        // From 13, the last id, the next step wraps to 11.
        assertEquals("next wraps to the first", 11, playing());
        send(1, 5, 0, 0);
        assertEquals("prev wraps to the last", 13, playing());
    }

    @Test
    public void recordPlaysItsFileAndPausesForACall() throws Exception {
        Account rec = record("晨练", 3000);
        send(0, 1, 2, rec.id);
        assertEquals(rec.id, playing());
        assertEquals(2, lastBroadcast("app.so.util.music.play").getIntExtra("class", -1));
        // The player's data source must be the file path kept in the record's info field.
        assertEquals(DataSource.toDataSource(rec.info), shadowOf(musicService().player).getDataSource());

        phone(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(musicService().player.isPlaying());
        phone(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse("stays paused while the call is taken", musicService().player.isPlaying());
        phone(TelephonyManager.CALL_STATE_IDLE);
        assertTrue("plays on once the call ends", musicService().player.isPlaying());

        musicService().onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.PHONE_STATE")));
    }

    private void phone(int state) {
        // Sets the shadow's call state before the broadcast, so the service reads the new state
        // when it handles it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        runMusicService();
    }
}
