/*
 * Lets a user look up driving-licence records by ID number and file number, or vehicle records by
 * plate type, plate number, engine number and frame number, through a remote service. The input
 * fields start filled from saved shared preferences. Each query button checks the network, shows a
 * progress dialog and runs its request on a new thread. The worker parses the JSON reply into a
 * list of string maps held in a field, then posts an integer code to mainHandler. On the UI
 * thread, the handler dismisses the dialog and either shows a toast or opens SearchresultActivity
 * with the list and a flag of "1" for licence or "2" for vehicle.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalsalor.wjmt.R;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 驾驶证信息查询,机动车信息查询
 */

@SuppressLint("NewApi")
public class CheguanzhushouActivity extends Activity implements View.OnClickListener

{
	private Button btn_cheguanzhushou_back;

	private Button btn_jiashizheng_chaxun;

	private Button btn_jidongche_chaxun;

	private EditText et_shenfenzhengming;

	private EditText et_danganbianhao;

	private EditText et_chepaihaoma;

	private EditText et_fadongjihao;

	private EditText et_cheshenjiahao;

	private Spinner spinner_cheguanzhushou;

	/**
	 * Text of the selected plate type, set only by the spinner listener; get_jdc_info turns it
	 * into the hpzl code sent to the service.
	 */
	private String choice = null;

	/**
	 * Created anew on each query click; every handler branch dismisses the most recent one.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Filled on the worker thread by get_jsz_info and read by mainHandler after message 1; cleared
	 * at the start of each query so results from earlier queries don't pile up.
	 */
	private List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();

	/**
	 * Filled on the worker thread by get_jdc_info and read by mainHandler after message 3; also
	 * cleared before each query.
	 */
	private List<HashMap<String, String>> list_jdc = new ArrayList<HashMap<String, String>>();

	/**
	 * Spinner labels. The chosen position indexes this array, the saved plate type is matched
	 * against these exact strings, and get_jdc_info compares against the same strings, so a label
	 * must be changed in all three places together.
	 */
	private final String[] items = new String[] { "小型汽车号牌", "大型汽车号牌", "普通摩托车号牌",
			"轻便摩托车号牌", "低速车号牌", "挂车号牌", "使馆车号牌", "使馆摩托车号牌", "领馆汽车号牌", "领馆摩托车号牌",
			"教练车号牌", "交流摩托车号牌", "警用汽车号牌", "警用摩托车号牌" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheguanzhushou);
		init();

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_cheguanzhushou.setAdapter(adapter);
		spinner_cheguanzhushou.setPrompt("请选择号牌种类");

