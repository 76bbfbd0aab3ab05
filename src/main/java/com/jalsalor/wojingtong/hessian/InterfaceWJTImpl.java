/*
 * Wraps one remote service for an Android client. Each public method builds an array of key/value
 * pairs holding a MethodCode (and, in most cases, Constants.APPID) and sends it through the static
 * request method. It then turns the decoded JSON reply into maps, lists or strings. request
 * serializes the pairs with Gson, passes them through Des3.encode, posts them as the single args
 * property of a SOAP 1.1 call to Constants.SERVER, and undoes Des3 and ZIPUtil on the first reply
 * property. Query methods usually expose the reply's flag and flagmsg and signal failure with null
 * or an empty collection. The synchronized sync methods copy server rows into local tables through
 * DBService, using SQL text quoted by sqlText.
 */
package com.jalsalor.wojingtong.hessian;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.google.gson.Gson;
import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.android.common.util.Des3;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.LogicUtils;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.android.common.util.ZIPUtil;
import com.jalsalor.view.swipetodeleteListview.NewCarCardInfo;
import com.jalsalor.view.swipetodeleteListview.PreHandleEntity;
import com.jalsalor.wjmt.activity.DianzijngchaMapActivity;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wojingtong.vo.KuaicheDetail;
import com.jalsalor.wojingtong.vo.KuaicheUpload;
import com.jalsalor.wojingtong.vo.NearyByStation;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Holds no instance fields, so the synchronized methods below lock only against other synchronized
 * calls on the same instance. request itself is static and takes no lock, so calls made through
 * different instances, or through the unsynchronized methods, can run concurrently.
 */
public class InterfaceWJTImpl {
    private static final String TAG = "InterfaceWJTImpl";
    private static final int MAX_TRY = 3;
    /**
     * Proxy cached by getInterface. It stays null until a factory.create call succeeds, so a
     * creation that throws is simply attempted again on the next call.
     */
    public static InterfaceWJT impl = null;
    /**
     * Running count of rows handled by get_tbl_Periphery_info. It is static and never reset in
     * this class, so it grows across every call in the process, and each sync logs the total so
     * far rather than that sync's own count.
     */
    private static int ss = 0;
    /**
     * Paging marker written by get_tbl_Periphery_info1. It is set to "1" before each request and
     * then replaced with the server's isend value. It is public and static so it can be read after
     * that method returns; get_tbl_Periphery_info uses its own local variable and never touches
     * it.
     */
    public static String isEnd = "1";

