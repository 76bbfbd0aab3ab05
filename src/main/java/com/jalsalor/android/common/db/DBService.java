/*
 * Wraps one SQLite database shared by every instance: the helper and the context that built it
 * live in static fields. getDatabase replaces the helper only when the application context differs
 * from the cached one, and it does so under a lock on the class. query turns each result row into
 * a map from column name to string value. The update overloads run statements one at a time or
 * inside a single transaction, and delete forwards to update. Errors in query and update are
 * logged and swallowed, so callers see an empty list or no effect rather than an exception.
 */
package com.jalsalor.android.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地数据库操作。构造时只保存 Context，第一次查询或更新时才打开数据库，
 * 数据库不存在时建好代码中用到的全部表。所有实例共用同一个连接。
 */
public class DBService {
	private static final String TAG = "DBService";
	/** 数据库文件名（不可与启动时删除的旧库 wojt*.sqlite 同名） */
	public static final String DB_NAME = "wjmt.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which only reruns the create
	 * statements; because each one uses "if not exists", existing tables and their columns stay as
	 * they are.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * DatabaseHelper.onCreate executes these in array order; query reads every column through
	 * getString, so the one integer column also comes back as text.
	 */
	private static final String[] CREATE_SQLS = {
			// 推送消息
			"create table if not exists t_pushNotify (Fid text, FContent text, FLastTime text)",
			// 新闻、办事指南、办事场所、电子警察等资讯
			"create table if not exists t_resource_subject (FID text, FName text, FLogoImg text, FCode text, "
					+ "FStatus text, FPubDate text, FSource text, FLastTime text, Ftitle text, Freqhtmlurl text, "
					+ "Freqtype text, Commentcount text, Collectionflag text, CollectionType text, Collectiontime text, "
					+ "FExam1 text, FExam2 text, FExam3 text, FExam4 text, FExam5 text, FExam6 text, FExam7 text, "
					+ "FExam8 text, FExam9 text, FExam10 text, FtypeCode text)",
			// 资讯附带资料
			"create table if not exists t_resource_material (FID text, FSubjectCode text, FType text, FName text, "
					+ "FFileName text, FDesc text, FStatus text, FLastTime text, FSort text)",
			// 字典数据（国籍、签证种类、派出所等）
			"create table if not exists tbl_data_info (FID text, FCode text, FName text, FType text, FStatus text, "
					+ "FUpdateTime text)",
			// 资讯分类目录
			"create table if not exists tbl_Resource_Type (FID text, FName text, FCode text, FLogoImg text, "
					+ "FStatus text, FParentCode text, FLastTime text)",
			// 办事项目与地点关联
			"create table if not exists tbl_GuidePlace_ref (FID text, Subjectcode text, Placecode text, FLastTime text)",
			// 周边信息类型
			"create table if not exists tbl_Periphery_type (FID text, FTypeName text, FTypeCode text, FLogo text, "
					+ "FDesc text, FLastTime text, FStatus text, FPRIORITY integer)",
			// 周边信息
			"create table if not exists tbl_Periphery_info (FID text, FName text, FCode text, FTypeCode text, "
					+ "FLogo text, FDesc text, FAddr text, FMobile text, FWebsite text, FLongitude text, "
					+ "FLatitude text, FDirection text, FSpeed text, FLastTime text, FStatus text, FWorkTime text)",
			// 移动警务工作提醒
			"create table if not exists tbl_work_info (Ftitle text, FContent text, FRemindTime text, FStatus text)",
			// 户口所在地
			"create table if not exists t_hukou (id text, name text)" };

	/**
	 * Shared by all instances and guarded by the DBService class lock; helperContext records which
	 * context built helper, so a different application context triggers a new helper.
	 */
	private static DatabaseHelper helper;
	private static Context helperContext;

	private Context context;

	public DBService(Context context) {
		this.context = context;
	}

	/**
	 * 打开（不存在时创建）数据库。
	 */
	public void openDatabase() {
		getDatabase();
	}

	private SQLiteDatabase getDatabase() {
		// The application context is preferred so that instances built from different activities
		// of the same app compare equal and share one helper; the raw context is used only when
		// getApplicationContext returns null.
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		synchronized (DBService.class) {
			if (helper == null || helperContext != appContext) {
				helper = new DatabaseHelper(appContext);
				helperContext = appContext;
			}
			// getWritableDatabase opens or creates the file on first use and runs onCreate at that
			// point; later calls return the already open connection.
			return helper.getWritableDatabase();
		}
	}

	/**
	 * 执行查询，每行一个 HashMap，键为结果列名。出错时返回空列表。
	 */
	public ArrayList<HashMap<String, String>> query(String sql) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			// No bind arguments are passed, so sql must be complete text.
			cursor = getDatabase().rawQuery(sql, null);
			// Column names are read once, and each row map keys its values by them, so "select
			// FID, FName from tbl_data_info" gives maps with keys FID and FName; a null column
			// becomes a null value, and a repeated column name keeps the later value.
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					map.put(names[i], cursor.getString(i));
				}
				list.add(map);
			}
		} catch (Exception e) {
			Log.e(TAG, "query: " + sql, e);
		} finally {
			// The cursor is closed on both success and error; a failure partway through returns
			// the rows collected so far.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 执行一条插入、更新或删除语句。
	 */
	public void update(String sql) {
		try {
			// A failing statement is only logged, so the caller cannot tell success from failure.
			getDatabase().execSQL(sql);
		} catch (Exception e) {
			Log.e(TAG, "update: " + sql, e);
		}
	}

	/**
	 * 在一个事务中执行多条语句。
	 */
	public void update(List<String> sqls) {
		update(sqls.toArray(new String[sqls.size()]));
	}

	/**
	 * 在一个事务中执行多条语句。
	 */
	public void update(String[] sqls) {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			for (String sql : sqls) {
				db.execSQL(sql);
			}
			// If any statement throws, this line is skipped and endTransaction rolls back every
			// statement in the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "update batch", e);
		} finally {
			// inTransaction stops endTransaction from running when beginTransaction itself failed.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Runs the statement through update, so errors are logged the same way.
	 */
	public void delete(String sql) {
		update(sql);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : CREATE_SQLS) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Reruns the "if not exists" creates, which only adds tables that are missing.
			onCreate(db);
		}
	}
}
