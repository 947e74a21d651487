/*
 * Downloads queued Account records one at a time on a background thread, saves each as an mp3 file
 * and stores the record through RecordManager. enqueue adds to downloadQueue and starts a worker
 * only while idle is true; run takes tasks from the head until the queue is empty. HttpFetcher
 * progress and error callbacks are passed on to the listener, while the fetcher's onSuccess is
 * ignored and run reports success itself.
 */
package app.so.clock.android.music;

import android.content.Context;

import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.util.download.HttpCallback;
import app.so.util.download.HttpFetcher;
import app.so.util.file.FileStorage;

import java.util.ArrayList;

public final class MusicDownloader implements app.so.util.download.HttpCallback, Runnable {

	private Context context;

	private HttpCallback listener;

	public MusicDownloader(Context con, HttpCallback lis) {
		context = con;
		listener = lis;
	}

	ArrayList downloadQueue = new ArrayList();

	private boolean idle = true;

	private int progress = 1;

	private int status = 0;

	@Override
	public final void onProgress(int status, int diff, int total) {
		progress = total;
		this.status = status;
		if (listener != null)
			listener.onProgress(status, diff, total);
	}

	@Override
	public final void onStart2(int status, String name) {
		if (listener != null)
			listener.onStart2(status, name);
	}

	@Override
	public final void onSuccess(String name) {
	}

	@Override
	public final void onError(int status, String name, String msg) {
		if (listener != null)
			listener.onError(status, name, msg);
	}

	public final void enqueue(Account acc) {
		if (acc != null) {
			synchronized (this) {
				downloadQueue.add(acc);
				if (idle) {
					idle = false;
					new Thread(this).start();

				}
			}
		}
	}

	@Override
	public final void run() {
		idle = false;
		Account task = null;
		while (downloadQueue.size() > 0) {
			task = (Account) downloadQueue.get(0);
			if (task != null) {
				// sortOrder 1 marks a downloaded record, since run sets it after saving, so such a
				// task is only reported.
				if (task.sortOrder == 1) {
					onError(0, "", "歌曲:[" + task.name + "] 已经下载过了");
				} else {
					String url = task.owner;
					if (url == null || url.toLowerCase().indexOf(".mp3") <= 0
							|| url.toLowerCase().indexOf("http://") < 0) {
						onError(0, "", "下载歌曲:[" + task.name + "] 出错,可能服务已经做了更新,请更新程序后在继续");
					} else {
						HttpFetcher fetcher = new HttpFetcher();
						byte[] buff = fetcher.fetch(0, url, this);
						if (buff != null) {
							// Slashes and backslashes become underscores so the name stays a
							// single file name: "a/b" is saved as "a_b.mp3".
							String path = FileStorage.saveSoundFile((task.name + ".mp3")
									.replace('/', '_').replace('\\', '_'),
									buff);
							if (path != null
									&& FileStorage.canReadFile(path)) {
								task.info = path;
								task.sortOrder = 1;
								task.id = RecordManager
										.nextId(DatabaseHelper
												.getDatabase(context));
								RecordManager.save(task, DatabaseHelper
										.getDatabase(context));
								if (listener != null)
									listener.onSuccess("下载歌曲:[" + task.name
											+ "] 完成,歌曲保存地址:" + path);
							} else {
								onError(0, "", "保存歌曲:[" + task.name
										+ "] 数据出错，请检查储存空间是否已满");
							}
						}
					}
				}
				downloadQueue.remove(task);
				continue;
			}
			downloadQueue.remove(0);
			onError(0, "", "下载歌曲异常,请重试");
		}
		// idle is reset and the queue rechecked under the same lock enqueue uses, so an item added
		// as the loop ends starts a new worker rather than waiting.
		synchronized (this) {
			idle = true;
			if (downloadQueue.size() > 0) {
				idle = false;
				new Thread(this).start();
			}
		}
	}
}
