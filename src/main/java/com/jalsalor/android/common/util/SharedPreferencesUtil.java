/*
 * Reads and writes typed values in one private preference file named after the app's package plus
 * "_preferences", and turns server JSON replies into value objects, lists or maps. Every parse
 * method first reads the reply's "flag" and goes on only when it equals "1". On a JSON error it
 * prints the error and returns what it had built so far, or its starting value (null, an empty
 * list or an empty map). Each call resolves the file name again through getFileName, which asks
 * PackageManager for the package name, so reads and writes meet the same file.
 */
package com.jalsalor.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsalor.wojingtong.vo.BindDrive;
import com.jalsalor.wojingtong.vo.BindVehicle;
import com.jalsalor.wojingtong.vo.DriveIllegal;
import com.jalsalor.wojingtong.vo.PCBindDrive;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存配置类，采用SharedPreferences形式保存
 */
public class SharedPreferencesUtil {

  /**
   * 参数存储，以SharePreferences类型存储,
   * SharePrefenreces最终为xml文件，保存在/data/data/包名/shared_prefs/包名+_preferences.xml
   * @param key 对应参数名称
   * @param value 对应参数对象
   */
  public static void writeToConfig(Context context,String key,Object value)
  {
    // The existence test only decides whether init commits an empty edit first; both branches end
    // with an editor on the same preferences file, so the write below does not depend on this
    // path.
    File f = new File("\\data\\data\\"+getPackageName(context)+"\\shared_prefs\\"+getFileName(context)+".xml");
    SharedPreferences.Editor editor;
    if(!f.exists())
    {
      editor = init(context);
    }
    else
    {

      //此处SharedPreferences的用法是这样,可以随时取出,也可以随时写入
      SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
      editor = settings.edit();
    }

    // Only String, Boolean, Long, Integer and Float values are stored; a value of any other type,
    // or null, matches no branch, and the commit below then writes nothing new.
    if(value instanceof String)
    {
      editor.putString(key, value.toString());
    }
    else if(value instanceof Boolean)
    {
      editor.putBoolean(key, (Boolean)value);
    }
    else if(value instanceof Long)
    {
      editor.putLong(key,  (Long)value);
    }
    else if(value instanceof Integer)
    {
      editor.putInt(key,  (Integer)value);
    }
    else if(value instanceof Float)
    {
      editor.putFloat(key,  (Float)value);
    }

    // commit writes to disk synchronously; its boolean success result is ignored.
    editor.commit();
  }

