/*
 * Stores non-empty text from a dialog as the bill's title and shows it in the list row that
 * matches the activity's class type; empty text changes nothing.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.model.Label;

final class AccountAddNameClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final AccountAddActivity activity;

    AccountAddNameClickListener(final AccountAddActivity activity, final EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        if (s != null && s.length() > 0) {
            // With class type 0 the title row is item 5, otherwise item 3, because the two list
            // layouts place it differently.
            if (activity.classType == 0) {
                ((Label) activity.items.get(5)).value = s;
            } else {
                ((Label) activity.items.get(3)).value = s;
            }
            activity.bill.title = s;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
