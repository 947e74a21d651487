/*
 * Stores non-empty text from a dialog as the bill's remark and shows it in the list row that
 * matches the activity's class type; empty text changes nothing.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.model.Label;

final class AccountAddRemarkClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final AccountAddActivity activity;

    AccountAddRemarkClickListener(final AccountAddActivity activity, final EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        if (s != null && s.length() > 0) {
            // With class type 0 the remark row is item 6, otherwise item 4, matching the title
            // rows of 5 and 3.
            if (activity.classType == 0) {
                ((Label) activity.items.get(6)).value = s;
            } else {
                ((Label) activity.items.get(4)).value = s;
            }
            activity.bill.remark = s;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
