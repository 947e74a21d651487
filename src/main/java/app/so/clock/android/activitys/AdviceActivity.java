/*
 * Feedback screen. The submit button reads the text field, and if the text has at least two
 * characters it shows a progress dialog and starts a thread that executes this activity's run
 * method. run sends the text URL-encoded in the query, adds the device id and line number when a
 * TelephonyManager is available, appends the user code, and posts the raw text bytes as the body.
 */
package app.so.clock.android.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.common.DialogUtils;
import app.so.util.download.HttpFetcher;

import java.io.UnsupportedEncodingException;

public class AdviceActivity extends BaseActivity implements DialogInterface.OnClickListener,Runnable {
    /**
     * Receives message 0 three seconds after a submit, whether or not the upload thread has
     * finished.
     */
    private Handler handler = new AdviceHandler(this);
    private EditText infoInput;
    /**
     * Written on the UI thread before the thread starts and then read by run, so run sees the
     * submitted text.
     */
    String feedback = "";

    /**
     * Performs the appropriate action when a button is clicked.
     * 
     * @param view
     *            The View object for the button that was clicked
     */
    public void btnClicked(View view) {
    	switch (view.getId()) {
		case R.id.btn_submit:
			feedback = this.infoInput.getText().toString();
			// The length must exceed 1, so a single character such as "a" brings up the alert
			// instead of sending.
			if (feedback != null && feedback.length() > 1) {
				showProgress();
				new Thread(this).start();
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				DialogUtils.showAlert(this, getResources()
						.getString(R.string.app_name), "请输入你的忠实意见", null);
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
    }

    /**
     * Closes the screen when any button of a dialog that uses this activity as its listener is
     * clicked.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adviceactivity);
        infoInput = (EditText) this.findViewById(R.id.txt_info);
        ((TextView) this.findViewById(R.id.title)).setText("意见反馈");
    }

    @Override
    public void run() {
        String url = ServerUrls.adviceUrl;
        String postdata;
        try {
            postdata = "vernum=105&from=1&info="
                    + java.net.URLEncoder.encode(feedback, "utf-8");
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                postdata += "&imei=" + tm.getDeviceId();
                postdata += "&phone=" + tm.getLine1Number();
            }
            // The user code is appended after the encoded text, so it arrives as its own query
            // parameter.
            url += "?" + postdata+"&UserNo="+Preferences.getUserCode(this);
            HttpFetcher fetcher = new HttpFetcher();
            fetcher.postWithoutTimeout(url, feedback.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
