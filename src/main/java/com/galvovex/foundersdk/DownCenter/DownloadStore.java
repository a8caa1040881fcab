/*
 * Keeps download progress and finished fonts in download.db through one shared store, reached by
 * getInstance. Download checks and resumption read download_info rows by url. Finished fonts are
 * inserted into, listed from and deleted from complete_info. Each method gets the database from
 * the shared helper and closes any cursor it opened before returning.
 */
package com.galvovex.foundersdk.DownCenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.constants.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadStore {

	private DBHelper helper;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static DownloadStore instance;

	private DownloadStore(Context context){
		helper = new DBHelper(context);
	}

	/**
	 * Only the context from the first call is used, because later calls return the existing
	 * instance and ignore their argument.
	 */
	public static DownloadStore getInstance(Context context){
		if(instance == null){
			instance = new DownloadStore(context);
		}
		return instance;
	}

	//判断下载数据库中是否还没有当前url的下载记录
	public boolean isNotDownloaded(String url){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from download_info where url=?",
				new String[]{url});
		// count(*) yields exactly one row, so moving to the first row succeeds; a url with no
		// stored ranges gives 0 and so true.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if(count==0){
			return true;
		}
		return false;
	}

	/**
	 * Inserts a new row on every call without checking for an existing font_id, so saving the same
	 * font twice leaves two rows.
	 */
	public void saveCompleteFont(FounderFont dbFont){

		Logger.log(DownloadStore.class,"写入-->"+dbFont.toString());
		SQLiteDatabase db = helper.getWritableDatabase();

		db.execSQL("insert into complete_info(font_id,name,size,version,imageurl) values (?,?,?,?,?)",
				new Object[]{dbFont.getFontID(),dbFont.getName(),
				dbFont.getSize(),dbFont.getVersion(),dbFont.getImageUrl()
		});
	}

	/**
	 * Maps each complete_info row to a FounderFont in the column order of the select; an empty
	 * table returns an empty list.
	 */
	public ArrayList getCompleteFonts(){

		ArrayList completeFonts = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select font_id,name,size,version,imageurl from complete_info where 1=1",null);
		while(cursor.moveToNext()){
			FounderFont dbFont = new FounderFont(cursor.getInt(0),
											  cursor.getString(1),
											  cursor.getString(2),
											  cursor.getString(3),
											  cursor.getString(4));
			completeFonts.add(dbFont);
		}
		cursor.close();
		return completeFonts;
	}

	/**
	 * Deletes every row whose font_id matches, so duplicate rows for one font go together.
	 */
	public void deleteCompleteFont(String fontId){

		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("complete_info", "font_id=?",
				new String[]{fontId});

	}

	//获取在下载数据库中存储的下载列表，有利于断点下载
	public List getDownloadInfos(String url){
		// Builds one DownloadThreadInfo per stored thread range for the url; the list is empty
		// exactly when isNotDownloaded returns true for that url.
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select thread_id,start_pos,end_pos,complete_size,url from download_info where url = ?",
				new String[]{url});
		while(cursor.moveToNext()){
			DownloadThreadInfo info = new DownloadThreadInfo(cursor.getInt(0),
					cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Closes the helper's open database while the singleton instance stays in place for later
	 * calls.
	 */
	public void close(){
		helper.close();
	}

}
