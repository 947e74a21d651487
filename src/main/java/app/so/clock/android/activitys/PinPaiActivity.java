/*
 * Shows the page whose URL is stored in Preferences in a WebView with JavaScript on, and spins a
 * refresh button while pages load. PinPaiWebViewClient reports page starts and finishes to
 * PinPaiHandler. The handler stops the spinner, shows a cancel button once the user leaves the
 * stored page, and starts downloads for archive links using okReceiver and failReceiver. Cancel
 * returns to the stored page, and a change broadcast reloads it.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import app.so.clock.android.R;
import app.so.clock.android.settings.Preferences;

public class PinPaiActivity extends BaseActivity {

	private WebView webView;
	Button cancelButton;
	Button refreshButton;
	
	private BroadcastReceiver changeReceiver = new PinPaiChangeReceiver(this);
	
	/**
	 * Last URL read from Preferences; PinPaiHandler compares each started page against it to
	 * decide whether cancel is shown.
	 */
	String url;
	
	final void loadPinPaiUrl()
	{
		url = Preferences.getPinPaiUrl(this);
		Log.i("PinPaiActivity", "load:"+this.url);
		if(url!=null && url.toLowerCase().indexOf("http://")==0)
		{

			this.refreshButton.setClickable(false);
			this.refreshButton.startAnimation(rotateAnimation);

			webView.loadUrl(url);
		
		}
	}
	
	public void btnClicked(View v)
	{
		switch (v.getId()) {
		case R.id.btn_refresh:
			refreshButton.setClickable(false);
			refreshButton.startAnimation(rotateAnimation);
			webView.reload();
			break;
		// Going back to the stored page also means there is nowhere to cancel to, so the button is
		// hidden.
		case R.id.btn_cancel:
			loadPinPaiUrl();
			cancelButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the page-start and page-finish messages that PinPaiWebViewClient sends.
	 */
	Handler handler = new PinPaiHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pinpaiactivity);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setPluginsEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new PinPaiWebViewClient(this));
		webView.setWebChromeClient(new PinPaiChromeClient(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.clock.android.activitys.TabActivity.pipaiopenChange");
		this.registerReceiver(changeReceiver, filter);//注册广播接收器

		this.refreshButton = (Button)this.findViewById(R.id.btn_refresh);
		this.cancelButton = (Button)this.findViewById(R.id.btn_cancel);
		this.cancelButton.setVisibility(View.GONE);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		this.unregisterReceiver(changeReceiver);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		if(this.url==null||this.url.equals(""))
		{
			loadPinPaiUrl();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 如果浏览器有上页，后退一页
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Set by PinPaiHandler to the archive link being downloaded; the download receivers open it in
	 * a viewer as a fallback.
	 */
	String downloadUrl="";
	BroadcastReceiver okReceiver = new DownloadOkReceiver(this);
	BroadcastReceiver failReceiver = new DownloadFailReceiver(this);
}
