/*
 * Reads and updates the poem table tangshi and the author table tangshizuozhe through one database
 * handle shared as MainActivity.sqliteDatabase. Each method first opens that handle through
 * DBHelper if it is still null, so whichever call comes first triggers creation or copying of the
 * file. Query methods walk the cursor row by row into PoemBean objects and close it afterward;
 * list methods cut the content column to its first 50 characters, and analysis text is passed
 * through unscramble before it is stored in jiedu.
 */
package com.melderen.tangshi.db;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;

import com.melderen.tangshi.MainActivity;
import com.melderen.tangshi.bean.PoemBean;

import java.util.ArrayList;

public class DBManager {
	private static final int CHAR_SHIFT = 1235;

	/**
	 * Marks one poem as read by setting isRead to 1; getOnePoemByID and the poem list queries then
	 * report it through isRead().
	 */
	public static void updateRead(Context context, int id){
		String update = "UPDATE tangshi SET isRead=1 WHERE id="+id;
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(update);
	}
	

	/**
	 * Writes value into the poem's reserved column; getListByCollectArticle only returns rows
	 * where it equals 1, so passing 1 adds a poem to that list and any other value removes it.
	 */
	public static void updateCollectArticle(Context context, int id, int value){
		String update = "UPDATE tangshi SET reserved="+value+" WHERE id="+id;
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(update);
	}
	/**
	 * Same as updateCollectArticle, but for the author table and getListByCollectAuthor.
	 */
	public static void updateCollectAuthor(Context context, int id, int value){
		String update = "UPDATE tangshizuozhe SET reserved="+value+" WHERE id="+id;
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(update);
	}
	
	/**
	 * Returns null for a null or blank name, otherwise a possibly empty list of author rows whose
	 * title equals the name exactly.
	 */
	public static ArrayList<PoemBean> getListByAuth(Context context, String authorName) {
		if(authorName == null || authorName.trim().length()==0) return null;
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		String sql = "select id,title,content,analysis FROM tangshizuozhe"+" where title=?";
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[] { authorName });
		PoemBean model =null;
		 String content;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model = new PoemBean();
			
			model.setId(cursor.getInt(0));
			model.setTitle(cursor.getString(1));
			
