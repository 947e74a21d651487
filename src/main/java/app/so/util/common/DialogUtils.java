/*
 * Shows modal AlertDialogs with a title and a message. One dialog has a single confirm button; the
 * two-choice version supplies fixed confirm and cancel labels and delegates to the variant that
 * takes custom labels.
 */
package app.so.util.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

	public static void showAlert(Context paramContext, String paramString1,
			String paramString2,
			DialogInterface.OnClickListener paramOnClickListener) {
		// A null listener still lets the button close the dialog, as AlertDialog does by default.
		new AlertDialog.Builder(paramContext).setTitle(paramString1)
				.setMessage(paramString2).setPositiveButton("确定", paramOnClickListener)
				.show();
	}

	public static void showChoiceAlert(Context paramContext,
			String paramString1, String paramString2,
			DialogInterface.OnClickListener paramOnClickListener1,
			DialogInterface.OnClickListener paramOnClickListener2) {
		showChoiceAlertWithLabels(paramContext, paramString1, paramString2, paramOnClickListener1,
				paramOnClickListener2, "确定", "取消");
	}

	public static void showChoiceAlertWithLabels(Context paramContext,
			String paramString1, String paramString2,
			DialogInterface.OnClickListener paramOnClickListener1,
			DialogInterface.OnClickListener paramOnClickListener2,
			String paramString3, String paramString4) {
		// The second choice goes on the neutral button, not the negative one.
		new AlertDialog.Builder(paramContext).setTitle(paramString1)
				.setMessage(paramString2)
				.setPositiveButton(paramString3, paramOnClickListener1)
				.setNeutralButton(paramString4, paramOnClickListener2).show();
	}

}
