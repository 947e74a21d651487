/*
 * Opens the add-sub-category dialog for the category at a fixed row position. It inflates a layout
 * with a prompt and a prefilled text field. The field and the Note go to AddClassDialogListener
 * for the confirm button, and CancelDialogListener handles cancel.
 */
package app.so.clock.android.account.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Note;

final class AddClassListener implements View.OnClickListener {
	final AccountTypeAdapter2 adapter;
	private final int position;

	AddClassListener(AccountTypeAdapter2 adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The Note is looked up at click time, so it reflects the list as it stands then rather
		// than when the row was built.
		Note type = (Note) this.adapter.getItem(this.position);
		if (type != null) {
			LayoutInflater flater = LayoutInflater.from(adapter.context);
			View view = flater
					.inflate(R.layout.alert_dialog_info, null);
			TextView titleView = (TextView) view.findViewById(R.id.txt_title);
			titleView.setText("请输入分类名称:");
			EditText input = (EditText) view
					.findViewById(R.id.txt_info);
			// The field starts with default text, so confirming without editing saves that text as
			// the name.
			input.setText("分类名称");

			new AlertDialog.Builder(adapter.context)
					.setTitle(adapter.context.getResources().getString(
							R.string.app_name))
					.setView(view)
					.setPositiveButton("确定",
							new AddClassDialogListener(adapter, input, type))
					.setNegativeButton("取消", new CancelDialogListener(adapter))
					.show();
		}
	}

}
