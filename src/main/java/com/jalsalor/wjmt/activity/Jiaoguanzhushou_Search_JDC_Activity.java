/*
 * Runs the motor-vehicle screen in one of two modes, picked by the "flag" extra: vehicle status
 * lookup, or traffic-violation lookup. The violation mode also fetches the user's bound vehicles,
 * so the user can pick one from spinners instead of typing plate, frame and engine numbers. Each
 * query runs on a worker thread, stores its result in fields, then posts a message code to
 * mainHandler, which opens the next result screen. mHandler only reveals the bound-vehicle section
 * once the bound list has arrived. Violation results are reordered by getVehicleDifferentList
 * before they are forwarded.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 交管助手－机动车查询界面
 * 包括机动车状态查询和交通违法查询
 */
public class Jiaoguanzhushou_Search_JDC_Activity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 获取已绑定车辆信息完成的消息
	 */
	private static final int GET_BANGDING = 23;
	
	/**
	 * Widget references filled once by init(); every other method assumes init() has already run.
	 */
	private TextView btn_jiaoguan_jidongche_title,tv_jiaoguan_chepaizhonglei,tv_jiaoguan_cheshenjiahao;
	private EditText et_jiaoguan_chepaihaoma,et_jiaoguan_cheshenjiahao;	
	private Spinner spinner_jiaoguan_cheguanzhushou;
	private Spinner spinner_jiaoguan_chepaihaoma;
	private Button btn_jiaoguan_jidongche_chaxun, btn_jiaoguan_jidongche_back;
	private ClearableEditText et_jiaoguan_fadongjihao;
	private TextView tv_jiaoguan_fadongji;
	private RadioGroup radio_g_check;
	private RadioButton btn_posi,btn_neg;
	private LinearLayout lin;
	
	/**
	 * The Intent that started this screen, kept so the violation-success branch can retarget and
	 * reuse it.
	 */
	private Intent intent;
	
	/**
	 * 已绑定车辆的集合
	 */
	private List<HashMap<String, String>> listData;
	/**
	 * RadioButton选择改变时的监听
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio;
	/**
	 * 存放车辆信息的集合
	 */
	private HashMap<String, Object> mapCarInfos;
	/**
	 * 构造申请已绑定车辆接口返回的Map对象
	 */
	private HashMap<String, Object> mapReturn;
	/**
	 * 车辆违法信息列表
	 */
	private List<VehicleIllegal> vehicleIllegalList;
	/**
	 * 已经处理的违法信息列表
	 */
	public List<VehicleIllegal> doneVehicleIllegalList=new ArrayList<VehicleIllegal>();
	/**
	 * 未处理的违法信息列表
	 */
	public List<VehicleIllegal> undoVehicleIllegalList=new ArrayList<VehicleIllegal>();
	/**
	 * 接收来自服务器端的消息（查询机动车成功）
	 */
	private final int search_jidongche_success =0;
	/**
	 * 接收来自服务器端的消息（查询机动车失败）√
	 */
	private final int search_jidongche_false =1;
	/**
	 * 接收来自服务器端的消息（查询机动车违法成功）√
	 */
	private final int search_jdcwf_success =2;
	/**
	 * 接收来自服务器端的消息（查询机动车违法失败）√
	 */
	private final int search_jdcwf_false =3;
	/**
	 * 接收来自服务器端的消息（查询发生异常）√
	 */
	private final int search_exception =4;	
	/**
	 * 用于标识是机动车状态查询
	 */
	private String flag = null;
	/**
	 * 用于标识车牌号码
	 */
	private String chepaihaoma = null;
	/**
	 * 用于标识发动机号
	 */
	private String fadongjihao = null;
	/**
	 * 用于标识车身架号
	 */
	private String cheshenjiahao = null;
	/**
	 * 选择的号牌类别（中文）
	 */
	private String choice = null;
	
	private String title;
	
	/**
	 * 号牌种类代码
	 */
	private String hpzlCode = null;
	/**
	 * 号牌种类
	 */
	private String choice_code;
	/**
	 * 进度条
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * 号牌种类（中文）
	 */
	private String[] items={"小型汽车号牌","大型汽车号牌","普通摩托车号牌","轻便摩托车号牌","低速车号牌","挂车号牌","使馆车号牌",
			"使馆摩托车号牌","领馆汽车号牌","领馆摩托车号牌","教练车号牌","交流摩托车号牌","警用汽车号牌","警用摩托车号牌"};
	/**
	 * 号牌种类代码
	 */
	private String[] itemsCode={"02","01","03","04","05","06","07","08","09","10","11","12","13","14"};
	/**
	 * 保存服务器端返回的flagmsg
	 */
	private String flagmsg = "";
	/**
	 * 通过Handler来更新View
	 */
	public Handler mainHandler = new Handler(){
		// The casts below rely on the worker threads putting a List of HashMap as msg.obj for
		// search_jidongche_success; every other code is sent empty and reads its data from fields.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends a query started with a progress dialog, so the dialog is
			// dismissed before any branch runs.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			/**
			 *  传递的数据为车辆状态列表信息
			 */
			if (msg.what == search_jidongche_success) {
				List<HashMap<String,String>> jidongche_list = (List<HashMap<String,String>>) msg.obj;
				/** 传车辆状态列表到SearchresultActivity */
				Intent intent = new Intent(Jiaoguanzhushou_Search_JDC_Activity.this, SearchresultActivity.class);				
				// The list is built from HashMap and ArrayList, both Serializable, so it can
				// travel as an extra; "2" tells SearchresultActivity to show status rows.
				intent.putExtra("list", (Serializable) jidongche_list);
				intent.putExtra("flag", "2");
				startActivity(intent);				
				// Only success closes this screen; the failure branches leave it open so the user
				// can edit input and query again.
				finish();
			}
			if (msg.what == search_jidongche_false) {
				Intent intent = new Intent(Jiaoguanzhushou_Search_JDC_Activity.this, SearchresultActivity.class);
				intent.putExtra("flag", "10");
				intent.putExtra("flagmsg", "访问出错");
				startActivity(intent);
			}
			/**
			 *  传递的数据为车辆违法信息列表
			 */
			if (msg.what == search_jdcwf_success) {
				// vehicleIllegalList was assigned by the worker thread before it sent this
				// message, so the handler sees the reordered list; an empty list is reported as
				// "no violations" rather than opening the detail screen.
				if (vehicleIllegalList.size() == 0) {
					Intent intent = new Intent(Jiaoguanzhushou_Search_JDC_Activity.this, SearchresultActivity.class);
					intent.putExtra("flag", "10");
					intent.putExtra("flagmsg", "本次查询无交通违法记录");
					startActivity(intent);
				}else {			
					// hphm1 and hpzl1 come either from the plate spinner (bound path) or from the
					// assignment after a manual query, so both paths forward the plate actually
					// queried.
					intent.setClass(Jiaoguanzhushou_Search_JDC_Activity.this, TrafficQuery40Activity.class);
					intent.putExtra("hphm", hphm1);
					intent.putExtra("hpzl", hpzl1);
					intent.putExtra("hpzl_code", hpzl1);
					intent.putExtra("vehicleIllegalList", (Serializable)vehicleIllegalList);
					startActivity(intent);
				}
				// Both outcomes of a successful violation query close this screen.
				finish();
			}
			if (msg.what == search_jdcwf_false) {
				Intent intent = new Intent(Jiaoguanzhushou_Search_JDC_Activity.this, SearchresultActivity.class);
				intent.putExtra("flag", "10");
				// flagmsg is the server's message from the last response, or "" if the server was
				// never reached.
				intent.putExtra("flagmsg", flagmsg);
				startActivity(intent);
			}
			if (msg.what ==search_exception) {
				Intent intent = new Intent(Jiaoguanzhushou_Search_JDC_Activity.this, SearchresultActivity.class);
				intent.putExtra("flag", "10");
				intent.putExtra("flagmsg", "访问异常");
				startActivity(intent);
			}
		}	
	};
	
	/**
	 * Wires the widgets and then picks the mode; any exception during setup is only logged,
	 * leaving the screen half-configured.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoguanzhushou_jidongche);
		
		try {
			
			intent=getIntent();
			
			// "jidongche" selects status mode; any other value selects violation mode.
			flag = (String)getIntent().getSerializableExtra("flag");
			title = getIntent().getStringExtra("title");
			
			/** 初始化UI控件 */
			init();
			if (flag.equals("jidongche")) {
				btn_jiaoguan_jidongche_title.setText("机动车状态查询");
			}else {
				// Only violation mode asks for bound vehicles; status mode always uses manual
				// entry.
				isQueryIllegle();
				if(!TextUtils.isEmpty(title)){
					btn_jiaoguan_jidongche_title.setText(title);
				}else{
					btn_jiaoguan_jidongche_title.setText("机动车违法记录查询");
				}
				
			}			
		} catch (Exception e) {
			Log.d("Jiaoguanzhushou_Search_JDC_Activity", e.getMessage());
		}	
		
	}
	/**
	 * 初始化UI控件
	 */
	private void init(){
		// All lookups use ids from the jiaoguanzhushou_jidongche layout set just before.
		btn_jiaoguan_jidongche_title = (TextView) findViewById(R.id.btn_jiaoguan_jidongche_title);
		et_jiaoguan_chepaihaoma = (EditText) findViewById(R.id.et_jiaoguan_chepaihaoma);
		et_jiaoguan_fadongjihao = (ClearableEditText) findViewById(R.id.et_jiaoguan_fadongjihao);
		et_jiaoguan_cheshenjiahao = (EditText) findViewById(R.id.et_jiaoguan_cheshenjiahao);
		spinner_jiaoguan_cheguanzhushou = (Spinner) findViewById(R.id.spinner_jiaoguan_cheguanzhushou);
		btn_jiaoguan_jidongche_chaxun = (Button) findViewById(R.id.btn_jiaoguan_jidongche_chaxun);
		btn_jiaoguan_jidongche_back = (Button) findViewById(R.id.btn_jiaoguan_jidongche_back);
		tv_jiaoguan_chepaizhonglei = (TextView) findViewById(R.id.tv_jiaoguan_chepaizhonglei);
		tv_jiaoguan_fadongji = (TextView) findViewById(R.id.tv_jiaoguan_fadongji);
		tv_jiaoguan_cheshenjiahao = (TextView) findViewById(R.id.tv_jiaoguan_cheshenjiahao);
		spinner_jiaoguan_chepaihaoma = (Spinner) findViewById(R.id.spinner_jiaoguan_chepaihaoma);
		radio_g_check = (RadioGroup) findViewById(R.id.radio_g_check);
		btn_posi = (RadioButton) findViewById(R.id.btn_posi);
		btn_neg = (RadioButton) findViewById(R.id.btn_neg);
		lin = (LinearLayout) findViewById(R.id.lin);
		// The bound-vehicle section stays hidden until mHandler confirms the server returned a
		// bound list.
		lin.setVisibility(View.GONE);
		setHpzlSpinner();
				
		btn_jiaoguan_jidongche_chaxun.setOnClickListener(this);
		btn_jiaoguan_jidongche_back.setOnClickListener(this);
		
		/** 号牌号码的输入显示大写的字母 */
		et_jiaoguan_chepaihaoma.setSelection(2);
		// Only the displayed text is upper-cased; onClick upper-cases the value again before
		// sending.
		et_jiaoguan_chepaihaoma.setTransformationMethod(new AllCapTransformationMethod());
	}
	/**
	 * True when the user chose the bound-vehicle option; onClick then queries with
	 * hpzl1/hphm1/clsbdh1/fdjh1 instead of the text fields.
	 */
	private boolean mFlag=false;
	
	/**
	 * 号牌号码、号牌种类
	 */
	private String hphm1,hpzl1;
	
	/**
	 * 车辆识别代码
	 */
	private String clsbdh1;
	
	/**
	 * 发动机号
	 */
	private String fdjh1;
	
	/**
	 * 处理标记
	 */
	private String clbj1;
	
	/**
	 * 通过Handler来更新View
	 */
	private Handler mHandler = new Handler(){
		// Runs on the thread that created the activity, so it can touch views that the worker
		// thread started by isQueryIllegle must not.
		public void handleMessage(android.os.Message msg) {
			/* 获取已绑定的车辆的信息 */
			if (msg.what == GET_BANGDING) {
				// The bound section is shown only when the reply exists, its "flag" is "1" and it
				// carries "listData"; otherwise only manual entry stays available.
				if (mapReturn != null && 
						("1".equals(mapReturn.get("flag")))) {
					if (mapReturn.get("listData") != null) {

						initView2();
					}
				}
			}
		};
	};
	
	/**
	 * 检查是否已经绑定车辆
	 */
	private void isQueryIllegle() {
		// Without a logged-in user id no request is made, so mapReturn stays null and the bound
		// section never appears.
		if (HQCHApplication.userId != null) {
			Log.e("1212f", "1212f");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The network call runs off the UI thread; its result is passed back through
					// the mapReturn field, and the message only signals that it is ready.
					mapReturn = new InterfaceWJTImpl().getBangdingInfos(getApplicationContext());
					mHandler.sendEmptyMessage(GET_BANGDING);
				}
			}).start();
		}

	}
	/**
	 * 设置号牌种类Spinner
	 */
	private void setHpzlSpinner() {
		// items and itemsCode are parallel arrays, so the spinner position indexes both; position
		// 1 gives "大型汽车号牌" and code "01".
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_jiaoguan_cheguanzhushou.setAdapter(adapter);
		spinner_jiaoguan_cheguanzhushou.setPrompt("请选择号牌种类");
		spinner_jiaoguan_cheguanzhushou.setSelection(0);
		spinner_jiaoguan_cheguanzhushou.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// 号牌种类（中文）
				choice = items[arg2];
				// 号牌种类代码
				hpzlCode = itemsCode[arg2];
				
				// filterListData is refilled only after initView2 has loaded listData; before
				// that, picking a category only updates choice and hpzlCode.
				arg0.setVisibility(View.VISIBLE);
				if(null != listData && listData.size() > 0){
					// The same list object is shared with the plate-number adapter, so it is
					// cleared and refilled in place rather than replaced.
					filterListData.clear();
					for (int i = 0; i < listData.size(); i++) {
						HashMap<String, String> map = listData.get(i);
						// Bound records may store the category as a Chinese name or as a code, so
						// both forms are matched.
						if(map.get("hpzl").equals(choice) || map.get("hpzl").equals(itemsCode[arg2])){
							filterListData.add(map);
						}
					}
					
					// A new adapter is built on each category change so the plate spinner shows
					// only vehicles of that category.
					setHphmSpinner();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * 过滤之后的数据集合
	 */
	private List<HashMap<String, String>> filterListData =  new ArrayList<HashMap<String,String>>();
	
	/**
	 * 设置号牌号码Spinner
	 */
	private void setHphmSpinner() {
		// Each filtered map shows its "hphm" value in the tv_show view of simple_adapter.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, filterListData, R.layout.simple_adapter,
				new String[]{"hphm"}, new int[]{R.id.tv_show});
		spinner_jiaoguan_chepaihaoma.setAdapter(simpleAdapter);
		spinner_jiaoguan_chepaihaoma.setPrompt("请选择车辆");
		
		spinner_jiaoguan_chepaihaoma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// 号牌种类（中文或代码）
				hpzl1 =filterListData.get(arg2).get("hpzl");
				hphm1 =filterListData.get(arg2).get("hphm");
				clsbdh1 =filterListData.get(arg2).get("clsbdh");
				fdjh1 =filterListData.get(arg2).get("fdjh");
				
				// A category stored as a Chinese name is turned into its two-digit code, using the
				// same pairs as items and itemsCode; a name not listed stays as it is.
				if (!PublicUtil.isNumeric(hpzl1)) {
					if (hpzl1.equals("小型汽车号牌")) {
						hpzl1 = "02";
					}
					if (hpzl1.equals("大型汽车号牌")) {
						hpzl1 = "01";
					}
					if (hpzl1.equals("普通摩托车号牌")) {
						hpzl1 = "03";
					}
					if (hpzl1.equals("轻便摩托车号牌")) {
						hpzl1 = "04";
					}
					if (hpzl1.equals("低速车号牌")) {
						hpzl1 = "05";
					}
					if (hpzl1.equals("挂车号牌")) {
						hpzl1 = "06";
					}
					if (hpzl1.equals("使馆车号牌")) {
						hpzl1 = "07";
					}
					if (hpzl1.equals("使馆摩托车号牌")) {
						hpzl1 = "08";
					}
					if (hpzl1.equals("领馆汽车号牌")) {
						hpzl1 = "09";
					}
					if (hpzl1.equals("领馆摩托车号牌")) {
						hpzl1 = "10";
					}
					if (hpzl1.equals("教练车号牌")) {
						hpzl1 = "11";
					}
					if (hpzl1.equals("交流摩托车号牌")) {
						hpzl1 = "12";
					}
					if (hpzl1.equals("警用汽车号牌")) {
						hpzl1 = "13";
					}
					if (hpzl1.equals("警用摩托车号牌")) {
						hpzl1 = "14";
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * Called by mHandler only after mapReturn has been checked for flag "1" and a non-null
	 * "listData".
	 */
	@SuppressWarnings("unchecked")
	private void initView2() {
		lin.setVisibility(View.VISIBLE);
		// Kept as the unfiltered source; the category spinner filters it into filterListData.
		listData= (List<HashMap<String, String>>) mapReturn.get("listData");		
		
		mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// The positive option shows the manual entry fields and hides the plate spinner;
				// the negative option does the reverse and switches onClick to the bound path
				// through mFlag.
				if (checkedId == btn_posi.getId()) {
					tv_jiaoguan_fadongji.setVisibility(View.VISIBLE);
					tv_jiaoguan_cheshenjiahao.setVisibility(View.VISIBLE);
					et_jiaoguan_cheshenjiahao.setVisibility(View.VISIBLE);
					et_jiaoguan_fadongjihao.setVisibility(View.VISIBLE);
					et_jiaoguan_chepaihaoma.setVisibility(View.VISIBLE);
					spinner_jiaoguan_chepaihaoma.setVisibility(View.INVISIBLE);
					mFlag = false;
				} else if (checkedId == btn_neg.getId()) {
					tv_jiaoguan_fadongji.setVisibility(View.GONE);
					tv_jiaoguan_cheshenjiahao.setVisibility(View.GONE);
					et_jiaoguan_cheshenjiahao.setVisibility(View.GONE);
					et_jiaoguan_fadongjihao.setVisibility(View.GONE);
					et_jiaoguan_chepaihaoma.setVisibility(View.INVISIBLE);
					spinner_jiaoguan_chepaihaoma.setVisibility(View.VISIBLE);
					mFlag = true;
					// Rebuilding the category spinner lets its selection callback fill the plate
					// spinner from the newly loaded listData.
					setHpzlSpinner();
				}
				
			}
		};
		radio_g_check.setOnCheckedChangeListener(mChangeRadio);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiaoguan_jidongche_back:
			finish();
			break;
		case R.id.btn_jiaoguan_jidongche_chaxun:
			// Status mode requires plate, engine and frame numbers to be non-empty after trimming.
			if (flag.equals("jidongche")){
				chepaihaoma = et_jiaoguan_chepaihaoma.getEditableText().toString().trim().toUpperCase();
				fadongjihao = et_jiaoguan_fadongjihao.getEditableText().toString().trim();
				cheshenjiahao = et_jiaoguan_cheshenjiahao.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(chepaihaoma)&& !TextUtils.isEmpty(fadongjihao)&& !TextUtils.isEmpty(cheshenjiahao)) {
					boolean b = NetUtil.isNetworkConnected(this);
					if (b) {
						// 显示进度条		
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread(){
							public void run() {
								choice_code = hpzlCode;
								try {
									// Each row is a key/value pair for the request: method code,
									// app id, category code, plate, frame number and engine
									// number.
									String str[][] = {
											{"MethodCode", "304"},
											{"APPID", Constants.APPID},
											{"hpzl",hpzlCode},
											{"hphm",chepaihaoma},
											{"clsbdh",cheshenjiahao},
											{"fdjh",fadongjihao}
									};
								
									InterfaceWJTImpl hessian2 = new InterfaceWJTImpl();
									
									String result; 
									result = InterfaceWJTImpl.request(str);							
					        		JSONObject jsonObject = new JSONObject(result);
					        		// An empty JSON object is treated as a failed lookup, not an
					        		// exception.
					        		if(jsonObject.length() != 0){
					        			// This local flag shadows the mode field; the field is not
					        			// changed.
					        			String flag = jsonObject.getString("flag");
					        			flagmsg = jsonObject.getString("flagmsg");
					        			// Both "1" and "0" count as success; any other value goes
					        			// to the failure screen.
					        			if(flag.equals("1") || flag.equals("0")){
					        				List<HashMap<String,String>> list_jdc = new ArrayList<HashMap<String,String>>();	                    				 
					        				JSONArray temp = new JSONObject(result).getJSONArray("result");
					        				// An empty "result" array still counts as success and
					        				// sends an empty list.
					        				if(temp.length() != 0 ){
					        					for (int i = 0;i < temp.length(); i++) {
					        						HashMap<String,String> hashmap = new HashMap<String, String>();
					        						JSONObject jObj = (JSONObject) temp.opt(i);
					        						// getString throws if any of these six keys is
					        						// missing, which lands in the catch and reports
					        						// search_exception.
					        						String zt = jObj.getString("zt");
													String cllx = jObj.getString("cllx");
													String yxqz = jObj.getString("yxqz");
													String ztmc = jObj.getString("ztmc");
													String qzbfqz = jObj.getString("qzbfqz");
													String cllxmc = jObj.getString("cllxmc");
													
													hashmap.put("zt", zt);
													hashmap.put("cllx", cllx);
													hashmap.put("yxqz", yxqz);
													hashmap.put("ztmc", ztmc);
													hashmap.put("qzbfqz", qzbfqz);
													hashmap.put("cllxmc", cllxmc);
													list_jdc.add(hashmap);
												}
					        				}
					        					
					        				Message msg = new Message();
											msg.what = search_jidongche_success;
											msg.obj = list_jdc;
											mainHandler.sendMessage(msg);
					        			}else{
					        				mainHandler.sendEmptyMessage(search_jidongche_false);
					        			}
					        		}else{
					        			mainHandler.sendEmptyMessage(search_jidongche_false);
					        		}
								} catch (Exception e) {
									e.printStackTrace();
									// Network, parsing and missing-key errors all end up here and
									// show the generic "访问异常" result.
									mainHandler.sendEmptyMessage(search_exception);
								}
							}
						}.start();
					}else {
						//网络异常
						Toast.makeText(Jiaoguanzhushou_Search_JDC_Activity.this,
								"网络异常，请查看您的网络！",
								Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(Jiaoguanzhushou_Search_JDC_Activity.this, "输入项不能为空，请按要求输入！",
							Toast.LENGTH_SHORT).show();
				}
			}else {
				// Read in both violation paths, but only the manual-entry path uses them.
				chepaihaoma = et_jiaoguan_chepaihaoma.getEditableText().toString().trim().toUpperCase();
				fadongjihao = et_jiaoguan_fadongjihao.getEditableText().toString().trim();
				cheshenjiahao = et_jiaoguan_cheshenjiahao.getEditableText().toString().trim();
				if (mFlag) {//已绑定车辆的查询
					if (NetUtil.isNetworkConnected(this)) {
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread() {
							@SuppressWarnings("unchecked")
							public void run() {
								// Uses the values stored when a plate was picked in the plate
								// spinner, with the category already converted to a code.
								mapCarInfos = new InterfaceWJTImpl().getCarInfos(
										hpzl1, hphm1, clsbdh1, fdjh1);
								if (mapCarInfos != null
										&& ("1".equals(mapCarInfos.get("flag"))||"0".equals(mapCarInfos.get("flag")))) {
									// 调用接口成功
									vehicleIllegalList = (List<VehicleIllegal>) mapCarInfos
											.get("listData");
									// A reply that says success but carries no list is reported as
									// a failure.
									if (vehicleIllegalList != null) {
											getVehicleDifferentList();
											mainHandler.sendEmptyMessage(search_jdcwf_success);
									} else {
										mainHandler.sendEmptyMessage(search_jdcwf_false);
									}
								} else {
									// 调用接口失败
									mainHandler.sendEmptyMessage(search_jdcwf_false);
								}
							};
						}.start();

					} else {
						// 网络异常
						Toast.makeText(Jiaoguanzhushou_Search_JDC_Activity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}else {
				//输入哪个车辆的查询			
				if (!TextUtils.isEmpty(chepaihaoma)&& !TextUtils.isEmpty(fadongjihao)&& !TextUtils.isEmpty(cheshenjiahao)) {
					// The manual violation query needs the same three non-empty inputs as the
					// status query.
					boolean isConn = NetUtil.isNetworkConnected(this);
					if (isConn) {
						// 显示进度条		
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread(){
							public void run() {
								choice_code = hpzlCode;
								try {
									String str[][] = {
										{"MethodCode", "305"},
										{"APPID", Constants.APPID},
										{"hpzl",hpzlCode},
										{"hphm",chepaihaoma},
										{"clsbdh",cheshenjiahao},
										{"fdjh",fadongjihao},
										{"clbj",""}
									};
								
									InterfaceWJTImpl hessian2 = new InterfaceWJTImpl();
									
									String result; 
									result = InterfaceWJTImpl.request(str);							
					        		JSONObject jsonObject = new JSONObject(result);
					        		if(jsonObject.length() != 0){
					        			String flag = jsonObject.getString("flag");
					        			// Stored for the handler, which shows it if the query is
					        			// reported as failed.
					        			flagmsg = jsonObject.getString("flagmsg");
					        			if(flag.equals("1") || flag.equals("0")){
					        				/** 得到车辆违法信息列表 */				        					
					        				vehicleIllegalList = JSONParserUtil.parseJson(jsonObject.getString("result"),chepaihaoma,hpzlCode);
					        					
					        				// Records what was queried so the success handler can
					        				// forward plate and category just as in the bound
					        				// path.
					        				hpzl1=hpzlCode;
					        				hphm1 = chepaihaoma;

					        				if (vehicleIllegalList != null) {
					        					System.out.println("iList.size=" + vehicleIllegalList.size());
					        					getVehicleDifferentList();
					        					mainHandler.sendEmptyMessage(search_jdcwf_success);
					        				}else{
					        					mainHandler.sendEmptyMessage(search_jdcwf_false);
					        				}
					        			}else{
					        				mainHandler.sendEmptyMessage(search_jdcwf_false);
					        			}
					        		}else{
					        			mainHandler.sendEmptyMessage(search_jdcwf_false);
					        		}
								}catch (Exception e) {
									e.printStackTrace();
									mainHandler.sendEmptyMessage(search_exception);
								}
							}
						}.start();
					} else {
						Toast.makeText(Jiaoguanzhushou_Search_JDC_Activity.this,
								"网络异常，请查看您的网络！",
								Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Jiaoguanzhushou_Search_JDC_Activity.this, "输入项不能为空，请按要求输入！",
								Toast.LENGTH_SHORT).show();
					}}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 将违法信息集合分类处理，未处理的在前、已处理且已缴款的在后，重新给出违法信息集合
	 */
	private void getVehicleDifferentList(){
		// Both shared lists are cleared first so that results from an earlier query do not carry
		// over.
		doneVehicleIllegalList.clear();
		undoVehicleIllegalList.clear();
		// A record with clbj "1" is kept only if jkbj is "0"; any clbj other than "1" goes to the
		// unprocessed list. For example, records with (clbj,jkbj) = ("0",x), ("1","0"), ("1","1")
		// come out as the first then the second, and the third is dropped.
		for (int i = 0; i < vehicleIllegalList.size(); i++) {
			VehicleIllegal vehicleIllegal=vehicleIllegalList.get(i);
			if ("1".equals(vehicleIllegal.getClbj())) {
				if ("0".equals(vehicleIllegal.getJkbj())) {
					doneVehicleIllegalList.add(vehicleIllegal);
				}
			}else {
				undoVehicleIllegalList.add(vehicleIllegal);
			}
		}
		// The list is rebuilt in place, so the object the handler forwards holds the reordered
		// records: all unprocessed first, then the processed ones.
		vehicleIllegalList.clear();
		for (int i = 0; i < undoVehicleIllegalList.size(); i++) {
			vehicleIllegalList.add(undoVehicleIllegalList.get(i));
		}
		for (int i = 0; i < doneVehicleIllegalList.size(); i++) {
			vehicleIllegalList.add(doneVehicleIllegalList.get(i));
		}
	}
}
