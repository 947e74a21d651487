/*
 * Callback receiving cumulative bytes read, last chunk size and the expected total.
 */
package app.so.util.file;

public  interface ProgressListener {
	public void onProgress(int progress,int increase,int max);
}
