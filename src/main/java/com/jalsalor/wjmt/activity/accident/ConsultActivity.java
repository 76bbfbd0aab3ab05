/*
 * Shows a list of twelve traffic-accident situations, each an image paired with a text, and offers
 * a slide-up panel for sharing a link to a Guangzhou minor-accident compensation agreement.
 * initLayout must run before addItem, because addItem fills the ListView that initLayout looks up.
 * Each share button in the panel starts TestActivity with an integer "flag" extra and the FName
 * text. The class also acts as the ShareSDK PlatformActionListener for its own share methods.
 * Those callbacks only post a message code to handler, which was created in onCreate on the main
 * thread, and handler dismisses any progress dialog and shows the matching toast.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.ConsultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultActivity extends BaseActivity implements PlatformActionListener{
	private ListView listview;
	private Button btn_back;
	private Button  btn_share;
	private Context context;
	
	private Button btn_quxiao;
	private Button btn_sina;
	private Button btn_qq;
	private String flag = null;
	private LinearLayout re_newsdetailed_dialog;
	private String name_qq = null;
	private String name_sina = null;

	private String access_token_qq;
	private String qq_openID;
	private String qq_openKey;
	private String qq_grantType;
	private String qq_clientIP;
	private String qq_scope;

	private Button btn_weixin_haoyou;
	private Button btn_weixin_pengyouquan;
	// 分享标题
	private String FExam10 = "广州地区轻微交通事故损害赔偿协议书分享";
	// 分享内容（标题加链接）
	private String FName = "广州地区轻微交通事故损害赔偿协议书分享:" + Constants.SERVER6003 + "/app/pages/contract.html";
	private String url = Constants.SERVER6003 + "/app/pages/contract.html";

	Platform pf;
	Platform pf2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult);
		context=this;
		
		// The SDK is initialized once here, before any ShareSDK.getPlatform call in the share
		// methods can run.
		ShareSDK.initSDK(context);
		
		initLayout();
		addItem();
		
		// Message codes: 1 means the share failed and carries the Throwable in obj, 2 means it
		// completed, and 3 means it was cancelled. The progress dialog is dismissed first for
		// every code, including when no dialog was shown.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (msg.what == 1) {
					String text;
					// The two WeChat exceptions show the string resource for an unavailable WeChat
					// client. Any other error shows the generic failure text.
					if (msg.obj instanceof WechatClientNotExistException
							|| msg.obj instanceof WechatTimelineNotSupportedException) {
						text = getResources().getString(R.string.wechat_client_inavailable);
					} else {
						text = "分享失败";
					}
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				}
				if (msg.what == 2) {
					Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();
				}
				if (msg.what == 3) {
					Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	private void addItem() {
		
		// pics and texts are parallel arrays of twelve entries each, joined by index. The loop
		// bound is pics.length, so texts needs at least as many entries as pics.
		int[] pics = {R.drawable.consult1, R.drawable.consult2,
				R.drawable.consult3, R.drawable.consult4,
				R.drawable.consult5, R.drawable.consult6,
				R.drawable.consult7, R.drawable.consult8,
				R.drawable.consult9,R.drawable.consult10,
				R.drawable.consult11, R.drawable.consult12 };
			
		String[] texts = { "追撞前车尾部的",
				"变更车道时，未让正在该车道内行驶的车先行的",
				"红灯亮时，继续通行的", "逆向行驶的",
				"向后倒车或溜后的", "通过没有交通信号灯控制或者交通警察指挥的交叉路口时，相对方向行驶的右转弯车未让左转弯车的",
				"通过无交通信号灯控制或者交通警察指挥的交路口时，交通标志、标线未规定优先通行，未让右方道路来车先行的",
				"进入环行路口的车未让已在路口内的车先行的", "通过没有交通信号灯控制或者交通警察指挥的交叉路口时，未让交通标志、交通标线规定优先通行的一方先行的",
				"转弯车未让直行车先行的", "违反规定在专用车道行驶的", "在没有中心线或者同一方向只有一条机动车道的道路上，从前车右侧超越的"
				};

		final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < pics.length; i++) {
			// Each row is keyed "pic", holding a drawable resource id, and "text", holding the
			// situation description at the same index.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", pics[i]);
			map.put("text", texts[i]);
			data.add(map);
		}
		final ConsultAdapter adapter = new ConsultAdapter(this, data);
		// A null divider removes the separator lines between rows.
		listview.setDivider(null);
		listview.setAdapter(adapter);
	}

	private void initLayout() {
		btn_weixin_haoyou = (Button) findViewById(R.id.btn_weixin_haoyou);
		btn_weixin_pengyouquan = (Button) findViewById(R.id.btn_weixin_pengyouquan);
		btn_weixin_haoyou.setOnClickListener(this);
		btn_weixin_pengyouquan.setOnClickListener(this);
		btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);

		// 分享弹出框
		re_newsdetailed_dialog = (LinearLayout) findViewById(R.id.re_newsdetailed_dialog);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_share = (Button) findViewById(R.id.btn_share);
		listview=(ListView) findViewById(R.id.listview);
		
		btn_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		
		btn_quxiao.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		// The panel's own id has no case in onClick, so a tap on the panel falls to default and
		// does nothing.
		re_newsdetailed_dialog.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		TranslateAnimation animation;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			// 弹出分享框
			animation = new TranslateAnimation(0, 0, 400, 0);
			animation.setDuration(1000);
			re_newsdetailed_dialog.setAnimation(animation);
			re_newsdetailed_dialog.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_sina:
			intent = new Intent(context, TestActivity.class);
			// The flag values used are 0 for Sina Weibo, 1 for QQ, 3 for WeChat friends and 4 for
			// WeChat Moments. TestActivity reads them together with the FName text. This branch
			// hides the panel at once, with no slide animation.
			intent.putExtra("flag", 0);
			intent.putExtra("FName", FName);
			startActivity(intent);
			re_newsdetailed_dialog.setVisibility(View.GONE);
			
			break;

		case R.id.btn_qq:
			intent = new Intent(context, TestActivity.class);
			intent.putExtra("flag", 1); 
			intent.putExtra("FName", FName);
			startActivity(intent);
			re_newsdetailed_dialog.setVisibility(View.GONE);
			
			
			break;
		case R.id.btn_weixin_haoyou:
			// 微信好友
			intent = new Intent(context, TestActivity.class);
			intent.putExtra("flag", 3);
			intent.putExtra("FName", FName);
			startActivity(intent);
			break;
		case R.id.btn_weixin_pengyouquan:
			// 微信朋友圈
			 intent = new Intent(context, TestActivity.class);
				intent.putExtra("flag", 4);
				intent.putExtra("FName", FName);
				startActivity(intent);
			break;
		case R.id.btn_quxiao:
			animation = new TranslateAnimation(0, 0, 0, 400);
			animation.setDuration(1000);
			re_newsdetailed_dialog.setAnimation(animation);
			re_newsdetailed_dialog.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}
	
	/**
	 * 分享到新浪微博
	 */
	private void share() {
		// The progress dialog stays up until onComplete, onError or onCancel posts to handler,
		// which dismisses it.
		showProgressDialog(context);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.text = FName;

		Platform pf = ShareSDK.getPlatform(context, "SinaWeibo");
		pf.setPlatformActionListener(this); // 设置分享事件回调
		pf.share(sp);
	}
	
	/**
	 * 分享到腾讯微博
	 */
	private void share2() {
		showProgressDialog(context);
		Platform.ShareParams sp = new TencentWeibo.ShareParams();
		sp.text = FName;

		Platform pf = ShareSDK.getPlatform(context, "TencentWeibo");
		pf.setPlatformActionListener(this); // 设置分享事件回调
		pf.share(sp);
	}

	
	/**
	 * 微信好友
	 */
	private void share4() { 
		// Unlike the two Weibo methods, this one shows no progress dialog before sharing.
		// handler's null check on the dialog covers that case.
		Platform pf = ShareSDK.getPlatform(context, Wechat.NAME);
		pf.setPlatformActionListener(this); // 设置分享事件回调
		Platform.ShareParams sp = getWechatShareParams(); 
		pf.share(sp);
	}

	private Platform.ShareParams getWechatShareParams() { 
		// For WeChat friends the title carries the full text with the link, and the body is the
		// short title plus HQCHApplication.weibofenxiang. For example, the body reads
		// "<FExam10>,<weibofenxiang>。".
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// 配置分享参数
		sp.title = FName;
		sp.text = FExam10 + ","+HQCHApplication.weibofenxiang+"。";
		sp.shareType = 1;
		return sp;
	}

	/**
	 * 微信朋友圈
	 */
	private void share5() { 
		Platform pf = ShareSDK.getPlatform(context, WechatMoments.NAME);
		pf.setPlatformActionListener(this); // 设置分享事件回调
		Platform.ShareParams sp = getWechatShareParams2(); 
        
		pf.share(sp);
	}
	
	private Platform.ShareParams getWechatShareParams2() { 
		// This swaps the roles used for friends: the short title is the title, and the
		// link-bearing FName goes into the body with HQCHApplication.weibofenxiang appended.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// 配置分享参数
		sp.title = FExam10;
		sp.text = FName+","+HQCHApplication.weibofenxiang+"。";
		sp.shareType = 1;
		return sp;
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Cancelling posts code 3, so the toast reports the share as cancelled.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// The Throwable is sent in obj so that handler can tell the WeChat client errors apart
		// from other failures.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = arg2;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Code 0 stores name_sina in Constants.sharedPreferences and reads it back. commit writes
	 * synchronously, so the read-back sees the stored value before the success toast. Code 1 only
	 * shows the failure toast.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("name_sina", name_sina);
				editor.commit();
				name_sina = Constants.sharedPreferences.getString("name_sina", null);
				System.out.println("name_sina=" + name_sina);
				Toast.makeText(ConsultActivity.this, "绑定成功！", Toast.LENGTH_LONG).show();
			}
			
			if (msg.what == 1) {
				Toast.makeText(ConsultActivity.this, "绑定失败！", Toast.LENGTH_LONG).show();
			}

		}
	};
}