			content = cursor.getString(2);
			// Keeps at most 50 characters: a 60-character text is stored as its first 50; shorter
			// or null content passes through unchanged.
			if (content != null && content.length() > 50)
				content = content.substring(0, 50);
			model.setGushi(content);
			// Analysis is unscrambled, then parsed as HTML and turned back into plain text,
			// dropping the markup.
			model.setJiedu(Html.fromHtml(unscramble(cursor.getString(3)))
					.toString());
			
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
		
	}
	
	// Decodes stored text by shifting every character back by CHAR_SHIFT.
	private static String unscramble(String text) {
		// The subtraction is done in int and cast back, so a character below CHAR_SHIFT wraps
		// around modulo 65536 instead of going negative; a null text throws when converted.
		StringBuffer decoded = new StringBuffer();
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
			decoded.append((char) (chars[i] - CHAR_SHIFT));
		return decoded.toString();
	}
	
	public static PoemBean getOnePoemByID(Context context, int id){
		PoemBean model = new PoemBean();
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		// Fields are read by column position, so this mapping depends on the table's column order:
		// position 4 is unscrambled into jiedu and position 5 becomes the read flag.
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery("select * from tangshi"+" where Id = '" + id + "'", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model.setId(cursor.getInt(0));              
			model.setTitle(cursor.getString(1));
			model.setZuozhe(cursor.getString(2));
			model.setGushi(cursor.getString(3));
			// Unlike the author methods, the unscrambled text is kept as it is, without HTML
			// parsing.
			model.setJiedu(unscramble(cursor.getString(4)));
			model.setRead(cursor.getInt(5)>0);
			model.setReserved(cursor.getString(6));
			
			cursor.moveToNext();
		}
		cursor.close();
		// With no matching row the loop never runs and title stays null, so a missing id yields
		// null rather than an empty bean.
		if (model.getTitle() == null || model.getTitle().trim().length()==0)
		{
			return null;
		}
		return model;
	}
	public static PoemBean getOneAuthByID(Context context, int id){
		PoemBean model = new PoemBean();
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery("select * from tangshizuozhe"+" where Id = '" + id + "'", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model.setId(cursor.getInt(0));              
			model.setTitle(cursor.getString(1));
			model.setGushi(cursor.getString(2));
			// Here the read flag and reserved come from positions 4 and 5, one earlier than in the
			// poem table.
			model.setJiedu(Html.fromHtml(unscramble(cursor.getString(3))).toString());
			model.setRead(cursor.getInt(4)>0);
			model.setReserved(cursor.getString(5));
			
			cursor.moveToNext();
		}
		cursor.close();
		if (model.getTitle() == null || model.getTitle().trim().length()==0)
		{
			return null;
		}
		return model;
	}
	

	/**
	 * Collected poems: rows with reserved equal to 1, in the order the database returns them, with
	 * content shortened and no analysis loaded.
	 */
	public static ArrayList<PoemBean> getListByCollectArticle(Context context) {
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		String sql = "select id,title,author,content,isRead,reserved FROM tangshi"
				+ " where reserved=1";
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);
		PoemBean model = null;
		String content;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model = new PoemBean();
			model.setId(cursor.getInt(0));
			model.setTitle(cursor.getString(1));
			model.setZuozhe(cursor.getString(2));
			content = cursor.getString(3);
			if (content != null && content.length() > 50)
				content = content.substring(0, 50);
			model.setGushi(content);
			model.setRead(cursor.getInt(4)>0);
			model.setReserved(cursor.getString(5));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	/**
	 * Collected authors, filled like getListByAuth plus the reserved value; the read flag is not
	 * selected and stays false.
	 */
	public static ArrayList<PoemBean> getListByCollectAuthor(Context context) {
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		String sql = "select id,title,content,analysis,reserved FROM tangshizuozhe"
				+ " where reserved=1";
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);
		PoemBean model = null;
		String content;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model = new PoemBean();
			
			model.setId(cursor.getInt(0));
			model.setTitle(cursor.getString(1));
			
			content = cursor.getString(2);
			if (content != null && content.length() > 50)
				content = content.substring(0, 50);
			model.setGushi(content);
			model.setJiedu(Html.fromHtml(unscramble(cursor.getString(3))).toString());
			model.setReserved(cursor.getString(4));
			
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Returns null for a null or blank key. The key is wrapped as a substring pattern and bound
	 * three times, so "spring" becomes %spring% and matches it anywhere in title, author or
	 * content.
	 */
	public static ArrayList<PoemBean> getListBySearchKey(Context context, String searchKey) {
		if(searchKey == null || searchKey.trim().length()==0) return null;
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		String sql = "select id,title,author,content,isRead,reserved FROM tangshi"
				+ " where title LIKE ? or author LIKE ? or content LIKE ?";
		String pattern = "%" + searchKey + "%";
		if (MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[] { pattern, pattern, pattern });
		PoemBean model = null;
		String content;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model = new PoemBean();
			
			model.setId(cursor.getInt(0));
			model.setTitle(cursor.getString(1));
			model.setZuozhe(cursor.getString(2));
			content = cursor.getString(3);
			if (content != null && content.length() > 50)
				content = content.substring(0, 50);
			model.setGushi(content);
			model.setRead(cursor.getInt(4)>0);
			model.setReserved(cursor.getString(5));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Matches the key against titles only. If the first query throws, the shared handle is closed,
	 * reset to null and reopened, and the query is tried once more.
	 */
	public static ArrayList<PoemBean> getPoemList(Context context, String content_key) {
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		Cursor cursor = null;
		// There is no blank check here, so an empty key gives %% and matches every title that is
		// not null.
		String[] args = new String[] { "%" + content_key + "%" };
		try{
			if (MainActivity.sqliteDatabase==null){
				MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			}
			cursor = MainActivity.sqliteDatabase
					.rawQuery(
							"SELECT id,title,author,content,isRead,reserved FROM tangshi where title LIKE ?", args);
		}catch(Exception e){
			e.printStackTrace();
			try{
				if (MainActivity.sqliteDatabase!=null){
					MainActivity.sqliteDatabase.close();
					MainActivity.sqliteDatabase = null;
				}
				if (MainActivity.sqliteDatabase==null){
					MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				}
				cursor = MainActivity.sqliteDatabase
						.rawQuery(
								"SELECT id,title,author,content,isRead,reserved FROM tangshi where title LIKE ?", args);
			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
		
		PoemBean model = null;
		String content;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			model = new PoemBean();
			
			model.setId(cursor.getInt(0));
			model.setTitle(cursor.getString(1));
			model.setZuozhe(cursor.getString(2));
			content = cursor.getString(3);
			if (content != null && content.length() > 50)
				content = content.substring(0, 50);
			model.setGushi(content);
			model.setRead(cursor.getInt(4)>0);
			model.setReserved(cursor.getString(5));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
}
