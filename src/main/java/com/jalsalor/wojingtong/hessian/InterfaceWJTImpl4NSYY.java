/*
 * Client for the NS operations of a remote Hessian service. Each public method builds key/value
 * rows: the first row is a MethodCode such as NS001 and the second is the APPID. It sends the rows
 * through request and turns the JSON reply into a list, a map or a string. request retries up to
 * MAX_TRY times over a proxy that getInterface builds once and keeps in the static impl field, so
 * every instance shares one proxy. Replies that become maps go through
 * JSONParserUtil.parseHessianResult with the value class for that operation.
 */
package com.jalsalor.wojingtong.hessian;

import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.wojingtong.vo.NSYYQueryDetail;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.wojingtong.vo.NSYYSubmitResult;
import com.jalsalor.wojingtong.vo.SiteItem;
import com.jalsalor.wojingtong.vo.TimeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterfaceWJTImpl4NSYY {
	/**
	 * Built lazily and shared by all instances. It stays null if creation threw, so the next
	 * getInterface call tries again.
	 */
	public static InterfaceWJT impl;
	private static final int MAX_TRY = 3;
	
	public static InterfaceWJT getInterface() {
		if (impl == null) {
			try {
				HessianProxyFactory factory = new HessianProxyFactory();
		        // Read timeout of ten seconds, in milliseconds, for each remote call.
		        factory.setReadTimeout(10000L);
		        // The endpoint is the configured server base plus /remoting/itf.
		        impl = (InterfaceWJT) factory.create(InterfaceWJT.class, Constants.SERVER + "/remoting/itf");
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
	public String request(Object[][] params) {
		int i = 0;
		String str = "";
		
		// Stops at the first non-empty reply or after three attempts, and an empty reply and an
		// exception each use one attempt. For example, a reply of "", then an exception, then JSON
		// text returns the JSON on the third try. If none succeeds, the last reply is returned, or
		// "" when every attempt threw.
		while (i < MAX_TRY) {
			try {
				// A null proxy makes this call throw, which the catch counts as a used attempt.
				str = getInterface().request(params);
				if (!TextUtils.isEmpty(str)) {
					break;
				}
				i++;
			} catch (Exception e) {
				i++;
				e.printStackTrace();
			}
		}
		return str;
	}
	
	//获取初始界面的数据
	public List<HashMap<String, String>> getyyDate() throws Exception {
			String result = null;
			List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
			String[][] paramJsonString = { { "MethodCode", "NS001" },
					{ "APPID", Constants.APPID } };
			result = request(paramJsonString);
			// Each element of the result array becomes a one-entry map holding its yyrq value, so
			// an empty array yields an empty list.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonarray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					String yyrq = jsonarray.getJSONObject(i).getString("yyrq");
					map.put("yyrq", yyrq);
					lists.add(map);
				}
				return lists;
			}
			return lists;
	}
	//获取地点方法
	public Map<String, Object> getYYSite(String yyrq, String rylb,
			String qdlx, String hpzl, String cllx, String clxz)
			throws Exception {
			String result = null;
			String[][] paramJsonString = { { "MethodCode", "NS003" },
					{ "APPID", Constants.APPID }, { "yyrq", yyrq },{"rylb",rylb},{"qdlx",qdlx},{"hpzl",hpzl},{"cllx",cllx},{"clxz",clxz}};
			result = request(paramJsonString);
			Map<String, Object> gets = null;
			if (result != null) {
				// The map layout comes from JSONParserUtil; null is returned when there is no
				// reply.
				gets = JSONParserUtil.parseHessianResult(SiteItem.class, result);
			}
			return gets;
	}
	//获取时间方法
	public Map<String, Object> getYYTime(String yyrq,String zddh,String yylx)
			throws Exception {
			String result = null;
			Map<String, Object> gets = null;
			String[][] paramJsonString = { { "MethodCode", "NS004" },
					{ "APPID", Constants.APPID },{"yyrq",yyrq},{"zddh",zddh},{"yylx",yylx} };
				result = request(paramJsonString);
			if (result != null) {
				gets = JSONParserUtil.parseHessianResult(TimeItem.class, result);
			}
			return gets;
	}
	//车辆校验，返回flag、flagmsg和jdbz
	public Map<String, Object> getclyx(String[][] paramJsonString)
			throws Exception {
			String result = null;
			Map<String, Object> gets = null;
				// The caller supplies every row, MethodCode included, unlike the other methods
				// here.
				result = request(paramJsonString);
			Log.i("ns005", result + "");
			Log.e("resultns", result + "");
			if (result != null) {
					gets = new HashMap<String, Object>();
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					String flagmsg = jsonObject.getString("flagmsg");
					gets.put("flag", flag);
					gets.put("flagmsg", flagmsg);
					// With flag "1", the jcbz value of the result object is stored under the key
					// jdbz; any other flag stores "-100" there. So a returned map always carries
					// flag, flagmsg and jdbz.
					if (flag.equals("1")) {
						if (jsonObject.getJSONObject("result") != null) {
							String data = jsonObject.getJSONObject("result").getString("jcbz");
							gets.put("jdbz", data);
						}
					} else {
						gets.put("jdbz", "-100");
					}
			}
			return gets;
	}
	//提交预约
	public Map<String, Object> submitNSYY(NSYYRequestParams values)
			throws Exception {
			String result = null;
			Map<String, Object> gets = null;
			// Fifteen rows: MethodCode, APPID and thirteen fields read from values.
			String[][] paramJsonString = { { "MethodCode", "NS007" },
					{ "APPID", Constants.APPID },{"hphm", values.getHphm()},{"cllx", values.getCllx()}, {"hpzl",values.getHpzl()},
					{"clxz", values.getClxz()},{"qdlx", values.getQdlx()},{"rylb", values.getRylb()},{"fdjh", values.getFdjh()},
					{"sfzmhm", values.getSfzmhm()},{"sjhm", values.getSjhm()},{"ydnslsh",values.getYdnslsh()},{"yyrq", values.getYyrq()},
					{"zddh",values.getZddh()},{"sjdxh",values.getSjdxh()}};
				result = request(paramJsonString);
			if (result != null) {
				gets = JSONParserUtil.parseHessianResult(NSYYSubmitResult.class, result);
			}
			return gets;
	}
	//申请序列号
	public String getSerialAndPwd(String hphm,String hpzl,String sjhm){
		// Returns "1" when the reply's flag is "1", otherwise the reply's flagmsg text. It returns
		// null when there is no reply or parsing fails, because errors are caught here rather than
		// thrown.
		String flag=null;
			String result=null;
			String[][] paramJsonString = { { "MethodCode", "NS009" },
					{ "APPID", Constants.APPID },{"hphm",hphm},{"hpzl",hpzl},{"sjhm",sjhm}};
			result = request(paramJsonString);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state=jsonObject.getString("flag");
					if("1".equals(state)){
						flag="1";
					}else{
						flag=jsonObject.getString("flagmsg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return flag;
	}
	//预约查询
	public Map<String, Object> getYYState(String yylsh,String yymm) throws Exception {
			String result = null;
			Map<String, Object> map = null;
			String[][] paramJsonString = { { "MethodCode", "NS006" },
					{ "APPID", Constants.APPID },{"yylsh",yylsh},{"yymm",yymm}};
				result = request(paramJsonString);
			if (result != null) {
				map = JSONParserUtil.parseHessianResult(NSYYQueryDetail.class, result);
			}
			return map;
	}
	//预约取消
	public String cancelYY(String yylsh,String yymm){
			String result=null;
			String[][] paramJsonString = { { "MethodCode", "NS008" },
					{ "APPID", Constants.APPID },{"yylsh",yylsh},{"yymm", yymm}};
			// The reply is returned unparsed, so the caller interprets it.
			result = request(paramJsonString);
		return result;
	}
}
