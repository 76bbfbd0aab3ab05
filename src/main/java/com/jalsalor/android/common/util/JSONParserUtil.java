/*
 * Turns JSON text into Java objects by reflection. A public setter is filled when its name equals
 * "set" plus one of the class's declared field names, ignoring case, and it receives the JSON
 * value under that exact field name as a string. parseItem walks a path of nested objects down to
 * an array and builds one instance per element. parseObjAndItem fills scalar fields the same way
 * and fills setters that take a List by calling parseItem with subClz. The Hessian helpers read a
 * flag/flagmsg envelope and delegate to parseItem or parseObj only when flag is "1"; parseJson
 * builds VehicleIllegal records from fixed keys.
 */
package com.jalsalor.android.common.util;

import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserUtil {

	/**
	 * Each array element is re-read as a JSONObject and must hold all eleven keys; a missing key
	 * throws JSONException out of the method, and no partial list is returned.
	 */
	public static List<VehicleIllegal> parseJson(String result,String hphm,String hpzl) throws Exception {
		JSONArray jA = new JSONArray(result);
		 
		 List<VehicleIllegal> illegals  = new ArrayList<VehicleIllegal>();
	    if(jA != null) {
	            for (int i = 0; i < jA.length(); i++) {
	            	JSONObject jo = new JSONObject(jA.optString(i));
	    			
	    			VehicleIllegal illegal = new VehicleIllegal();
	    			
	                illegal.setWfsj(jo.getString("wfsj"));
	                illegal.setWfdz(jo.getString("wfdz"));
	                illegal.setWfxw(jo.getString("wfxw"));
	                illegal.setFkje(jo.getString("fkje"));
	                illegal.setCljgmc(jo.getString("cljgmc"));
	                illegal.setClbj(jo.getString("clbj"));
	                illegal.setJkbj(jo.getString("jkbj"));
	                illegal.setXh(jo.getString("xh"));
	                illegal.setWfjfs(jo.getString("wfjfs"));
	                illegal.setHphm(jo.getString("hphm"));
	                illegal.setHpzl(jo.getString("hpzl"));
	                
	                illegals.add(illegal);

	            }
	       
	    }
	    
	    return illegals;
	}	

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param result
	 *            json格式字符串
	 */
	public static Object parseObj(Class<?> clz, String result) throws Exception {
		// The class needs an accessible no-argument constructor; a missing JSON key is printed and
		// skipped, while a setter that cannot take a String throws out of invoke.
		Object o = clz.newInstance();
		Method[] methods = clz.getMethods();
		JSONObject obj = new JSONObject(result);
		for (int j = 0; j < methods.length; j++) {
			String methodName = methods[j].getName();
			if (methodName.startsWith("set")) {
				// Example: field "wfsj" matches both setWfsj and setWFSJ. Only the class's own
				// declared fields count, although getMethods also returns inherited public
				// setters.
				Field[] fields = clz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (methodName.toLowerCase().equals(
							"set" + fields[i].getName().toLowerCase())) {
						try {
							methods[j].invoke(o,
									obj.getString(fields[i].getName()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return o;
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param jsonStrs
	 *            json字符串的第几个数组格式的,eg:{"result":{"item":{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}}},
	 *            则jsonStrs为{"result","item"}，jsonStr为item
	 * @param itemName
	 *            item名称,如果为null时则返回空列表
	 * @param result
	 *            json格式字符串
	 */
	public static List<?> parseItem(Class<?> clz, String result,
			String[] jsonStrs, String itemName) throws Exception {
		Method[] methods = clz.getMethods();
		List<Object> objList = new ArrayList<Object>();
		// A null itemName yields an empty list without parsing result.
		if (itemName != null) {
			JSONObject obj = new JSONObject(result);
			if (jsonStrs != null) {
				for (int k = 0; k < jsonStrs.length; k++) {
					// Each entry descends one nested object: for
					// {"result":{"item":{"item":[...]}}}, jsonStrs {"result","item"} reaches the
					// inner object, and itemName "item" then selects the array. A missing key
					// throws.
					obj = obj.getJSONObject(jsonStrs[k]);
				}
			}
			JSONArray ja = obj.getJSONArray(itemName);
			for (int k = 0; k < ja.length(); k++) {
				// The cast requires every array element to be a JSON object.
				JSONObject info = (JSONObject) ja.get(k);
				Object o = clz.newInstance();
				for (int j = 0; j < methods.length; j++) {
					String methodName = methods[j].getName();
					if (methodName.startsWith("set")) {
						Field[] fields = clz.getDeclaredFields();
						for (int i = 0; i < fields.length; i++) {
							if (methodName.toLowerCase().equals(
									"set" + fields[i].getName().toLowerCase())) {
								try {
									// A key missing from this element is silently skipped, leaving
									// that field at its default.
									methods[j].invoke(o,
											info.getString(fields[i].getName()));
								} catch (JSONException e) {
								}
							}
						}
					}
				}
				objList.add(o);
			}
		}
		return objList;
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param itemName
	 *            item名称,如果为null时则返回空列表
	 * @param result
	 *            json格式字符串
	 */
	public static List<?> parseItem(Class<?> clz, String result, String itemName)
			throws Exception {
		// Reads the array named itemName directly from the top-level object.
		return parseItem(clz, result, null, itemName);
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param result
	 *            json格式字符串
	 * @return 获得result一级的item,eg:{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}
	 */
	public static List<?> parseItem(Class<?> clz, String result)
			throws Exception {
		// Example: {"item":[{"id":"1001008"}]} yields one instance whose id setter received
		// "1001008".
		return parseItem(clz, result, null, "item");
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param subClz
	 *            json字符串item的一级数组的类，eg:{"result":{"item":{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}}},则subClz为数组内正确格式的类
	 * @param result
	 *            json格式字符串
	 */
	public static Object parseObjAndItem(Class<?> clz, Class<?> subClz,
			String result, String itemName) throws Exception {
		// No navigation path is used for either the outer object or the list.
		return parseObjAndItem(clz, subClz, result, null, null, itemName);
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param subClz
	 *            json字符串item的一级数组的类，eg:{"result":{"item":{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}}},则subClz为数组内正确格式的类
	 * @param result
	 *            json格式字符串
	 */
	public static Object parseObjAndItem(Class<?> clz, Class<?> subClz,
			String result) throws Exception {
		// With itemName null, each List setter takes its array name from its own field.
		return parseObjAndItem(clz, subClz, result, null, null, null);
	}

	/**
	 * JSON转换为对象
	 * 
	 * @param clz
	 *            对象的Class
	 * @param subClz
	 *            json字符串item的一级数组的类，eg:{"result":{"item":{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}}},则subClz为数组内正确格式的类
	 * @param result
	 *            json格式字符串
	 * @param jsonStrs
	 *            json字符串的第几个数组格式的,eg:{"result":{"item":{"item":[{"id":"1001008","zhmc":"交通违法","clfl":"2"}]}}},
	 *            则jsonStrs为{"result","item"}，jsonStr为item
	 * @param itemName
	 *            item名称,如果为null时则使用List字段的名称
	 */
	public static Object parseObjAndItem(Class<?> clz, Class<?> subClz,
			String result, String[] jsonStrs, String[] subJsonStrs,
			String itemName) throws Exception {
		// Scalar fields are read from obj after following jsonStrs, but List fields are parsed
		// again from the full result using subJsonStrs, so the two paths are independent.
		Object o = clz.newInstance();
		Method[] methods = clz.getMethods();
		JSONObject obj = new JSONObject(result);
		if (jsonStrs != null) {
			for (int k = 0; k < jsonStrs.length; k++) {
				obj = obj.getJSONObject(jsonStrs[k]);
			}
		}
		for (int j = 0; j < methods.length; j++) {
			String methodName = methods[j].getName();
			if (methodName.startsWith("set")) {
				Field[] fields = clz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (methodName.toLowerCase().equals(
							"set" + fields[i].getName().toLowerCase())) {
						Type[] types = methods[j].getParameterTypes();
						if (types.length > 0) {
							// A List field is recognised only when the setter's parameter type is
							// declared as java.util.List.
							if (types[0].toString().contains("java.util.List")) {
								List<?> objList = new ArrayList<Object>(0);
								try {
									if (itemName == null) {
										// Once itemName is set, it keeps that value for any later
										// List setters in the same call.
										itemName = fields[i].getName();
									}
									objList = parseItem(subClz, result,
											subJsonStrs, itemName);
								} catch (Exception e) {
									e.printStackTrace();
								}
								methods[j].invoke(o, objList);
							} else {
								try {
									methods[j].invoke(o,
											obj.getString(fields[i].getName()));
								} catch (JSONException e) {
								}
							}
						}
					}
				}
			}
		}
		return o;
	}

	/**
	 * Hessian调用结果解析
	 * 
	 * @param clz
	 *            List中对象的Class
	 * @param result
	 *            hessian调用返回的json格式字符串,{"flag":"0",
	 *            "flagmsg":"查询出错","result":"查询出错"}或{"flag":"1","flagmsg":"",
	 *            "result":{"item":[...]}}
	 * @return Map<"flag",>,Map<"flagmsg">,Map<"items">
	 */
	public static Map<String, Object> parseHessianResult(Class<?> clz,
			String result) throws Exception {
		// flag and flagmsg are required, and a missing one throws; the "items" key is present only
		// when flag is "1".
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(result);
		String flag = obj.getString("flag");
		String flagmsg = obj.getString("flagmsg");
		map.put("flag", flag);
		map.put("flagmsg", flagmsg);
		if ("1".equals(flag)) {
			// The result text is wrapped so that parseItem's default "item" key finds it: a result
			// of [{"id":"1"}] becomes {"item":[{"id":"1"}]}.
			List<?> items = parseItem(clz, "{\"item\":"
					+ obj.getString("result") + "}");
			map.put("items", items);
		}
		return map;
	}

	/**
	 * Hessian调用结果解析
	 * 
	 * @param clz
	 *            Object的Class
	 * @param result
	 *            hessian调用返回的json格式字符串,{"flag":"0",
	 *            "flagmsg":"查询出错","result":"查询出错"}或{"flag":"1","flagmsg":"",
	 *            "result":{...}}
	 * @return Map<"flag",>,Map<"flagmsg">,Map<"object">
	 */
	public static Map<String, Object> parseHessianResult4Obj(Class<?> clz,
			String result) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(result);
		String flag = obj.getString("flag");
		String flagmsg = obj.getString("flagmsg");
		map.put("flag", flag);
		map.put("flagmsg", flagmsg);
		if ("1".equals(flag)) {
			// The result value's text is parsed as a single object by parseObj.
			Object object = parseObj(clz, obj.getString("result"));
			map.put("object", object);
		}
		return map;
	}
}
