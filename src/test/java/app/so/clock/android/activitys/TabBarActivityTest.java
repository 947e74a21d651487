/*
 * Checks the tab host at launch: the housekeeping it does on start, tab switching with its button
 * colours, the update check and the advert modes. launch() in the base class starts the app from
 * its launcher intent and waits for the first dialog, so each test begins after the update check
 * has answered. The advert test then puts its own UpdateInfo in the activity's advert field and
 * calls showAdvert directly, once for each mode.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import app.so.clock.android.R;
import app.so.clock.android.calendar.CalendarActivity;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;
import app.so.clock.android.update.UpdateInfo;
import app.so.util.common.PrefsHelper;
import app.so.util.thread.DownAppServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabBarActivityTest extends ShellTestBase {

    /**
     * Reads the colour of a tab button, which is expected to have a plain ColorDrawable
     * background; any other drawable makes the cast throw.
     */
    private static int background(Activity a, int id) {
        return ((ColorDrawable) ((Button) a.findViewById(id)).getBackground()).getColor();
    }

    @Test
    public void launchKeepsHouseAndShowsFourTabs() throws Exception {
        // The bookkeeping table is created by hand with one row (mId 7, mFlag 0, date 2024-03-07),
        // so the launch has an existing record to process.
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).execSQL(
                "create table if not exists u_accountInfo (mId integer,mFlag integer,mType integer,mBigClass integer,"
                        + "mBigClassName text,mClass integer,mClassName text,mPayUserID integer,mPayUserName text,mTitle text,"
                        + "mInfo text,mRemark text,mYear integer, mMonth integer, mWeek integer, mDay integer, mTime integer,"
                        + "mMoney integer,mModelID integer,mPayType integer,mClockID integer,mCanBaoXiao integer,mStatus integer,"
                        + "primary key('mId'))");
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).execSQL(
                "insert into u_accountInfo (mId,mFlag,mYear,mMonth,mDay) values (7,0,2024,3,7)");

        TabBarActivity tabs = launch();

        PrefsHelper prefs = PrefsHelper.getInstance(tabs);
        // On a first launch the use count and the start-day count are both 1, and today's day of
        // the year is kept as the last start day.
        assertEquals(1, prefs.getInt("UsingCount", 0));
        assertEquals(1, prefs.getInt("StartDay", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), prefs.getInt("StartlastDay", 0));
        // Before launch mFlag was 0; afterwards it holds the row's date packed as yyyymmdd, so
        // 2024, 3 and 7 give 20240307.
        Cursor c = DatabaseHelper.getDatabase(tabs).rawQuery("select mFlag from u_accountInfo where mId=7", null);
        c.moveToFirst();
        assertEquals("the unpaid bill is saved with its date", 20240307, c.getInt(0));
        c.close();
        // One match in sqlite_master means launch created the alarm table.
        c = DatabaseHelper.getDatabase(tabs).rawQuery("select name from sqlite_master where name='u_clockInfo'", null);
        assertEquals(1, c.getCount());
        c.close();

        // Theme colour 4 marks the selected tab and 3 the others: after the switch to the
        // calendar, tag1 takes 4 and tag0 falls back to 3.
        int theme = Preferences.getColorType(tabs);
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MainClockActivity);
        assertEquals(ThemeColors.getThemeColor(tabs, theme, 4), background(tabs, R.id.btn_tag0));

        Activity calendar = tab(tabs, R.id.btn_tag1);
        assertTrue(calendar instanceof CalendarActivity);
        // The calendar tab is started with the int extra type set to 1.
        assertEquals(1, calendar.getIntent().getIntExtra("type", 0));
        assertEquals(ThemeColors.getThemeColor(tabs, theme, 4), background(tabs, R.id.btn_tag1));
        assertEquals(ThemeColors.getThemeColor(tabs, theme, 3), background(tabs, R.id.btn_tag0));
        assertTrue(tab(tabs, R.id.btn_tag3) instanceof BoxActivity);
        assertTrue(tab(tabs, R.id.btn_tag4) instanceof HelpActivity);
        assertTrue(tab(tabs, R.id.btn_tag0) instanceof MainClockActivity);
    }

    @Test
    public void updateCheckStoresBrandUrlAndOffersTheDownload() throws Exception {
        TabBarActivity tabs = launch();
        // The update check stores its reply in preferences: the brand URL, and the raw update
        // text, which contains a <list> element.
        assertEquals("http://www.clockhost.example:33336/pinpai/index.html", Preferences.getPinPaiUrl(tabs));
        assertTrue(Preferences.getUpdateInfo(tabs).contains("<list>"));
        boolean pinPaiChange = false;
        // Every recorded broadcast is scanned, so the check holds whatever else launch sent and in
        // whatever order.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            pinPaiChange |= "app.so.clock.android.activitys.TabActivity.pipaiopenChange".equals(sent.getAction());
        }
        assertTrue(pinPaiChange);

        // This new-version dialog is the one launch() waited for; accepting it starts the download
        // service with both a main URL and a backup URL.
        assertEquals("搜闹钟有新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(latestMessage().startsWith("新版本1.06"));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownAppServer.class.getName(), service.getComponent().getClassName());
        assertEquals("http://203.0.113.10:33336/datas/soclock.apk",
                service.getStringExtra("app.so.util.thread.DownAppServer.url"));
        assertEquals("http://mirror.example:33336/datas/soclock.apk",
                service.getStringExtra("app.so.util.thread.DownAppServer.bakurl"));
    }

    @Test
    public void advertModes() throws Exception {
        TabBarActivity tabs = launch();
        // Clears the dialog left by launch, so getLatestAlertDialog reports only dialogs opened by
        // the calls below.
        ShadowAlertDialog.reset();

        UpdateInfo silent = new UpdateInfo();
        silent.downloadUrl = "http://203.0.113.10:33336/datas/qr.apk";
        // downloadMode 1 starts the download service at once, with no dialog.
        silent.downloadMode = 1;
        tabs.advert = silent;
        tabs.showAdvert();
        assertNull("mode 1 downloads without asking", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(silent.downloadUrl,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("app.so.util.thread.DownAppServer.url"));

        UpdateInfo notice = new UpdateInfo();
        notice.title = "通知";
        notice.message = "short";
        // This notice has no download URL; "short" has 5 characters and is skipped, while the
        // 13-character message is shown.
        tabs.advert = notice;
        tabs.showAdvert();
        assertNull("a message of 10 chars or less is not shown", ShadowAlertDialog.getLatestAlertDialog());
        notice.message = "明天凌晨服务器维护两个小时";
        tabs.showAdvert();
        assertEquals(notice.message, latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedService takes services off a queue, and the mode 1 service was already
        // taken above, so null means accepting the notice started none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
