/*
 * Turns status codes sent in message.what into UI on the owning activity. Code 0 shows a progress
 * indicator, and codes 1 to 5 each dismiss it and show an alert titled with the app name. Code 3
 * shows message.obj as the alert text when present, and code 4 also broadcasts the same action as
 * BakMainBackupListener. Codes outside 0 to 5 do nothing.
 */
package app.so.clock.android.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;

final class BakMainHandler extends Handler {
    final BakMainActivity activity;

    BakMainHandler(final BakMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Each of codes 1 to 5 calls dismissProgress first, so each pairs with an earlier code 0
        // that showed it.
        switch (message.what) {
            case 0:
                activity.showProgress();
                break;

            case 1:
                activity.dismissProgress();
                DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                        "\u5907\u4efd\u5B8C\u6BD5", null);
                break;

            case 2:
                activity.dismissProgress();
                DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                        "\u5907\u4efd\u5931\u8D25\uFF0C\u6709\u53EF\u80FD\u662F\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u5728\u8BD5",
                        null);
                break;

            case 3:
                activity.dismissProgress();
                // A non-null obj is cast to String, so senders must pass text; null selects the
                // fixed fallback text.
                if (message.obj != null) {
                    DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                            (String) message.obj, null);
                } else {
                    DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                            "\u670D\u52A1\u5668\u63A5\u53E3\u8FD4\u56DE\u6570\u636E\u5F02\u5E38", null);
                }
                // does not go on to the restore-complete handling
                break;
            // Only this code broadcasts, so listeners reload after it but not after codes 1, 2, 3
            // or 5.
            case 4:
                activity.dismissProgress();
                DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                        "\u6062\u590D\u5B8C\u6BD5", null);
                Intent intent = new Intent();
                intent.setAction("app.so.clock.android.account.accountadd");
                activity.sendBroadcast(intent);
                break;

            case 5:
                activity.dismissProgress();
                DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                        "\u6062\u590D\u5931\u8D25\uFF0C\u6709\u53EF\u80FD\u662F\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u5728\u8BD5",
                        null);
                break;
        }
    }
}
