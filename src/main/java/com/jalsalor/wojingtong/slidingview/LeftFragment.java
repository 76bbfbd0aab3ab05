/*
 * Slide-out menu fragment whose buttons open feature screens, most of them after telling the host
 * SlidingActivity to toggle its left menu. Two buttons are gated by a login dialog. Its confirm
 * button hands the entered credentials to Login, which validates them, checks the network and
 * calls pLogin on a background thread. That thread stores flagmsg and noteType in fields and
 * signals the field handler with 1 or -1. On the main thread the handler then saves the account,
 * dismisses the dialogs and opens the class remembered in targetClass1, or shows flagmsg.
 */
package com.jalsalor.wojingtong.slidingview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomLoginDialog;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.AnquanzhishiActivity;
import com.jalsalor.wjmt.activity.BanshichangsuoActivity;
import com.jalsalor.wjmt.activity.BanshizhinanActivity;
import com.jalsalor.wjmt.activity.BianminActivity;
import com.jalsalor.wjmt.activity.DianzijingchaActivity;
import com.jalsalor.wjmt.activity.HudongActivity;
import com.jalsalor.wjmt.activity.NewsListActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.SettingActivity;
import com.jalsalor.wjmt.activity.ShoucangActivity;
import com.jalsalor.wjmt.activity.SlidingActivity;
import com.jalsalor.wjmt.activity.ZhianyewuActivity;
import com.jalsalor.wjmt.activity.anshijian.NoticeActivity;
import com.jalsalor.wjmt.activity.ydjw.BaoJingActivity;
import com.jalsalor.wjmt.activity.ydjw.GongZuoTiXingActivity;
import com.jalsalor.wjmt.activity.ydjw.JieJingActivity;
import com.jalsalor.wjmt.activity.ydjw.YdjwbjActivity;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;

import java.util.HashMap;

public class LeftFragment extends Fragment implements View.OnClickListener{
	private Button btn_xinwen,btn_jingshizixun,btn_zhianyewu,btn_anquanzhishi
	,btn_banshichangsuo,btn_setting,btn_dh_shoucang
	,btn_dianzijingcha,btn_hudong,btn_banshizhinan,btn_bianmin,btn_anshijian,btn_baojing,
	btn_jiejing,btn_gztx,btn_ydjwbj;
	
