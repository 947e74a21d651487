/*
 * Turns the text typed into an amount dialog into the bill's money, stored as a whole number of
 * hundredths, and shows it formatted in the first item of the activity's list. Empty text is
 * ignored, and text that cannot be parsed leaves both the bill and the list unchanged.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.R;
import app.so.clock.android.model.Label;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;

final class AccountAddAmountClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final AccountAddActivity activity;

    AccountAddAmountClickListener(final AccountAddActivity activity, final EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        if (s != null && s.length() > 0) {
            // Text longer than seven characters gets an alert and is dropped unless it has a dot
            // at index 7 or earlier: 12345678 is rejected, 1234567.5 passes.
            if (s.length() > 7) {
                int j = s.indexOf(".");
                if (j < 0 || j > 7) {
                    DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                            "\u5355\u7B14\u91D1\u989D\u8FC7\u5927\uFF0C\u8BF7\u5206\u5F00\u8BB0\u5F55", null);
                    return;
                }
            }
            try {
                // Scaled by 100 and rounded, so 12.345 becomes 1235.
                activity.bill.money = (int) Math.round(Double.parseDouble(s) * 100D);
            } catch (NumberFormatException e) {
                return;
            }
            // The unused parameter i is reused for the whole units: 1235 gives 12 and 35, shown as
            // 12.35 with a fixed suffix.
            i = activity.bill.money / 100;
            int j = activity.bill.money % 100;
            ((Label) activity.items.get(0)).value = (new StringBuilder(String.valueOf(i))).append(".")
                    .append(NumberUtils.twoDigits(j)).append("\uFFE5").toString();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
