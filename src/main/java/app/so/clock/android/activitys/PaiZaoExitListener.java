/*
 * Dialog button listener that finishes PaiZaoActivity whichever button was pressed, because which
 * is never checked.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;

final class PaiZaoExitListener implements DialogInterface.OnClickListener {
		final PaiZaoActivity activity;

		PaiZaoExitListener(PaiZaoActivity activity) {
			this.activity = activity;
		}

		public final void onClick(DialogInterface dialog, int which) {

			activity.finish();

		}

	}
