/*
 * Tests theme selection from the settings tab. A preset picked in a 20-swatch grid is saved and
 * re-colours both the tab bar and the home screen. The custom theme screen seeds slot 0 from the
 * current theme and opens a three-wheel RGB picker for it. The picker's result is handed back by
 * hand, and then the preference, the custom screen's button and the home background must all show
 * the picked colour.
 */
package app.so.clock.android.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.ColorSelectActivity;
import app.so.clock.android.activitys.ColorSelectExActivity;
import app.so.clock.android.activitys.ColorSetActivity;
import app.so.clock.android.activitys.ShellTestBase;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preset and custom themes, chosen in the settings tab, re-theme the open screens. */
public class ThemeTest extends ShellTestBase {

    /**
     * Reads a view's background colour; the background must be a ColorDrawable or the cast throws.
     */
    private static int colour(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /**
     * Switches to the settings tab (btn_tag4), taps the named entry and returns the settings
     * screen, so that started() can find what it launched.
     */
    private static Activity open(TabBarActivity tabs, String entry) {
        Activity help = tab(tabs, R.id.btn_tag4);
        tapItem((ListView) help.findViewById(R.id.com_listview), entry);
        return help;
    }

    @Test
    public void presetThemeIsSavedAndApplied() throws Exception {
        TabBarActivity tabs = launch();
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        Activity help = open(tabs, "主题风格");
        ColorSelectActivity presets = started(help, ColorSelectActivity.class);
        GridView grid = presets.findViewById(R.id.com_lv);
        assertEquals(20, grid.getCount());
        // Position 12 counts from zero, so this is the 13th swatch, which must save theme 13.
        grid.performItemClick(null, 12, 12);
        idle();
        assertEquals("the 13th swatch is theme 13", 13, Preferences.getColorType(presets));
        assertTrue(presets.isFinishing());
        // The last argument selects one of the theme's colours; the assertions pair 3 with
        // btn_tag0, 4 with btn_tag4 and 1 with the home background.
        assertEquals(ThemeColors.getThemeColor(tabs, 13, 3), colour(tabs, R.id.btn_tag0));
        assertEquals(ThemeColors.getThemeColor(tabs, 13, 4), colour(tabs, R.id.btn_tag4));
        assertEquals(ThemeColors.getThemeColor(tabs, 13, 1), colour(home, R.id.bg_layout));
        assertEquals("theme 3 shares the state-4 colour", ThemeColors.getThemeColor(tabs, 2, 4),
                ThemeColors.getThemeColor(tabs, 3, 4));
    }

    @Test
    public void customThemeSlotIsPickedOnThreeWheels() throws Exception {
        TabBarActivity tabs = launch();
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        // Captures the current theme's colour 1 before the custom screen changes the theme type.
        int themeBg = ThemeColors.getThemeColor(tabs, Preferences.getColorType(tabs), 1);
        ColorSetActivity custom = started(open(tabs, "自定义风格"), ColorSetActivity.class);
        // Opening the custom screen switches the theme type to 10.
        assertEquals(10, Preferences.getColorType(custom));
        assertEquals("slot 0 is seeded from the old theme", themeBg, Preferences.getColor(custom, 0));

        custom.findViewById(R.id.btn_color_bg).performClick();
        Intent pick = shadowOf(custom).peekNextStartedActivityForResult().intent;
        // The picker request carries the slot's current red component as extra "r".
        assertEquals(Color.red(themeBg), pick.getIntExtra("r", -1));
        ColorSelectExActivity wheels = started(custom, ColorSelectExActivity.class);
        ((WheelView) wheels.findViewById(R.id.color_r)).setCurrentItem(200);
        ((WheelView) wheels.findViewById(R.id.color_g)).setCurrentItem(100);
        ((WheelView) wheels.findViewById(R.id.color_b)).setCurrentItem(50);
        // Wheel positions 200, 100 and 50 must give Color.rgb(200, 100, 50) on the preview button,
        // so each wheel's item index is the colour component.
        assertEquals("live preview", Color.rgb(200, 100, 50), colour(wheels, R.id.btn_color));
        wheels.findViewById(R.id.btn_ok).performClick();
        assertTrue(wheels.isFinishing());
        // OK finishes the picker with result code 1.
        assertEquals(1, shadowOf(wheels).getResultCode());

        // Robolectric does not route results between activities, so the request intent and the
        // picker's code and data are delivered to the custom screen here.
        shadowOf(custom).receiveResult(pick, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
        idle();
        assertEquals(Color.rgb(200, 100, 50), Preferences.getColor(custom, 0));
        assertEquals(Color.rgb(200, 100, 50), colour(custom, R.id.btn_color_bg));
        assertEquals(Color.rgb(200, 100, 50), colour(home, R.id.bg_layout));
    }
}