	private Button btn_yes, btn_cancle;
	private EditText et_name, et_password;
	private CustomProgressDialog progressDialog;
	private CustomLoginDialog loginDialog = null;
	/**
	 * name and pass first come from preferences and are overwritten by the dialog input; noteType
	 * is filled by the login thread for the handler.
	 */
	private String name, pass,noteType;
	/**
	 * Default failure text, replaced by the server's flagmsg whenever a reply arrives.
	 */
	private String flagmsg = "登录失败！";
	/**
	 * Destination of the pending login, kept because the handler opens it only after the async
	 * reply.
	 */
	private Class targetClass1;
	private SharedPreferences.Editor editor;
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.left, null);
		// Requires Constants.sharedPreferences to be initialised before this view is created.
		editor = Constants.sharedPreferences.edit();
		btn_xinwen = (Button) view.findViewById(R.id.btn_xinwen);
		btn_jingshizixun = (Button) view.findViewById(R.id.btn_jingshizixun);
		btn_zhianyewu = (Button) view.findViewById(R.id.btn_zhianyewu);
		btn_anquanzhishi = (Button) view.findViewById(R.id.btn_anquanzhishi);
		btn_banshichangsuo = (Button) view.findViewById(R.id.btn_banshichangsuo);
		btn_setting = (Button) view.findViewById(R.id.btn_setting);
		btn_dh_shoucang = (Button) view.findViewById(R.id.btn_dh_shoucang);
		btn_dianzijingcha = (Button) view.findViewById(R.id.btn_dianzijingcha);
		btn_hudong = (Button) view.findViewById(R.id.btn_hudong);
		btn_banshizhinan = (Button) view.findViewById(R.id.btn_banshizhinan);
		btn_bianmin = (Button) view.findViewById(R.id.btn_bianmin);
		btn_anshijian = (Button) view.findViewById(R.id.btn_anshijian);
		btn_baojing = (Button) view.findViewById(R.id.btn_baojing);
		btn_jiejing = (Button) view.findViewById(R.id.btn_jiejing);
		btn_gztx = (Button) view.findViewById(R.id.btn_gztx);
		btn_ydjwbj = (Button) view.findViewById(R.id.btn_ydjwbj);
		// Runs on every view creation, not once per fragment instance.
		new InterfaceWJTImpl().sendMsg2("page2");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because the buttons were bound in onCreateView, which runs
		// first.
		btn_xinwen.setOnClickListener(this);
		btn_jingshizixun.setOnClickListener(this);
		btn_zhianyewu.setOnClickListener(this);
		btn_anquanzhishi.setOnClickListener(this);
		btn_banshichangsuo.setOnClickListener(this);
		btn_setting.setOnClickListener(this);
		btn_dh_shoucang.setOnClickListener(this);
		btn_dianzijingcha.setOnClickListener(this);
		btn_hudong.setOnClickListener(this);
		btn_banshizhinan.setOnClickListener(this);
		btn_bianmin.setOnClickListener(this);
		btn_anshijian.setOnClickListener(this);
		btn_baojing.setOnClickListener(this);
		btn_jiejing.setOnClickListener(this);
		btn_ydjwbj.setOnClickListener(this);
		btn_gztx.setOnClickListener(this);
		
		ButtonColorFilter.setButtonFocusChanged(btn_baojing);
		ButtonColorFilter.setButtonFocusChanged(btn_jiejing);
		ButtonColorFilter.setButtonFocusChanged(btn_ydjwbj);
		ButtonColorFilter.setButtonFocusChanged(btn_gztx);
		
		// Prefills the login dialog. After a successful login the password key is removed, so pass
		// then reads as "".
		name = Constants.sharedPreferences.getString("ydjw_account", "");
		pass = Constants.sharedPreferences.getString("ydjw_passw", "");
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Every case except btn_hudong, btn_jiejing and btn_ydjwbj calls showLeft after starting
		// the activity, which casts the host to SlidingActivity. btn_jiejing and btn_ydjwbj go
		// through the login dialog instead.
		switch(v.getId()){
		case R.id.btn_setting :
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_dh_shoucang :
			intent = new Intent(getActivity(), ShoucangActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_xinwen :
			intent = new Intent(getActivity(), NewsListActivity.class);
			// Both news buttons open NewsListActivity and differ only in the "flag" extra, "1"
			// here and "3" for btn_jingshizixun.
			intent.putExtra("flag", "1");
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_jingshizixun :
			intent = new Intent(getActivity(), NewsListActivity.class);
			intent.putExtra("flag", "3");
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_zhianyewu :
			intent = new Intent(getActivity(), ZhianyewuActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_anshijian :
			intent = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_anquanzhishi :
			intent = new Intent(getActivity(), AnquanzhishiActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_banshizhinan :
			intent = new Intent(getActivity(), BanshizhinanActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_banshichangsuo :
			intent = new Intent(getActivity(), BanshichangsuoActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_dianzijingcha :
			intent = new Intent(getActivity(), DianzijingchaActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_hudong :
			intent = new Intent(getActivity(), HudongActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_bianmin :
			intent = new Intent(getActivity(), BianminActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_baojing :
			intent = new Intent(getActivity(), BaoJingActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_jiejing:
			login(JieJingActivity.class);
			break;
		case R.id.btn_gztx:
			intent = new Intent(getActivity(), GongZuoTiXingActivity.class);
			startActivity(intent);
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.btn_ydjwbj:
			login(YdjwbjActivity.class);
			break;
		}
		
	}
	private void login(Class targetClass){
		// A second gated button pressed before the reply arrives replaces this, so the handler
		// opens the latest target.
		targetClass1=targetClass;
		loginDialog = CustomLoginDialog
				.createDialog(getActivity(),targetClass);
		et_name = (EditText) loginDialog.findViewById(R.id.et_name);
		et_password = (EditText) loginDialog.findViewById(R.id.et_password);
		btn_yes = (Button) loginDialog.findViewById(R.id.btn_yes);
		btn_cancle = (Button) loginDialog.findViewById(R.id.btn_cancle);
		ButtonColorFilter.setButtonFocusChanged(btn_cancle);
		ButtonColorFilter.setButtonFocusChanged(btn_yes);
		// Fills in the account remembered from the last successful login; the password field stays
		// blank.
		if(!TextUtils.isEmpty(name)){
			et_name.setText(name);
		}
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assigns the fields rather than locals, so the handler later saves this trimmed
				// name.
				name = et_name.getText().toString().trim();
				pass = et_password.getText().toString().trim();
				Log.i("ydjw_plogin1", "账号：" + name + ">>>>");
				Login(name, pass);
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginDialog.dismiss();
			}
		});
		loginDialog.show();
	}
	// 登录线程验证
	public void Login(final String name, final String pass) {
		Log.i("ydjw_plogin", "账号：" + name + ">>>>");
		// Input is already trimmed, so an entry of only spaces counts as empty and never reaches
		// the network.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			Toast.makeText(getActivity(), "用户名或密码不能为空！", Toast.LENGTH_LONG)
					.show();
		} else {
			if (!NetUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "网络异常，请检查您的网络...",
						Toast.LENGTH_LONG).show();
			} else {
				progressDialog = CustomProgressDialog
						.createDialog(getActivity());
				progressDialog.show();
				// The remote call runs off the main thread; results come back only through fields
				// and handler messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						InterfaceYdjw ydjw = new InterfaceYdjw();
						HashMap<String, String> hash = ydjw.pLogin(name, pass);
						// With no reply, flagmsg is left unchanged, so the toast shows "登录失败！" or
						// the previous server message.
						if (hash == null) {
							handler.sendEmptyMessage(-1);
						} else {
							// flagmsg is set before the flag check, so a rejection shows the
							// server's text; noteType is stored before message 1 is sent, so the
							// handler sees it.
							flagmsg = hash.get("flagmsg");
							if (hash.get("flag").equals("1")) {
								noteType=hash.get("typeResult");
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);
							}
						}
					}
				}).start();
			}
		}
	}
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the fragment,
	 * normally the main thread, where touching views and dialogs is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for both outcomes so the spinner never stays up.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				// Keeps only the account name; removing the password means the next dialog asks
				// for it again.
				editor.putString("ydjw_account", name);
				editor.remove("ydjw_passw");
				editor.commit();
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				// Opens the gated screen with the account name and the typeResult value from the
				// reply.
				Intent intent = new Intent(getActivity(), targetClass1);
				intent.putExtra("ydjw_name", name);
				intent.putExtra("ydjw_noteType", noteType);
				getActivity().startActivity(intent);
			} else {
				// Reached for every what other than 1, which the login thread only sends as -1.
				Toast.makeText(getActivity(), flagmsg, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
}
