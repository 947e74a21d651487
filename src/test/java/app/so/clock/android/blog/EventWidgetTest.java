/*
 * Seeds one alarm and two notes for today, creates a notes widget through Robolectric's widget
 * manager, and runs the update service that the creation started. Broadcasts then drive the
 * redraws: a time tick moves on to the next item and the isview action goes back to the alarm.
 * Each time, the text is read from the view the manager keeps for the widget id. The nested shadow
 * adds the update by provider and sends it on to the update by id.
 */
package app.so.clock.android.blog;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes widget: alternates the next alarm and a note on each redraw, a tap opens the app. */
@Config(shadows = EventWidgetTest.ProviderUpdates.class)
public class EventWidgetTest extends NotesTestBase {

    /** Robolectric's widget manager lacks the update by provider that the service uses: it updates the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void alternatesAlarmAndNoteOnTicksAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ClockEntity c = new ClockEntity();
        c.id = ClockInfoManager.nextId(BlogTest.db());
        c.title = "起床";
        // 23:59 is the last minute of the day, so the alarm is still ahead at any time the test
        // runs; status 1 is set with it.
        c.hour = 23;
        c.minute = 59;
        c.des = "带伞";
        c.status = 1;
        ClockInfoManager.save(c, BlogTest.db());
        DateInfo t = DateInfo.now();
        String today = t.year + "-" + NumberUtils.twoDigits(t.month + 1) + "-" + NumberUtils.twoDigits(t.day);
        BlogTest.entry(today, "交房租");
        BlogTest.entry(today, "交电费");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget makes the provider start EventUpdateService; Robolectric does not
        // run started services, so the test takes that intent and runs the service itself.
        int id = widgets.createWidget(EventAppWidgetProvider.class, R.layout.event_widget);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EventUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(EventUpdateService.class, service).create().startCommand(0, 1);

        // The first drawing shows the alarm: title and time, then the remark, joined with CRLF.
        String alarm = "闹钟提醒:起床(23:59) \r\n备注:带伞 \r\n ";
        assertEquals(alarm, info(widgets.getViewFor(id)));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // A tick swaps the alarm for a note; the test does not depend on which note comes first
        // and compares the two as a set.
        String first = info(widgets.getViewFor(id));
        // The isview action brings the alarm back before the second tick.
        app.sendBroadcast(new Intent("app.so.clock.android.event.isview"));
        idle();
        assertEquals(alarm, info(widgets.getViewFor(id)));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("each note in turn", Set.of(today + ": 交房租", today + ": 交电费"),
                Set.of(first, info(widgets.getViewFor(id))));

        // Tapping the text fires its click intent, which opens the tab host.
        widgets.getViewFor(id).findViewById(R.id.txt_info).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TabBarActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static String info(View widget) {
        return ((TextView) widget.findViewById(R.id.txt_info)).getText().toString();
    }
}
