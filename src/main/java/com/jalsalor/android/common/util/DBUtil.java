/*
 * Maps the getters and setters of one model class onto a single SQLite table, storing each object
 * as a row and rebuilding objects from rows by reflection. The constructor derives the database,
 * table and key names from the class and builds the create statement. It then opens a writable
 * database through the inner helper, which runs that statement on first creation and drops and
 * recreates the table on upgrade. Writes read values through matching getters into ContentValues;
 * reads create a new instance and feed each column to the matching setter, all on the one database
 * held in db.
 */
package com.jalsalor.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作Util
 * 数据库文件名为"DB_"+大写的类名，表名为"table_"+clz.getSimpleName()
 * 数据库主键ID为小写的类名+"Id"
 */
public class DBUtil{
	private static final String TAG = "DBUtil";
	/**
	 * Raising this makes the helper's onUpgrade drop and recreate the table, losing the stored
	 * rows.
	 */
	private static final int DATABASE_VERSION = 2;
	private String tableName, dbName, tableId;
	private String[] fieldNames;
	private String dbCreateStr;

	private Class<?> clz;
	private DatabaseHelper dBHelper;
	private SQLiteDatabase db;

	public DBUtil(Context ctx, Class<?> clz0){
		this.clz = clz0;
		// init must run before the helper is built, because the helper's constructor and onCreate
		// read dbName and dbCreateStr.
		init();
		this.dBHelper = new DatabaseHelper(ctx);
		open();
	}
	
