/*
 * Background task that downloads a packed stream of songs from an http URL, saves each one through
 * FileStorage and broadcasts the outcome. doInBackground parses and writes files off the main
 * thread; onPostExecute then sends a downok broadcast carrying the saved path, or a downfail
 * broadcast carrying the URL.
 */
package app.so.clock.android.music;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import app.so.util.buffer.BinaryReader;
import app.so.util.buffer.ReadBuffer;
import app.so.util.download.HttpFetcher;
import app.so.util.file.FileStorage;

final class DownMusicTask extends AsyncTask{

	final DownMusicServer server;
	
	Context context;
	String url;
	String fileName;
	
	/**
	 * Set only when a readable file was saved; onPostExecute falls back to it if the result is
	 * null.
	 */
	String savedFileName;
	
	public DownMusicTask(DownMusicServer s, Context c, String u, String n) {
		server = s;
		context = c;
		url = u;
		fileName = n;
		// A null or empty name is replaced by a fixed default, which becomes the first argument to
		// saveMusicFile.
		if(fileName == null || fileName.equals("")){
			fileName = "RingtoneMuisc";
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {

		String url2 = url;

		if (url2 != null && url2.length() > 0
				&& url2.toLowerCase().indexOf("http://") == 0) {

			// 发送http请求
			HttpFetcher client = new HttpFetcher();
			byte[] data = client.get(url2);

			if (data != null) {

				Log.i("DownMusicTask", "data:" + data.length);

				ReadBuffer buffer = new ReadBuffer();
				buffer.data = data;
				buffer.position = 0;
				// 正确性
				// 0作为文件结束标志
				int success = BinaryReader.readInt(buffer);
				String fileName1 = "";
				
				// Records repeat while the flag read before each one is 1; any other value, such
				// as the 0 end marker, stops the loop.
				while (success == 1) {
					// 0. 歌曲Id
					SongPart part = new SongPart();
					part.songId = BinaryReader.readInt(buffer);
					
					// 1. 歌曲名称
					part.name = fileNamePart(BinaryReader.readString(buffer));
					
					// 2. 歌曲数据长度
					int len = BinaryReader.readInt(buffer);
					if (len > 0) {
						// 3. 歌曲数据
						part.data = BinaryReader.readBytes(buffer, len);						
					}

					// 判断网络数据是否正常
					if (null == part.data || (null != part.name
							&& (part.name.equals(".") || part.name.equals("..")))) {
						// A record with no data, or named . or .., ends parsing; files saved
						// before it are kept.
						break;
					}

					Log.i("DownMusicTask", "get model data:" + part.data.length + " name:" + part.name);
					
					fileName1 = FileStorage.saveMusicFile(fileName, part.name, part.data);

					// 4. 下一个模型
					success = BinaryReader.readInt(buffer);
				}

				// fileName1 holds only the last file saved, so success is judged on that one file.
				if (null == fileName1
						|| FileStorage.canReadFile(fileName1) == false) {

					Log.i("DownMusicTask", "save file fail");
					//文件保存失败
					return null;
				} else {
					savedFileName = fileName1;					
					Log.i("DownMusicTask", "mfileName：" + fileName1);
					return fileName1;
				}
			}
			else{
				Log.i("DownMusicTask", "down fail");
			}
		}
		else{
			Log.i("DownMusicTask", "url is fail");
		}
		return null;
	}
    
	/**
	 * Strips directories from a server-given name, so music/a.mp3 becomes a.mp3; null stays null.
	 */
	private static String fileNamePart(String name) {
		if (name == null) {
			return null;
		}
		return new File(name).getName();
	}

	protected void onPostExecute(Object result){
		String fileName = (String)result;
		super.onPostExecute(result);
		if (fileName == null) {
			fileName = savedFileName;
		}

		if (fileName != null) {
			{
				Intent data = new Intent();
				data.setAction("app.so.clock.android.music.DownMusicServer.downok");
				data.putExtra("app.so.clock.android.music.DownMusicServer.downfile", fileName);
				Log.i("DownMusicTask", "sendDownOkBroadcast");
				context.sendBroadcast(data);
			}
		} else {
			{				
				Intent data = new Intent();
				data.setAction("app.so.clock.android.music.DownMusicServer.downfail");
				data.putExtra("app.so.clock.android.music.DownMusicServer.url", url);
				Log.i("DownMusicTask", "sendDownFailBroadcast");
				context.sendBroadcast(data);
			}

		}		
    }
}
