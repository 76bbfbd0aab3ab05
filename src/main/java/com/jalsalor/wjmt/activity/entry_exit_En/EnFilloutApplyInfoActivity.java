/*
 * Collects the entry date, phone, lodging address, visa type, application reason and number of
 * valid entries for a visa application, and stores them on the shared static
 * EnQualificationReviewActivity.entity that earlier screens also fill in. Visa types and reasons
 * come from the local tbl_data_info table, and the valid-entry choices are built in code. The
 * chosen reason decides what the main button does: it either opens the relatives-info screen, or
 * shows a summary dialog whose confirm button sends the entity to the server on a worker thread.
 * The worker hands its result back to the UI thread through mHandler. On success, this screen and
 * two earlier ones are closed and the shared entity is reset.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.view.swipetodeleteListview.PreHandleEntity;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签证申请信息填写页面
 * */
public class EnFilloutApplyInfoActivity extends BaseActivity{
    private EditText et_phone_no,//在华联系电话
                     et_address;//住宿地址
    private TextView tv_entry_date_get;//入境日期
    /**
     * rjrq holds the entry date with its dashes removed (yyyyMMdd), which is the form written to
     * the entity.
     */
    private String rjrq,//入境日期
                   zhlxdh,//在华联系电话
                   zsdz;//住宿地址
    private Button btn_back,
                   btn_next;
    /**
     * Set in onCreate so that other screens can reach this activity through a static field.
     */
    public static EnFilloutApplyInfoActivity instance;
    private String sqqzzl;//签证种类
    private String sqsy;//申请事由
    private String yxcs;//有效次数
    /**
     * Message code that the submit worker thread sends and mHandler matches.
     */
    private static final int SUBMIT_DATA = 0X10001;//提交数据
    private Spinner spinner_passport_type,
                    spinner_apply_reason,
                    spinner_availuable_times;
    /**
     * Each row of the three lists is a map with an "FName" key, shown in the spinner, and an
     * "FCode" key, copied onto the entity.
     */
    private List<HashMap<String, String>> visaTypes;//申请签证种类
    private List<HashMap<String, String>> ApplyReasons;//申请事由
    private List<HashMap<String, String>> AvailTimes;//有效次数
    /**
     * Scratch reference that addData reassigns for each row it builds.
     */
    private HashMap<String, String> map;
    private boolean mFlag = false;//true->下一步   false->提交
    /**
     * Written by the submit worker thread before it sends SUBMIT_DATA, and read by mHandler once
     * that message arrives; null means the call returned nothing.
     */
    private HashMap<String, String> mapResult;
    private DBService db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_infos);
        instance = this;
        // The lists must be loaded before initView, because the spinner adapters are built
        // directly from them.
        db = new DBService(getApplicationContext());
        visaTypes = db.query("select * from tbl_data_info where Ftype = 'ApplyVisasType'");
        ApplyReasons = db.query("select * from tbl_data_info where Ftype = 'ApplySubject'");
        Log.e("visatypes.size",visaTypes.size()+"");
        initView();
        // Runs after initView because it writes into views that initView looks up.
        setData();
    }
    /**
     * 初始化控件
     * */
    private void initView(){
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_entry_date_get = (TextView) findViewById(R.id.tv_entry_date_get);
        tv_entry_date_get.setOnClickListener(this);//入境日期
        et_phone_no = (EditText) findViewById(R.id.et_phone_no);//在华联系电话
        et_address = (EditText) findViewById(R.id.et_address);//住宿地址
        spinner_passport_type = (Spinner) findViewById(R.id.spinner_passport_type);//申请签证种类
        spinner_apply_reason = (Spinner) findViewById(R.id.spinner_apply_reason);//申请事由
        spinner_availuable_times = (Spinner) findViewById(R.id.spinner_availuable_times);//有效次数
        // Shows each row's "FName" value in the tv_show view of R.layout.simple_adapter.
        SimpleAdapter simpleAdapter = new SimpleAdapter(EnFilloutApplyInfoActivity.this, 
        		visaTypes, R.layout.simple_adapter, new String[]{"FName"}, new int[]{R.id.tv_show});
        spinner_passport_type.setAdapter(simpleAdapter);
        spinner_passport_type.setPrompt("请选择申请签证种类");
        spinner_passport_type.setSelection(0);
        spinner_passport_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
            	// The position indexes the same list the adapter was built from. The code is kept
            	// locally until validation passes, but the display name goes onto the entity at
            	// once so the summary dialog can show it.
            	sqqzzl = visaTypes.get(arg2).get("FCode");
            	EnQualificationReviewActivity.entity.setAPPLVISATYPEName(visaTypes.get(arg2).get("FName"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        SimpleAdapter simpleAdapter1 = new SimpleAdapter(EnFilloutApplyInfoActivity.this, 
        		ApplyReasons, R.layout.simple_adapter, new String[]{"FName"}, new int[]{R.id.tv_show});
        spinner_apply_reason.setAdapter(simpleAdapter1);
        spinner_apply_reason.setPrompt("请选择申请签证事由");
        spinner_apply_reason.setSelection(0);
        spinner_apply_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // A change of reason also changes the button's role and look, so switching between
                // reasons updates mFlag every time.
                sqsy = ApplyReasons.get(arg2).get("FCode");
                EnQualificationReviewActivity.entity.setSIGNRESNName(ApplyReasons.get(arg2).get("FName"));
                // Only reason codes "6" and "14" lead to the extra step. Any other code makes the
                // same button submit directly.
                if(sqsy.equals("6") || sqsy.equals("14")){//需填写亲属信息，进入下一步
                    btn_next.setBackgroundResource(R.drawable.btn_churunjing_next);
                    mFlag = true;
                }else{
                    btn_next.setBackgroundResource(R.drawable.btn_submit);
                    mFlag = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        // AvailTimes stays null until addData fills it, so this call must come before
        // simpleAdapter2 is created.
        addData();
        SimpleAdapter simpleAdapter2 = new SimpleAdapter(EnFilloutApplyInfoActivity.this, 
        		AvailTimes, R.layout.simple_adapter, new String[]{"FName"}, new int[]{R.id.tv_show});
        spinner_availuable_times.setAdapter(simpleAdapter2);
        spinner_availuable_times.setPrompt("请选择有效次数");
        spinner_availuable_times.setSelection(0);
        spinner_availuable_times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // Stored only after submitOrNext validates; until then the code lives in yxcs.
                yxcs = AvailTimes.get(arg2).get("FCode");
                EnQualificationReviewActivity.entity.setAPPLVISATIMEName(AvailTimes.get(arg2).get("FName"));
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    /**
     * 赋值
     * */
    private void setData(){
        //入境日期
    	String enterDate = "";
    	// ENTERDATE is kept as yyyyMMdd, and the value is reformatted for display, e.g. "yyyyMMdd"
    	// becomes "yyyy-MM-dd". A non-empty value shorter than 8 characters would make substring
    	// throw.
    	String date = EnQualificationReviewActivity.entity.getENTERDATE();
    	// When the entity has no date yet, the field is left empty so that submitOrNext asks the
    	// user to choose one.
    	if(date == null || "".equals(date)){
    	}else{
	    	enterDate = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
    	}
    	tv_entry_date_get.setText(enterDate);
    	//电话
    	et_phone_no.setText(EnQualificationReviewActivity.entity.getPHOTONO());
    	//地址
    	et_address.setText(EnQualificationReviewActivity.entity.getADDRESS());
    }
    /**
     * 显示提交dialog布局
     * */
    private void showDialog_Layout(Context context){
        // Fills a read-only summary from the shared entity, so it must be shown only after
        // submitOrNext has written this page's values onto it.
        LayoutInflater inflater= LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.dialoglayout1, null);

        //申请人英文姓
        TextView tv_english_firstname = (TextView) view1.findViewById(R.id.tv_english_firstname);
        tv_english_firstname.setText(EnQualificationReviewActivity.entity.getENSURNAME());
        //申请人英文名字
        TextView tv_english_lastname = (TextView) view1.findViewById(R.id.tv_english_lastname);
        tv_english_lastname.setText(EnQualificationReviewActivity.entity.getENGIVENAME());
        //申请人中文名字
        TextView tv_chinese_name = (TextView) view1.findViewById(R.id.tv_chinese_name);
        tv_chinese_name.setText(EnQualificationReviewActivity.entity.getCHNNAME());
        //性别
        TextView tv_sex = (TextView) view1.findViewById(R.id.tv_sex);
        tv_sex.setText(EnQualificationReviewActivity.entity.getSEXName());
       //出生日期
        TextView tv_birthday = (TextView) view1.findViewById(R.id.tv_birthday);
        tv_birthday.setText(EnQualificationReviewActivity.entity.getBIRTHDAY());
        //证件类型
        TextView tv_passport_type = (TextView) view1.findViewById(R.id.tv_passport_type);
        tv_passport_type.setText(EnQualificationReviewActivity.entity.getPASSTYPEName());
        //国籍
        TextView tv_country = (TextView) view1.findViewById(R.id.tv_country);
        tv_country.setText(EnQualificationReviewActivity.entity.getCOUNTRYName());
        //证件号码
        TextView tv_passno = (TextView) view1.findViewById(R.id.tv_passno);
        tv_passno.setText(EnQualificationReviewActivity.entity.getPASSNO());
        //证件有效期
        TextView tv_passvali = (TextView) view1.findViewById(R.id.tv_passvali);
        tv_passvali.setText(EnQualificationReviewActivity.entity.getPASSVALI());
        //签证身份
        TextView tv_identity = (TextView) view1.findViewById(R.id.tv_identity);
        tv_identity.setText(EnQualificationReviewActivity.entity.getIDENTITYName());
        //原签证证件号码
        TextView tv_oldvisano = (TextView) view1.findViewById(R.id.tv_oldvisano);
        tv_oldvisano.setText(EnQualificationReviewActivity.entity.getOLDVISANO());
        //原签证签发机关
        TextView tv_olddapprunt = (TextView) view1.findViewById(R.id.tv_olddapprunt);
        tv_olddapprunt.setText(EnQualificationReviewActivity.entity.getOLDAPPRUNITName());
        //原签证种类
        TextView tv_oldvisatype = (TextView) view1.findViewById(R.id.tv_oldvisatype);
        tv_oldvisatype.setText(EnQualificationReviewActivity.entity.getOLDVISATYPEName());
        //原签证有效期
        TextView tv_oldvisavali = (TextView) view1.findViewById(R.id.tv_oldvisavali);
        tv_oldvisavali.setText(EnQualificationReviewActivity.entity.getOLDVISAVALI());
        //入境日期
        TextView tv_enterdate = (TextView) view1.findViewById(R.id.tv_enterdate);
        // Shown as stored, in yyyyMMdd form without dashes, unlike the field on the page.
        tv_enterdate.setText(EnQualificationReviewActivity.entity.getENTERDATE());
        //联系电话
        TextView tv_phone = (TextView) view1.findViewById(R.id.tv_phone);
        tv_phone.setText(EnQualificationReviewActivity.entity.getPHOTONO());
        //住宿地址
        TextView tv_address = (TextView) view1.findViewById(R.id.tv_address);
        tv_address.setText(EnQualificationReviewActivity.entity.getADDRESS());
        //签证种类
        TextView tv_applyvisatype = (TextView) view1.findViewById(R.id.tv_applyvisatype);
        tv_applyvisatype.setText(EnQualificationReviewActivity.entity.getAPPLVISATYPEName());
        //申请事由
        TextView tv_signresn = (TextView) view1.findViewById(R.id.tv_signresn);
        tv_signresn.setText(EnQualificationReviewActivity.entity.getSIGNRESNName());
        //有效次数
        TextView tv_applyvisatime = (TextView) view1.findViewById(R.id.tv_applyvisatime);
        tv_applyvisatime.setText(EnQualificationReviewActivity.entity.getAPPLVISATIMEName());
        
        //操作按钮
        Button btn_cancel = (Button) view1.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view1.findViewById(R.id.btn_confirm);
        final Dialog dialog = new Dialog(this, R.style.MyTheme);
        dialog.setContentView(view1);
        // Both buttons are wired after show(). This works because the listeners only hold the
        // final dialog reference.
        dialog.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {//提交
            
            @Override
            public void onClick(View arg0) {
                // submit only starts a worker thread and returns, so the dialog closes at once
                // while the progress dialog covers the request.
                submit();
                dialog.dismiss();
            }
        });
    }
    /**
     * Builds the six fixed valid-entry choices in spinner order, with codes 0 to 4 and then 9.
     * Position 0, code "0", is therefore the initial selection.
     */
    private void addData(){
    	AvailTimes = new ArrayList<HashMap<String,String>>();
    	map = new HashMap<String, String>();
        map.put("FCode", "0");
        map.put("FName", "零次");
        AvailTimes.add(map);
        map = new HashMap<String, String>();
        map.put("FCode", "1");
        map.put("FName", "一次出入境");
        AvailTimes.add(map);
        map = new HashMap<String, String>();
        map.put("FCode", "2");
        map.put("FName", "二次有效");
        AvailTimes.add(map);
        map = new HashMap<String, String>();
        map.put("FCode", "3");
        map.put("FName", "一次出境");
        AvailTimes.add(map);
        map = new HashMap<String, String>();
        map.put("FCode", "4");
        map.put("FName", "一次入境");
        AvailTimes.add(map);
        map = new HashMap<String, String>();
        map.put("FCode", "9");
        map.put("FName", "多次有效");
        AvailTimes.add(map);
    }
    /**
     * 点击下一步/提交按钮后处理逻辑
     * */
    private void submitOrNext(){
        rjrq = tv_entry_date_get.getText().toString().trim();
        zhlxdh = et_phone_no.getText().toString().trim();
        zsdz = et_address.getText().toString().trim();
        // Removes the dashes that setData and the date picker text contain, so the stored date
        // matches the yyyyMMdd form that setData expects.
        rjrq = rjrq.replace("-", "");
        // The checks run in order and stop at the first failure, showing one toast per tap.
        if(rjrq == null || rjrq.equals("")){
            showToast("请选择入境日期");
        }else if(zhlxdh == null || zhlxdh.equals("")){
            showToast("请输入在华联系电话");
        }else if(!PublicUtil.isMobileNo(zhlxdh) && !PublicUtil.isHomePhone(zhlxdh)){
            showToast("请输入 正确的联系电话");
        }else if(zsdz == null || zsdz.equals("")){
            showToast("请输入住宿地址");
        }else{
        	//保存签证信息
        	EnQualificationReviewActivity.entity.setENTERDATE(rjrq);
        	EnQualificationReviewActivity.entity.setPHOTONO(zhlxdh);
        	EnQualificationReviewActivity.entity.setADDRESS(zsdz);
        	// sqsy, sqqzzl and yxcs come from the spinner listeners rather than being read here,
        	// so they hold whatever was last selected.
        	EnQualificationReviewActivity.entity.setSIGNRESN(sqsy);
        	EnQualificationReviewActivity.entity.setAPPLVISATYPE(sqqzzl);
        	EnQualificationReviewActivity.entity.setAPPLVISATIME(yxcs);
            // mFlag was set by the reason spinner: true moves on to the relatives screen, false
            // shows the confirmation summary.
            if(mFlag){//下一步
                Intent intent = new Intent(EnFilloutApplyInfoActivity.this, EnFilloutRelativesInfosActivity.class);
                startActivity(intent);
            }else{//提交
                showDialog_Layout(this);
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_next://提交or下一步按钮
            submitOrNext();
            break;
        case R.id.tv_entry_date_get://入境日期
            // The helper is given the date text view to fill, and the value is read back from that
            // view in submitOrNext.
            DatePickerHelper helper = new DatePickerHelper(EnFilloutApplyInfoActivity.this, tv_entry_date_get);
            helper.showDialog("请选择日期");
            break;
        case R.id.tv_identity_office_get://签证机关
            Intent intent = new Intent(EnFilloutApplyInfoActivity.this, EnReleaseOrganActivity.class);  
            startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }
    /**
     * 提交数据
     * */
    private void submit(){
        // The progress dialog stays up until mHandler receives SUBMIT_DATA and calls
        // dismissDialog.
        showProgressDialog(EnFilloutApplyInfoActivity.this);//请求服务器数据时加提示框
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread. Its result is parked in mapResult
                // before the message is sent, so the handler sees it.
                mapResult = new InterfaceWJTImpl().ApplyInfosWithoutVisit(EnQualificationReviewActivity.entity);
                mHandler.sendEmptyMessage(SUBMIT_DATA);
            }
        }).start();
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and may touch views and dialogs.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUBMIT_DATA:
                dismissDialog();//取消提示框
                if(mapResult != null){
                	
                    // A "flag" value of "1" counts as success. Any other value, including a
                    // missing one, takes the failure branch.
                    if("1".equals(mapResult.get("flag"))){
                        new AlertDialog.Builder(EnFilloutApplyInfoActivity.this).setTitle("提示").setMessage
                        (mapResult.get("flagmsg").split("<English>")[0]).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								// Closes this screen and the two earlier screens of the flow, then
								// replaces the shared entity so the next application starts empty.
								finish();
                                EnFilloutPersonInfosActivity.instance.finish();
                                EnQualificationReviewActivity.instance.finish();
                                EnQualificationReviewActivity.entity  = new PreHandleEntity();
							}
                        }).show();
                    } else {
                        // On failure the dialog only closes, leaving the user on this page with
                        // the entered values still in place.
                        new AlertDialog.Builder(EnFilloutApplyInfoActivity.this).setTitle("提示").setMessage
                        (mapResult.get("flagmsg").split("<English>")[0]).setPositiveButton("确定", null).show();
                    }
                }else{
                    // Covers the case where the worker got no result map at all.
                    showToast("访问服务器出错");
                }
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