		// A saved plate type that matches no label leaves the spinner at its default first
		// position.
		String chepaizhonglei = Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, "");
		if (!TextUtils.isEmpty(chepaizhonglei)) // 如果已经有记录，则显示
		{
			for (int c = 0; c < items.length; c++)
			{
				if (items[c].equals(chepaizhonglei))
				{
					spinner_cheguanzhushou.setSelection(c);
					break;
				}
			}
		}
		spinner_cheguanzhushou
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						// Stores the label rather than the position, so get_jdc_info works from
						// the text.
						choice = items[arg2];
						arg0.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{

					}
				});

		// 返回上一个
		btn_cheguanzhushou_back.setOnClickListener(this);
		// 驾驶证查询
		btn_jiashizheng_chaxun.setOnClickListener(this);
		// 机动车查询
		btn_jidongche_chaxun.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void init()
	{
		// Keeps the soft keyboard from opening on its own even though the screen starts with
		// filled text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn_cheguanzhushou_back = (Button) findViewById(R.id.btn_cheguanzhushou_back);
		btn_jiashizheng_chaxun = (Button) findViewById(R.id.btn_jiashizheng_chaxun);
		btn_jidongche_chaxun = (Button) findViewById(R.id.btn_jidongche_chaxun);

		et_shenfenzhengming = (EditText) findViewById(R.id.et_shenfenzhengming);
		et_danganbianhao = (EditText) findViewById(R.id.et_danganbianhao);
		et_chepaihaoma = (EditText) findViewById(R.id.et_chepaihaoma);
		et_fadongjihao = (EditText) findViewById(R.id.et_fadongjihao);
		et_cheshenjiahao = (EditText) findViewById(R.id.et_cheshenjiahao);
		spinner_cheguanzhushou = (Spinner) findViewById(R.id.spinner_cheguanzhushou);

		// The ID field takes the saved licence number, or the saved ID number when no licence
		// number is stored; both default to empty.
		String haoma = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, "");
		if (TextUtils.isEmpty(haoma))
		{
			haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		}
		et_shenfenzhengming.setText(haoma);

		String chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, "");
		et_chepaihaoma.setText(chepaihaoma);

		String fadongjihao = Constants.sharedPreferences.getString(Constants.Jidongche_fadongjihao, "");
		et_fadongjihao.setText(fadongjihao);

		String cheshenjiahao = Constants.sharedPreferences.getString(Constants.Jidongche_cheshenjiahao, "");
		et_cheshenjiahao.setText(cheshenjiahao);

		String danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, "");
		et_danganbianhao.setText(danganbianhao);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cheguanzhushou_back:
			finish();
			break;
		case R.id.btn_jiashizheng_chaxun:

			// Without a connection only a toast appears; no dialog is shown and no thread is
			// started.
			boolean b = NetUtil.isNetworkConnected(this);
			if (b)
			{
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				// The request runs off the UI thread, and its outcome reaches the screen only
				// through a mainHandler message.
				new Thread()
				{
					public void run()
					{
						get_jsz_info();// 获取驾驶证信息
					}
				}.start();
			}
			else
			{
				Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT)
						.show();

			}

			break;
		case R.id.btn_jidongche_chaxun:

			boolean ishavenet = NetUtil.isNetworkConnected(this);
			if (ishavenet)
			{
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread()
				{
					public void run()
					{
						get_jdc_info();// 获取机动车信息
					}
				}.start();
			}
			else
			{
				Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT)
						.show();

			}

			break;
		default:
			break;
		}
	}

	// ********************** 获取驾驶证信息**************************//
	private void get_jsz_info()
	{
		String shenfencontent = et_shenfenzhengming.getEditableText()
				.toString().trim();
		String dangancomment = et_danganbianhao.getEditableText().toString()
				.trim();
		// Message 4 tells the user a field is empty, and no request is sent.
		if (shenfencontent.equals("") || dangancomment.equals(""))
		{
			mainHandler.sendEmptyMessage(4);
			return;
		}

		try
		{
			list_jsz.clear();
			// Method code 303 selects the licence query; the parameters go as name-value pairs.
			String str[][] = { { "MethodCode", "303" },
					{ "APPID", Constants.APPID }, { "sfzmhm", shenfencontent },
					{ "dabh", dangancomment } };

			InterfaceWJTImpl aic = new InterfaceWJTImpl();
			String result = InterfaceWJTImpl.request(str);

			JSONObject jsonObject = new JSONObject(result);
			// optJSONArray yields null instead of throwing when the reply has no "result" array.
			JSONArray jsonArray = new JSONObject(result)
					.optJSONArray("result");

			if (jsonObject.length() != 0)
			{
				String flag = jsonObject.getString("flag");

				// Flag "1" with a result array sends message 1 even when the array is empty, so
				// the result screen can open with an empty list. Flag "1" without the array ends
				// in message 2, and any other flag ends in message 5, the wrong-file-number toast.
				if (flag.equals("1"))
				{
					if (jsonArray != null)
					{
						HashMap<String, String> hashmap;

						for (int i = 0; i < jsonArray.length(); i++)
						{
							hashmap = new HashMap<String, String>();
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.opt(i);

							// getString throws if any of these keys is missing. That abandons the
							// whole result list in the catch below, which reports no record.
							String zt = jsonObject2.getString("zt");// 状态 代码
							String ljjf = jsonObject2.getString("ljjf");// 累计记分
							String jzqx = jsonObject2.getString("jzqx");// 准驾车型
							String syrq = jsonObject2.getString("syrq");// 初次领证日期
							String yxqs = jsonObject2.getString("yxqs");// 起始日期
							String yxqz = jsonObject2.getString("yxqz");// 截止日期
							String ztmc = jsonObject2.getString("ztmc");// 状态名称

							hashmap.put("zt", zt);
							hashmap.put("ljjf", ljjf);
							hashmap.put("jzqx", jzqx);
							hashmap.put("syrq", syrq);
							hashmap.put("yxqs", yxqs);
							hashmap.put("yxqz", yxqz);
							hashmap.put("ztmc", ztmc);
							list_jsz.add(hashmap);

						}

						// Returns at once so that none of the later message codes is sent as well.
						mainHandler.sendEmptyMessage(1);
						return;
					}
					else
					{
						if (flag.equals("0"))
						{
							mainHandler.sendEmptyMessage(0);
						}
						else
						{
							mainHandler.sendEmptyMessage(2);
						}
					}
				}
				else
				{
					mainHandler.sendEmptyMessage(5);
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, from the request or from parsing, is reported to the user as no record
			// found.
			mainHandler.sendEmptyMessage(0);
		}
	}

	// ********************** 获取机动车信息**************************//
	private void get_jdc_info()
	{

		String chepaihao = et_chepaihaoma.getEditableText().toString().trim();
		String fadongjihao = et_fadongjihao.getEditableText().toString().trim();
		String cheshenjiahao = et_cheshenjiahao.getEditableText().toString()
				.trim();

		String hpzl = null;
		// Message 4 reports an empty field, and no request is sent.
		if (choice.equals("") || chepaihao.equals("") || fadongjihao.equals("")
				|| cheshenjiahao.equals(""))
		{
			mainHandler.sendEmptyMessage(4);
			return;
		}

		// Each plate code is the label's position plus one, zero-padded, except for the first two,
		// which are swapped. "小型汽车号牌" at position 0 gives "02", "大型汽车号牌" at position 1 gives "01",
		// and "普通摩托车号牌" at position 2 gives "03". A choice that matches no label leaves hpzl null.
		if (choice.equals("小型汽车号牌"))
		{
			hpzl = "02";
		}
		if (choice.equals("大型汽车号牌"))
		{
			hpzl = "01";
		}
		if (choice.equals("普通摩托车号牌"))
		{
			hpzl = "03";
		}
		if (choice.equals("轻便摩托车号牌"))
		{
			hpzl = "04";
		}
		if (choice.equals("低速车号牌"))
		{
			hpzl = "05";
		}
		if (choice.equals("挂车号牌"))
		{
			hpzl = "06";
		}
		if (choice.equals("使馆车号牌"))
		{
			hpzl = "07";
		}
		if (choice.equals("使馆摩托车号牌"))
		{
			hpzl = "08";
		}
		if (choice.equals("领馆汽车号牌"))
		{
			hpzl = "09";
		}
		if (choice.equals("领馆摩托车号牌"))
		{
			hpzl = "10";
		}
		if (choice.equals("教练车号牌"))
		{
			hpzl = "11";
		}
		if (choice.equals("交流摩托车号牌"))
		{
			hpzl = "12";
		}
		if (choice.equals("警用汽车号牌"))
		{
			hpzl = "13";
		}
		if (choice.equals("警用摩托车号牌"))
		{
			hpzl = "14";
		}
		try
		{
			list_jdc.clear();

			// Method code 304 selects the vehicle query, sending the plate code with the plate,
			// frame and engine numbers.
			String str[][] = { { "MethodCode", "304" },
					{ "APPID", Constants.APPID }, { "hpzl", hpzl },
					{ "hphm", chepaihao }, { "clsbdh", cheshenjiahao },
					{ "fdjh", fadongjihao } };
			InterfaceWJTImpl aic = new InterfaceWJTImpl();
			String result = InterfaceWJTImpl.request(str);

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.length() != 0)
			{
				// For the vehicle query, flag "1" with an empty result array means no record. Flag
				// "0" means no record, and any other flag means bad format.
				String flag = jsonObject.getString("flag");

				if (flag.equals("1"))
				{
					// Unlike the licence query, getJSONArray throws a JSONException when "result"
					// is missing. That exception is caught below, which only prints the trace.
					JSONArray jsonArray = new JSONObject(result)
							.getJSONArray("result");

					if (jsonArray.length() != 0)
					{
						HashMap<String, String> hashmap;

						for (int i = 0; i < jsonArray.length(); i++)
						{
							hashmap = new HashMap<String, String>();
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.opt(i);

							String zt = jsonObject2.getString("zt");// 状态代码
							String cllx = jsonObject2.getString("cllx");// 车辆类型
							String yxqz = jsonObject2.getString("yxqz");// 有效期止
							String ztmc = jsonObject2.getString("ztmc");// 状态名称
							String qzbfqz = jsonObject2.getString("qzbfqz");// 强制报废期止
							String cllxmc = jsonObject2.getString("cllxmc");// 车辆类型名称

							hashmap.put("zt", zt);
							hashmap.put("cllx", cllx);
							hashmap.put("yxqz", yxqz);
							hashmap.put("ztmc", ztmc);
							hashmap.put("qzbfqz", qzbfqz);
							hashmap.put("cllxmc", cllxmc);
							list_jdc.add(hashmap);
						}

						// Returns so that the no-record message after this block is skipped.
						mainHandler.sendEmptyMessage(3);
						return;
					}
					mainHandler.sendEmptyMessage(0);

				}
				else
				{
					if (flag.equals("0"))
					{
						mainHandler.sendEmptyMessage(0);
					}
					else
					{
						mainHandler.sendEmptyMessage(2);
					}
				}

			}
			else
			{
				// An empty reply object is treated as no record.
				mainHandler.sendEmptyMessage(0);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Built with the no-argument constructor while the activity is being created, so it is bound
	 * to the UI thread's looper. Worker threads post codes here so that toasts, dialog dismissal
	 * and activity starts all happen on that thread.
	 */
	public Handler mainHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Codes are 0 no record, 1 licence results, 2 bad format, 3 vehicle results, 4 empty
			// input and 5 wrong file number; every branch dismisses the progress dialog.
			if (msg.what == 0)
			{
				Toast.makeText(CheguanzhushouActivity.this, "没有查到您输入的相关信息！",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

			if (msg.what == 1)
			{
				progressDialog.dismiss();
				Intent intent = new Intent(CheguanzhushouActivity.this,
						SearchresultActivity.class);
				// The ArrayList field is passed as Serializable; flag "1" marks the list as
				// licence records, as opposed to "2" for vehicle records below.
				intent.putExtra("list", (Serializable) list_jsz);
				intent.putExtra("flag", "1");
				startActivity(intent);

			}

			if (msg.what == 2)
			{
				Toast.makeText(CheguanzhushouActivity.this, "您输入的格式不正确，请按提示输入！",
						Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();
			}

			if (msg.what == 3)
			{
				progressDialog.dismiss();
				Intent intent = new Intent(CheguanzhushouActivity.this,
						SearchresultActivity.class);
				// The vehicle list reaches the same result activity, told apart from the licence
				// list only by the flag extra.
				intent.putExtra("list", (Serializable) list_jdc);
				intent.putExtra("flag", "2");
				startActivity(intent);

			}
			if (msg.what == 4)
			{
				Toast.makeText(CheguanzhushouActivity.this, "输入项不能为空，请您重新输入！",
						Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();
			}

			if (msg.what == 5)
			{
				// Sent only by get_jsz_info, when the licence reply's flag is not "1".
				Toast.makeText(CheguanzhushouActivity.this, "档案编号不正确",
						Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();
			}

		}

	};
}
