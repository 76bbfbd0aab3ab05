/*
 * Shows a paged, pull-to-refresh list of comments for the subject whose id arrives as the "fid"
 * intent extra, and posts new text or voice comments to it. Loading and posting each run a request
 * on a new worker thread through InterfaceWJTImpl, then report back to mainHandler with a message
 * code. mainHandler runs on the main thread, updates list_all, the adapter and the list view, and
 * shows toasts. pageNum, type, audioPath and recorder are fields shared between the UI callbacks
 * and those worker threads, so each one must be set before the request that reads it starts.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalsalor.android.common.util.AudioPlayUtil;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.MP3Recorder;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.adapter.LukuangfenxiangCommentAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class LukuangfenxiangCommentActicity extends Activity implements
		OnClickListener, OnTouchListener, IXListViewListener {
	private Button back, t_v, conment, phrase, publish, cancel;
	private XListView list;
	private EditText text;
	/**
	 * True while in text mode, with the phrase button and text box shown. False while in voice
	 * mode, with only the hold-to-record button shown.
	 */
	private boolean tab = true;
	private Button btn1, btn2, btn3, btn4;
	private PopupWindow popupWindow, pop2, popplay;
	/**
	 * This starting path is replaced on every ACTION_DOWN in onTouch, so publish_info always reads
	 * the file from the latest press.
	 */
	private String audioPath = Constants.cacheDir + "cachepic/"
			+ System.currentTimeMillis() + ".mp3";
	private MP3Recorder recorder;
	private AudioPlayUtil audioUtil;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Message codes handled by mainHandler. Codes 99 and 100 are handled below as bare literals.
	 */
	private final int request_success = 1;
	private final int request_false = 0;
	private final int publish_success = 2;
	private final int publish_false = 3;
	private final int publish_nofile = 4;
	/**
	 * One-based page index. onLoadMore raises it, onRefresh resets it to 1, and the failure paths
	 * lower it again.
	 */
	private int pageNum = 1;
	/**
	 * Sent as the page size, but the end-of-list check in mainHandler uses the literal 15, so the
	 * two values must match.
	 */
	private String PageSize = "15";
	private String fid;
	/**
	 * 0 selects a text comment and 1 a voice comment. The worker thread in publish_info reads it
	 * to pick the request branch.
	 */
	private int type = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * The same list instance is handed to the adapter, and it collects rows from every page loaded
	 * so far.
	 */
	private ArrayList<HashMap<String, String>> list_all = new ArrayList<HashMap<String, String>>();
	private LukuangfenxiangCommentAdapter adapter;
	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message closes the progress dialog first, including the popup-animation codes
			// 99 and 100.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case request_false:// 请求数据失败
				// Rolling back lets the failed page be asked for again. If page 3 fails, pageNum
				// returns to 2 and the next load-more requests 3 again.
				if (pageNum > 1)
					pageNum--;
				list_listonLoad();
				Toast.makeText(LukuangfenxiangCommentActicity.this,
						"\u6570\u636e\u52a0\u8f7d\u5931\u8d25:" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case request_success:// 请求数据成功
				ArrayList<HashMap<String, String>> rows = (ArrayList<HashMap<String, String>>) msg.obj;
				// An empty page leaves list_all untouched, even on page 1, so a refresh that
				// returns nothing keeps showing the old rows.
				if (rows.size() != 0) {
					if (pageNum == 1) {
						list_all.clear();
					}
					list_all.addAll(rows);
				}
				adapter.setEntInfos(list_all);
				adapter.notifyDataSetChanged();
				// With pageNum 2 and 22 rows, 22 < 30 turns load-more off. With exactly 30 rows it
				// stays on, and only the next, empty page (30 < 45) turns it off.
				if (list_all.size() == 0 || list_all.size() < pageNum * 15)
					list.setPullLoadEnable(false);
				list_listonLoad();
				break;
			case publish_success:// 评论成功
				text.setText("");
				Toast.makeText(LukuangfenxiangCommentActicity.this, "\u8bc4\u8bba\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				// Reloads from page 1 so the new comment shows up.
				onRefresh();
				break;
			case publish_false:// 评论失败
				Toast.makeText(LukuangfenxiangCommentActicity.this,
						"\u8bc4\u8bba\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
				break;
			case publish_nofile:
				Toast.makeText(LukuangfenxiangCommentActicity.this,
						"\u5f55\u5236\u7684\u65f6\u95f4\u592a\u77ed\u4e86", Toast.LENGTH_SHORT).show();
				break;
			case 99:// 关闭播放动画popupwindow
				if (popplay != null) {
					popplay.dismiss();
				}
				break;
			case 100:// 弹出播放动画popuwindow
				// Skipped once the activity is finishing, since a popup cannot be shown on a
				// window that is going away.
				if (!isFinishing()) {
					popplay = audioUtil
							.makePopupWindowA(LukuangfenxiangCommentActicity.this);
					popplay.showAtLocation(list, Gravity.CENTER, 0, 0);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lukuangfenxiang_comment);
		// Becomes the subjectCode of every request. It is null if the extra is missing.
		fid = getIntent().getStringExtra("fid");
		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.btn_comment_back);
		t_v = (Button) findViewById(R.id.btn_comment_t);
		conment = (Button) findViewById(R.id.btn_comment_text);
		phrase = (Button) findViewById(R.id.btn_comment_phrase);
		list = (XListView) findViewById(R.id.list_comment);
		text = (EditText) findViewById(R.id.edt_comment_text);
		publish = (Button) findViewById(R.id.btn_comment_publish);
		back.setOnClickListener(this);
		t_v.setOnClickListener(this);
		publish.setOnClickListener(this);
		phrase.setOnClickListener(this);
		conment.setOnTouchListener(this);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		// The adapter receives mainHandler so it can post messages to this activity.
		adapter = new LukuangfenxiangCommentAdapter(
				LukuangfenxiangCommentActicity.this, list_all, mainHandler);
		list.setAdapter(adapter);
		audioUtil = new AudioPlayUtil();
		// Starts loading page 1 as soon as the views are wired.
		init_info();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_comment_back:
			finish();
			break;
		case R.id.btn_comment_t:
			// Switches between text and voice input and updates the icon to match the new mode.
			if (tab == true) {
				t_v.setBackgroundResource(R.drawable.road_writ);
				phrase.setVisibility(View.GONE);
				conment.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				tab = false;
			} else {
				t_v.setBackgroundResource(R.drawable.road_voice);
				phrase.setVisibility(View.VISIBLE);
				conment.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				tab = true;
			}
			break;
		case R.id.btn_comment_phrase:
			// The popup is rebuilt on every tap, which also reassigns btn1 to btn4 and cancel.
			makePopupWindow();
			popupWindow.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
			break;
		// The ids button1 to button5 live in the phrase popup. Their clicks reach this method only
		// after makePopupWindow has set the listeners.
		case R.id.button5:
			popupWindow.dismiss();
			break;
		case R.id.button1:
			// Appends the phrase after two spaces. With an empty box the result starts with those
			// two spaces, because trimming happens before concatenation.
			text.setText(text.getText().toString().trim() + "  "
					+ btn1.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.button2:
			text.setText(text.getText().toString().trim() + "  "
					+ btn2.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.button3:
			text.setText(text.getText().toString().trim() + "  "
					+ btn3.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.button4:
			text.setText(text.getText().toString().trim() + "  "
					+ btn4.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.btn_comment_publish: // 文字评论
			// Input made only of whitespace trims to empty and is rejected with a toast.
			String comment_conent = text.getEditableText().toString().trim();
			if (TextUtils.isEmpty(comment_conent)) {
				Toast.makeText(LukuangfenxiangCommentActicity.this, "\u6587\u5b57\u8bc4\u8bba\u4e0d\u80fd\u4e3a\u7a7a",
						Toast.LENGTH_SHORT).show();
			} else {
				// type must be 0 before publish_info starts, because its worker thread reads type
				// to choose the text request.
				type = 0;
				publish_info();
			}
			break;
		}

	}

	private PopupWindow makePopupWindow() {
		// 第一步：实例化一个LayoutInflater 对象
		LayoutInflater inflater = LayoutInflater.from(this);
		// 第二步：调用inflate() 获取PopupWindow布局View对象
		View contentView = inflater.inflate(R.layout.publish_pop, null);
		// 第三步：实例化PopupWindow对象，传入布局View对象、和布局view对应的宽和高
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		btn1 = (Button) contentView.findViewById(R.id.button1);
		btn2 = (Button) contentView.findViewById(R.id.button2);
		btn3 = (Button) contentView.findViewById(R.id.button3);
		btn4 = (Button) contentView.findViewById(R.id.button4);

		// The labels come from str in order, so str needs at least four entries.
		btn1.setText(str[0]);
		btn2.setText(str[1]);
		btn3.setText(str[2]);
		btn4.setText(str[3]);

		cancel = (Button) contentView.findViewById(R.id.button5);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// 第四步：设置PopupWindow的焦点与触摸属性
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// setOutsideTouchable(false) with focus on keeps the popup open on outside taps, so only a
		// phrase button or cancel closes it.
		popupWindow.setOutsideTouchable(false);
		return popupWindow;

	}

	private PopupWindow makePopupWindowA() {

		ImageView imageview = new ImageView(this);
		imageview.setBackgroundResource(R.drawable.audio_play);
		pop2 = new PopupWindow(imageview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		pop2.setOutsideTouchable(true);
		// The cast requires the audio_play background to be an animation drawable. The animation
		// starts before the popup is shown.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageview
				.getBackground();
		animationDrawable.start();
		return pop2;

	}

	private String[] str = new String[] { "\u5835\u8f66\u4e86\uff0c\u60b2\u5267\u9e1f\uff01", "\u4e0d\u597d\u5566\uff0c\u8f66\u7978\u5566\uff01", "\u597d\u65e0\u804a ~~~", "\u4e00\u8def\u987a\u98ce" };

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg0.getId()) {
		case R.id.btn_comment_text:
			if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
				// touchtab marks that this press started a recording, so each down/up pair
				// publishes at most once.
				touchtab = true;
				// A timestamped name gives each press its own file on external storage.
				audioPath = Environment.getExternalStorageDirectory() + "/"
						+ System.currentTimeMillis() + ".mp3";
				makePopupWindowA();
				pop2.showAtLocation(arg0, Gravity.CENTER, 0, 0);
				recorder = new MP3Recorder(audioPath, 8000);
				recorder.start();
			}
			if (arg1.getAction() == MotionEvent.ACTION_UP
					|| arg1.getAction() == MotionEvent.ACTION_CANCEL) {
				// Both UP and CANCEL stop the recording, but only UP publishes. A cancelled press
				// leaves its file unsent.
				recorder.stop();
				type = 1;
				pop2.dismiss();
				if (touchtab == true) {
					touchtab = false;
					if (arg1.getAction() == MotionEvent.ACTION_UP)
						publish_info();
				}
			}
			break;
		}
		// Returning false lets the event continue to the button's other touch handling.
		return false;
	}

	boolean touchtab = false;

	// 请求数据
	private void init_info() {
		// With no connection, no request is sent. The page rollback and list reset below do
		// directly what the handler's failure case would do.
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread() {
				public void run() {
					try {
						// Request parameters as key/value pairs. MethodCode 114 selects the list
						// query, and pageNum is read when the thread runs.
						String[][] str = {
								{ "MethodCode", "114" },
								{ "APPID", Constants.APPID },
								{ "lastTime", "" },
								{ "subjectCode", fid },
								{ "PageNum", pageNum + "" },
								{ "PageSize", PageSize } };
						InterfaceWJTImpl wjtdoImpl = new InterfaceWJTImpl();
						String result = wjtdoImpl.request(str);
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						// The listing treats both "0" and "1" as a usable result. Any other flag
						// reports failure.
						if (flag.equals("1") || flag.equals("0")) {
							JSONArray array = new JSONObject(result)
									.getJSONArray("result");
							ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
							if (array.length() != 0) {
								for (int i = 0; i < array.length(); i++) {
									HashMap<String, String> hashmap = new HashMap<String, String>();
									JSONObject json1 = (JSONObject) array
											.opt(i);
									// getString throws if any of these keys is missing. The catch
									// then reports request_false, and rows parsed before that point
									// are dropped.
									String faddtime = json1.getString(
											"FADDTIME").toString();
									String fappId = json1.getString("FAPPID")
											.toString();
									String fcomment = json1.getString(
											"FCOMMENT").toString();
									String fcommentType = json1.getString(
											"FCOMMENT_TYPE").toString();
									String ffileName = json1.getString(
											"FFILE_NAME").toString();
									String ffileTime = json1.getString(
											"FFILE_TIME").toString();
									String FID = json1.getString("FID")
											.toString();
									String flasttime = json1.getString(
											"FLASTTIME").toString();
									String fstatus = json1.getString("FSTATUS")
											.toString();
									String fcode = json1.getString(
											"FSUBJECT_CODE").toString();
									String ftype = json1.getString("FTYPE")
											.toString();
									String rn = json1.getString("RN").toString();

									hashmap.put("faddtime", faddtime);
									hashmap.put("fappId", fappId);
									hashmap.put("fcomment", fcomment);
									hashmap.put("fcommentType", fcommentType);
									hashmap.put("ffileName", ffileName);
									hashmap.put("ffileTime", ffileTime);
									hashmap.put("FID", FID);
									hashmap.put("flasttime", flasttime);
									hashmap.put("fstatus", fstatus);
									hashmap.put("fcode", fcode);
									hashmap.put("ftype", ftype);
									hashmap.put("rn", rn);
									rows.add(hashmap);
								}
							}
							// The parsed rows go to the main thread as the message object.
							// list_all is only changed there.
							mainHandler.obtainMessage(request_success, rows)
									.sendToTarget();
						} else {
							mainHandler.sendEmptyMessage(request_false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mainHandler.sendEmptyMessage(request_false);
					}

				};
			}.start();
		} else {
			Toast.makeText(LukuangfenxiangCommentActicity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u60a8\u7684\u7f51\u7edc\uff01",
					Toast.LENGTH_SHORT).show();
			if (pageNum > 1)
				pageNum--;
			list_listonLoad();
		}
	}

	@Override
	public void onRefresh() {
		try {
			// Turns load-more back on, because the previous page set may have turned it off at its
			// end.
			list.setPullLoadEnable(true);// 可以加载更多
			pageNum = 1;
			init_info();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = request_false;
			msg.obj = e.toString();
			mainHandler.sendMessage(msg);
		}
	}

	@Override
	public void onLoadMore() {
		try {
			// The page number is raised before the request. The failure paths lower it again.
			pageNum++;
			init_info();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = request_false;
			msg.obj = e.toString();
			mainHandler.sendMessage(msg);
		}
	}

	private void list_listonLoad() {
		// Ends both the refresh and the load-more indicator, since the caller does not track which
		// one is active.
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	// 评论
	private void publish_info() {
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						System.out.println("\u8bf7\u6c42\u6570\u636e");
						// Reads the text box from the worker thread at send time, so it uses the
						// text as it stands when the request is built.
						String content = text.getEditableText().toString()
								.trim();
						if (type == 0) {
							// MethodCode 112 is the posting call. type is boxed into the Object
							// array here as the integer 0.
							Object[][] str = { { "MethodCode", "112" },
									{ "APPID", Constants.APPID },
									{ "subjectCode", fid },
									{ "FComment", content },
									{ "commentType", type },
									{ "share_msg", content } };
							InterfaceWJTImpl wjtdoImpl = new InterfaceWJTImpl();
							String result = wjtdoImpl.request(str);
							JSONObject json = new JSONObject(result);
							String flag = json.getString("flag");
							// Only "1" counts as success here, unlike the listing, which also
							// accepts "0".
							if (flag.equals("1")) {
								mainHandler.sendEmptyMessage(publish_success);
							} else {
								mainHandler.sendEmptyMessage(publish_false);
							}
						} else {
							// 读取文件
							File file = new File(audioPath);
							System.out.println("file = -------------"
									+ file.length());
							// A file missing, or 100 bytes or smaller, is treated as too short a
							// recording and is not uploaded.
							if (!file.exists() || file.length() <= 100) {
								mainHandler.sendEmptyMessage(publish_nofile);
							} else {
								byte[] filestr = PublicUtil
										.inputStreamTOByteArray(audioPath);
								// Reads the duration from the recorder of the most recent press.
								// The whole file is sent as bytes in voice_file.
								float fileTime = recorder.getrecordTime();
								System.out.println("fileTime = " + fileTime);
								Object[][] str = { { "MethodCode", "112" },
										{ "APPID", Constants.APPID },
										{ "subjectCode", fid },
										{ "commentType", type },
										{ "fileTime", fileTime + "" },
										{ "voice_file", filestr } };
								InterfaceWJTImpl wjtdoImpl = new InterfaceWJTImpl();
								String result = wjtdoImpl.request(str);
								System.out.println("result = " + result);
								JSONObject json = new JSONObject(result);
								String flag = json.getString("flag");
								if (flag.equals("1")) {
									mainHandler.sendEmptyMessage(publish_success);
								} else {
									mainHandler.sendEmptyMessage(publish_false);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						mainHandler.sendEmptyMessage(publish_false);
					}

				}
			}).start();
		}
	}
}
