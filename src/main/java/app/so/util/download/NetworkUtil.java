/*
 * Returns true only when the system ConnectivityManager exists and its active network reports the
 * CONNECTED state. A missing service or missing network info gives false.
 */
package app.so.util.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static boolean isNetworkConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if(connectivityManager != null){
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if(info != null && info.getState() == NetworkInfo.State.CONNECTED){
                result = true;
            }
        }
        return result;
    }
}
