/*
 * Receives HttpFetcher request events (start, error, success) plus the byte progress inherited
 * from ProgressListener.
 */
package app.so.util.download;

import app.so.util.file.ProgressListener;

public interface HttpCallback extends ProgressListener {
    public void onError(int connectID,String connection_url,String error);
    public void onStart2(int connectID,String connection_url);
    public void onSuccess(String connection_url);
}
