/*
 * Client for the ROOM, ALARMQUERY, PLOGIN and NOTELIST operations of the same remote Hessian
 * endpoint, plus saveNote, which sends rows the caller builds. Each method builds key/value rows
 * headed by MethodCode and APPID and sends them through one of two retrying request overloads. For
 * the list calls it then copies selected fields of each result element into a string map under
 * renamed keys, keeping only elements whose FSTATUS is "1". The proxy is built lazily by
 * getInterface into a static impl field separate from InterfaceWJTImpl4NSYY's. The three list
 * methods are synchronized on the instance, so calls to them on one object run one at a time.
 */
package com.jalsalor.wojingtong.hessian;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.jalsalor.android.common.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceYdjw {
	/**
	 * Lazily built proxy shared by all instances of this class; it stays null until getInterface
	 * succeeds.
	 */
	public static InterfaceWJT impl;
	private static final int MAX_TRY = 3;
	private static final String TAG = "InterfaceWJTImpl";
	public static String isEnd = "1";
	private static InterfaceWJT getInterface() {
		if (impl == null) {
			try {
				HessianProxyFactory factory = new HessianProxyFactory();
				// 30-second read timeout, three times the 10 seconds used by
				// InterfaceWJTImpl4NSYY.
				factory.setReadTimeout(30000L);
				impl = (InterfaceWJT) factory.create(InterfaceWJT.class,
						Constants.SERVER + "/remoting/itf");
				factory.setDebug(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return impl;
	}

	/**
	 * 调用服务接口
	 */
	public String request(String[][] params) {
		// Chosen by the list and login methods because their rows are String[][]; the array is
		// handed to the proxy as Object[][]. Up to three attempts are made, and an empty reply or
		// an exception each uses one. If none succeeds, the last reply is returned, or "" when all
		// of them threw.
		int i = 0;
		String str = "";

		while (i < MAX_TRY) {
			try {
				str = getInterface().request(params);

				if (TextUtils.isEmpty(str)) {
					i++;
					continue;
				}
				break;
			} catch (Exception e) {
				i++;
				e.printStackTrace();
			}
		}

		return str;
	}
	/**
	 * Same retry rule for rows that may hold values other than strings, as passed in by saveNote.
	 */
	public String request(Object[][] params) {
		int i = 0;
		String str = "";

		while (i < MAX_TRY) {
			try {
				str = getInterface().request(params);

				if (TextUtils.isEmpty(str)) {
					i++;
					continue;
				}
				break;
			} catch (Exception e) {
				i++;
				e.printStackTrace();
			}
		}

		return str;
	}
	
	/**
	 * 商户列表接口
	 */
	public synchronized List<HashMap<String, String>> getRoomList(String lx,String ly,int pageNum) {
		Log.d(TAG, "getEventInfo");
		String result = null;
		List<HashMap<String, String>> detailLists = new ArrayList<HashMap<String, String>>(0);
		try {
			String[][] param = new String[][] { { "MethodCode", "ROOM" },
					{ "APPID", Constants.APPID },
					{ "lx", lx },
					{ "ly", ly },
					{"size",pageNum+""},
					};
			result = request(param);
			Log.i("ydjw_room", result);
			// A reply that is not JSON, such as "", throws here, and the catch then returns the
			// empty list.
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject!=null) {
				String flag=jsonObject.getString("flag");
				// Only a flag of "1" leads to reading the result array; any other flag returns an
				// empty list.
				if (flag.equals("1")) {
					JSONObject jsonObject12=new JSONObject(result);
					JSONArray jsonArray=jsonObject12.getJSONArray("result");
					if (jsonArray.length()==0) {
					}else {
							for (int i = 0; i < jsonArray.length(); i++) {
								 HashMap<String, String> hashmap=new HashMap<String, String>(0);
								// A non-object element fails the cast, and through the catch the
								// method returns only the elements added before it.
								JSONObject jsonObject2=(JSONObject) jsonArray.opt(i);
								// Each field is read with getString, which throws when the key is
								// missing, so one incomplete element ends the loop early.
								String FID=jsonObject2.getString("FID");//商户id
								String Froomname=jsonObject2.getString("FROOMNAME");//商户名称
								String FroomCode=jsonObject2.getString("FROOMCODE");//商户编码
								String FLogo=jsonObject2.getString("FLOGO");//图片
								String fmobile=jsonObject2.getString("FMOBILE");//手机号码
								String faddress=jsonObject2.getString("FROOMADDR");//地址
								String fdistance=jsonObject2.getString("FDISTANCE");//距离
								String fworkstate=jsonObject2.getString("FWORKSTATE");//营业状态
								String FLastX=jsonObject2.getString("FLASTX");//纬度
								String FLastY=jsonObject2.getString("FLASTY");//经度
								String Fdesc=jsonObject2.getString("FDESC");//记录描述
								String FLastTime=jsonObject2.getString("FLASTTIME");//最后上传时间
								String FStatus=jsonObject2.getString("FSTATUS");//标示
								
								// Some fields are stored under new keys: FROOMNAME as title,
								// FROOMADDR as adress, FMOBILE as phone, FLASTX as lat and FLASTY
								// as lon.
								hashmap.put("FID", FID);
								hashmap.put("title", Froomname);//商户名称
								hashmap.put("adress", faddress);//商户地址
								hashmap.put("fdistance", fdistance);//距离
								hashmap.put("FroomCode", FroomCode);//商户编码
								hashmap.put("FLogo", FLogo);//图片
								hashmap.put("phone", fmobile);
								hashmap.put("fworkstate", fworkstate);
								hashmap.put("lat", FLastX);
								hashmap.put("lon", FLastY);
								hashmap.put("Fdesc", Fdesc);
								hashmap.put("FLastTime", FLastTime);
								// Elements whose FSTATUS is not "1" are read but dropped.
								if (FStatus.equals("1")) {
									detailLists.add(hashmap);
								}
							}
					}
				}
			}
		} catch (Exception e) {
			Log.i("room+erro", e.getMessage());
			e.printStackTrace();
		}

		return detailLists;
	}
	/**
	 * 警情列表
	 */
	public synchronized List<HashMap<String, String>> getAlarmInfos(String policeCode,String usercode,String usertype, int pageNum) {
		Log.d(TAG, "getEventInfo");
		String result = null;
		List<HashMap<String, String>> detailLists = new ArrayList<HashMap<String, String>>(0);

		try {
			String[][] param = new String[][] { { "MethodCode", "ALARMQUERY" },
					{ "APPID", Constants.APPID },
					{ "policeCode", policeCode },
					{ "usercode", usercode },
					{"usertype",usertype},
					{"page",pageNum + ""},
					{"pagesize","200"},
					};
			result = request(param);
			Log.i("ydjw_ALARMQUERY", result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject!=null) {
				String flag=jsonObject.getString("flag");
				if (flag.equals("1")) {	
					JSONObject jsonObject12=new JSONObject(result);
					JSONArray jsonArray=jsonObject12.getJSONArray("result");
										
					if (jsonArray.length()==0) {
					}else {
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, String> hashmap=new HashMap<String, String>(0);
								JSONObject jsonObject2=(JSONObject) jsonArray.opt(i);
									String FID=jsonObject2.getString("FID");//FID
									String FAlarmName=jsonObject2.getString("FALARMNAME");//报警名称
									// The key looked up is the upper-cased text, matching the
									// other upper-case field names.
									String falarmMobile=jsonObject2.getString("falarmMobile".toUpperCase());//手机号
									String FAlarmCode=jsonObject2.getString("FALARMCODE");//报警编码
									String fappid=jsonObject2.getString("FAPPID");//FAPPID
									String FTypeCode=jsonObject2.getString("FTYPECODE");//警情类型
									String FAlarmImg=jsonObject2.getString("FALARMIMG");//图片
									String FAlarmMsg=jsonObject2.getString("FALARMMSG");//报警消息
									String FAlarmDate=jsonObject2.getString("FALARMDATE");//报警时间
									String FAlarmStatus=jsonObject2.getString("FALARMSTATUS");//状态
									String FLastX=jsonObject2.getString("FLASTX");//纬度
									String FLastY=jsonObject2.getString("FLASTY");//经度
									String faddr=jsonObject2.getString("FADDR");//地址
									String froomcode=jsonObject2.getString("FROOMCODE");//froomcode
									String FpoliceCode=jsonObject2.getString("FPOLICECODE");//policeCode
									String fprocess=jsonObject2.getString("FPROCESS");//process
									String FDesc=jsonObject2.getString("FDESC");//记录描述
									String FLastTime=jsonObject2.getString("FLASTTIME");//最后上传时间
									String FStatus=jsonObject2.getString("FSTATUS");//标示
									// Most fields keep mixed-case versions of their names, while
									// FLASTX, FLASTY, FADDR and FALARMMOBILE are stored as lat,
									// lon, address and phone.
									hashmap.put("FID", FID);//FID
									hashmap.put("FAlarmName", FAlarmName);//报警名称
									hashmap.put("FAlarmCode", FAlarmCode);//报警编码
									hashmap.put("fappid", fappid);
									hashmap.put("FTypeCode", FTypeCode);//报警类型
									hashmap.put("FAlarmImg", FAlarmImg);//图片
									hashmap.put("lat", FLastX);
									hashmap.put("lon", FLastY);
									hashmap.put("phone", falarmMobile);//手机号码
									hashmap.put("FAlarmDate", FAlarmDate);//报警日期
									hashmap.put("FAlarmMsg", FAlarmMsg);//发送消息
									hashmap.put("FAlarmStatus", FAlarmStatus);
									hashmap.put("address", faddr);
									hashmap.put("froomcode", froomcode);
									hashmap.put("FpoliceCode", FpoliceCode);
									hashmap.put("fprocess", fprocess);
									hashmap.put("FDesc", FDesc);//记录描述
									hashmap.put("FLastTime", FLastTime);//最后上传时间
									// Same FSTATUS filter as getRoomList.
									if (FStatus.equals("1")) {
										detailLists.add(hashmap);
									}
							}
					}
				}
			}
		} catch (Exception e) {
			// The error is printed and the elements gathered so far are returned.
			e.printStackTrace();
		}

		return detailLists;
	}
	/**
	 * 联防登录接口
	 */
	public HashMap<String, String> pLogin(String policeCode,String policePwd) {
		// Not synchronized, unlike the list methods.
		HashMap<String, String> map=null;
		String[][] param = new String[][] { { "MethodCode", "PLOGIN" },
				{ "APPID", Constants.APPID },
				{ "policeCode", policeCode },
				{ "policePwd", policePwd },
				};
		String result = request(param);
		Log.i("ydjw_plogin", "账号："+policeCode+">>>>"+result);
		// The map holds flag and flagmsg, and typeResult is added from result.noteType only when
		// flag is "1". Any parse error, including a missing key, discards the map and returns
		// null.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject!=null) {
				String flag=jsonObject.getString("flag");
				map=new HashMap<String, String>();
				String flagmsg=jsonObject.getString("flagmsg");
				map.put("flagmsg", flagmsg);
				map.put("flag", flag);
				if (flag.equals("1")) {
					JSONObject jsonObject2=jsonObject.getJSONObject("result");
					String typeResult=jsonObject2.getString("noteType");
					map.put("typeResult", typeResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	/**
	 * 上传消息接口
	 */
	public boolean saveNote(Object[][] params){
		// Success here is a flag of "0", not the "1" the other calls test. An unparsable reply or
		// a missing flag leaves the result false, because the catch is empty.
		boolean isSave=false;
		
		String result = request(params);
		// String.valueOf turns a null reply into the text "null" for the log.
		Log.i("save_note", String.valueOf(result));
		try {
			JSONObject jsonObject= new JSONObject(result);
			String flag=jsonObject.getString("flag");
			if (flag.equals("0")) {
				isSave=true;
			}
		} catch (Exception e) {}
		return isSave;
	}	
	/**
	 * 消息列表接口
	 */
	@SuppressLint("DefaultLocale")
	public synchronized List<HashMap<String, String>> getNoteLists(String policeCode,int pageNum) {
		Log.d(TAG, "getEventInfo");
		String result = null;
		List<HashMap<String, String>> detailLists = new ArrayList<HashMap<String, String>>(0);
		try {
			String[][] param = new String[][] { { "MethodCode", "NOTELIST" },
					{ "APPID", Constants.APPID },
					{ "policeCode", policeCode },
					{ "page",pageNum + "" },
					{ "pagesize","20" },};
			result = request(param);
			Log.i("ydjw_NOTELIST", result);
			JSONObject jsonObject = new JSONObject(result);
				String flag=jsonObject.getString("flag");
				if (flag.equals("1")) {
					JSONObject jsonObject12=new JSONObject(result);
					JSONArray jsonArray=jsonObject12.getJSONArray("result");
					if (jsonArray.length()==0) {
					}else {
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, String> hashmap=new HashMap<String, String>(0);
								JSONObject jsonObject2=(JSONObject) jsonArray.opt(i);
									String FID=jsonObject2.getString("FID");//FID
									// Keys are written mixed-case and upper-cased at run time; the
									// DefaultLocale lint warning about toUpperCase is suppressed
									// on this method.
									String Fpolicename=jsonObject2.getString("Fpolicename".toUpperCase());//民警名称
									String Ftitle=jsonObject2.getString("FNoteTitle".toUpperCase());//消息标题
									String FpoliceCode=jsonObject2.getString("FpoliceCode".toUpperCase());//policeCode
									String FTypeCode=jsonObject2.getString("FTypeCode".toUpperCase());//类型
									String FNoteImg=jsonObject2.getString("FNoteImg".toUpperCase());//图片
									String FNoteVoice=jsonObject2.getString("FNoteVoice".toUpperCase());//语音
									String FNoteMsg=jsonObject2.getString("FNoteMsg".toUpperCase());//消息编码
									String FNoteDate=jsonObject2.getString("FNoteDate".toUpperCase());//消息发送时间
									String FLastX=jsonObject2.getString("FLastX".toUpperCase());//纬度
									String FLastY=jsonObject2.getString("FLastY".toUpperCase());//经度
									String faddr=jsonObject2.getString("faddr".toUpperCase());//地址
									String FDesc=jsonObject2.getString("FDesc".toUpperCase());//记录描述
									String FLastTime=jsonObject2.getString("FLastTime".toUpperCase());//最后上传时间
									String FStatus=jsonObject2.getString("FStatus".toUpperCase());//标示
									// Most fields keep their names; FNOTETITLE is stored as
									// Ftitle.
									hashmap.put("FID", FID);
									hashmap.put("Fpolicename", Fpolicename);//民警名称
									hashmap.put("Ftitle", Ftitle);//消息标题
									hashmap.put("FpoliceCode", FpoliceCode);//policecode
									hashmap.put("FTypeCode", FTypeCode);//类型
									hashmap.put("FNoteImg", FNoteImg);//消息图片
									hashmap.put("FNoteVoice", FNoteVoice);//语音
									hashmap.put("FNoteMsg", FNoteMsg);//消息编码
									hashmap.put("FNoteDate", FNoteDate);//消息发送时间
									hashmap.put("faddr", faddr);//地址
									hashmap.put("FpoliceCode", FpoliceCode);//policecode
									hashmap.put("FLastX", FLastX);//纬度
									hashmap.put("FLastY", FLastY);//经度
									hashmap.put("FDesc", FDesc);//记录描述
									hashmap.put("FLastTime", FLastTime);//最后上传时间
									if (FStatus.equals("1")) {
										detailLists.add(hashmap);
									}
							}
					}
				}
		} catch (Exception e) {
		}
		// Errors above are swallowed without a log, so a failed call and an empty page both return
		// an empty list, and a partial failure returns the elements gathered first.
		return detailLists;
	}
}
