/*
 * Tests the recordings list opened from the toolbox, and the recorder screen it starts, through
 * Robolectric. The first test seeds one recording row and its file with record. It then plays and
 * stops the recording; each click only queues a MusicService request, which runMusicService runs
 * before the player is checked. It ends by deleting the recording through the confirmation dialog.
 * The other two tests start the recorder, put a file at its output path, and either save it under
 * a typed name or discard it with the negative button.
 */
package app.so.clock.android.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recordings list of the toolbox and the recorder it opens. */
public class MediaRecordListActivityTest extends MusicTestBase {

    /**
     * Presses a button of the most recent alert dialog, then idles the main looper so that the
     * button's handler and anything it posts have run before the next assertion.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void playsStopsAndDeletesARecording() throws Exception {
        Account rec = record("晨练", 3000);
        MediaRecordListActivity screen = (MediaRecordListActivity) fromToolbox("录音");
        ListView list = screen.findViewById(R.id.com_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("晨练", ((TextView) row(list, 0).findViewById(R.id.lst_title)).getText().toString());

        row(list, 0).findViewById(R.id.img_view).performClick();
        // The click only sends a start request; runMusicService runs it on the shared service
        // instance, so player() reads the new state.
        runMusicService();
        assertTrue(player().isPlaying());
        assertIcon(R.drawable.stop, row(list, 0).findViewById(R.id.img_view));
        row(list, 0).findViewById(R.id.img_view).performClick();
        runMusicService();
        // Once stopped, the service's private player field reads null, so a null check replaces an
        // isPlaying check here.
        assertEquals(null, player());
        assertIcon(R.drawable.play, row(list, 0).findViewById(R.id.img_view));

        // cancelling the confirmation keeps the row and resets the icon
        android.view.View delete = row(list, 0).findViewById(R.id.img_del);
        delete.performClick();
        // While the confirmation is open the delete icon shows delete1; dismissing with the
        // neutral button must put delete2 back and leave the row.
        assertIcon(R.drawable.delete1, delete);
        click(DialogInterface.BUTTON_NEUTRAL);
        assertIcon(R.drawable.delete2, delete);
        assertEquals(1, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.img_del).performClick();
        assertEquals("确定删除[晨练]吗?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        // rec.info holds the path record wrote, so a confirmed delete must remove both the file
        // and the database row.
        assertFalse(new File(rec.info).exists());
        assertEquals(null, RecordManager.getById(rec.id, db()));
    }

    @Test
    public void recordsShowsTheTimeAndSavesUnderAName() throws Exception {
        MediaRecordListActivity screen = (MediaRecordListActivity) fromToolbox("录音");
        screen.findViewById(R.id.btn_ok).performClick();
        MediaRecoderAddActivity recorder = next(screen);
        TextView time = recorder.findViewById(R.id.txt_time);
        recorder.findViewById(R.id.btn_ok).performClick();
        // The message argument prints the actual path when the suffix check fails.
        assertTrue(recorder.filePath, recorder.filePath.endsWith("soclock/records/" + recorder.fileName + ".amr"));
        // the shadow recorder writes nothing: the microphone's file is put in place here
        try (FileOutputStream out = new FileOutputStream(recorder.filePath)) {
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        }
        // 2100 ms of main-looper time shows as "00:02", so the label counts whole seconds and
        // drops the remainder: 2.1 s gives 00:02.
        pass(2100);
        assertEquals("00:02", time.getText().toString());

        recorder.findViewById(R.id.btn_ok).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("晨练");
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Account saved = (Account) RecordManager.queryByTitle(db(), "晨练").get(0);
        assertEquals(recorder.filePath, saved.info);
        // status holds the clip length in milliseconds (record stores ms there); after 2100 ms of
        // recording it must be at least 2000.
        assertTrue(saved.status >= 2000);

        // Hands the recorder's RESULT_OK back to the list screen, which must then show the saved
        // title in row 0.
        shadowOf(screen).receiveResult(recorder.getIntent(), Activity.RESULT_OK, null);
        ListView list = screen.findViewById(R.id.com_listview);
        assertEquals("晨练", ((TextView) row(list, 0).findViewById(R.id.lst_title)).getText().toString());
    }

    @Test
    public void aDeletedClipLeavesNoFile() throws Exception {
        Activity screen = fromToolbox("录音");
        screen.findViewById(R.id.btn_ok).performClick();
        MediaRecoderAddActivity recorder = next(screen);
        recorder.findViewById(R.id.btn_ok).performClick();
        // Creates the file at filePath, so the discard path has a file to remove.
        new FileOutputStream(recorder.filePath).close();
        recorder.findViewById(R.id.btn_ok).performClick();
        // The negative button discards the clip: the recorder finishes, the file is gone and no
        // record row is written.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(recorder.isFinishing());
        assertFalse(new File(recorder.filePath).exists());
        assertEquals(0, RecordManager.queryAll(db()).size());
    }
}
