/*
 * Base for the app's screens. It removes the title bar in onCreate, reapplies the theme each time
 * the screen starts, and offers one spinner progress dialog plus helpers for a rotation animation
 * and button styling. showProgress and dismissProgress share one dialog field, so a second
 * showProgress while a dialog is open does nothing until dismissProgress runs.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import app.so.clock.android.R;
import app.so.clock.android.settings.BackgroundHelper;

public class BaseActivity extends Activity{
	protected static final String className = BaseActivity.class.getName();
	/**
	 * Static, so the title and message are shared by every subclass and apply to the next dialog
	 * created.
	 */
	protected static String progressTitle = "";
	protected static String progressMessage = "";

	private ProgressDialog progressDialog;
	public RotateAnimation rotateAnimation;
    /**
     * Spins a view around its own centre at constant speed, one full turn every 1200 ms,
     * restarting each turn without end.
     */
    public final void initRotateAnimation(){
    	rotateAnimation = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,0.5f,
    			Animation.RELATIVE_TO_SELF,0.5f);
    	rotateAnimation.setInterpolator(new LinearInterpolator());
    	rotateAnimation.setDuration(1200);
    	rotateAnimation.setFillAfter(true);
    	rotateAnimation.setRepeatCount(Animation.INFINITE);
    	rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * The view must be a Button, or the casts throw. Clickability, enabled state, background and
     * text colour are switched together.
     */
    public final void setButtonEnabled(View view,boolean enabled) {
	    view.setClickable(enabled);
        if (enabled) {
		    view.setBackgroundDrawable(this.getResources().getDrawable(
				    R.drawable.button));
		    ((Button) view).setTextColor(this.getResources().getColor(
				    R.color.button_text_color1));
		    ((Button) view).setEnabled(true);
	    } else {
		    ((Button) view).setEnabled(false);
		    view.setBackgroundDrawable(this.getResources().getDrawable(
				    R.drawable.buttonex));
		    ((Button) view).setTextColor(this.getResources().getColor(
				    R.color.button_text_color2));
	    }
    }

	public final void showProgress() {
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(progressTitle);
			progressDialog.setMessage(progressMessage);
			progressDialog.setIndeterminate(true);
			// Not cancelable, so only dismissProgress removes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public final void dismissProgress() {
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Cleared so the next showProgress builds a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; subclasses here call super.onCreate first, as the window
		// feature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initRotateAnimation();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reapplied on every return to the screen, so a theme changed elsewhere shows when the
		// user comes back.
		BackgroundHelper.applyTheme(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BackgroundHelper.applyTheme(this);
	}

}
