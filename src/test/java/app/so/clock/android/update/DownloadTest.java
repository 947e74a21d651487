package app.so.clock.android.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BoxActivity;
import app.so.clock.android.activitys.MyProductActivity;
import app.so.clock.android.activitys.ShellTestBase;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.util.thread.DownAppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APK download service as the products screen and the tab shell use it. */
public class DownloadTest extends ShellTestBase {
    private static final String OK = "app.so.util.thread.DownAppServer.downpppok";
    private static final String FAIL = "app.so.util.thread.DownAppServer.downpppfail";
    private static final String FILE = "app.so.util.thread.DownAppServer.downpppfile";

    /**
     * Scans newest first and skips other broadcasts such as the open-file action. Returns null
     * until the service reports OK or FAIL.
     */
    private static Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (OK.equals(sent.get(i).getAction()) || FAIL.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Runs the service for the intent until it broadcasts its outcome. */
    private static Intent download(Intent intent) throws Exception {
        // Cleared first so an outcome left over from an earlier download isn't taken as this
        // one's.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // The service works off the main thread, so the outcome is polled for rather than read
        // straight after startCommand.
        Robolectric.buildService(DownAppServer.class, intent).create().startCommand(0, 1);
        waitFor(() -> lastBroadcast() != null);
        return lastBroadcast();
    }

    private static Intent request(String url, String bakUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownAppServer.class);
        intent.putExtra("app.so.util.thread.DownAppServer.url", url);
        intent.putExtra("app.so.util.thread.DownAppServer.bakurl", bakUrl);
        return intent;
    }

    private static String content(Intent ok) throws Exception {
        // The FILE extra holds the saved path; its bytes are read back as UTF-8 text.
        return new String(Files.readAllBytes(new File(ok.getStringExtra(FILE)).toPath()), "UTF-8");
    }

    @Test
    public void productDownloadIsSavedAndInstalled() throws Exception {
        TabBarActivity tabs = launch();
        BoxActivity box = (BoxActivity) tab(tabs, R.id.btn_tag3);
        tapItem((android.widget.GridView) box.findViewById(R.id.com_lv), "更多");
        MyProductActivity products = started(box, MyProductActivity.class);
        tapItem((ListView) products.findViewById(R.id.com_listview), "悠米铃声");
        assertEquals("你确定下载[悠米铃声]吗?", latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownAppServer.class.getName(), service.getComponent().getClassName());

        Intent ok = download(service);
        assertEquals(OK, ok.getAction());
        File saved = new File(ok.getStringExtra(FILE));
        // Downloads are kept under soclock/apps on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "soclock/apps"), saved.getParentFile());
        assertEquals("stand-in package somusic.apk from the download host\n", content(ok));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification last = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("下载成功!", shadowOf(last).getContentText().toString());

        // a tap on the notification opens the file again
        tabs.sendBroadcast(new Intent("app.so.util.thread.DownAppServer.openfile").putExtra(FILE, saved.getPath()));
        idle();
        assertEquals(saved.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void fallbackOrderIsApkThenZipThenBackupUrl() throws Exception {
        TabBarActivity tabs = launch();
        // The .apk on the primary host fails, so the same path with .zip on that host is tried
        // before the backup URL.
        assertEquals("stand-in package musicclock.zip from the download host\n",
                content(download(request("http://203.0.113.10:33336/datas/musicclock.apk",
                        "http://mirror.example:33336/datas/musicclock.zip"))));
        // Neither .apk nor .zip exists on the primary host, so the backup URL supplies the file.
        assertEquals("stand-in package SoWeb.apk from the mirror host\n",
                content(download(request("http://203.0.113.10:33336/datas/SoWeb.apk",
                        "http://mirror.example:33336/datas/SoWeb.apk"))));

        // With no backup URL and every try failing, FAIL is broadcast and the original URL is
        // handed to a browser.
        Intent fail = download(request("http://203.0.113.10:33336/datas/gone.apk", null));
        assertEquals(FAIL, fail.getAction());
        idle();
        // The browser intent is started from the tab shell, so that activity's shadow is read, not
        // the application's.
        Intent browser = shadowOf((Activity) tabs).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://203.0.113.10:33336/datas/gone.apk", browser.getDataString());
    }
}
