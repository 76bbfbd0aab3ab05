/*
 * Shows the comments for one subject, whose code arrives as the "FCode" intent extra, and lets the
 * user post a new comment. Network calls use method code 206 to read and 205 to post. They run on
 * plain worker threads that never touch views; instead they send numbered messages to mainHandler,
 * which alone updates list, the adapter, the progress dialog and the toasts. A successful post
 * (message 3) starts a fresh read of page 1, and that read returns its rows as message 0. The
 * sliding panel re_comment holds the edit box, and isfirst records whether the next tap on the
 * comment button opens or closes it.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.CommentAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表
 * activity
 */
public class CommentActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private Button btn_comment_back;// 返回
	private Button btn_qingchu;//清除
	private Button btn_right;//评论界面发布评论
	private Button btn_comment_pinglun;//评论

	private EditText edit_comment;//评论框
	private XListView lv_comment;//评论数据
	private RelativeLayout re_comment;//评论界面

	/**
	 * True while the comment panel is hidden, so the next tap on btn_comment_pinglun slides it in.
	 * Posting resets it to true because publishing also hides the panel.
	 */
	private boolean isfirst = true;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private String comment; //评论条目
	private String FCode; //专题资源ID

	private CustomProgressDialog progressDialog = null;
	/**
	 * Changed only inside mainHandler on the main thread. Worker threads build their own row lists
	 * and hand them over in a message.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();//评论数据
	private CommentAdapter adapter;//评论适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);

		//抓取上一个界面传来的数据
		FCode = (String) getIntent().getSerializableExtra("FCode");

		//实例化view
		btn_comment_back = (Button) findViewById(R.id.btn_comment_back);
		btn_qingchu = (Button) findViewById(R.id.btn_qingchu);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_comment_pinglun = (Button) findViewById(R.id.btn_comment_pinglun);
		lv_comment = (XListView) findViewById(R.id.lv_comment);
		re_comment = (RelativeLayout) findViewById(R.id.re_comment);
		edit_comment = (EditText) findViewById(R.id.edit_comment);

		// Pull-up loading is off, so onLoadMore stays empty and only pull-down refresh is handled.
		lv_comment.setPullLoadEnable(false);
		lv_comment.setXListViewListener(this);

		// 设置监听器
		btn_comment_back.setOnClickListener(this);
		btn_qingchu.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_comment_pinglun.setOnClickListener(this);

		//初始化评论数据
		init_comments();

	}

	/**
	 * 初始化评论
	 */
	private void init_comments() {
		// When offline, no dialog is created and no thread starts, so this call sends no message
		// to mainHandler.
		boolean b = NetUtil.isNetworkConnected(CommentActivity.this);
		if (b) {
			//提交数据dialog
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					get_comments(1);
				}
			};
			thread.start();
		} else {
			Toast.makeText(CommentActivity.this, "网络异常，请查看您的网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 2--206接口提取评论数据
	 * 
	 * @param i
	 */
	private void get_comments(int i) {
		try {
			String num = String.valueOf(i);
			String[][] str = new String[5][2];
			str[0][0] = "MethodCode";
			str[0][1] = "206";
			str[1][0] = "APPID";
			str[1][1] = Constants.APPID;
			str[2][0] = "subjectCode";
			str[2][1] = FCode;
			str[3][0] = "PageNum";
			str[3][1] = num;
			str[4][0] = "lastTime";
			str[4][1] = "";
			// 调用hession接口
			InterfaceWJTImpl impl = new InterfaceWJTImpl();
			String result = impl.request(str);
			JSONObject jsonObject = new JSONObject(result);
			// optJSONArray returns null when "result" is missing or is not an array, so the flag
			// is still read.
			JSONArray jsonArray = new JSONObject(result).optJSONArray("result");
			// 结果接收 1 成功  0 没有评论  其他 失败
			String flag = jsonObject.getString("flag");
			if (flag.equals("1")) {
				List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
						HashMap<String, String> hashmap = new HashMap<String, String>();
						String FSOURCE = jsonObject2.getString("FSOURCE");
						String FADD_TIME = jsonObject2.getString("FADD_TIME");
						String FCOMMENT = jsonObject2.getString("FCOMMENT");

						hashmap.put("FSOURCE", FSOURCE);
						hashmap.put("FADD_TIME", FADD_TIME);
						hashmap.put("FCOMMENT", FCOMMENT);
						rows.add(hashmap);
					}
				}
				// Message 0 carries the new rows as obj. A missing or empty array still produces
				// an empty list and message 0.
				mainHandler.obtainMessage(0, rows).sendToTarget();
			} else if (flag.equals("0")) {
				mainHandler.sendEmptyMessage(1);
			} else {
				mainHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(2);
		}
	}

	/**
	 *  消息机制
	 *  0-查询评论成功
	 *  1-现在还没有评论
	 *  2-请求数据失败
	 *  3-发布成功
	 *  4-发布失败
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Rows are appended, not replaced, so any reload must clear list first, as the
				// message 3 branch does.
				list.addAll((List<HashMap<String, String>>) msg.obj);
				//评论适配器+评论数据
				adapter = new CommentAdapter(CommentActivity.this, list);
				lv_comment.setAdapter(adapter);
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				progressDialog.dismiss();
				Toast.makeText(CommentActivity.this, "现在还没有评论！", 0).show();
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				Toast.makeText(CommentActivity.this, "请求数据失败，请稍候重试！", 0)
						.show();
			}
			if (msg.what == 3) {
				//第一次评论
				// 重新读取评论放在子线程，结果经mainHandler的0显示
				Thread thread = new Thread() {
					@Override
					public void run() {
						get_comments(1);
					}
				};
				// With no rows there may be no adapter yet, so only the non-empty branch calls
				// notifyDataSetChanged.
				if (list.size() == 0) {
					thread.start();
				} else {
					//第二次评论刷新
					list.clear();
					thread.start();
					adapter.notifyDataSetChanged();
				}
				edit_comment.setText("");
				Toast.makeText(CommentActivity.this, "发布成功！", 0).show();
				// This dismisses the dialog shown for posting, so the reload started above runs
				// without a visible dialog.
				progressDialog.dismiss();
			}
			if (msg.what == 4) {
				Toast.makeText(CommentActivity.this, "发布失败，请稍候重试！", 0)
						.show();
				progressDialog.dismiss();
			}
		};
	};
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_back://点击返回
			finish();
			break;
		case R.id.btn_qingchu://清除
			edit_comment.setText("");
			break;
		case R.id.btn_right://发布
			// The text is read here on the main thread before the worker starts, because
			// publish_comments reads this field rather than the view.
			comment = edit_comment.getEditableText().toString().trim();
			re_comment.setVisibility(View.GONE);
			isfirst = true;
			//访问网络评论205
			boolean b = NetUtil.isNetworkConnected(CommentActivity.this);
			if (b) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				Thread thread = new Thread() {
					@Override
					public void run() {
						publish_comments();
					}
				};
				thread.start();
			} else {
				Toast.makeText(CommentActivity.this, "网络异常，请查看您的网络！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_comment_pinglun://评论
			//点击一次弹出评论框，再次点击收回
			if (isfirst) {
				// Slides the panel in from 800 pixels to the left over one second. The other
				// branch reverses the motion and then hides the panel.
				Animation animation1 = new TranslateAnimation(-800, 0, 0, 0);
				animation1.setDuration(1000);
				re_comment.setAnimation(animation1);
				re_comment.setVisibility(View.VISIBLE);
				isfirst = false;
			} else {
				Animation animation2 = new TranslateAnimation(0, -800, 0, 0);
				animation2.setDuration(1000);
				re_comment.setAnimation(animation2);
				re_comment.setVisibility(View.GONE);
				isfirst = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 访问网络评论205
	 */
	private void publish_comments() {
		// Sends nine fixed pairs together with the captured text. Flag "1" sends message 3; any
		// other flag or any exception sends message 4.
		try {
			String[][] str = new String[9][2];
			str[0][0] = "MethodCode";
			str[0][1] = "205";
			str[1][0] = "APPID";
			str[1][1] = Constants.APPID;
			str[2][0] = "subjectCode";
			str[2][1] = FCode;
			str[3][0] = "parentID";
			str[3][1] = "-1";
			str[4][0] = "Comment";
			str[4][1] = comment;
			str[5][0] = "material";
			str[5][1] = "0";
			str[6][0] = "source";
			str[6][1] = "superuser";
			str[7][0] = "appType";
			str[7][1] = "1";
			str[8][0] = "type";
			str[8][1] = "101";
			// 调用hession接口
			InterfaceWJTImpl impl = new InterfaceWJTImpl();
			String result = impl.request(str);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				//结果接收 1 成功 其他 失败
				String flag = jsonObject.getString("flag");
				if (flag.equals("1")) {
					mainHandler.sendEmptyMessage(3);
				} else {
					mainHandler.sendEmptyMessage(4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(4);
		}
	}

	//下拉刷新
	private void lv_comment_listonLoad() {
		lv_comment.stopRefresh();
		lv_comment.stopLoadMore();
		lv_comment.setRefreshTime(dateFormat
				.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Left empty because pull-up loading is disabled in onCreate.
	 */
	public void onLoadMore() {

	}

	public void onRefresh() {
		// The one-second delay on the main thread keeps the refresh header visible briefly before
		// lv_comment_listonLoad closes it.
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				lv_comment_listonLoad();
			}
		}, 1000);

	}
}