    /**
     * Lazily builds a Hessian proxy for InterfaceWJT on the same endpoint URL that request posts
     * SOAP calls to, and caches it in impl. Returns null when the factory throws, because impl is
     * only assigned on success.
     */
    private static InterfaceWJT getInterface() {
        if (impl == null) {
            try {
                HessianProxyFactory factory = new HessianProxyFactory();
                // 超时
                factory.setReadTimeout(30000L);
                impl = (InterfaceWJT) factory.create(InterfaceWJT.class, Constants.SERVER + "/services/impl?wsdl");
                factory.setDebug(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return impl;
    }

    /**
     * Single gateway for every remote call in this class. The steps are: pairs to map, map to JSON
     * with Gson, JSON through Des3.encode, ciphertext as the only "args" property of a requestWS
     * SOAP 1.1 call, then the first reply property through Des3.decode and ZIPUtil.unCompress. It
     * blocks on the network for up to the transport timeout. Android refuses network access on the
     * main thread, so callers must run it from a worker thread. Returns the decoded text.
     */
    public static String request(Object[][] args) {
        // Starts empty so that a failure before the reply is read yields the empty string. Every
        // caller treats that as failure, either by testing TextUtils.isEmpty or because new
        // JSONObject("") throws.
        String result = "";
        String MethodName = "requestWS";
        String NameSpace = "http://itf.server.example/";
        try {
            // Each inner array is one key/value pair. Values are typed Object so that uploadFile
            // can pass a byte array alongside the strings.
            Map<String, String> map = LogicUtils.array2Map(args);
            Gson gson = new Gson();
            String obj = gson.toJson(map);
            // The whole JSON text is encoded, so no plain key or value leaves the device. The
            // reply is undone below with the matching Des3.decode.
            String obj1 = Des3.encode(obj);
            SoapObject rpc = new SoapObject(NameSpace, MethodName);
            rpc.addProperty("args", obj1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet false keeps ksoap2's standard SOAP 1.1 encoding instead of its .NET-style
            // variant.
            envelope.dotNet = false;
            envelope.bodyOut = rpc;
            envelope.setOutputSoapObject(rpc);
            // Same endpoint URL as the Hessian proxy, with 30000 as the second argument, matching
            // the proxy's read timeout.
            MyAndroidHttpTransport ht = new MyAndroidHttpTransport(Constants.SERVER + "/services/impl?wsdl", 30000);
            // A null SOAP action is sent. The operation is identified only by the requestWS
            // element in the body, under NameSpace.
            ht.call(null, envelope);
            // A missing response object skips decoding, so result stays empty and the caller sees
            // a failure.
            if (envelope.getResponse() != null) {
                SoapObject response = (SoapObject) envelope.bodyIn;
                // Only the first property is read; the reply carries one encoded string. It is
                // undone in reverse order of the request: decode first, then uncompress.
                result = response.getProperty(0).toString();
                result = Des3.decode(result);
                result = ZIPUtil.unCompress(result);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed. result keeps whatever it last held, which is
            // the empty string whenever the transport or envelope step failed.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Obtains an application id for this install with method code 101. It sends a blank APPID, the
     * given imei as UUID, the package versionName and Constants.Channel1. On flag "1" it returns
     * the APPID of the last element of the result array. An empty reply, a different flag, an
     * empty array or any exception returns the empty string. Example: result [{APPID:x},{APPID:y}]
     * returns y.
     */
    public String getAppID(Context context, String imei) {
        Log.d(TAG, "getAppID");
        String APPID = "";
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo can throw NameNotFoundException. It is caught by the method-wide
            // catch and gives the empty string like a network failure.
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String version = Build.VERSION.RELEASE;

            // APPID is blank because this call is what obtains one. versionCode carries
            // Build.VERSION.RELEASE, the OS release string, not the app's own version code.
            Object[][] str = new Object[][]{{"MethodCode", "101"}, {"APPID", ""}, {"FAppType", "1"},
                    {"UUID", imei}, {"versionCode", "" + version}, {"versionName", packInfo.versionName},
                    {"channel", Constants.Channel1}};
            String result = request(str);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    // The result array is read before the flag test. A reply without a result
                    // array therefore throws JSONException and returns the empty string, even when
                    // flag is "1".
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonObject.getString("flag").equals("1")) {
                        // Every element overwrites APPID, so with several entries the last one
                        // wins, and an empty array keeps the empty string.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            APPID = jsonObject2.getString("APPID");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return APPID;
    }

    /**
     * Sends V4_VEH_CHECK with the verification code, the phone number and the identity and vehicle
     * fields, and returns a map holding only flag and flagmsg. Returns null when request yields
     * the empty string, the text is not JSON, or either key is missing. Callers must null-check
     * before reading the map.
     */
    public HashMap<String, String> verifyCode(String verifyCode, String fphoneNumer, String sfzmhm,
                                              String sfzmmc, String zbbh, String fdjh, String lshphm) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH_CHECK"},
                {"APPID", Constants.APPID}, {"fvcode", verifyCode}, {"fphoneNumer", fphoneNumer},
                {"sfzmhm", sfzmhm}, {"sfzmmc", sfzmmc}, {"zbbh", zbbh}, {"lshphm", lshphm},
                {"fdjh", fdjh}};
        String result = request(str);
        Log.e("result565656", result);
        // request returns the empty string on transport or decode failure, so emptiness here means
        // no usable reply.
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                // getString throws when flag or flagmsg is absent. The catch then turns even a map
                // that already holds flag into a null return, so callers never get a half-filled
                // map.
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    /**
     * Submits V4_SLH_BIND for facceptCode with fstatus fixed at "1". Returns flag and flagmsg as
     * the server sent them, or null when the reply is empty, not JSON, or lacks either key.
     */
    public HashMap<String, String> hzBangding(String facceptCode) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_SLH_BIND"},
                {"APPID", Constants.APPID}, {"facceptCode", facceptCode}, {"fstatus", "1"}};
        String result = request(str);
        Log.e("result565656", result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 消息推送设置V4_OS_PZ
    public HashMap<String, String> setNotice(String faccountCode, String fuserCode, String fbusCode,
                                             String fvalue) {
        // Stores one push setting: the account code, user code, business code and value go out
        // under V4_OS_PZ. Returns a two-key map of flag and flagmsg, or null when request returned
        // nothing or the reply could not be read. flagmsg is passed through unchanged for display
        // or checks by the caller.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_OS_PZ"}, {"APPID", Constants.APPID},
                {"faccountCode", faccountCode}, {"fuserCode", fuserCode}, {"fbusCode", fbusCode},
                {"fvalue", fvalue}};
        String result = request(str);
        Log.e("result565656", result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 消息推送设置V4_OS_FIND
    public HashMap<String, Object> queryTxInfos(String userCode, String userType) {
        // Fetches settings for a user under V4_OS_FIND, sending userCode and userType with an
        // empty FbusCode. The returned map always holds flag and flagmsg once parsed, plus
        // listData when flag is "1". Each list entry maps FbusCode and FValue from the server's
        // upper-case FBUSCODE and FVALUE. Returns null on an empty reply or any JSONException, so
        // one row missing a field discards the whole answer.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_OS_FIND"}, {"APPID", Constants.APPID},
                {"userCode", userCode}, {"userType", userType}, {"FbusCode", ""}};
        String result = request(str);
        Log.e("result555", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                // Only a "1" flag adds listData. Other flags return flag and flagmsg alone, so
                // callers must not assume listData is present.
                if ("1".equals(flag)) {
                    // getString also returns text for a nested array, and that text is reparsed
                    // here. result is accepted whether the server sends it as a real array or as a
                    // string holding array JSON.
                    JSONArray jarray = new JSONArray(jobject.getString("result"));
                    if (jarray != null) {
                        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jo = (JSONObject) jarray.opt(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("FbusCode", jo.getString("FBUSCODE"));
                            map.put("FValue", jo.getString("FVALUE"));
                            listData.add(map);
                        }
                        mapResult.put("listData", listData);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    public HashMap<String, String> queryAsj(String pjhzh, String pjrxm, String cxrsfzh,
                                            String pjsj, String jjdw) {
        // Queries V4_BS_AJCX with the five given identifiers. On flag "1" the result object's
        // SCCXSJ and JG are copied next to flag and flagmsg. If flag is "1" but either key is
        // absent, the JSONException makes the whole return null rather than a partial map.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_BS_AJCX"}, {"APPID", Constants.APPID},
                {"pjhzh", pjhzh}, {"pjrxm", pjrxm}, {"cxrsfzh", cxrsfzh}, {"pjsj", pjsj},
                {"jjdw", jjdw}};
        String result = request(str);
        Log.e("result565656", result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    // Like queryTxInfos, the result is read as text and reparsed, so it may arrive
                    // as a nested object or as a string holding object JSON.
                    JSONObject jobject2 = new JSONObject(jobject.getString("result"));
                    mapResult.put("SCCXSJ", jobject2.getString("SCCXSJ"));
                    mapResult.put("JG", jobject2.getString("JG"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 违法查询
    public HashMap<String, Object> getCarInfos(String hpzl, String chepaihaoma, String cheshenjiahao,
                                               String fadongjihao) {// 车牌号码，车身架号，发动机号
        // Queries violations for one vehicle with method code 305, sending plate type, plate
        // number, frame number and engine number, with clbj blank. On flag "1",
        // JSONParserUtil.parseJson turns the result text into VehicleIllegal items, taking the
        // plate and frame number as extra inputs, and stores them under listData. The catch takes
        // any Exception, not only JSON errors, so a failure inside the parser also yields null.
        HashMap<String, Object> mapReturn = new HashMap<String, Object>();
        Object[][] strs = new Object[][]{{"MethodCode", "305"}, {"APPID", Constants.APPID},
                {"hpzl", hpzl}, {"hphm", chepaihaoma}, {"clsbdh", cheshenjiahao}, {"fdjh", fadongjihao},
                {"clbj", ""}};
        String result = request(strs);
        Log.e("LST_305", result);
        if (TextUtils.isEmpty(result)) {
            mapReturn = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapReturn.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapReturn.put("flagmsg", flagmsg);
                // Other flags leave listData out; callers read flagmsg in that case.
                if ("1".equals(flag)) {
                    List<VehicleIllegal> listData = JSONParserUtil.parseJson(
                            jobject.getString("result"), chepaihaoma, cheshenjiahao);
                    mapReturn.put("listData", listData);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                mapReturn = null;
            }
        }
        return mapReturn;
    }

    public HashMap<String, Object> get350Infos(Context context) {
        // Calls method code 350 for the user id held in HQCHApplication.userId and returns only
        // flag and flagmsg. Returns null when the reply is empty, not JSON, or lacks either key.
        HashMap<String, Object> mapReturn = new HashMap<String, Object>();
        SharedPreferencesUtil.getString(context, "userId");
        Object[][] strs = new Object[][]{{"MethodCode", "350"}, {"APPID", Constants.APPID},
                {"userid", HQCHApplication.userId}};
        String result = request(strs);
        Log.e("result12", result);
        if (TextUtils.isEmpty(result)) {
            mapReturn = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapReturn.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapReturn.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapReturn = null;
            }
        }
        return mapReturn;
    }

    // 车辆绑定查询
    public HashMap<String, Object> getBangdingInfos(Context context) {
        // Lists the vehicles bound to an account with method code 105. The account code comes from
        // the "username" preference and userType is fixed at "2". Returns flag and flagmsg, plus
        // listData when flag is "1". Null means an empty reply or a JSONException, including a row
        // missing one of the four read fields.
        HashMap<String, Object> mapReturn = new HashMap<String, Object>();
        String userCode = SharedPreferencesUtil.getString(context, "username");
        String userType = "2";
        Object[][] strs = new Object[][]{{"MethodCode", "105"}, {"APPID", Constants.APPID},
                {"userCode", userCode}, {"userType", userType}};
        String result = request(strs);
        Log.e("result12", result);
        if (TextUtils.isEmpty(result)) {
            mapReturn = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapReturn.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapReturn.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONArray jsonArray = new JSONArray(jobject.getString("result"));
                    if (jsonArray != null) {
                        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ob = (JSONObject) jsonArray.opt(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("FSTATUS", ob.getString("FSTATUS"));
                            map.put("FBIND_TYPE", ob.getString("FBIND_TYPE"));
                            map.put("FACCOUNT_CODE", ob.getString("FACCOUNT_CODE"));
                            map.put("FACCOUNT_NAME", ob.getString("FACCOUNT_NAME"));
                            // FACCOUNT_CODE is a caret-separated record, and the regex escapes the
                            // caret because a bare ^ is an anchor. Only records with at least four
                            // parts are kept, split into hpzl, hphm, fdjh and clsbdh. Example:
                            // "02^A1^E9^V7" gives hpzl 02, hphm A1, fdjh E9, clsbdh V7, while
                            // "02^A1" is dropped. Java's split drops trailing empty parts, so
                            // "02^A1^E9^" counts three parts and is dropped too.
                            if (ob.getString("FACCOUNT_CODE").split("\\^").length > 3) {
                                String[] strss = ob.getString("FACCOUNT_CODE").split("\\^");
                                map.put("hpzl", "" + strss[0]);
                                map.put("hphm", "" + strss[1]);
                                map.put("fdjh", "" + strss[2]);
                                map.put("clsbdh", "" + strss[3]);
                                listData.add(map);
                            }
                        }
                        // Rows skipped by the part-count test are absent from listData, so its
                        // size can be smaller than the result array's length.
                        mapReturn.put("listData", listData);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapReturn = null;
            }
        }
        return mapReturn;
    }

    public HashMap<String, String> getIllegalphoto(VehicleIllegal illegle) {
        // Fetches the image data of one violation with V4_BS_POTO, keyed by plate type, plate
        // number, time, place and sequence number taken from the VehicleIllegal. The place is read
        // from getWfdz but sent under wfdd. On flag "1" the result object's viophotostr1 text is
        // returned under the same key, unchanged. Null on an empty or unreadable reply.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_BS_POTO"},
                {"APPID", Constants.APPID}, {"hpzl", illegle.getHpzl()}, {"hpzl", illegle.getHpzl()},
                {"hphm", illegle.getHphm()}, {"wfsj", illegle.getWfsj()},
                {"wfdd", illegle.getWfdz()}, {"xh", illegle.getXh()}};
        String result = request(str);
        Log.e("result565656", result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                // A "1" flag with no viophotostr1 throws and returns null. Other flags return just
                // flag and flagmsg.
                if ("1".equals(flag)) {
                    JSONObject jobject2 = new JSONObject(jobject.getString("result"));
                    mapResult.put("viophotostr1", jobject2.getString("viophotostr1"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    public HashMap<String, String> getCode(String phoneNo) {
        // Requests V4_VEH_CODE for the phone number, sent under fphoneNumer, the same key
        // verifyCode uses. Returns flag and flagmsg, or null when the reply is empty or either key
        // cannot be read.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH_CODE"}, {"APPID", Constants.APPID},
                {"fphoneNumer", phoneNo}};
        String result = request(str);
        Log.e("result12", result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    public HashMap<String, String> cancleAppointment(String fdjh, String sfzmhm, String zbbh,
                                                     String yylsh) {
        // Sends V4_VEH with MethodNumber 107 for the given engine number, identity number, zbbh
        // and yylsh. yylsh is the value queryCardInfo returns under the same key. The V4_VEH calls
        // in this class differ only by MethodNumber: 100 getAppointDate, 101 getBranchInfo, 102
        // getPartBranchInfo, 103 getTimes, 104 CheckCarInfos, 105 queryCardInfo, 106
        // newCarCardSubmit, 107 this method. Returns flag and flagmsg, or null.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"APPID", Constants.APPID},
                {"MethodNumber", "107"}, {"fdjh", fdjh}, {"sfzmhm", sfzmhm}, {"zbbh", zbbh},
                {"yylsh", yylsh}};
        String result = request(str);
        Log.e("result555", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    public HashMap<String, Object> queryCardInfo(String fdjh, String sfzmhm, String zbbh) {
        // Lists records under V4_VEH MethodNumber 105 for an engine number, identity number and
        // zbbh. With flag "1", each row becomes a map of ten fields copied under their own names,
        // among them yylsh, which cancleAppointment sends back. A row missing any of the ten keys
        // makes the whole method return null.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"APPID", Constants.APPID},
                {"MethodNumber", "105"}, {"fdjh", fdjh}, {"sfzmhm", sfzmhm}, {"zbbh", zbbh}};
        String result = request(str);
        Log.e("result555", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    // Read as text and reparsed, so an array or a string holding array JSON are
                    // both accepted.
                    JSONArray jarray = new JSONArray(jobject.getString("result"));
                    if (jarray != null) {
                        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jo = (JSONObject) jarray.opt(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("fsmc", jo.getString("fsmc"));
                            map.put("yylsh", jo.getString("yylsh"));
                            map.put("lshp", jo.getString("lshp"));
                            map.put("lshplx", jo.getString("lshplx"));
                            map.put("yyrq", jo.getString("yyrq"));
                            map.put("yysj", jo.getString("yysj"));
                            map.put("yyzt", jo.getString("yyzt"));
                            map.put("zbbh", jo.getString("zbbh"));
                            map.put("fsdz", jo.getString("fsdz"));
                            map.put("sfzmhm", jo.getString("sfzmhm"));
                            listData.add(map);
                        }
                        mapResult.put("listData", listData);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 提交新车上牌申请
    public HashMap<String, String> newCarCardSubmit(NewCarCardInfo entity) {
        // Submits the NewCarCardInfo through V4_VEH MethodNumber 106. Each getter's value goes
        // under the server key of the same name, xctyzp and jqxzp included, as whatever strings
        // the entity holds. Only flag and flagmsg come back. Null when the reply is empty, not
        // JSON, or lacks either key.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"APPID", Constants.APPID},
                {"MethodNumber", "106"}, {"sfzmhm", entity.getSfzmhm()}, {"sfzmmc", entity.getSfzmmc()},
                {"zbbh", entity.getZbbh()},
                {"lshphm", entity.getLshphm()}, {"fdjh", entity.getFdjh()},
                {"clcd", entity.getClcd()}, {"clpl", entity.getClpl()},
                {"yyrq", entity.getYyrq()}, {"sjdxh", entity.getSjdxh()},
                {"fsbh", entity.getFsbh()}, {"yjdz", entity.getYjdz()},
                {"yzbm", entity.getYzbm()}, {"sjhm", entity.getSjhm()},
                {"syxz", entity.getSyxz()}, {"gddh", entity.getGddh()},
                {"dzyx", entity.getDzyx()}, {"xctyzp", entity.getXctyzp()}, {"jqxzp", entity.getJqxzp()}};
        String result = request(str);
        Log.e("result555", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    public HashMap<String, Object> getTimes(String fsbh, String yyrq) {
        // Filled only in the flag "1" branch, and still put under "list" when the result array is
        // empty. That gives an empty list rather than a missing key.
        List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        // Gets slots for branch fsbh on date yyrq through MethodNumber 103. fsbh matches the key
        // getPartBranchInfo and getBranchInfo return per branch, and yyrq matches the key
        // getAppointDate returns. On flag "1" the rows go into the list under "list". Other flags
        // give a map without "list", so callers must check flag first. Any missing field in any
        // row returns null.
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"MethodNumber", "103"},
                {"APPID", Constants.APPID}, {"fsbh", fsbh}, {"yyrq", yyrq}};
        String result = request(str);
        Log.e("result334", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONArray jArray = new JSONArray(jobject.getString("result"));
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jo = (JSONObject) jArray.opt(i);
                            map.put("xh", jo.getString("xh"));
                            map.put("kssj", jo.getString("kssj"));
                            map.put("jssj", jo.getString("jssj"));
                            map.put("sjd", jo.getString("sjd"));
                            map.put("sfkyy", jo.getString("sfkyy"));
                            map.put("yyrq", jo.getString("yyrq"));
                            map.put("zddh", jo.getString("zddh"));
                            map.put("kyys", jo.getString("kyys"));
                            map.put("kyysmc", jo.getString("kyysmc"));
                            dates.add(map);
                        }
                    }
                    mapResult.put("list", dates);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    /**
     * Lists branches for one date through MethodNumber 102. Each row carries fsdz, fslxdh, jd,
     * fsmc, sykyzsmc, sykys, fsbh, xzq and wd under the same names. List, flag and null handling
     * match getTimes, and the date is sent under yyrq.
     */
    public HashMap<String, Object> getPartBranchInfo(String date) {
        List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"MethodNumber", "102"},
                {"APPID", Constants.APPID}, {"yyrq", date}};
        String result = request(str);
        Log.e("result", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONArray jArray = new JSONArray(jobject.getString("result"));
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jo = (JSONObject) jArray.opt(i);
                            map.put("fsdz", jo.getString("fsdz"));
                            map.put("fslxdh", jo.getString("fslxdh"));
                            map.put("jd", jo.getString("jd"));
                            map.put("fsmc", jo.getString("fsmc"));

                            // Nine keys are read per row, and any one missing makes the whole
                            // return null.
                            map.put("sykyzsmc", jo.getString("sykyzsmc"));
                            map.put("sykys", jo.getString("sykys"));
                            map.put("fsbh", jo.getString("fsbh"));
                            map.put("xzq", jo.getString("xzq"));
                            map.put("wd", jo.getString("wd"));
                            dates.add(map);
                        }
                    }
                    mapResult.put("list", dates);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    /**
     * Lists branches with no date through MethodNumber 101. Each row gives fsbh, fsmc, fsdz,
     * fslxdh, clcd and xzq. The list appears under "list" only for flag "1". Null on an empty or
     * unreadable reply.
     */
    public HashMap<String, Object> getBranchInfo() {
        List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"MethodNumber", "101"},
                {"APPID", Constants.APPID}};
        String result = request(str);
        Log.e("result", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONArray jArray = new JSONArray(jobject.getString("result"));
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jo = (JSONObject) jArray.opt(i);
                            map.put("fsbh", jo.getString("fsbh"));
                            map.put("fsmc", jo.getString("fsmc"));
                            map.put("fsdz", jo.getString("fsdz"));
                            map.put("fslxdh", jo.getString("fslxdh"));
                            map.put("clcd", jo.getString("clcd"));
                            map.put("xzq", jo.getString("xzq"));
                            dates.add(map);
                        }
                    }
                    mapResult.put("list", dates);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    /**
     * MethodNumber 100 takes nothing beyond APPID and returns one yyrq per row. That value is what
     * getPartBranchInfo and getTimes send as yyrq. Returns the rows under "list" for flag "1",
     * flag and flagmsg alone otherwise, and null on failure.
     */
    public HashMap<String, Object> getAppointDate() {
        List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"MethodNumber", "100"},
                {"APPID", Constants.APPID}};
        String result = request(str);
        Log.e("result", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONArray jArray = new JSONArray(jobject.getString("result"));
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jo = (JSONObject) jArray.opt(i);
                            map.put("yyrq", jo.getString("yyrq"));
                            dates.add(map);
                        }
                    }
                    mapResult.put("list", dates);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    /**
     * Checks a vehicle through MethodNumber 104 with identity number and type, zbbh, lshphm and
     * engine number. On flag "1" it copies yjdz, syr, sjhm, zsdz, ppxh and clsbdh from the result
     * object. If any of the six is missing, the return becomes null, not a partial map.
     */
    public HashMap<String, String> CheckCarInfos(String sfzmhm, String sfzmmc, String zbbh,
                                                 String lshphm, String fdjh) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_VEH"}, {"MethodNumber", "104"},
                {"APPID", Constants.APPID}, {"sfzmhm", sfzmhm}, {"sfzmmc", sfzmmc}, {"zbbh", zbbh},
                {"lshphm", lshphm}, {"fdjh", fdjh}};
        String result = request(str);
        Log.e("result", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
                if ("1".equals(flag)) {
                    JSONObject jobject2 = new JSONObject(jobject.getString("result"));
                    mapResult.put("yjdz", jobject2.getString("yjdz"));
                    mapResult.put("syr", jobject2.getString("syr"));
                    mapResult.put("sjhm", jobject2.getString("sjhm"));
                    mapResult.put("zsdz", jobject2.getString("zsdz"));
                    mapResult.put("ppxh", jobject2.getString("ppxh"));
                    mapResult.put("clsbdh", jobject2.getString("clsbdh"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 申办有签证申请
    public HashMap<String, String> ApplyInfosIsVisit(PreHandleEntity entity) {
        // Submits a V4_CRJ106 application carrying the applicant block, the REF* block and
        // UNITNAME. PASSTYPE is always "14", and the value sent under TELEPHONE is read from
        // getPHOTONO. ApplyInfosWithoutVisit sends the same method code and applicant keys without
        // the REF* keys and UNITNAME, so the two requests differ only in those keys. Returns flag
        // and flagmsg, or null.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_CRJ106"}, {"APPID", Constants.APPID},
                {"ENSURNAME", entity.getENSURNAME()}, {"ENGIVENAME", entity.getENGIVENAME()},
                {"SEX", entity.getSEX()}, {"BIRTHDAY", entity.getBIRTHDAY()},
                {"COUNTRY", entity.getCOUNTRY()},
                {"PASSTYPE", "14"}, {"PASSNO", entity.getPASSNO()},
                {"PASSVALI", entity.getPASSVALI()}, {"IDENTITY", entity.getIDENTITY()},
                {"OLDVISANO", entity.getOLDVISANO()}, {"OLDAPPRUNIT", entity.getOLDAPPRUNIT()},
                {"OLDVISATYPE", entity.getOLDVISATYPE()}, {"OLDVISAVALI", entity.getOLDVISAVALI()},
                {"ENTERDATE", entity.getENTERDATE()}, {"POLICESTATION", entity.getPOLICESTATION()},
                {"TELEPHONE", entity.getPHOTONO()}, {"ADDRESS", entity.getADDRESS()},
                {"APPLVISATYPE", entity.getAPPLVISATYPE()}, {"SIGNRESN", entity.getSIGNRESN()},
                {"APPLVISATIME", entity.getAPPLVISATIME()}, {"REFENSURNAME", entity.getREFENSURNAME()},
                {"REFENGIVENAME", entity.getREFENGIVENAME()}, {"REFCHNNAME", entity.getREFCHNNAME()},
                {"REFSEX", entity.getREFSEX()}, {"REFBIRTHDAY", entity.getREFBIRTHDAY()},
                {"REFCOUNTRY", entity.getREFCOUNTRY()}, {"REFIDNO", entity.getREFIDNO()},
                {"REFPASSNO", entity.getREFPASSNO()}, {"REFLXDH", entity.getREFLXDH()},
                {"REFTYPE", entity.getREFTYPE()}, {"REFADDRESS", entity.getREFADDRESS()},
                {"UNITNAME", entity.getUNITNAME()}};
        String result = request(str);
        Log.e("result222", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 申办无签证
    public HashMap<String, String> ApplyInfosWithoutVisit(PreHandleEntity entity) {
        // Same request as ApplyInfosIsVisit without the REF* keys and UNITNAME, again with
        // PASSTYPE "14" and TELEPHONE taken from getPHOTONO. Reply handling is identical: flag and
        // flagmsg, or null when the reply is empty or unreadable.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        Object[][] str = new Object[][]{{"MethodCode", "V4_CRJ106"}, {"APPID", Constants.APPID},
                {"ENSURNAME", entity.getENSURNAME()}, {"ENGIVENAME", entity.getENGIVENAME()},
                {"SEX", entity.getSEX()}, {"BIRTHDAY", entity.getBIRTHDAY()},
                {"COUNTRY", entity.getCOUNTRY()},
                {"PASSTYPE", "14"}, {"PASSNO", entity.getPASSNO()},
                {"PASSVALI", entity.getPASSVALI()}, {"IDENTITY", entity.getIDENTITY()},
                {"OLDVISANO", entity.getOLDVISANO()}, {"OLDAPPRUNIT", entity.getOLDAPPRUNIT()},
                {"OLDVISATYPE", entity.getOLDVISATYPE()}, {"OLDVISAVALI", entity.getOLDVISAVALI()},
                {"ENTERDATE", entity.getENTERDATE()}, {"POLICESTATION", entity.getPOLICESTATION()},
                {"TELEPHONE", entity.getPHOTONO()}, {"ADDRESS", entity.getADDRESS()},
                {"APPLVISATYPE", entity.getAPPLVISATYPE()}, {"SIGNRESN", entity.getSIGNRESN()},
                {"APPLVISATIME", entity.getAPPLVISATIME()}};
        String result = request(str);
        Log.e("result111", "" + result);
        if (TextUtils.isEmpty(result)) {
            mapResult = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                mapResult.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                mapResult.put("flagmsg", flagmsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                mapResult = null;
            }
        }
        return mapResult;
    }

    // 预处理提交
    public HashMap<String, String> preSubmitInfos(String english_firstname,
                                                  String english_lastname, String passno, String birthday,
                                                  String country, String sex) {

        // Pre-checks a passport holder with V4_CRJ104, using PASSTYPE "14" as in the V4_CRJ106
        // calls. english_firstname goes under ENSURNAME and english_lastname under ENGIVENAME, the
        // keys the ApplyInfos methods fill from getENSURNAME and getENGIVENAME. On flag "1" nine
        // result fields are added, among them POLICESTATION and ADDRESS, which are also request
        // keys of V4_CRJ106.
        Object[][] str = new Object[][]{{"MethodCode", "V4_CRJ104"}, {"APPID", Constants.APPID},
                {"ENSURNAME", english_firstname}, {"ENGIVENAME", english_lastname},
                {"SEX", sex}, {"BIRTHDAY", birthday},
                {"COUNTRY", country},
                {"PASSTYPE", "14"}, {"PASSNO", passno}
        };
        HashMap<String, String> map = new HashMap<String, String>();
        String result = request(str);
        Log.e("aa result", "" + result);
        if (TextUtils.isEmpty(result)) {
            map = null;
        } else {
            try {
                JSONObject jobject = new JSONObject(result);
                String flag = jobject.getString("flag");
                map.put("flag", flag);
                String flagmsg = jobject.getString("flagmsg");
                map.put("flagmsg", flagmsg);
                // Any of the nine fields missing turns the whole return into null. A flag other
                // than "1" keeps just flag and flagmsg.
                if ("1".equals(flag)) {
                    JSONObject jobject2 = new JSONObject(jobject.getString("result"));
                    map.put("POLICESTATION", jobject2.getString("POLICESTATION"));
                    map.put("CPOLICESTATION", jobject2.getString("CPOLICESTATION"));
                    map.put("ADDRESS", jobject2.getString("ADDRESS"));
                    map.put("VISANO", jobject2.getString("VISANO"));
                    map.put("VISATYPE", jobject2.getString("VISATYPE"));
                    map.put("CVISATYPE", jobject2.getString("CVISATYPE"));
                    map.put("SIGNVALI", jobject2.getString("SIGNVALI"));
                    map.put("SIGNUNIT", jobject2.getString("SIGNUNIT"));
                    map.put("CSIGNUNIT", jobject2.getString("CSIGNUNIT"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                map = null;
            }
        }
        return map;
    }

    /**
     * Syncs tbl_data_info from V4_GET_DITDATA page by page. Each page becomes one batch of SQL.
     * FSTATUS "2" deletes the row by FID; otherwise an existing FID is updated and a new one
     * inserted. The loop stops on an empty reply, on a JSON error (that page is not written), or
     * after a page shorter than 100 rows. Being synchronized on the instance, two syncs through
     * one object do not interleave their batches.
     */
    public synchronized void save_nationality_info(Context context) {
        DBService db = null;
        db = new DBService(context);
        int pageNo = 1;
        boolean mFlag = true;
        String sql1 = "select max(FUpdateTime) as lasttime from tbl_data_info";
        List<HashMap<String, String>> maps = db.query(sql1);
        String lastTime = "";
        if (null != maps) {
            if (maps.size() > 0) {
                lastTime = maps.get(0).get("lasttime");
                if (TextUtils.isEmpty(lastTime)) {
                    lastTime = "";
                }
            }
        }

        // 分页拉取，每页100条，不足100条即为最后一页
        while (mFlag) {
            try {
                Object[][] str = new Object[][]{{"MethodCode", "V4_GET_DITDATA"},
                        {"APPID", Constants.APPID}, {"page", pageNo + ""}, {"pagesize", "100"}};
                String result = request(str);
                Log.e("result", "" + result);
                if (TextUtils.isEmpty(result)) {
                    break;
                } else {
                    // A reply without a result array throws here and ends the loop through the
                    // catch below.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        List<String> sqls = new ArrayList<String>();
                        Log.e("jsonArray.length()", "" + jsonArray.length());
                        // Paging example: 250 rows arrive as pages of 100, 100 and 50, and the
                        // third is written and then ends the loop. With exactly 200 rows, a third
                        // request returns an empty array, which also counts as short; it writes an
                        // empty batch and stops.
                        if (jsonArray.length() < 100) {
                            mFlag = false;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FID = jsonObject2.getString("FID");
                            String FCode = jsonObject2.getString("FCODE");
                            String FName = jsonObject2.getString("FNAME");
                            String FType = jsonObject2.getString("FTYPE");
                            String FStatus = jsonObject2.getString("FSTATUS");
                            // "FUpdateTime".toUpperCase() is "FUPDATETIME", the same upper-case
                            // style as the other keys in this reply.
                            String FUpdateTime = jsonObject2.getString("FUpdateTime".toUpperCase());
                            String sql = "";
                            // The delete status here is "2". The other sync methods below use "0".
                            if ("2".equals(FStatus)) {
                                sql = "delete from tbl_data_info where FID = " + sqlText(FID);
                            } else {
                                // Existence is checked against the table as it stood before this
                                // page's batch runs. An FID listed twice in one page therefore
                                // produces the same kind of statement both times.
                                List<HashMap<String, String>> l = db
                                        .query("select * from tbl_data_info where FID = " + sqlText(FID));
                                if (l == null || l.size() == 0) {
                                    sql = "insert into tbl_data_info(FID,FCode,FName,FType,FStatus,FUpdateTime) values("
                                            + sqlText(FID)
                                            + ","
                                            + sqlText(FCode)
                                            + ","
                                            + sqlText(FName)
                                            + ","
                                            + sqlText(FType)
                                            + ","
                                            + sqlText(FStatus) + "," + sqlText(FUpdateTime) + ")";
                                } else {
                                    sql = "update tbl_data_info set FCode ="
                                            + sqlText(FCode)
                                            + ","
                                            + "FName = "
                                            + sqlText(FName)
                                            + ","
                                            + "FType = "
                                            + sqlText(FType)
                                            + ","
                                            + "FStatus = "
                                            + sqlText(FStatus)
                                            + ","
                                            + "FUpdateTime = "
                                            + sqlText(FUpdateTime)
                                            + " where FID = " + sqlText(FID);
                                }
                            }

                            sqls.add(sql);
                        }

                        // All statements of the page are handed to DBService in one call, and only
                        // after the whole page parsed.
                        db.update(sqls);

                    }
                    // Advanced after every written page, the final one included, because mFlag,
                    // not pageNo, ends the loop.
                    pageNo++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 获取一级,二级结构目录
     */
    public synchronized void get_tbl_Resource_Type(Context context) {
        // Incremental sync of tbl_Resource_Type with method code 201. The newest FLastTime stored
        // locally is sent as lastTime, and the fixed default timestamp is used when the table is
        // empty or holds no times. A single request with no paging is made. FSTATUS "0" deletes by
        // FID; other rows are inserted or updated. An empty reply leaves the table untouched.
        Log.d(TAG, "get_tbl_Resource_Type");
        try {
            DBService db = null;
            String lastTime = "2000-01-01 00:00:00";
            db = new DBService(context);
            String sql = "select max(FLastTime) as lasttime from tbl_Resource_Type";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    // max() over an empty table still returns one row with no value, so this test,
                    // not the size check, is what supplies the default.
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }

            try {
                Object[][] str = new Object[][]{{"MethodCode", "201"},
                        {"APPID", Constants.APPID}, {"lastTime", lastTime}};
                String result = request(str);
                if (TextUtils.isEmpty(result)) {

                } else {
                    // The reply must hold a result array. Without one, the JSONException is
                    // printed and nothing is written.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        List<String> sqls = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FSTATUS = jsonObject2.getString("FSTATUS");
                            String FLAST_TIME = jsonObject2.getString("FLAST_TIME");

                            String FID = jsonObject2.getString("FID");
                            String FNAME = jsonObject2.getString("FNAME");
                            String FLOGO_IMG = jsonObject2.getString("FLOGO_IMG");
                            String FPARENT_CODE = jsonObject2.getString("FPARENT_CODE");
                            String FCODE = jsonObject2.getString("FCODE");
                            String sql1 = "";

                            if ("0".equals(FSTATUS)) {
                                sql1 = "delete from tbl_Resource_Type where FID = " + sqlText(FID);
                            } else {

                                // The lookup reads the table before the batch runs, so repeated
                                // FIDs in one reply get the same statement kind.
                                List<HashMap<String, String>> l = db
                                        .query("select * from tbl_Resource_Type where FID = " + sqlText(FID));
                                if (l == null || l.size() == 0) {
                                    sql1 = "insert into tbl_Resource_Type(FID,FName,FCode,FLogoImg,FStatus,FParentCode,FLastTime) values("
                                            + sqlText(FID)
                                            + ","
                                            + sqlText(FNAME)
                                            + ","
                                            + sqlText(FCODE)
                                            + ","
                                            + sqlText(FLOGO_IMG)
                                            + ","
                                            + sqlText(FSTATUS)
                                            + ","
                                            + sqlText(FPARENT_CODE) + "," + sqlText(FLAST_TIME) + ")";
                                } else {
                                    sql1 = "update tbl_Resource_Type set FName ="
                                            + sqlText(FNAME)
                                            + ","
                                            + "FCode = "
                                            + sqlText(FCODE)
                                            + ","
                                            + "FLogoImg = "
                                            + sqlText(FLOGO_IMG)
                                            + ","
                                            + "FStatus = "
                                            + sqlText(FSTATUS)
                                            + ","
                                            + "FParentCode = "
                                            + sqlText(FPARENT_CODE)
                                            + ","
                                            + "FLastTime="
                                            + sqlText(FLAST_TIME)
                                            + " where FID = "
                                            + sqlText(FID);
                                }
                            }

                            sqls.add(sql1);
                        }

                        // Statements are applied in server order in one DBService call, so a
                        // delete and a later insert of the same FID in one reply take effect in
                        // that order.
                        db.update(sqls);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            // The outer catch covers DBService and other runtime failures that the inner JSON-only
            // catch would not.
            e.printStackTrace();
        }
    }

    public synchronized void get_t_resource_subject(Context context, String classCode, int num) {
        // Syncs t_resource_subject for one classCode with method code 202, sending NUM unchanged
        // and the newest FLastTime among local rows of that class. FSTATUS "0" deletes by FID;
        // other rows are inserted or updated with about two dozen columns, including FEXAM1 to
        // FEXAM10. Empty replies write nothing.
        Log.d(TAG, "get_t_resource_subject");
        try {
            DBService db = null;
            String lastTime = "2000-01-01 00:00:00";
            db = new DBService(context);
            // The cutoff is scoped to one class code via FtypeCode, so syncing one class does not
            // move another's. Example: if class A has rows and class B none, B is requested from
            // the fixed default while A uses its own newest time.
            String sql = "select max(FLastTime) as lasttime from t_resource_subject a where a.FtypeCode = "
                    + sqlText(classCode) + " ";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }
            try {
                Object[][] str = new Object[][]{{"MethodCode", "202"}, {"APPID", Constants.APPID},
                        {"classCode", classCode}, {"NUM", num + ""}, {"lastTime", lastTime}};

                String result = request(str);
                if (TextUtils.isEmpty(result)) {

                } else {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        List<String> sqls = new ArrayList<String>();
                        Log.d(TAG, "jsonArray.length=" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String fid = jsonObject2.getString("FID");
                            String name = jsonObject2.getString("FNAME");
                            String logoImg = jsonObject2.getString("FLOGO_IMG");
                            String code = jsonObject2.getString("FCODE");
                            String status = jsonObject2.getString("FSTATUS");
                            String pubDate = jsonObject2.getString("FPUB_DATE");
                            String source = jsonObject2.getString("FSOURCE");
                            String lastTime1 = jsonObject2.getString("FLAST_TIME");
                            String Ftitle = jsonObject2.getString("FTITLE");
                            String Freqhtmlurl = jsonObject2.getString("FREQHTMLURL");
                            String FREQTYPE = jsonObject2.getString("FREQTYPE");
                            String COMMENTCOUNT = jsonObject2.getString("COMMENTCOUNT");
                            // Not taken from the server. New rows start with Collectionflag and
                            // CollectionType at "0" and Collectiontime NULL.
                            String Collectionflag = "0";
                            String CollectionType = "0";
                            String FExam1 = jsonObject2.getString("FEXAM1");
                            String FExam2 = jsonObject2.getString("FEXAM2");
                            String FExam3 = jsonObject2.getString("FEXAM3");
                            String FExam4 = jsonObject2.getString("FEXAM4");
                            String FExam5 = jsonObject2.getString("FEXAM5");
                            String FExam6 = jsonObject2.getString("FEXAM6");
                            String FExam7 = jsonObject2.getString("FEXAM7");
                            String FExam8 = jsonObject2.getString("FEXAM8");
                            String FExam9 = jsonObject2.getString("FEXAM9");
                            String FExam10 = jsonObject2.getString("FEXAM10");
                            // The server's FCLASS_CODE is stored as FtypeCode, the column the
                            // cutoff query filters on.
                            String FtypeCode = jsonObject2.getString("FCLASS_CODE");

                            String sql1 = "";
                            if ("0".equals(status)) {
                                sql1 = "delete  from t_resource_subject where fid = " + sqlText(fid);
                            } else {
                                List<HashMap<String, String>> l = db
                                        .query("select * from t_resource_subject where FID = "
                                                + sqlText(fid));
                                if (l == null || l.size() == 0) {
                                    sql1 = "insert into t_resource_subject(FID,FName,FLogoImg,FCode,"
                                            + "FStatus,FPubDate,FSource,FLastTime,Ftitle,Freqhtmlurl,Freqtype,"
                                            + "Commentcount,Collectionflag,CollectionType,Collectiontime,FExam1,FExam2,FExam3,FExam4,"
                                            + "FExam5,FExam6,FExam7,FExam8,FExam9,FExam10,FtypeCode) values("
                                            + sqlText(fid)
                                            + ","
                                            + sqlText(name)
                                            + ","
                                            + sqlText(logoImg)
                                            + ","
                                            + sqlText(code)
                                            + ","
                                            + sqlText(status)
                                            + ","
                                            + sqlText(pubDate)
                                            + ","
                                            + sqlText(source)
                                            + ","
                                            + sqlText(lastTime1)
                                            + ","
                                            + sqlText(Ftitle)
                                            + ","
                                            + sqlText(Freqhtmlurl)
                                            + ","
                                            + sqlText(FREQTYPE)
                                            + ","
                                            + sqlText(COMMENTCOUNT)
                                            + ","
                                            + sqlText(Collectionflag)
                                            + ","
                                            + sqlText(CollectionType)
                                            + ","
                                            + "NULL"
                                            + ","
                                            + sqlText(FExam1)
                                            + ","
                                            + sqlText(FExam2)
                                            + ","
                                            + sqlText(FExam3)
                                            + ","
                                            + sqlText(FExam4)
                                            + ","
                                            + sqlText(FExam5)
                                            + ","
                                            + sqlText(FExam6)
                                            + ","
                                            + sqlText(FExam7)
                                            + ","
                                            + sqlText(FExam8)
                                            + ","
                                            + sqlText(FExam9)
                                            + ","
                                            + sqlText(FExam10) + "," + sqlText(FtypeCode) + ")";
                                } else {
                                    // The update sets CollectionType back to "0" but leaves
                                    // Collectionflag and Collectiontime as stored.
                                    sql1 = "update t_resource_subject set FName =" + sqlText(name) + ","
                                            + "FLogoImg = " + sqlText(logoImg) + ", FCode=" + sqlText(code)
                                            + ",FStatus=" + sqlText(status) + ",FPubDate=" + sqlText(pubDate)
                                            + ",FSource=" + sqlText(source)
                                            + ",FLastTime = " + sqlText(lastTime1) + ",Ftitle = "
                                            + sqlText(Ftitle) + ",Freqhtmlurl = " + sqlText(Freqhtmlurl)
                                            + ",FREQTYPE = " + sqlText(FREQTYPE) + ",Commentcount = "
                                            + sqlText(COMMENTCOUNT) + ",CollectionType = " + sqlText(CollectionType)
                                            + ",FExam1 = " + sqlText(FExam1) + ",FExam2 = " + sqlText(FExam2)
                                            + ",FExam3 = " + sqlText(FExam3) + ",FExam4 = " + sqlText(FExam4)
                                            + ",FExam5 = " + sqlText(FExam5)
                                            + ",FExam6 = " + sqlText(FExam6) + ",FExam7 = " + sqlText(FExam7)
                                            + ",FExam8 = " + sqlText(FExam8) + ",FExam9 = " + sqlText(FExam9)
                                            + ",FExam10 = " + sqlText(FExam10) + ",FtypeCode = "
                                            + sqlText(FtypeCode)
                                            + " where FID = " + sqlText(fid);
                                }
                            }

                            sqls.add(sql1);
                        }
                        db.update(sqls);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资料下载
     */
    private synchronized void get_t_resource_material(Context context) {
        // Same incremental pattern for t_resource_material with method code 204 and an empty
        // subjectCode. It uses the table-wide newest FLastTime as the cutoff. FSTATUS "0" deletes;
        // other rows are inserted or updated with subject code, type, name, file name,
        // description, status, time and FSort.
        try {
            DBService db = null;
            String lastTime = "2000-01-01 00:00:00";
            db = new DBService(context);
            String sql = "select max(FLastTime) as lasttime from t_resource_material";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }
            try {
                Object[][] str = new Object[][]{{"MethodCode", "204"}, {"APPID", Constants.APPID},
                        {"subjectCode", ""}, {"lastTime", lastTime}};
                String result = request(str);
                if (TextUtils.isEmpty(result)) {

                } else {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        List<String> sqls = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FID = jsonObject2.getString("FID");
                            String FSubjectCode = jsonObject2.getString("FSUBJECT_CODE");
                            String FType = jsonObject2.getString("FTYPE");
                            String FName = jsonObject2.getString("FNAME");
                            String FFileName = jsonObject2.getString("FFILE_NAME");
                            String FDesc = jsonObject2.getString("FDESC");
                            String FStatus = jsonObject2.getString("FSTATUS");
                            String FLastTime = jsonObject2.getString("FLAST_TIME");
                            String FSort = jsonObject2.getString("FSORT");
                            String sql1 = "";
                            // Status "0" removes the row; any other value, stored as FStatus,
                            // keeps it.
                            if ("0".equals(FStatus)) {
                                sql1 = "delete  from t_resource_material where FID = " + sqlText(FID);
                            } else {
                                List<HashMap<String, String>> l = db
                                        .query("select * from t_resource_material where FID = "
                                                + sqlText(FID));
                                if (l == null || l.size() == 0) {
                                    sql1 = "insert into t_resource_material(FID,FSubjectCode,FType,FName,FFileName,FDesc,FStatus,FLastTime,FSort) values("
                                            + sqlText(FID)
                                            + ","
                                            + sqlText(FSubjectCode)
                                            + ","
                                            + sqlText(FType)
                                            + ","
                                            + sqlText(FName)
                                            + ","
                                            + sqlText(FFileName)
                                            + ","
                                            + sqlText(FDesc)
                                            + ","
                                            + sqlText(FStatus) + "," + sqlText(FLastTime) + "," + sqlText(FSort) + ")";
                                } else {
                                    sql1 = "update t_resource_material set FSubjectCode ="
                                            + sqlText(FSubjectCode) + "," + "FType = " + sqlText(FType)
                                            + ", FName=" + sqlText(FName) + ",FFileName=" + sqlText(FFileName)
                                            + ",FDesc=" + sqlText(FDesc) + ",FStatus = " + sqlText(FStatus)
                                            + ",FLastTime = "
                                            + sqlText(FLastTime) + ",FSort=" + sqlText(FSort) + " where FID = "
                                            + sqlText(FID);
                                }
                            }

                            sqls.add(sql1);

                        }

                        db.update(sqls);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 办事项目与地点关联关系查询
     */
    private synchronized void get_tbl_GuidePlace_ref(Context context) {
        // Method code 301 sync for tbl_GuidePlace_ref. Each server row links FCODE1, stored as
        // Subjectcode, to FCODE2, stored as Placecode, under its FID. It uses the table-wide
        // lastTime cutoff and "0" as the delete status. An empty reply or a missing result array
        // writes nothing.
        try {
            DBService db = null;
            String lastTime = "2000-01-01 00:00:00";
            db = new DBService(context);
            String APPID = Constants.APPID;
            String sql = "select max(FLastTime) as lasttime from tbl_GuidePlace_ref";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }
            try {
                Object[][] str = new Object[][]{{"MethodCode", "301"}, {"APPID", APPID},
                        {"lastTime", lastTime}};
                String result = request(str);
                if (TextUtils.isEmpty(result)) {

                } else {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        List<String> sqls = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FSTATUS = jsonObject2.getString("FSTATUS");
                            String FLAST_TIME = jsonObject2.getString("FLAST_TIME");

                            String FID = jsonObject2.getString("FID");
                            String FCODE1 = jsonObject2.getString("FCODE1");
                            String FCODE2 = jsonObject2.getString("FCODE2");
                            String sql1 = "";
                            // Deleted rows are removed outright. Rows with other statuses keep
                            // only their link and time, since FSTATUS itself is not stored in this
                            // table.
                            if ("0".equals(FSTATUS)) {
                                sql1 = "delete  from tbl_GuidePlace_ref where FID = " + sqlText(FID);
                            } else {
                                List<HashMap<String, String>> l = db
                                        .query("select * from tbl_GuidePlace_ref where FID = "
                                                + sqlText(FID));
                                if (l == null || l.size() == 0) {
                                    sql1 = "insert into tbl_GuidePlace_ref(FID,Subjectcode,Placecode,FLastTime) values("
                                            + sqlText(FID)
                                            + ","
                                            + sqlText(FCODE1)
                                            + ","
                                            + sqlText(FCODE2) + "," + sqlText(FLAST_TIME) + ")";
                                } else {
                                    sql1 = "update tbl_GuidePlace_ref set Subjectcode =" + sqlText(FCODE1)
                                            + "," + "Placecode = "
                                            + sqlText(FCODE2) + ",FLastTime=" + sqlText(FLAST_TIME)
                                            + " where FID = "
                                            + sqlText(FID);
                                }
                            }

                            sqls.add(sql1);
                        }
                        db.update(sqls);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 周边信息类型查询
     */

    public synchronized void get_tbl_Periphery_type(Context context) {
        // Syncs tbl_Periphery_type with method code ZB01 and the lastTime cutoff. Unlike the sync
        // methods above, it neither tests FSTATUS nor looks up the FID: every row becomes a delete
        // followed by an insert, and the status is only stored as a column.
        try {
            DBService db = null;
            String lastTime = "2000-01-01 00:00:00";
            db = new DBService(context);
            String APPID = Constants.APPID;
            String sql = "select max(FLastTime) as lasttime from tbl_Periphery_type";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }
            try {
                Object[][] str = new Object[][]{{"MethodCode", "ZB01"}, {"APPID", APPID},
                        {"lastTime", lastTime}};
                String result = request(str);
                if (TextUtils.isEmpty(result)) {

                } else {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    if (jsonArray != null) {
                        // Two slots per row, delete then insert. For 3 rows the array holds
                        // delete1, insert1, delete2, insert2, delete3, insert3 at indexes 0 to 5,
                        // so an FID sent twice ends with its later copy.
                        String[] sqls = new String[jsonArray.length() * 2];
                        int count = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FID = jsonObject2.getString("FID");
                            String FTYPENAME = jsonObject2.getString("FTYPENAME");
                            String FTYPECODE = jsonObject2.getString("FTYPECODE");
                            String FLOGO = jsonObject2.getString("FLOGO");
                            String FDESC = jsonObject2.getString("FDESC");
                            String FPRIORITY = jsonObject2.getString("FPRIORITY");
                            // The time field is read as FLASTTIME, without the underscore used by
                            // the 2xx and 301 replies, and stored in FLastTime.
                            String FLAST_TIME = jsonObject2.getString("FLASTTIME");
                            String FSTATUS = jsonObject2.getString("FSTATUS");

                            sqls[count] = "delete  from tbl_Periphery_type where FID = " + sqlText(FID);
                            sqls[count + 1] = "insert into tbl_Periphery_type(FID,FTypeName,FTypeCode,FLogo,FDesc,FLastTime,FStatus,FPRIORITY) values("
                                    + sqlText(FID)
                                    + ","
                                    + sqlText(FTYPENAME)
                                    + ","
                                    + sqlText(FTYPECODE)
                                    + ","
                                    + sqlText(FLOGO)
                                    + ","
                                    + sqlText(FDESC)
                                    + ","
                                    + sqlText(FLAST_TIME) + "," + sqlText(FSTATUS) + "," + sqlText(FPRIORITY) + ")";

                            count = count + 2;

                        }

                        // The whole array goes to DBService at once, after every row parsed. A
                        // JSON error in any row writes nothing.
                        db.update(sqls);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<HashMap<String, String>> get_tbl_Periphery_info1(Context context,
                                                                                  String FTypeCode) {
        // Fetches one page of ZB03 points for FTypeCode, caching them in tbl_Periphery_info and
        // also returning them. The page number comes from the static DianzijngchaMapActivity.page,
        // and pagesize is sent blank. Returns null on an empty reply. Otherwise it returns maps
        // keyed by the table's column names, and after a JSON error it returns the rows built
        // before the failure, which are then left unwritten.
        int page = DianzijngchaMapActivity.page;
        DBService db = new DBService(context);
        ArrayList<HashMap<String, String>> MList = new ArrayList<HashMap<String, String>>();
        try {
            String lastTime = "2000-01-01 00:00:00";
            String APPID = Constants.APPID;
            String sql = "select max(FLastTime) as lasttime from tbl_Periphery_info";
            List<HashMap<String, String>> maps = db.query(sql);
            if (null != maps) {
                if (maps.size() > 0) {
                    lastTime = maps.get(0).get("lasttime");
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = "2000-01-01 00:00:00";
                    }
                }
            }
            try {
                Object[][] str = new Object[][]{{"MethodCode", "ZB03"}, {"APPID", APPID},
                        {"ftypeCode", FTypeCode}, {"page", page + ""}, {"pagesize", ""}};
                // Reset before the call so that an empty reply leaves isEnd at "1". A parsed reply
                // then replaces it with the server's isend.
                isEnd = "1";
                String result = request(str);
                Log.e("周边信息" + page, "" + result);
                if (TextUtils.isEmpty(result)) {
                    MList = null;
                } else {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    // Read before the rows are walked, so isEnd is updated even if a row later
                    // fails to parse.
                    isEnd = jObject.getString("isend");
                    if (jsonArray != null) {
                        String[] sqls = new String[jsonArray.length() * 2];
                        int count = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each map uses the column spelling (FName, FAddr, FLongitude and so
                            // on), not the server's upper-case keys, so callers can treat these
                            // like rows read from the table.
                            HashMap<String, String> HMap = new HashMap<String, String>();
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            String FID = jsonObject2.getString("FID");
                            HMap.put("FID", FID);
                            String FNAME = jsonObject2.getString("FNAME");
                            HMap.put("FName", FNAME);
                            String FCODE = jsonObject2.getString("FCODE");
                            HMap.put("FCode", FCODE);
                            String FTYPECODE = jsonObject2.getString("FTYPECODE");
                            HMap.put("FTypeCode", FTYPECODE);
                            String FLOGO = jsonObject2.getString("FLOGO");
                            HMap.put("FLogo", FLOGO);
                            String FDESC = jsonObject2.getString("FDESC");
                            HMap.put("FDesc", FDESC);
                            String FADDR = jsonObject2.getString("FADDR");
                            HMap.put("FAddr", FADDR);
                            String FMOBILE = jsonObject2.getString("FMOBILE");
                            HMap.put("FMobile", FMOBILE);
                            String FWEBSITE = jsonObject2.getString("FWEBSITE");
                            HMap.put("FWebsite", FWEBSITE);
                            String FLongitude = jsonObject2.getString("FLONGITUDE");
                            HMap.put("FLongitude", FLongitude);
                            String FLatitude = jsonObject2.getString("FLATITUDE");
                            HMap.put("FLatitude", FLatitude);
                            String FDirection = jsonObject2.getString("FDIRECTION");
                            HMap.put("FDirection", FDirection);
                            String FSpeed = jsonObject2.getString("FSPEED");
                            HMap.put("FSpeed", FSpeed);
                            String FWorkTime = jsonObject2.getString("FWORKTIME");
                            HMap.put("FWorkTime", FWorkTime);
                            String FLASETIME = jsonObject2.getString("FLASTTIME");
                            HMap.put("FLastTime", FLASETIME);
                            String FSTATUS = jsonObject2.getString("FSTATUS");
                            HMap.put("FStatus", FSTATUS);
                            MList.add(HMap);
                            // Same delete-then-insert pairing as get_tbl_Periphery_type. FSTATUS
                            // is stored but never used to drop a row.
                            sqls[count] = "delete  from tbl_Periphery_info where FID = " + sqlText(FID);
                            sqls[count + 1] = "insert into tbl_Periphery_info(FID,FName,FCode,FTypeCode,FLogo,"
                                    + "FDesc,FAddr,FMobile,FWebsite,FLongitude,FLatitude,FDirection,FSpeed,FLastTime,FStatus,FWorkTime) values("
                                    + sqlText(FID)
                                    + ","
                                    + sqlText(FNAME)
                                    + ","
                                    + sqlText(FCODE)
                                    + ","
                                    + sqlText(FTYPECODE)
                                    + ","
                                    + sqlText(FLOGO)
                                    + ","
                                    + sqlText(FDESC)
                                    + ","
                                    + sqlText(FADDR)
                                    + ","
                                    + sqlText(FMOBILE)
                                    + ","
                                    + sqlText(FWEBSITE)
                                    + ","
                                    + sqlText(FLongitude)
                                    + ","
                                    + sqlText(FLatitude)
                                    + ","
                                    + sqlText(FDirection)
                                    + ","
                                    + sqlText(FSpeed)
                                    + ","
                                    + sqlText(FLASETIME) + "," + sqlText(FSTATUS) + "," + sqlText(FWorkTime) + ")";

                            System.out.println(sqls[count + 1]);
                            count = count + 2;

                        }

                        db.update(sqls);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
        }
        return MList;

    }

    public synchronized void get_tbl_Periphery_info(Context context, String FTypeCode) {
        // Local variable that shadows the static isEnd, so this loop neither reads nor changes the
        // value get_tbl_Periphery_info1 exposes.
        String isEnd = "0";
        // Downloads all ZB03 pages for FTypeCode into tbl_Periphery_info, starting at page 1 and
        // continuing while the server's isend is "0". Each page is written as delete-then-insert
        // pairs, the same as in get_tbl_Periphery_info1. An empty reply returns at once. A JSON
        // error sets isEnd to "1", so the loop ends after the page counter advances. Example:
        // isend "0","0","1" fetches pages 1 to 3.
        int page = 1;
        DBService db = new DBService(context);
        while (isEnd.equals("0")) {
            try {
                String lastTime = "2000-01-01 00:00:00";
                String APPID = Constants.APPID;
                String sql = "select max(FLastTime) as lasttime from tbl_Periphery_info";
                List<HashMap<String, String>> maps = db.query(sql);
                if (null != maps) {
                    if (maps.size() > 0) {
                        lastTime = maps.get(0).get("lasttime");
                        if (TextUtils.isEmpty(lastTime)) {
                            lastTime = "2000-01-01 00:00:00";
                        }
                    }
                }
                try {
                    Object[][] str = new Object[][]{{"MethodCode", "ZB03"}, {"APPID", APPID},
                            {"ftypeCode", FTypeCode}, {"page", page + ""}, {"pagesize", ""}};
                    String result = request(str);
                    Log.e("周边信息" + page, "" + result);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    } else {
                        JSONObject jObject = new JSONObject(result);
                        JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                        // The server's flag for this page decides whether the next page is
                        // requested; any value other than "0" ends the loop.
                        isEnd = jObject.getString("isend");
                        if (jsonArray != null) {
                            String[] sqls = new String[jsonArray.length() * 2];
                            int count = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Counted per row parsed, before the row's fields are read, so a
                                // row that then fails still adds one.
                                ss++;
                                JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                                String FID = jsonObject2.getString("FID");
                                String FNAME = jsonObject2.getString("FNAME");
                                String FCODE = jsonObject2.getString("FCODE");
                                String FTYPECODE = jsonObject2.getString("FTYPECODE");
                                String FLOGO = jsonObject2.getString("FLOGO");
                                String FDESC = jsonObject2.getString("FDESC");
                                String FADDR = jsonObject2.getString("FADDR");
                                String FMOBILE = jsonObject2.getString("FMOBILE");
                                String FWEBSITE = jsonObject2.getString("FWEBSITE");
                                String FLongitude = jsonObject2.getString("FLONGITUDE");
                                String FLatitude = jsonObject2.getString("FLATITUDE");
                                String FDirection = jsonObject2.getString("FDIRECTION");
                                String FSpeed = jsonObject2.getString("FSPEED");
                                String FWorkTime = jsonObject2.getString("FWORKTIME");
                                String FLASETIME = jsonObject2.getString("FLASTTIME");
                                String FSTATUS = jsonObject2.getString("FSTATUS");

                                sqls[count] = "delete  from tbl_Periphery_info where FID = " + sqlText(FID);
                                sqls[count + 1] = "insert into tbl_Periphery_info(FID,FName,FCode,FTypeCode,FLogo,"
                                        + "FDesc,FAddr,FMobile,FWebsite,FLongitude,FLatitude,FDirection,FSpeed,FLastTime,FStatus,FWorkTime) values("
                                        + sqlText(FID)
                                        + ","
                                        + sqlText(FNAME)
                                        + ","
                                        + sqlText(FCODE)
                                        + ","
                                        + sqlText(FTYPECODE)
                                        + ","
                                        + sqlText(FLOGO)
                                        + ","
                                        + sqlText(FDESC)
                                        + ","
                                        + sqlText(FADDR)
                                        + ","
                                        + sqlText(FMOBILE)
                                        + ","
                                        + sqlText(FWEBSITE)
                                        + ","
                                        + sqlText(FLongitude)
                                        + ","
                                        + sqlText(FLatitude)
                                        + ","
                                        + sqlText(FDirection)
                                        + ","
                                        + sqlText(FSpeed)
                                        + ","
                                        + sqlText(FLASETIME) + "," + sqlText(FSTATUS) + "," + sqlText(FWorkTime) + ")";

                                System.out.println(sqls[count + 1]);
                                count = count + 2;

                            }

                            // Written only once the whole page parsed; a failing row leaves that
                            // page unwritten.
                            db.update(sqls);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    isEnd = "1";
                }
            } catch (Exception e) {
            }
            page++;
        }
        // Logs the running total held in ss.
        Log.e("ss的长度", "" + ss);

    }

    /**
     * Returns the points of method code 314 as maps, renaming longitude to lon, latitude to lat,
     * and the image path fields to imgFullUrl and imgSimpleUrl. An empty reply makes new
     * JSONObject throw, so it returns null like any other failure. A flag other than "1" returns
     * an empty list. Callers can therefore tell failure (null) from no data (empty).
     */
    public synchronized List<HashMap<String, String>> getLastSnap() {
        Log.d(TAG, "getLastSnap");
        List<HashMap<String, String>> list = null;
        try {
            list = new ArrayList<HashMap<String, String>>();
            Object[][] str = new Object[][]{{"MethodCode", "314"}, {"APPID", Constants.APPID}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashmap = new HashMap<String, String>();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                        String poiid = jsonObject2.getString("poiid");
                        String poiname = jsonObject2.getString("poiname");
                        String roadname = jsonObject2.getString("roadname");
                        String region = jsonObject2.getString("region");
                        String longitude = jsonObject2.getString("longitude");
                        String latitude = jsonObject2.getString("latitude");
                        String imgFullUrl = jsonObject2.getString("imagepathfull");
                        String imgSimpleUrl = jsonObject2.getString("imagepathsimple");
                        String modified = jsonObject2.getString("modified");

                        hashmap.put("poiid", poiid);
                        hashmap.put("poiname", poiname);
                        hashmap.put("roadname", roadname);
                        hashmap.put("region", region);
                        hashmap.put("lon", longitude);
                        hashmap.put("lat", latitude);
                        hashmap.put("imgFullUrl", imgFullUrl);
                        hashmap.put("imgSimpleUrl", imgSimpleUrl);
                        hashmap.put("modified", modified);
                        list.add(hashmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Fetches the events of method code 315 as maps of occtime, messagebody, imagepath,
     * messagetype, longitude and latitude. Failures, an empty reply included, are printed and an
     * empty list is returned. Unlike getLastSnap, it never returns null.
     */
    public synchronized List<HashMap<String, String>> getEventInfo(int pageNum) {
        Log.d(TAG, "getEventInfo");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            Object[][] str = new Object[][]{{"MethodCode", "315"}, {"APPID", Constants.APPID}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashmap = new HashMap<String, String>();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                        String occtime = jsonObject2.getString("occtime");
                        String messagebody = jsonObject2.getString("messagebody");
                        String imagepath = jsonObject2.getString("imagepath");
                        String messagetype = jsonObject2.getString("messagetype");
                        String longitude = jsonObject2.getString("longitude");
                        String latitude = jsonObject2.getString("latitude");

                        hashmap.put("occtime", occtime);
                        hashmap.put("messagebody", messagebody);
                        hashmap.put("imagepath", imagepath);
                        hashmap.put("messagetype", messagetype);
                        hashmap.put("longitude", longitude);
                        hashmap.put("latitude", latitude);
                        list.add(hashmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 只保留指定类型的事件
    public synchronized List<HashMap<String, String>> getEventInfo(String type) {
        // Same request and fields as getEventInfo(int), keeping only events whose messagetype
        // equals type. A null type throws on the first row compared, and the catch then returns
        // the still empty list. Example: messagetypes "1","2","1" with type "1" keep the first and
        // third events.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            Object[][] str = new Object[][]{{"MethodCode", "315"}, {"APPID", Constants.APPID}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashmap = new HashMap<String, String>();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                        String occtime = jsonObject2.getString("occtime");
                        String messagebody = jsonObject2.getString("messagebody");
                        String imagepath = jsonObject2.getString("imagepath");
                        String messagetype = jsonObject2.getString("messagetype");
                        String longitude = jsonObject2.getString("longitude");
                        String latitude = jsonObject2.getString("latitude");

                        hashmap.put("occtime", occtime);
                        hashmap.put("messagebody", messagebody);
                        hashmap.put("imagepath", imagepath);
                        hashmap.put("messagetype", messagetype);
                        hashmap.put("longitude", longitude);
                        hashmap.put("latitude", latitude);
                        // Every row is parsed in full before the filter, so a malformed row of
                        // another type still aborts the whole result.
                        if (type.equals(messagetype)) {
                            list.add(hashmap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fetches the image entries of method code 316 with imageid, imagename, both image paths and
     * modified. Returns null on any failure, an empty reply included, and an empty list when flag
     * is not "1".
     */
    public synchronized List<HashMap<String, String>> getSimpleImg() {
        Log.d(TAG, "getSimpleImg");
        List<HashMap<String, String>> list = null;
        try {
            list = new ArrayList<HashMap<String, String>>();
            Object[][] str = new Object[][]{{"MethodCode", "316"}, {"APPID", Constants.APPID}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashmap = new HashMap<String, String>();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                        String imageid = jsonObject2.getString("imageid");
                        String imagename = jsonObject2.getString("imagename");
                        String imagepathfull = jsonObject2.getString("imagepathfull");
                        String imagepathsimple = jsonObject2.getString("imagepathsimple");
                        String modified = jsonObject2.getString("modified");

                        hashmap.put("imageid", imageid);
                        hashmap.put("imagename", imagename);
                        hashmap.put("imagepathfull", imagepathfull);
                        hashmap.put("imagepathsimple", imagepathsimple);
                        hashmap.put("modified", modified);
                        list.add(hashmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Lists roads from method code 380, optionally narrowed by regionId. The rows sit under
     * speedRoadInfoList rather than result, and thirteen fields are copied under their own names.
     * Returns null on any failure, including an empty reply, and an empty list for a flag other
     * than "1".
     */
    public List<Map<String, String>> getHighwayList(String regionId) {
        List<Map<String, String>> Hhlist = null;
        try {
            Hhlist = new ArrayList<Map<String, String>>();
            Object[][] str = null;
            String result = null;
            // Only the exact empty string leaves regionId out. A null regionId takes the else
            // branch and is sent as a null value.
            if ("".equals(regionId)) {
                str = new Object[][]{{"MethodCode", "380"}, // 高速的meth为380
                        {"APPID", Constants.APPID}};
                result = request(str);
            } else {
                str = new Object[][]{{"MethodCode", "380"}, // 高速的meth为380
                        {"APPID", Constants.APPID}, {"regionId", regionId}};
                result = request(str);
            }

            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("speedRoadInfoList");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> Hhm = new HashMap<String, String>();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                        String id = jsonObject2.getString("id"); // 高速公路的id
                        String endCity = jsonObject2.getString("endCity");
                        String endNodeName = jsonObject2.getString("endNodeName");
                        String eventType = jsonObject2.getString("eventType");
                        String hasSA = jsonObject2.getString("hasSA");
                        String roStatus = jsonObject2.getString("roStatus");
                        String roadCode = jsonObject2.getString("roadCode");
                        String roadDesc = jsonObject2.getString("roadDesc");
                        String roadNumber = jsonObject2.getString("roadNumber"); // 路编号
                        String roadName = jsonObject2.getString("roadName");
                        String roadPic = jsonObject2.getString("roadPic");
                        String startCity = jsonObject2.getString("startCity");
                        String startNodeName = jsonObject2.getString("startNodeName");

                        Hhm.put("id", id);
                        Hhm.put("endCity", endCity);
                        Hhm.put("endNodeName", endNodeName);
                        Hhm.put("eventType", eventType);
                        Hhm.put("hasSA", hasSA);
                        Hhm.put("roStatus", roStatus);
                        Hhm.put("roadCode", roadCode);
                        Hhm.put("roadDesc", roadDesc);
                        Hhm.put("roadNumber", roadNumber);
                        Hhm.put("roadName", roadName);
                        Hhm.put("roadPic", roadPic);
                        Hhm.put("startCity", startCity);
                        Hhm.put("startNodeName", startNodeName);

                        Hhlist.add(Hhm);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Hhlist;
    }

    /**
     * Loads the sections of one road with method code 381, keyed by roadId, from
     * speedWayEventResult. Each section becomes a map of distance, startNodeName, endNodeName,
     * status0 and status1, plus four lists. event0List and event1List come from roadEventInfoList0
     * and roadEventInfoList1; service0List and service1List come from serviceAreaList0 and
     * serviceAreaList1. Any missing key at any depth discards the whole answer and returns null.
     */
    public List<Map<String, Object>> getHighwayDetail(String roadId) {
        List<Map<String, Object>> list0 = null;
        try {
            list0 = new ArrayList<Map<String, Object>>();
            Object[][] str = new Object[][]{{"MethodCode", "381"}, // 高速的meth为381
                    {"APPID", Constants.APPID}, {"roadId", roadId}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("speedWayEventResult");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> hashmap0 = new HashMap<String, Object>();
                        JSONObject jsonObject0 = (JSONObject) jsonArray.opt(i);
                        String distance = jsonObject0.getString("distance");// 里程数
                        String endNodeName = jsonObject0.getString("endNodeName");
                        String startNodeName = jsonObject0.getString("startNodeName");
                        String status0 = jsonObject0.getString("status0");
                        String status1 = jsonObject0.getString("status1");

                        hashmap0.put("distance", distance);
                        hashmap0.put("endNodeName", endNodeName);
                        hashmap0.put("startNodeName", startNodeName);
                        hashmap0.put("status0", status0);
                        hashmap0.put("status1", status1);

                        String roadEventInfoList0 = jsonObject0.getString("roadEventInfoList0");// 上行路况
                        // Each nested list is read as text and reparsed, which accepts an embedded
                        // array or a string holding array JSON.
                        JSONArray eventJA0 = new JSONArray(roadEventInfoList0);
                        List<Map<String, String>> event0List = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < eventJA0.length(); j++) {
                            Map<String, String> hashmap3 = new HashMap<String, String>();
                            // Each element must be an object, or the cast throws. Twelve event
                            // fields are then copied under their own names, and the 1 list below
                            // repeats the same mapping.
                            JSONObject jsonObject3 = (JSONObject) eventJA0.get(j);
                            String endNodeId = jsonObject3.getString("endNodeId");
                            String eventTitle = jsonObject3.getString("eventTitle");
                            String eventType = jsonObject3.getString("eventType");
                            String happenTime = jsonObject3.getString("happenTime");
                            String id = jsonObject3.getString("id");
                            String messageContent = jsonObject3.getString("messageContent");
                            String roStatus = jsonObject3.getString("roStatus");
                            String roadCode = jsonObject3.getString("roadCode");
                            String roadDirection = jsonObject3.getString("roadDirection");
                            String roadID = jsonObject3.getString("roadID");
                            String roadName = jsonObject3.getString("roadName");
                            String startNodeId = jsonObject3.getString("startNodeId");

                            hashmap3.put("endNodeId", endNodeId);
                            hashmap3.put("eventTitle", eventTitle);
                            hashmap3.put("eventType", eventType);
                            hashmap3.put("happenTime", happenTime);
                            hashmap3.put("id", id);
                            hashmap3.put("messageContent", messageContent);
                            hashmap3.put("roStatus", roStatus);
                            hashmap3.put("roadCode", roadCode);
                            hashmap3.put("roadDirection", roadDirection);
                            hashmap3.put("roadID", roadID);
                            hashmap3.put("roadName", roadName);
                            hashmap3.put("startNodeId", startNodeId);
                            event0List.add(hashmap3);
                        }
                        // 下行路况
                        String roadEventInfoList1 = jsonObject0.getString("roadEventInfoList1");
                        JSONArray eventJA1 = new JSONArray(roadEventInfoList1);
                        List<Map<String, String>> event1List = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < eventJA1.length(); j++) {
                            Map<String, String> hashmap4 = new HashMap<String, String>();
                            JSONObject jsonObject4 = (JSONObject) eventJA1.get(j);
                            String endNodeId = jsonObject4.getString("endNodeId");
                            String eventTitle = jsonObject4.getString("eventTitle");
                            String eventType = jsonObject4.getString("eventType");
                            String happenTime = jsonObject4.getString("happenTime");
                            String id = jsonObject4.getString("id");
                            String messageContent = jsonObject4.getString("messageContent");
                            String roStatus = jsonObject4.getString("roStatus");
                            String roadCode = jsonObject4.getString("roadCode");
                            String roadDirection = jsonObject4.getString("roadDirection");
                            String roadID = jsonObject4.getString("roadID");
                            String roadName = jsonObject4.getString("roadName");
                            String startNodeId = jsonObject4.getString("startNodeId");

                            hashmap4.put("endNodeId", endNodeId);
                            hashmap4.put("eventTitle", eventTitle);
                            hashmap4.put("eventType", eventType);
                            hashmap4.put("happenTime", happenTime);
                            hashmap4.put("id", id);
                            hashmap4.put("messageContent", messageContent);
                            hashmap4.put("roStatus", roStatus);
                            hashmap4.put("roadCode", roadCode);
                            hashmap4.put("roadDirection", roadDirection);
                            hashmap4.put("roadID", roadID);
                            hashmap4.put("roadName", roadName);
                            hashmap4.put("startNodeId", startNodeId);
                            event1List.add(hashmap4);
                        }
                        // 上行服务区信息
                        String serviceAreaList0 = jsonObject0.getString("serviceAreaList0");
                        // Service areas carry eighteen fields copied under the same names. The
                        // serviceAreaList1 block below repeats this mapping for the other list.
                        JSONArray serviceJA0 = new JSONArray(serviceAreaList0);
                        List<Map<String, String>> service0List = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < serviceJA0.length(); j++) {
                            Map<String, String> hashmap5 = new HashMap<String, String>();
                            JSONObject jsonObject5 = (JSONObject) serviceJA0.get(j);
                            String addTime = jsonObject5.getString("addTime");
                            String address = jsonObject5.getString("address");
                            String detail = jsonObject5.getString("detail");
                            String endNodeId = jsonObject5.getString("endNodeId");
                            String id = jsonObject5.getString("id");
                            String lat = jsonObject5.getString("lat");
                            String lon = jsonObject5.getString("lon");
                            String mobileInfo = jsonObject5.getString("mobileInfo");
                            String name = jsonObject5.getString("name");
                            String pic = jsonObject5.getString("pic");
                            String roadArea = jsonObject5.getString("roadArea");
                            String roadCode = jsonObject5.getString("roadCode");
                            String roadName = jsonObject5.getString("roadName");
                            String serviceInfo = jsonObject5.getString("serviceInfo");
                            String serviceStatus = jsonObject5.getString("serviceStatus");
                            String startNodeId = jsonObject5.getString("startNodeId");
                            String telphone = jsonObject5.getString("telphone");
                            String typeId = jsonObject5.getString("typeId");

                            hashmap5.put("addTime", addTime);
                            hashmap5.put("address", address);
                            hashmap5.put("detail", detail);
                            hashmap5.put("endNodeId", endNodeId);
                            hashmap5.put("id", id);
                            hashmap5.put("lat", lat);
                            hashmap5.put("lon", lon);
                            hashmap5.put("mobileInfo", mobileInfo);
                            hashmap5.put("name", name);
                            hashmap5.put("pic", pic);
                            hashmap5.put("roadArea", roadArea);
                            hashmap5.put("roadCode", roadCode);
                            hashmap5.put("roadName", roadName);
                            hashmap5.put("serviceInfo", serviceInfo);
                            hashmap5.put("serviceStatus", serviceStatus);
                            hashmap5.put("startNodeId", startNodeId);
                            hashmap5.put("telphone", telphone);
                            hashmap5.put("typeId", typeId);

                            service0List.add(hashmap5);
                        }
                        // 下行服务区信息
                        String serviceAreaList1 = jsonObject0.getString("serviceAreaList1");
                        JSONArray serviceJA1 = new JSONArray(serviceAreaList1);
                        List<Map<String, String>> service1List = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < serviceJA1.length(); j++) {
                            Map<String, String> hashmap6 = new HashMap<String, String>();
                            JSONObject jsonObject6 = (JSONObject) serviceJA1.get(j);
                            String addTime = jsonObject6.getString("addTime");
                            String address = jsonObject6.getString("address");
                            String detail = jsonObject6.getString("detail");
                            String endNodeId = jsonObject6.getString("endNodeId");
                            String id = jsonObject6.getString("id");
                            String lat = jsonObject6.getString("lat");
                            String lon = jsonObject6.getString("lon");
                            String mobileInfo = jsonObject6.getString("mobileInfo");
                            String name = jsonObject6.getString("name");
                            String pic = jsonObject6.getString("pic");
                            String roadArea = jsonObject6.getString("roadArea");
                            String roadCode = jsonObject6.getString("roadCode");
                            String roadName = jsonObject6.getString("roadName");
                            String serviceInfo = jsonObject6.getString("serviceInfo");
                            String serviceStatus = jsonObject6.getString("serviceStatus");
                            String startNodeId = jsonObject6.getString("startNodeId");
                            String telphone = jsonObject6.getString("telphone");
                            String typeId = jsonObject6.getString("typeId");

                            hashmap6.put("addTime", addTime);
                            hashmap6.put("address", address);
                            hashmap6.put("detail", detail);
                            hashmap6.put("endNodeId", endNodeId);
                            hashmap6.put("id", id);
                            hashmap6.put("lat", lat);
                            hashmap6.put("lon", lon);
                            hashmap6.put("mobileInfo", mobileInfo);
                            hashmap6.put("name", name);
                            hashmap6.put("pic", pic);
                            hashmap6.put("roadArea", roadArea);
                            hashmap6.put("roadCode", roadCode);
                            hashmap6.put("roadName", roadName);
                            hashmap6.put("serviceInfo", serviceInfo);
                            hashmap6.put("serviceStatus", serviceStatus);
                            hashmap6.put("startNodeId", startNodeId);
                            hashmap6.put("telphone", telphone);
                            hashmap6.put("typeId", typeId);
                            service1List.add(hashmap6);
                        }

                        // The four lists are attached only after all of them parsed, so a section
                        // map is added to list0 whole or not at all.
                        hashmap0.put("event0List", event0List);
                        hashmap0.put("event1List", event1List);
                        hashmap0.put("service0List", service0List);
                        hashmap0.put("service1List", service1List);
                        list0.add(hashmap0);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list0;
    }

    /**
     * Logs in with method code 319. It returns the userid of the first result element when flag is
     * "1". It returns null when the flag differs, the reply is empty or unreadable, or the result
     * array is empty, since get(0) then throws. The password is sent as given, inside the encoded
     * payload.
     */
    public String bizUserLoing(String username, String password) {
        String userId = null;
        try {
            Object[][] str = new Object[][]{{"MethodCode", "319"}, {"APPID", Constants.APPID},
                    {"username", username}, {"password", password}};
            String result = request(str);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                userId = jsonObject2.getString("userid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * Same 319 login request, but it returns the decoded reply text unparsed, the empty string on
     * failure. Flag and userid handling are left to the caller.
     */
    public String bizUserLogin(String username, String password) {
        Object[][] str = new Object[][]{{"MethodCode", "319"}, {"APPID", Constants.APPID},
                {"username", username}, {"password", password}};
        String result = request(str);
        return result;
    }

    /**
     * Queries method code CRJ101 with ZJHM and CSRQ plus an identifier for the current user.
     * Returns null on an empty reply or any exception, a missing RCODE or togetherGoHKGMAC
     * included. On flag "1" the map holds isGo (togetherGoHKGMAC as a Boolean), rcode and flagmsg
     * set to "1". For other flags it holds only the server's flagmsg.
     */
    public HashMap<String, Object> bizChurujingGangao(String ZJHM, String CSRQ) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String id;
        // Identifier choice: REGEDITID when only it is set, userId when only it is set. When both
        // or neither are set, LOCALPHONE is used if set, otherwise the fixed literal. Example:
        // with userId and REGEDITID both non-empty, the first two tests fail and LOCALPHONE is
        // sent.
        if (TextUtils.isEmpty(HQCHApplication.userId) && !TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
            id = HQCHApplication.REGEDITID;
        } else if (TextUtils.isEmpty(HQCHApplication.REGEDITID) && !TextUtils.isEmpty(HQCHApplication.userId)) {
            id = HQCHApplication.userId;
        } else if (!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)) {
            id = HQCHApplication.LOCALPHONE;
        } else {
            id = "13000000000";
        }
        try {
            Object[][] str = new Object[][]{{"MethodCode", "CRJ101"}, {"APPID", Constants.APPID},
                    {"ZJHM", ZJHM}, {"CSRQ", CSRQ}, {"userID", id}};
            String result = request(str);
            Log.i("CRJ101", result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                String flagmsg = obj.getString("flagmsg");
                // flagmsg is overwritten with "1" on success, so callers test that key to branch.
                // For other flags it carries the server's message text instead.
                if ("1".equals(obj.getString("flag"))) {
                    String RCODE = obj.getJSONObject("result").getString("RCODE");
                    map.put("isGo", obj.getJSONObject("result").getBoolean("togetherGoHKGMAC"));
                    map.put("rcode", RCODE);
                    map.put("flagmsg", "1");
                } else {
                    map.put("flagmsg", flagmsg);
                    return map;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return map;
    }

    /**
     * Uploads a bitmap with method code 346. The image is scaled by getBitmapBytes, and the raw
     * JPEG bytes go into the pair array under photo, so how they are serialized is left to
     * LogicUtils.array2Map and Gson in request. Returns the photo string of the first result
     * element on flag "1", and null otherwise or on any failure.
     */
    public String uploadFile(Bitmap bm) {
        String s = null;
        try {
            byte[] data = getBitmapBytes(bm);
            Object[][] obj = new Object[][]{{"MethodCode", "346"}, {"APPID", Constants.APPID},
                    {"photo", data}};
            String result = request(obj);
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.getString("flag");
            if (flag.equals("1")) {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                s = jsonObject2.getString("photo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Sends method code 115 with accessCode on the calling thread and blocks until the reply
     * arrives. The reply is parsed only so that a JSONException can be printed; nothing is
     * returned and no outcome reaches the caller.
     */
    public void sendMsg(String accesscode) {
        Object[][] str = new Object[][]{{"MethodCode", "115"}, {"APPID", Constants.APPID},
                {"accessCode", accesscode}};
        String result = request(str);
        try {
            JSONObject jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 115 request on a new thread, so it returns immediately. The reply is discarded and no
     * result or failure reaches the caller. accesscode is final so that the anonymous Runnable can
     * capture it.
     */
    public void sendMsg2(final String accesscode) {
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                Object[][] str = new Object[][]{{"MethodCode", "115"}, {"APPID", Constants.APPID},
                        {"accessCode", accesscode}};
                request(str);
            }
        });
        td.start();
    }

    /**
     * Array form of submitTable: copies texts into a list in order and delegates. texts must hold
     * at least params.length entries, or getArray throws IndexOutOfBoundsException to the caller.
     * Entries beyond that are ignored.
     */
    public String submitTable(String methodCode, String[] params, String[] texts, String userid,
                              String bizType) {
        List<String> textList = new ArrayList<String>();
        for (int i = 0; i < texts.length; i++) {
            textList.add(texts[i]);
        }
        return submitTable(methodCode, params, textList, userid, bizType);
    }

    /**
     * Method code 400 with hallCode and areaCode, and the decoded reply returned as raw text,
     * empty on failure. Unlike the other requests in this class, it adds no APPID pair.
     */
    public String getBussinessCode(String AreaCode, String centerCode) {
        Object[][] strs = new Object[][]{{"MethodCode", "400"}, {"hallCode", centerCode},
                {"areaCode", AreaCode}};
        String result = request(strs);
        return result;
    }

    // 意见反馈
    public String feedBack(String content) {
        // Sends the content as FComment with FType "1" under method code 109, and returns the raw
        // decoded reply, the empty string on failure.
        Object[][] strs = new Object[][]{{"MethodCode", "109"}, {"APPID", Constants.APPID},
                {"FType", "1"}, {"FComment", content}};
        String result = request(strs);
        return result;
    }

    /**
     * Reads queue data for one area, hall and business type through method code 411. flag is not
     * checked: any reply with a result array is read row by row into maps of eight fields. A JSON
     * error keeps the rows parsed before it, so the list can be partial. An empty reply gives an
     * empty list, never null.
     */
    public List<HashMap<String, String>> get_hzpd_resource(String areaCode, String hallCode,
                                                           String businessTypeCode) {
        Object[][] str = new Object[][]{{"MethodCode", "411"}, {"APPID", Constants.APPID},
                {"areaCode", areaCode}, {"hallCode", hallCode},
                {"businessTypeCode", businessTypeCode}};
        String result = request(str);
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONObject(result).getJSONArray("result");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject json1 = array.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("callTime", json1.getString("callTime"));
                    hashMap.put("ddsc", json1.getString("ddsc"));
                    hashMap.put("extField1", json1.getString("extField1"));
                    hashMap.put("extField2", json1.getString("extField2"));
                    hashMap.put("extField3", json1.getString("extField3"));
                    hashMap.put("queueNum", json1.getString("queueNum"));
                    hashMap.put("queueNumber", json1.getString("queueNumber"));
                    hashMap.put("takeTime", json1.getString("takeTime"));
                    list.add(hashMap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads the six index_* counters from method code INDEX. Every element's statdata overwrites
     * the same six keys, so with several elements the last one wins. The result array is read
     * before the flag test. A missing array or any missing key clears the map, so failure and a
     * non-"1" flag both return an empty map.
     */
    public Map<String, String> getStataData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Object[][] strs = new Object[][]{{"MethodCode", "INDEX"}, {"APPID", Constants.APPID}};
        String result = request(strs);
        Log.e("首页信息result", "" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray array = json.getJSONArray("result");
                if (json.getString("flag").equals("1")) {
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject json1 = array.getJSONObject(i);
                        JSONObject json2 = json1.getJSONObject("statdata");
                        hashMap.put("index_jjfxzstj", json2.getString("index_jjfxzstj"));
                        hashMap.put("index_kslpbytj", json2.getString("index_kslpbytj"));
                        hashMap.put("index_gaqzbztj", json2.getString("index_gaqzbztj"));
                        hashMap.put("index_nsyybzsy", json2.getString("index_nsyybzsy"));
                        hashMap.put("index_hzyebltj", json2.getString("index_hzyebltj"));
                        hashMap.put("index_crjyytj", json2.getString("index_crjyytj"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hashMap.clear();
            }
        }
        return hashMap;
    }

    /**
     * Builds the pair array with getArray and sends it, returning the decoded reply text or the
     * empty string on failure. Exceptions from getArray, such as too few texts, reach the caller.
     */
    public String submitTable(String methodCode, String[] params,
                              List<String> texts, String userid, String bizType) {
        String result = "";
        String[][] strs = getArray(methodCode, params, texts, userid, bizType);
        result = request(strs);

        return result;
    }

    /**
     * Reports an incident with method code CXY01, sending the position, address, type "0", two
     * images and the device's ANDROID_ID as udid. Both drawables are cast to BitmapDrawable, so
     * any other Drawable throws ClassCastException to the caller. When the first result element
     * carries reportno and passcode, a KuaicheUpload record with the current date is inserted
     * through DBUtil and reportno is returned. Otherwise it returns the empty string.
     */
    public String uploadKuaicheInfo(Context context, String longitude, String latitude,
                                    String address, Drawable d1, Drawable d2) {
        String result = "";
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String imagedata1 = "";
        String imagedata2 = "";
        Bitmap bmp1 = ((BitmapDrawable) d1).getBitmap();
        Bitmap bmp2 = ((BitmapDrawable) d2).getBitmap();
        byte[] b1 = getBitmapBytes(bmp1);
        byte[] b2 = getBitmapBytes(bmp2);
        try {
            // Images are scaled as for uploadFile, Base64-encoded with commons-codec and turned
            // into UTF-8 text. An encoding failure leaves the remaining strings empty, and the
            // upload still goes out.
            imagedata1 = new String(Base64.encodeBase64(b1), "utf-8");
            imagedata2 = new String(Base64.encodeBase64(b2), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Object args[][] = {{"MethodCode", "CXY01"}, {"APPID", Constants.APPID},
                {"longitude", longitude}, {"latitude", latitude}, {"address", address},
                {"type", "0"}, {"imagedata1", imagedata1}, {"imagedata2", imagedata2},
                {"udid", androidId},};
        result = request(args);
        String reportNO = "";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                JSONArray arry = jsonObject1.getJSONArray("result");
                // Both fields are read before the database write, so a reply missing passcode
                // stores nothing and reportNO is reset to the empty string.
                reportNO = arry.getJSONObject(0).getString("reportno");
                String passCode = arry.getJSONObject(0).getString("passcode");
                DBUtil util = new DBUtil(context, KuaicheUpload.class);
                KuaicheUpload upload = new KuaicheUpload();
                upload.setAddress(address);
                upload.setLatitude(latitude);
                upload.setLongitude(longitude);
                upload.setPasscode(passCode);
                upload.setReportno(reportNO);
                upload.setTime(DateUtils.getCurrentDate());
                util.insert(upload);
                // The DBUtil instance is closed right after its single insert.
                util.close();
            } catch (JSONException e) {
                e.printStackTrace();
                reportNO = "";
            }

        }
        return reportNO;
    }

    /**
     * Fetches CXY03 for a report number and passcode, the pair uploadKuaicheInfo stores locally.
     * JSONParserUtil.parseHessianResult builds the map with KuaicheDetail as the target class.
     * Returns null when parsing throws.
     */
    public Map<String, Object> getKuaicheDetail(String reportno, String passcode) {
        Object args[][] = {{"MethodCode", "CXY03"}, {"APPID", Constants.APPID},
                {"reportno", reportno}, {"passcode", passcode},};
        String result = request(args);
        Map<String, Object> map;
        try {
            map = JSONParserUtil.parseHessianResult(KuaicheDetail.class, result);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * CXY02 lookup around a position for a given report number. The reply is parsed the same way,
     * with NearyByStation as the target class, and null is returned when parsing throws.
     */
    public Map<String, Object> getNearbyStation(String longitude, String latitude, String reportno) {
        Object args[][] = {{"MethodCode", "CXY02"}, {"APPID", Constants.APPID},
                {"longitude", longitude}, {"latitude", latitude}, {"reportno", reportno},};
        String result = request(args);
        Map<String, Object> map;
        try {
            map = JSONParserUtil.parseHessianResult(NearyByStation.class, result);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the pair array for submitTable: MethodCode, APPID, one row per param, then an
     * optional user id row and an optional biztype row. Example: params {a,b}, userid "u", bizType
     * "t", methodCode "C1" gives six rows: MethodCode/C1, APPID, a, b, userID/u, biztype/t. Null
     * params or texts entries throw NullPointerException on trim.
     */
    private String[][] getArray(String methodCode, String[] params, List<String> texts, String userid,
                                String bizType) {
        String[][] array;
        boolean id = false;
        boolean bi = false;
        // Counts the optional trailing rows, 0, 1 or 2, that follow MethodCode, APPID and the
        // params. It shadows the static counter of the same name.
        int ss = 0;
        if (!TextUtils.isEmpty(userid)) {
            id = true;
            ss = ss + 1;
        }
        if (!TextUtils.isEmpty(bizType)) {
            bi = true;
            ss = ss + 1;
        }
        array = new String[params.length + 2 + ss][2];
        array[0][0] = "MethodCode";
        array[0][1] = methodCode;
        array[1][0] = "APPID";
        array[1][1] = Constants.APPID;
        // Keys and values are trimmed, so surrounding spaces in form fields never reach the
        // server.
        for (int i = 2; i < params.length + 2; i++) {
            array[i][0] = params[i - 2].trim();
            array[i][1] = texts.get(i - 2).trim();
        }
        if (id) {
            // Method codes starting with "C" get the key userID, and all others get userid. For
            // example, a code such as CRJ101 would send userID.
            if (methodCode.startsWith("C", 0)) {
                array[params.length + 2][0] = "userID";
            } else {
                array[params.length + 2][0] = "userid";
            }
            array[params.length + 2][1] = userid;
        }
        if (bi) {
            // biztype takes the row after the user id when both are present, and otherwise the
            // first row after the params.
            if (id) {
                array[params.length + 3][0] = "biztype";
                array[params.length + 3][1] = bizType;
            } else {
                array[params.length + 2][0] = "biztype";
                array[params.length + 2][1] = bizType;
            }
        }
        return array;
    }

    /**
     * Caps the width at 640 pixels while keeping the aspect ratio, then compresses to JPEG.
     * Example: 1280x960 gives factor 0.5 and 640x480; 1000x750 gives 0.64 and a height of
     * round(480.0) = 480. Widths up to 640 are compressed unscaled.
     */
    private byte[] getBitmapBytes(Bitmap bm) {
        int width_old = bm.getWidth();
        int high_old = bm.getHeight();
        byte[] ImageByte = null;
        if (width_old > 640) {
            int new_w = 640;
            float inpropor = (float) new_w / (float) width_old;// 压缩比例
            int pic_high = Math.round(high_old * inpropor); // 自动调整高度，单位 px
            Bitmap bitmap_zoom = zoomImg(bm, new_w, pic_high);
            ImageByte = bitmap2Bytes(bitmap_zoom);
        } else {
            ImageByte = bitmap2Bytes(bm);
        }
        return ImageByte;
    }

    /**
     * Scales bm to exactly newWidth by newHeight through a Matrix, with filtering enabled in
     * createBitmap. The two factors are independent, so getBitmapBytes keeps the aspect ratio by
     * passing a height computed from the width factor.
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

        return newbm;
    }

    /**
     * Compresses in memory to JPEG at quality 100, whatever the bitmap's source, so every uploaded
     * image is JPEG and keeps no alpha channel.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Quotes a value for the sync SQL built by concatenation. String.valueOf turns null into the
     * text "null", and DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles
     * embedded ones. Example: it's becomes 'it''s', and a null becomes the string 'null', not SQL
     * NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
