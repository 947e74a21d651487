/*
 * Checks the toolbox tab: every grid label starts the expected screen, the settings button opens
 * city selection, and the calculator keeps its input and rounding rules. The calculator test opens
 * the calculator from the grid and stores it in a field; press() then turns a space-separated key
 * string into button clicks and returns the display text.
 */
package app.so.clock.android.activitys;

import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.AccountTabActivity;
import app.so.clock.android.blog.BlogListActivity;
import app.so.clock.android.music.MediaRecordListActivity;
import app.so.clock.android.music.MusicListActivity;
import app.so.clock.android.qrscan.CameraPreviewActivity;
import app.so.clock.android.weather.CitySelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BoxActivityTest extends ShellTestBase {

    /**
     * Set by calculatorKeysAndRules before any press() call; press() reads it for every key.
     */
    private OperatorActivity calculator;

    @Test
    public void toolboxEntriesOpenTheirScreens() throws Exception {
        BoxActivity box = (BoxActivity) tab(launch(), R.id.btn_tag3);
        GridView grid = box.findViewById(R.id.com_lv);
        Object[][] cells = {
                {"记账薄", AccountTabActivity.class}, {"记事本", BlogListActivity.class},
                {"计算器", OperatorActivity.class}, {"录音", MediaRecordListActivity.class},
                {"本地音乐", MusicListActivity.class}, {"二维码", CameraPreviewActivity.class},
                {"更多", MyProductActivity.class}};
        // Comparing counts means the grid can hold no cell beyond the seven listed.
        assertEquals(cells.length, grid.getCount());
        for (Object[] cell : cells) {
            tapItem(grid, (String) cell[0]);
            // The label is the assertion message, so a failure names the cell; reading the next
            // started activity also clears it for the following tap.
            assertEquals((String) cell[0], ((Class<?>) cell[1]).getName(),
                    shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        }
        box.findViewById(R.id.btn_set).performClick();
        assertEquals(CitySelectActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    private String press(String keys) {
        for (String key : keys.split(" ")) {
            int id;
            switch (key) {
                case "+": id = R.id.button01; break;
                case "-": id = R.id.button02; break;
                case "*": id = R.id.button03; break;
                case "/": id = R.id.button04; break;
                case "=": id = R.id.button05; break;
                case ".": id = R.id.button06; break;
                case "CE": id = R.id.buttonce; break;
                case "C": id = R.id.buttonc; break;
                case "√": id = R.id.kaifang; break;
                case "x²": id = R.id.pingfang; break;
                // Digit keys resolve by resource name, so "7" finds button7; a key with no such
                // resource gets id 0 and no view is found.
                default: id = calculator.getResources().getIdentifier("button" + key, "id", calculator.getPackageName());
            }
            calculator.findViewById(id).performClick();
        }
        return ((TextView) calculator.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void calculatorKeysAndRules() throws Exception {
        BoxActivity box = (BoxActivity) tab(launch(), R.id.btn_tag3);
        tapItem((GridView) box.findViewById(R.id.com_lv), "计算器");
        calculator = started(box, OperatorActivity.class);

        assertEquals("12.5", press("1 2 . 5"));
        // No CE here, so the keys build on the 12.5 left by the previous line.
        assertEquals("a second point or operator is ignored", "12.5+", press(". + *"));
        // 2 + 3 * 4 is 2 + 12 = 14, shown with one decimal.
        assertEquals("* and / first", "14.0", press("CE 2 + 3 * 4 ="));
        // 10 / 3 = 3.333… is cut to 3.33.
        assertEquals("cut to 2 decimals", "3.33", press("CE 1 0 / 3 ="));
        assertEquals("division by 0 keeps the left side", "7.0", press("CE 7 / 0 ="));
        // 5,000,000 × 2 = 10,000,000 is shown in plain digits.
        assertEquals("no exponent past ten million", "10000000", press("CE 5 0 0 0 0 0 0 * 2 ="));
        assertEquals("9.0", press("CE 3 x²"));
        assertEquals("1.41", press("CE 2 √"));
        // C removes the last digit, so 123 becomes 12.
        assertEquals("12", press("CE 1 2 3 C"));
        // 0.001 squared is 0.000001; the expected display is 0.0 rather than the sum with 1.
        assertEquals("a step that fails shows 0.0", "0.0", press("CE 0 . 0 0 1 x² + 1 ="));
        calculator.findViewById(R.id.btn_cancel).performClick();
        assertEquals(true, calculator.isFinishing());
    }
}
