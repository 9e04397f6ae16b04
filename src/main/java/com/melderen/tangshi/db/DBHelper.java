/*
 * Opens the app's SQLite database and fills it by copying the raw resource R.raw.tangshi over the
 * database file. onCreate does the copy when the file is missing or small; onUpgrade deletes the
 * file and calls onCreate to copy again, guarded by two static flags. Write-ahead logging is
 * turned off in onConfigure, onCreate and onOpen.
 */
package com.melderen.tangshi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melderen.tangshi.MainActivity;
import com.melderen.tangshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "DB_DICT.db";
	public static final int DB_VERSION = 2;

	private String databasePath;
	private SQLiteDatabase myDataBase = null;
	private Context myContext;
	/**
	 * Static, so they last for the whole process across helper instances; onUpgrade checks both
	 * before doing anything.
	 */
	private static boolean isUpdate;
	private static boolean isAlreadyCreate;

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		myContext = context;
	}

	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		db.disableWriteAheadLogging();
		super.onOpen(db);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		db.disableWriteAheadLogging();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.disableWriteAheadLogging();
			
			isAlreadyCreate = true;
			databasePath = myContext.getDatabasePath(DB_NAME).getParent();
			File file = new File(databasePath + File.separator + DB_NAME);
			Log.e("ok", "file.exists():" + file.exists());
			Log.e("ok", "file.length():" + file.length());
			// Copy when the file is missing or under 1,000,000 bytes: a freshly created file of a
			// few kilobytes fails the size test and is replaced, while a full copied database is
			// left alone.
			if (!file.exists() || file.length() < 1000 * 1000) {
				// START_LOADING and LOADING_SUCCESS on MainActivity.handler bracket the copy. That
				// handler must exist before the first open, or this throws and the copy is skipped.
				MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
				initialDatabase();
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 复制数据库
	 * 
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException {
		File file = new File(databasePath + File.separator + DB_NAME);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();

		FileOutputStream os = new FileOutputStream(file);// 得到数据库文件的写入流
		InputStream is = myContext.getResources().openRawResource(
				R.raw.tangshi); // 得到数据库文件的数据流
		byte[] buffer = new byte[1024];
		int count = 0;
		// Copies in 1024-byte chunks until read returns zero or less, which marks the end of the
		// stream.
		while ((count = is.read(buffer)) > 0) {
			os.write(buffer, 0, count);
			os.flush();
		}
		is.close();
		os.flush();
		os.close();
	}

	private void initialDatabase() throws IOException {
		File dir = new File(databasePath);
		if (!dir.exists())// 判断文件夹是否存在
			dir.mkdir();// 如果不存,创建一个文件夹

		copyDataBase();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs at most once per process, and not at all after onCreate has run in it.
		if (isUpdate || isAlreadyCreate) return;
		isUpdate = true;
		try {
			Log.e("ok", "db onUpgrade");
			databasePath = myContext.getDatabasePath(DB_NAME).getParent();
			File file = new File(databasePath + File.separator + DB_NAME);
			try{
				if (file.exists()){
					delete(file);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			

			Log.e("ok", "file.exists():" + file.exists());
			Log.e("ok", "file.length():" + file.length());

			// With the file just deleted, the existence check in onCreate sees it missing and
			// copies the resource again.
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes a file, or a directory depth-first: children go before their parent, since a
	 * non-empty directory cannot be deleted.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	

}
