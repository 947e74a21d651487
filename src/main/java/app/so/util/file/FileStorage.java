/*
 * Saves byte arrays into per-category folders, under FOLDER on mounted external storage or, except
 * for music, under /data/data/PACKAGE_NAME otherwise, and reads files back into memory. Each save
 * creates its folder chain one level at a time, requires every level to exist and be writable,
 * checks with isInDir that the canonical target stays in the folder, and hands the bytes to
 * writeFile, which replaces any existing file. Failures are logged and returned as null, not
 * thrown. readFile passes its stream to readStream, which gathers chunks and can report progress
 * to a ProgressListener. FOLDER and PACKAGE_NAME are static fields read on every call, so changing
 * them moves later saves.
 */
package app.so.util.file;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class FileStorage {

	static String TAG = FileStorage.class.getName();
	public static String FOLDER = "soclock";
	public static String PACKAGE_NAME = "app.so.clock.android";
	
	/**
	 * Returns the written path, or null for a null or empty name, null data, an unusable folder, a
	 * name escaping imgs, or any error.
	 */
	public static String saveImageFile(String imgName,byte[] imgData)
	{
		try
		{
			if(imgData==null||imgName==null||imgName.equals(""))
			return null;
			// When external storage isn't mounted, the file goes to the app's internal data
			// directory instead.
			if (isExternalStorageMounted()) {
				String storageDir = Environment.getExternalStorageDirectory().getPath();
				storageDir = storageDir + "/" + FOLDER;
				File file = new File(storageDir);
				if (!file.exists()) {
					// mkdir creates only this one level, so the storage root must already exist;
					// its result is ignored and the following check catches a failed create.
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				storageDir = storageDir + "/imgs";
				file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite())
				{
					return null;
				}
				String filePathName = storageDir + "/" + imgName;
				// Rejects names that climb out of imgs: "../a.png" resolves to soclock/a.png,
				// which lies outside soclock/imgs, so null is returned.
				if (!isInDir(storageDir, filePathName))
					return null;
				return filePathName=writeFile(filePathName, imgData);
		}
			else
			{
				// The internal path has no FOLDER level; if the package directory is missing,
				// mkdir fails and null is returned.
				String storageDir =  "/data/data/"+PACKAGE_NAME+"/imgs";
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				String filePathName = storageDir + "/" + imgName;
				if (!isInDir(storageDir, filePathName))
					return null;
				filePathName=writeFile(filePathName, imgData);
				return filePathName;
			}
		}
		catch(Exception e)
		{
			// Also catches the IOException from isInDir's canonical path lookup.
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return null;
	}
	
/**
 * Same steps as saveImageFile, with a sounds subfolder.
 */
public static String saveSoundFile(String imgName,byte[] imgData)
	{
		try
		{
			if(imgData==null||imgName==null||imgName.equals(""))
			return null;
			if (isExternalStorageMounted()) {
				String storageDir = Environment.getExternalStorageDirectory().getPath();
				storageDir = storageDir + "/" + FOLDER;
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				storageDir = storageDir + "/sounds";
				file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite())
				{
					return null;
				}
				String filePathName = storageDir + "/" + imgName;
				if (!isInDir(storageDir, filePathName))
					return null;
				return filePathName=writeFile(filePathName, imgData);
		}
			else
			{
				String storageDir =  "/data/data/"+PACKAGE_NAME+"/sounds";
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				String filePathName = storageDir + "/" + imgName;
				if (!isInDir(storageDir, filePathName))
					return null;
				filePathName=writeFile(filePathName, imgData);
				return filePathName;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return null;
	}
	
	
	/**
	 * Same steps as saveImageFile, with an apps subfolder.
	 */
	public static String saveAppFile(String apkFileName,byte[] apkData)
	{
		try
		{
			if(apkData==null||apkFileName==null||apkFileName.equals(""))
			return null;
			if (isExternalStorageMounted()) {
				String storageDir = Environment.getExternalStorageDirectory().getPath();
				storageDir = storageDir + "/" + FOLDER;
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				storageDir = storageDir + "/apps";
				file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite())
				{
					return null;
				}
				String filePathName = storageDir + "/" + apkFileName;
				if (!isInDir(storageDir, filePathName))
					return null;
				return filePathName=writeFile(filePathName, apkData);
		}
			else
			{
				String storageDir =  "/data/data/"+PACKAGE_NAME+"/apps";
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				String filePathName = storageDir + "/" + apkFileName;;
				if (!isInDir(storageDir, filePathName))
					return null;
				filePathName=writeFile(filePathName, apkData);
				return filePathName;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return null;
	}
	
	/**
	 * Stores into music/musicCode/musicName on external storage; musicCode isn't null-checked, so
	 * a null code becomes a folder named "null" through string concatenation.
	 */
	public static String saveMusicFile(String musicCode,String musicName,byte[] musicData)
	{
		try
		{
			if(musicData==null||musicName==null||musicName.equals(""))
				return null;
				if (isExternalStorageMounted()) {
					String storageDir = Environment.getExternalStorageDirectory().getPath();
					storageDir = storageDir + "/" + FOLDER;
					File file = new File(storageDir);
					if (!file.exists()) {
						file.mkdir();
					}
					if (!file.exists() || !file.canWrite()) {
						return null;
					}
					storageDir = storageDir + "/music";
					file = new File(storageDir);
					if (!file.exists()) {
						file.mkdir();
					}
					if (!file.exists() || !file.canWrite())
					{
						return null;
					}
					String musicDir = storageDir;
					storageDir = storageDir + "/" + musicCode;
					// The code folder is checked before mkdir, so a musicCode such as "../x" never
					// creates a folder outside music.
					if (!isInDir(musicDir, storageDir))
						return null;
					file = new File(storageDir);
					if (!file.exists()) {
						file.mkdir();
					}
					if (!file.exists() || !file.canWrite())
					{
						return null;
					}
					String filePathName = storageDir + "/" + musicName;
					// The file is checked against music, not the code folder, so a name may reach
					// a sibling code folder but nothing outside music.
					if (!isInDir(musicDir, filePathName))
						return null;
					return filePathName=writeFile(filePathName, musicData);
			}
				// music is only saved on external storage
				else
				{
					return null;
				}
			}
			catch(Exception e)
			{
				Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
			}
			return null;
		}
	
	
	/**
	 * A read-only mount reports a different state and counts as not mounted, so saves go to
	 * internal storage and music saves return null.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	
			
	/**
	 * A null name makes the File constructor throw; the exception is logged and false returned.
	 */
	public static boolean canReadFile(String fileName)
	{
		try
		{
			File file=new File(fileName);
			if(file.exists()&&file.canRead())
				return true;
		}
		catch(Exception e)
	{
		Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
	}
	return false;	
	}
	
	public static byte[] readFile(String filePath)
	{
		byte[] fileData=null;
		if(filePath==null||filePath.equals("")) return null;
		File f = new File(filePath);
		// Directories, missing and unreadable paths skip reading and return null.
		if (f.isFile() && f.exists() && f.canRead()) {
			InputStream is = null;
			try {
				 FileInputStream fl = new FileInputStream(f);
				// Only files reporting between 1 and 10485759 bytes (just under 10 MiB) available
				// are read, so an empty file returns null; passing f.length() as max lets
				// readStream size its buffer to small files.
				if(fl.available()>0&&fl.available()<10485760)
				{
					is = new BufferedInputStream(fl);
					fileData = readStream(is, (int) f.length(), null);
				}
			} catch (Exception ex) {
				Log.i(TAG, "obj:"+ex.toString()+" msg:"+ex.getLocalizedMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
					}
				}
			}
		}
		return fileData;
	}
	
	public static String saveBlogFile(String fileName,byte[] fileData)
	{
		try
		{
			if(fileData==null||fileName==null||fileName.equals(""))
			return null;
			if (isExternalStorageMounted()) {
				String storageDir = Environment.getExternalStorageDirectory().getPath();
				storageDir = storageDir + "/" + FOLDER;
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				storageDir = storageDir + "/Blog";
				file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite())
				{
					return null;
				}
				String filePathName = storageDir + "/" + fileName;
				if (!isInDir(storageDir, filePathName))
					return null;
				return filePathName=writeFile(filePathName, fileData);
		}
			else
			{
				String storageDir =  "/data/data/"+PACKAGE_NAME+"/Blog";
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				String filePathName = storageDir + "/" + fileName;
				if (!isInDir(storageDir, filePathName))
					return null;
				filePathName=writeFile(filePathName, fileData);
				return filePathName;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Reads until read() returns 0 or less, appending each chunk to a growing buffer; returns null
	 * for a null stream or an IOException, otherwise all bytes read.
	 */
	public static byte[] readStream(InputStream is, int max,ProgressListener proListener) {
		byte readBuff[] = null;
		if (is == null) {
			return readBuff;
		}
		try {
			byte[] buf = new byte[100 * 1024];
			// The chunk buffer is 100 KiB, shrunk to max when max is 1 to 102400; max 5000 gives
			// 5000-byte reads.
			if (max > 0 && max <= 100 * 1024)
				buf = new byte[max];
			ByteArrayBuffer baf = new ByteArrayBuffer(32);
			int current = 0, read = 0;
			try {
				while ((current = is.read(buf)) > 0) {
					baf.append(buf, 0, current);
					read += current;
					if (proListener != null) {
						// Reports the running total, this chunk's size and max passed through
						// unchanged.
						proListener.onProgress(read, current, max);
					}
				}
			} catch (IOException ex) {
				Log.i("IOUtil", ex.toString() + " msg:" + ex.getMessage());
				return readBuff;
			}
			return baf.toByteArray();

		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readBuff;
	}

	
	/**
	 * Returns the records directory path, creating it if needed, or null if it can't be created or
	 * written; nothing is written into it here.
	 */
	public static String getRecordsDir()
	{
		try
		{
			if (isExternalStorageMounted()) {
				String storageDir = Environment.getExternalStorageDirectory().getPath();
				storageDir = storageDir + "/" + FOLDER;
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
				storageDir = storageDir + "/records";
				file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite())
				{
					return null;
				}
		    return storageDir;
			}
			else
			{
				String storageDir =  "/data/data/"+PACKAGE_NAME+"/records";
				File file = new File(storageDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!file.exists() || !file.canWrite()) {
					return null;
				}
			   return storageDir;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return null;
	}
	
	

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing; appending the separator
	 * keeps /x/imgs2 from counting as inside /x/imgs.
	 */
	private static boolean isInDir(String dir, String path) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	private static String writeFile(String filePathName, byte[] data) {
		String fileName = null;
		try {
			if (data == null || filePathName == null || filePathName.equals(""))
				return null;
			File file = new File(filePathName);
			// The old file is deleted first so the write starts from an empty file.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
				return null;
			}
			Log.i(TAG, "flieName:" + filePathName);
			BufferedOutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
				return null;
			}
			try {
				os.write(data);
				os.flush();
				os.close();
				// fileName is set only after write, flush and close all succeed; otherwise null is
				// returned and whatever was written stays on disk.
				fileName = filePathName;
			} catch (IOException e) {
				Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
		return fileName;
	}
	
	/**
	 * Missing files are ignored; a null path throws inside the try and is only logged.
	 */
	public static void deleteFile(String filePath)
	{
		try
		{
			File file=new File(filePath);
			if(file.exists())
				file.delete();
		}
		catch(Exception e)
		{
			Log.i(TAG, "obj:"+e.toString()+" msg:"+e.getLocalizedMessage());
		}
	}

}
