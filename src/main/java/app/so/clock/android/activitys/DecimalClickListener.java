/*
 * Appends a decimal point to the number being typed in the calculator display, allowing at most
 * one point per number and recording "." as pendingOperator.
 */
package app.so.clock.android.activitys;

import android.view.View;

final class DecimalClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	DecimalClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// A point right after another point or after an operator is ignored.
		if (activity.pendingOperator.equals(".") || activity.pendingOperator.equals("+") || activity.pendingOperator.equals("-")
				|| activity.pendingOperator.equals("*") || activity.pendingOperator.equals("/")) {
			return;
		}

		String oldStr = activity.display.getText().toString();

		// An empty display becomes "0.", so a number never starts with a bare point.
		if (oldStr.equals("")) {
			activity.display.setText("0.");
			activity.pendingOperator = ".";
			return;
		}

		// 也可采用java.util.StringTokenizer分隔
		int addindex = oldStr.lastIndexOf("+");
		int subindex = oldStr.lastIndexOf("-");
		int mulindex = oldStr.lastIndexOf("*");
		int divindex = oldStr.lastIndexOf("/");

		// Keeps the largest index, which is the last operator; for "12+3.5*4" that is '*' at index
		// 6.
		if (addindex < subindex)
			addindex = subindex;
		if (addindex < mulindex)
			addindex = mulindex;
		if (addindex < divindex)
			addindex = divindex;

		// The text after that operator, here "4", is the current number, so "12+3.5*4" becomes
		// "12+3.5*4."; with no operator the whole display is the current number.
		String lastpeice;
		if (addindex == -1)
			lastpeice = oldStr;
		else
			lastpeice = oldStr.substring(addindex + 1);
		// 当前数字已有小数点时不再追加
		if (lastpeice.indexOf(".") != -1) {
			return;
		} else {
			String newStr = oldStr + ".";
			activity.display.setText(newStr);
			activity.pendingOperator = ".";
		}

	}
}