  /**
   * Missing keys read as false here, as an empty string in getString and as 0 in getLong and
   * getInt.
   */
  public static boolean getBoolean(Context context,String key)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    return settings.getBoolean(key, false);
  }

  public static boolean getBoolean(Context context,String key, boolean deafult)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    return settings.getBoolean(key, deafult);
  }

  public static String getString(Context context,String key)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    return settings.getString(key, "");
  }

  public static long getLong(Context context,String key)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    return settings.getLong(key, 0);
  }

  public static int getInt(Context context,String key)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    return settings.getInt(key, 0);
  }
  /**
   * Commits an empty edit so the file is created, then hands the same editor back for
   * writeToConfig to fill and commit again.
   */
  private static SharedPreferences.Editor init(Context context)
  {
    SharedPreferences settings = context.getSharedPreferences(getFileName(context), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();

    editor.commit();
    return editor;
  }


  /**
   * Returns null when the package lookup fails, in which case getFileName yields
   * "null_preferences".
   */
  private static String getPackageName(Context c)
  {
    String packageName = null;

    try
    {
      PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
      packageName = info.packageName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return packageName;
  }

  public static void deleteFile(Context context)
  {
    // Unlike writeToConfig, this path is built from the app's data directory.
    File f = new File(context.getApplicationInfo().dataDir+"/shared_prefs/"+getFileName(context)+".xml");

    if(f.exists())
    {
      f.delete();
    }

    // Prints false once the file is gone, or true if the delete failed.
    System.out.println(f.exists());
  }

  /**
   * For package "a.b" the name is "a.b_preferences"; the ".xml" suffix is added only by callers
   * that build file paths.
   */
  private static String getFileName(Context context)
  {
    return new StringBuilder().append(getPackageName(context)).append("_preferences").toString();
  }
  
  /**
   * 获取已绑定的驾驶证信息
   * */
  public static BindDrive getBindDrive(String result){
    // Stays null unless flag is "1" and a first parsed element exists; an empty list or a null
    // from the parser throws inside the inner try and is only printed.
    BindDrive bindDrive = null;
    try {
      JSONObject obj = new JSONObject(result);
      String flag = obj.getString("flag");
      if ("1".equals(flag)) {
        try {
          // Wraps the raw "result" value as {result:...} so JSONParserUtil.parseItem can read it
          // back under the key "result".
          List<BindDrive> bindDriveList = (List<BindDrive>) JSONParserUtil.parseItem(BindDrive.class,"{result:"+obj.getString("result")+"}","result");
            bindDrive = bindDriveList.get(0);
        } catch (Exception e) {
          e.printStackTrace();
        } 
      }
    
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return bindDrive;
  }
  /**
   * 获取已绑定的行驶证
   */
  public static List<BindVehicle> getBindVehicle(String result){
    // Starts empty and is replaced only by a non-null parsed list, so callers never receive null.
    List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();
    try {
      JSONObject obj = new JSONObject(result);
      String flag = obj.getString("flag");
      if ("1".equals(flag)) {
        List<BindVehicle> temList = (List<BindVehicle>) JSONParserUtil.parseItem(BindVehicle.class,
            "{result:" + obj.getString("result") + "}", "result");
        if(temList!=null){
        bindVehicleList = temList;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bindVehicleList;
  }
  public static List<HashMap<String, String>> getProcess(String result){
    List<HashMap<String, String>> processList = new ArrayList<HashMap<String, String>>();
    
    try {
      JSONObject obj = new JSONObject(result);
      String flag = obj.getString("flag");
      if ("1".equals(flag)) {
    	  // getJSONArray throws if "result" is absent or not an array, and the list then comes
    	  // back empty.
    	  JSONArray ja = obj.getJSONArray("result");
    	  JSONObject o;
    	  for (int i = 0; i < ja.length(); i++) {
				// Each element becomes one map of four string fields; a missing field throws,
				// which stops the loop and returns the maps added before it.
				o = ja.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("statusInfo", o.getString("statusInfo"));
				map.put("biztype", o.getString("biztype"));
				map.put("applyno", o.getString("applyno"));
				map.put("applytime", o.getString("applytime"));
				processList.add(map);
			}
    	  }
      
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return processList;
  }
  public static List<HashMap<String, String>> getProcess1(String result){
	    List<HashMap<String, String>> processList = new ArrayList<HashMap<String, String>>();
	    
	    try {
	      JSONObject obj = new JSONObject(result);
	      String flag = obj.getString("flag");
	      if ("1".equals(flag)) {
	    	  JSONArray ja = obj.getJSONArray("result");
	    	  JSONObject o;
	    	  int length = ja.length();
	    	  // Same scheme as getProcess, with nine payment fields per map; the array length is
	    	  // read once before the loop.
	    	  for (int i = 0; i < length; i++) {
					o = ja.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("DECISIONNUM", o.getString("DECISIONNUM"));
					map.put("PARTYNAME", o.getString("PARTYNAME"));
					map.put("PLATENUM", o.getString("PLATENUM"));
					map.put("FINESUM", o.getString("FINESUM"));
					map.put("CONFIRMTIME", o.getString("CONFIRMTIME"));
					map.put("USERPAYTIME", o.getString("USERPAYTIME"));
					map.put("BANKPAYTIME", o.getString("BANKPAYTIME"));
					map.put("BANKPAYRESULTINFO", o.getString("BANKPAYRESULTINFO"));
					map.put("BANKPAYRESULT", o.getString("BANKPAYRESULT"));
					/*
					 * BANKPAYRESULTINFO 银行支付结果信息
					 * BANKPAYRESULT 支付结果代码
					 * USERPAYTIME 用户确认时间
					 * BANKPAYTIME 银行确认交易时间
					 * CONFIRMTIME 金融确认时间
					 */
					processList.add(map);
				}
	    	  }
	      
	      
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    return processList;
	  }
  /**
   * 获取驾驶证绑定信息
   */
  public static HashMap<String, Object> getGeRenJSZ(String result){
    HashMap<String, Object> map = new HashMap<String, Object>();
    JSONArray jsonArray;
    try {
      JSONObject obj = new JSONObject(result);
      String flag = obj.getString("flag");
      if ("1".equals(flag)) {
        // getString(0) returns the first array element as JSON text, which parseObj reads into one
        // PCBindDrive.
        String s =obj.getJSONArray("result").getString(0);
        List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();         
        PCBindDrive pcBindDrive  = (PCBindDrive) JSONParserUtil.parseObj(PCBindDrive.class, s);
        // Re-parses the whole reply to walk every element, the first included, for the field maps.
        jsonArray = new JSONObject(result).getJSONArray("result");
        list_jsz.clear();
        if(jsonArray.length() != 0)
        {
          for(int j = 0 ; j < jsonArray.length() ; j++)
          {
            HashMap<String, String> hashmap = new HashMap<String, String>();
            // Inside the loop bounds opt always yields an element; an element that is not an
            // object fails the cast, and the exception is caught below.
            JSONObject jsonObject = (JSONObject) jsonArray.opt(j);
            String zt = jsonObject.getString("zt");
            String ljjf = jsonObject.getString("ljjf");
            String jzqx = jsonObject.getString("jzqx");
            String syrq = jsonObject.getString("syrq");
            String yxqs = jsonObject.getString("yxqs");
            String yxqz = jsonObject.getString("yxqz");
            String  ztmc = jsonObject.getString("ztmc");
            hashmap.put("zt", zt);
            hashmap.put("ljjf", ljjf);
            hashmap.put("jzqx", jzqx);
            hashmap.put("syrq", syrq);
            hashmap.put("yxqs", yxqs);
            hashmap.put("yxqz", yxqz);
            hashmap.put("ztmc", ztmc);
            list_jsz.add(hashmap);
          }
        }
        // Both keys are set only when every step above succeeded; otherwise the map is returned
        // empty.
        map.put("jsz_bind", pcBindDrive);
        map.put("jsz_list", list_jsz);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }
  /**
   * 获取驾驶证违法信息
   */
  public static List<DriveIllegal> getGenRenJSZWF(String result){
    // Stays null unless flag is "1"; otherwise it holds whatever parseItem returns.
    List<DriveIllegal> driveIllegalList = null;
    try {
      JSONObject obj = new JSONObject(result);
      String flag = obj.getString("flag");
      if ("1".equals(flag)) {
        driveIllegalList = (List<DriveIllegal>) JSONParserUtil.parseItem(DriveIllegal.class,
            "{result:" + obj.getString("result") + "}", "result");
      } 
    
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return driveIllegalList;
  }
  
  
  /**
   * Clears both output lists, then sorts each input record by getJkbj. Exactly "1" goes to the
   * done list, and any other value, null included, goes to the undo list; input order is kept.
   */
  private  void getDriveDifferentList(List<DriveIllegal> driveIllegalList,List<DriveIllegal> doneDriveIllegalList,List<DriveIllegal> undoDriveIllegalList){
    doneDriveIllegalList.clear();
    undoDriveIllegalList.clear();
    for(int i=0;i<driveIllegalList.size();i++){
      DriveIllegal driveIllegal = driveIllegalList.get(i);
      if("1".equals(driveIllegal.getJkbj())){
        doneDriveIllegalList.add(driveIllegal);
      }else{
        undoDriveIllegalList.add(driveIllegal);
      }
    }
  }
   
 
}
