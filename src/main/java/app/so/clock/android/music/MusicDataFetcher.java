/*
 * Fetches one page of songs from the configured server and parses the binary reply into a
 * SongResult. fetch builds a GET query from the paging, type and keyword values, passes the
 * downloaded bytes through ByteMapper, and hands them to parseData, which walks tagged records. A
 * failed request or non-http URL gives null, while a reply in an unknown format gives an empty
 * SongResult.
 */
package app.so.clock.android.music;

import android.graphics.BitmapFactory;

import app.so.clock.android.settings.ServerUrls;
import app.so.util.buffer.BinaryReader;
import app.so.util.buffer.ByteMapper;
import app.so.util.buffer.ReadBuffer;
import app.so.util.download.HttpFetcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class MusicDataFetcher {

	/**
	 * 获取音乐数据
	 */
	public static SongResult fetch(int pageIndex, int pageSize, int classType,
			String keyName) {

		String url = ServerUrls.downUrl;

		if (null != url && url.toLowerCase().indexOf("http://") == 0) {

			// For pageIndex 2, pageSize 20, classType 1 and keyword rock, the query ends with
			// &index=2&class=20&type=1&key=rock.
			String data = "vernum=105";
			data += "&index=" + pageIndex;
			data += "&class=" + pageSize;
			data += "&type=" + classType;

			if (keyName != null && !keyName.equals("")) {
				// The keyword is URL-encoded as UTF-8; if encoding fails, the key parameter is
				// left off and the request still goes out.
				try {
					data += "&key=" + URLEncoder.encode(keyName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			String u = url + "?" + data;

			// 发送http请求

			HttpFetcher client = new HttpFetcher();
			byte[] bytes = client.get(u);

			if (bytes != null) {
				// Bytes pass through ByteMapper.mapBytes before parsing.
				return parseData(ByteMapper.mapBytes(bytes));
			}
		}
		return null;
	}

	/**
	 *  解析歌曲数据
	 *
	 */
	private static SongResult parseData(byte[] data) {

		SongResult result = new SongResult();
		if (data != null && data.length > 0) {

			ReadBuffer buffer = new ReadBuffer();
			buffer.data = data;
			buffer.position = 0;

			int flag = data[0] & 0xFF;

			// Any other first byte, or empty data, leaves the result empty.
			if (flag == 127) {

				//第一步：第一个字节为0x7f，判断供求结构，如不正确则不处理其它数据
				
				// 跳7f的空字节
				buffer.position += 1;

				// 第二步：获取4字节返回的总数据Int
				int count = BinaryReader.readInt(buffer);
				if (buffer.position < data.length && count > 0) {

					// 一个字节个数标识0x10，用于标识此结构 后面紧跟4字节该分条数据的条数Int
					int flag1 = data[buffer.position];
					buffer.position += 1;
					// Each record starts with a 0x10 byte, then a type byte and a length int; the
					// loop stops at the first byte that is not 0x10 or at the end of data.
					while ((flag1 & 0xFF) == 16 && buffer.position < data.length) {

						// 一个字节标识0x20，用于标识分条供求结构的结束 紧跟后面为4字节该分条数据的条数Int
						byte flag2 = data[buffer.position];
						buffer.position += 1;
						count = BinaryReader.readInt(buffer);
						// Type 0x20 with a positive count is a song whose fields are read one by
						// one, so the count is not used to skip it.
						if (((flag2 & 0xFF) == 32) && (count > 0)) {

					
							//读取S4～S22
							PageItem item = new PageItem();
							item.id = BinaryReader.readInt(buffer);
							item.name = BinaryReader.readString(buffer);
							item.description = BinaryReader.readString(buffer);
							item.category = BinaryReader.readInt(buffer);
							item.type = BinaryReader.readInt(buffer);
							item.size = BinaryReader.readInt(buffer);
							item.duration = BinaryReader.readInt(buffer);
							item.downloadCount = BinaryReader.readInt(buffer);
							item.score = BinaryReader.readInt(buffer);
							item.status = BinaryReader.readInt(buffer);
							item.url = BinaryReader.readString(buffer);
							item.remark = BinaryReader.readString(buffer);
							item.author = BinaryReader.readString(buffer);
							item.extra = BinaryReader.readString(buffer);
							
							//加载图片							
							int imgCount = BinaryReader.readInt(buffer);

							if (imgCount > 0) {
								byte[] imgFile = BinaryReader.readBytes(buffer,
										imgCount);
								if (imgFile != null) {
									item.icon = imgFile.length > 0 ? BitmapFactory
											.decodeByteArray(imgFile, 0,
													imgFile.length) : null;
								}
							}

							result.songs.add(item);
							
						} else if (((flag2 & 0xFF) == 48) && (count == 8)) {
							// Type 0x30 with count 8 holds two ints, total then page.
							result.total = BinaryReader.readInt(buffer);
							result.page = BinaryReader.readInt(buffer);
						} else {
							//跳过count个字节
							buffer.position += count;
						}

						if (buffer.position >= data.length)
							break;

						flag1 = data[buffer.position];
						buffer.position += 1;
					}
				}
			}
		}
		return result;
	}

}
