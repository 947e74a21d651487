/*
 * Starts the system package installer for an APK file through an ACTION_VIEW intent typed as a
 * package archive. It tells whether a package is installed by asking PackageManager for that
 * package's info.
 */
package app.so.util.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system's package installer and tells whether a package is
 * installed.
 */
public final class ApkInstaller {

	public static void install(Context context, String apkPath) {
		openFile(context, apkPath);
	}

	public static void openFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A context that is not an Activity can only start an activity with NEW_TASK set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static boolean isPackageInstalled(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