	/**
	 * 初始化数据库表名、字段名，及创建数据库表语句dbCreateStr
	 */
	private void init(){
		// For a class Note this yields database DB_NOTE, table table_Note and key column noteId.
		String name = clz.getSimpleName();
		dbName = "DB_"+clz.getSimpleName().toUpperCase();
		tableName = "table_"+clz.getSimpleName();
		tableId = name.toLowerCase()+"Id";
		// Every declared field of the class becomes a column whatever its Java type; only a field
		// named exactly like tableId is kept out of the text columns.
		Field[] fields = clz.getDeclaredFields();
		fieldNames = new String[fields.length];
		int i;
		for(i=0;i<fields.length;i++){
			fieldNames[i] = fields[i].getName();
		}
		List<String> temp = new ArrayList<String>();
		for(i=0;i<fieldNames.length;i++){
			if(!fieldNames[i].equals(tableId)){
				temp.add(fieldNames[i]);
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("create table "+tableName+" (");
		// The key column always comes first, then each remaining field as a text column, the last
		// one closing the statement, e.g. create table table_Note (noteId integer primary key
		// autoincrement, title text);.
		sb.append(tableId+" integer primary key autoincrement, ");
		for(i=0;i<temp.size();i++){
			if(!temp.get(i).equals(tableId)){
				if(i!=temp.size()-1){
					sb.append(temp.get(i)+" text, ");
				}else{
					sb.append(temp.get(i)+" text);");
				}
			}
		}
		dbCreateStr = sb.toString();
	}
	
	private DBUtil open() {
		if (db != null && db.isOpen()) close();
		// getWritableDatabase is where the helper's onCreate or onUpgrade runs, when the file is
		// new or its stored version is below DATABASE_VERSION.
		db = dBHelper.getWritableDatabase();
		return this;
	}
	
	protected void finalize() throws Throwable {
		// Runs when the object is garbage-collected, closing the database if it is still open.
		if (db.isOpen()) {
			db.close();
			this.close();
		}
		super.finalize();
	}

	public long insert(Object obj){
		ContentValues initialValues = new ContentValues();
		try{
			// Getters and setters are matched to fields by name, ignoring case, so a field title
			// pairs with getTitle or gettitle.
			for(int i=0;i<fieldNames.length;i++){
				Method[] methods = obj.getClass().getMethods();
				for(int j=0;j<methods.length;j++){
					String getstr = methods[j].getName();
					if(getstr.toLowerCase().equals(("get"+fieldNames[i]).toLowerCase())){
						// The key is left out so SQLite assigns it through autoincrement.
						if(!fieldNames[i].equals(tableId)){
							invokeGetMethod(initialValues, methods[j], fieldNames[i], obj);
						}
					}
				}
			}
			// Returns the new row id, or -1 when SQLite rejects the row or reflection throws.
			return db.insert(tableName, null, initialValues);
		}catch(Exception e){
			try{
				e.printStackTrace();
				return -1;
			}catch(Exception ee){
				e.printStackTrace();
				return -1;
			}
		}
	}
	
	public Object query(String id){
		// Only the first matching row is read; null comes back when no row has this key or
		// building the object fails, and the cursor is closed on every path.
		Cursor mCursor = db.query(true, tableName, fieldNames, tableId+"=?", new String[]{String.valueOf(id)}, null, null, null, null);
		if(mCursor==null){
			return null;
		}
		if(!mCursor.moveToFirst()){
			mCursor.close();
			return null;
		}
		try{
			// The model class needs a public no-argument constructor for newInstance.
			Object obj = clz.newInstance();
			for(int i=0;i<fieldNames.length;i++){
				Method[] methods = obj.getClass().getMethods();
				for(int j=0;j<methods.length;j++){
					String setstr = methods[j].getName();
					if(setstr.toLowerCase().equals(("set"+fieldNames[i]).toLowerCase())){
						invokeSetMethod(obj, methods[j], mCursor, fieldNames[i]);
					}
				}
			}
			return obj;
		}catch(Exception e){
			try{
				e.printStackTrace();
				return null;
			}catch(Exception ee){
				ee.printStackTrace();
				return null;
			}
		}finally{
			if(mCursor!=null){
				mCursor.close();
			}
		}
		
	}
	
	public List<?> queryAll(){
		return queryAll(false);
	}
	public List<?> queryAll(boolean isASC){
		return queryAll(null, isASC);
	}
	/**
	 * condition is the ORDER BY text, not a filter: queryAll() sorts by noteId DESC,
	 * queryAll("title", true) by title ASC; it is placed into the SQL as given.
	 */
	public List<?> queryAll(String condition, boolean isASC){
		if(condition == null){
			condition = tableId;
		}
		if(isASC){
			condition = condition + " ASC";
		}else{
			condition = condition + " DESC";
		}
		Cursor mCursor = db.query(true, tableName, fieldNames, null, null, null, null, condition, null);
		List<Object> list = new ArrayList<Object>();
		try{
			while(mCursor.moveToNext()){ 
				Object obj = clz.newInstance();
				for(int i=0;i<fieldNames.length;i++){
					Method[] methods = obj.getClass().getMethods();
					for(int j=0;j<methods.length;j++){
						String setstr = methods[j].getName();
						if(setstr.toLowerCase().equals(("set"+fieldNames[i]).toLowerCase())){
							invokeSetMethod(obj, methods[j], mCursor, fieldNames[i]);
						}
					}
				}
				list.add(obj);
			}
			// An empty table gives an empty list; null means an exception stopped the loop.
			return list;
		}catch(Exception e){
			try{
				e.printStackTrace();
				return null;
			}catch(Exception ee){
				ee.printStackTrace();
				return null;
			}
		}finally{
			if(mCursor!=null){
				mCursor.close();
			}
		}
	}

	public List<?> queryByName(String fieldname, String conditionvalue){
		// fieldname goes into the SQL text while conditionvalue is bound as an argument; results
		// are ordered by key ascending.
		String condition = fieldname + " = ?";
		System.out.println("selection="+condition);
		Cursor cursor = db.query(true, tableName, fieldNames, condition, new String[]{String.valueOf(conditionvalue)}, null, null, tableId+" ASC", null);
		System.out.println("cursor.count="+cursor.getCount());
		List<Object> list = new ArrayList<Object>();
		try{
			while(cursor.moveToNext()){ 
				Object obj = clz.newInstance();
				for(int i=0;i<fieldNames.length;i++){
					Method[] methods = obj.getClass().getMethods();
					for(int j=0;j<methods.length;j++){
						String setstr = methods[j].getName();
						if(setstr.toLowerCase().equals(("set"+fieldNames[i]).toLowerCase())){
							invokeSetMethod(obj, methods[j], cursor, fieldNames[i]);
						}
					}
				}
				list.add(obj);
			}
			return list;
		}catch(Exception e){
			try{
				e.printStackTrace();
				return null;
			}catch(Exception ee){
				ee.printStackTrace();
				return null;
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	public List<?> queryByName(String fieldname, String conditionvalue, String notnullCom){
		// Also requires column notnullCom to hold a value, e.g. ("type", "a", "title") selects
		// type=? and title is not null.
		String condition = fieldname + "=? and "+notnullCom+" is not null";
		Cursor cursor = db.query(true, tableName, fieldNames, condition, new String[]{String.valueOf(conditionvalue)}, null, null, tableId+" ASC", null);
		List<Object> list = new ArrayList<Object>();
		try{
			while(cursor.moveToNext()){ 
				Object obj = clz.newInstance();
				for(int i=0;i<fieldNames.length;i++){
					Method[] methods = obj.getClass().getMethods();
					for(int j=0;j<methods.length;j++){
						String setstr = methods[j].getName();
						if(setstr.toLowerCase().equals(("set"+fieldNames[i]).toLowerCase())){
							invokeSetMethod(obj, methods[j], cursor, fieldNames[i]);
						}
					}
				}
				list.add(obj);
			}
			return list;
		}catch(Exception e){
			try{
				e.printStackTrace();
				return null;
			}catch(Exception ee){
				ee.printStackTrace();
				return null;
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	public boolean update(Object obj){
		ContentValues initialValues = new ContentValues();
		String id = null;
		try{
			for(int i=0;i<fieldNames.length;i++){
				Method[] methods = obj.getClass().getMethods();
				for(int j=0;j<methods.length;j++){
					String methodName = methods[j].getName();
					if(methodName.toLowerCase().equals(("get"+fieldNames[i]).toLowerCase())){
						// Every matched getter, the key's included, is invoked here; a null result
						// makes toString throw, which the catch turns into false.
						String value = methods[j].invoke(obj).toString();
						invokeGetMethod(initialValues, methods[j], fieldNames[i], obj);
						// The key's value is kept as a string to pick the row to rewrite, and the
						// key column is also written back with that same value.
						if(fieldNames[i].equals(tableId)){
							id = value;
						}
					}
				}
			}
			// True only when at least one row was changed.
			return db.update(tableName, initialValues, tableId+"=?", new String[]{id})>0?true:false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean delete(int id){
		// The id is written straight into the WHERE text; true when at least one row was removed.
		return db.delete(tableName, tableId+"="+id, null)>0;
	}
	
	public boolean delete(String fieldname, String conditionvalue){
		return db.delete(tableName, fieldname+"=?", new String[]{conditionvalue})>0;
	}
	public boolean deleteAll(){
		// A null WHERE clause removes every row; returns false when the table was already empty.
		return db.delete(tableName, null, null)>0;
	}
	
	public void close(){
		// Closing the helper closes the database it handed out, and open is private, so this
		// instance can no longer run queries.
		dBHelper.close();
	}

	/**
	 * Non-static, so it reads dbName, dbCreateStr and tableName of the enclosing instance.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper{

		DatabaseHelper(Context context) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(dbCreateStr);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// Upgrades keep no data: the table is dropped and rebuilt from the current field list.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		}
		
	}
	
	/**
	 * Invoke the "set" method of the object with the value of the given column,
	 * read from the cursor according to the setter's parameter type.
	 * @param obj
	 * @param method
	 * @param cursor
	 * @param columnName
	 */
	private void invokeSetMethod(Object obj, Method method, Cursor cursor, String columnName){
		// Types are compared as strings: a String parameter reads as "class java.lang.String", a
		// primitive as "int"; parameter types outside the five handled are skipped and the field
		// keeps its default.
		Type type[] = method.getGenericParameterTypes();
		String typestr = type[0].toString();
		try{
			if(typestr.equals(String.class.toString())){
				// The column is looked up by name, so it must be among the selected fieldNames.
				method.invoke(obj, cursor.getString(cursor.getColumnIndex(columnName)));
			}else if(typestr.equals("int") || typestr.equals(Integer.class.toString())){
				method.invoke(obj, cursor.getInt(cursor.getColumnIndex(columnName)));
			}else if(typestr.equals("double") || typestr.equals(Double.class.toString())){
				method.invoke(obj, cursor.getDouble(cursor.getColumnIndex(columnName)));
			}else if(typestr.equals("long") || typestr.equals(Long.class.toString())){
				method.invoke(obj, cursor.getLong(cursor.getColumnIndex(columnName)));
			}else if(typestr.equals("float") || typestr.equals(Float.class.toString())){
				method.invoke(obj, cursor.getFloat(cursor.getColumnIndex(columnName)));
			}
		}catch(Exception e){
			// Errors are printed and swallowed so one failing setter does not stop the others.
			e.printStackTrace();
		}
	}
	/**
	 * Invoke the "get" method of the object and put the returned value,
	 * converted according to the getter's return type, into the ContentValues.
	 * @param initialValues
	 * @param method
	 * @param columnName
	 * @param obj
	 */
	private void invokeGetMethod(ContentValues initialValues, Method method, String columnName, Object obj){
		Type returntype = method.getGenericReturnType();
		// Numbers are parsed back from their string form before being put; since every non-key
		// column is declared text, SQLite's text affinity stores them as text.
		String returnstr = returntype.toString();
		// Any exception, such as a null from the getter, is dropped silently and the column is
		// simply absent from the ContentValues.
		try{
			if(returnstr.equals(String.class.toString())){
				initialValues.put(columnName, method.invoke(obj).toString());
			}else if(returnstr.equals("int") || returnstr.equals(Integer.class.toString())){
				initialValues.put(columnName, Integer.parseInt(method.invoke(obj).toString()));
			}else if(returnstr.equals("double") || returnstr.equals(Double.class.toString())){
				initialValues.put(columnName, Double.parseDouble(method.invoke(obj).toString()));
			}else if(returnstr.equals("long") || returnstr.equals(Long.class.toString())){
				initialValues.put(columnName, Long.parseLong(method.invoke(obj).toString()));
			}else if(returnstr.equals("float") || returnstr.equals(Float.class.toString())){
				initialValues.put(columnName, Float.parseFloat(method.invoke(obj).toString()));
			}
		}catch(Exception e){
			
		}
	}
}
