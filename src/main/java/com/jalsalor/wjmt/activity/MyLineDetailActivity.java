/*
 * Shows one saved route as two linked horizontal galleries, street pictures above and stop and
 * road names below, and lets the user rename, re-plan or delete it. onCreate reads the route id,
 * builds the views and calls initData, whose worker thread fetches the latest snapshots into the
 * shared static list and posts to the handler. The handler runs on the UI thread and calls
 * refreshData, which loads the route's Line rows from the local database, matches each row to a
 * snapshot by poiid and fills the three parallel arrays the adapters read. The settings button
 * toggles a cover and a bottom panel whose buttons lead to the rename, re-plan and delete actions.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.Line;
import com.jalsalor.wojingtong.vo.LineName;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * my_line_detail界面
 * 
 **/
public class MyLineDetailActivity extends BaseActivity{
	
	/**
	 * Request code for MyLineCoreActivity; both the empty-route case and the modify-path button
	 * use it, so onActivityResult reloads after either one.
	 */
	private final int REQUEST_MODIFY_PATH=1;
	private Gallery gallery_pic,gallery_text;
	private Button btn_back,btn_settings,btn_cancel,btn_delete,btn_modify_name,btn_modify_path;
	private ImageView iv_cover;
	private LinearLayout ll_bottom;
	/**
	 * Toggled by setAnim; false means the cover and bottom panel are hidden.
	 */
	private boolean coverIsShowing;//蒙层是否显示   
	private Context context;
	private int lineNameId;
	private List<Line> lines;
	/**
	 * Parallel arrays indexed in the order the route's Line rows come back: text1 holds POI names,
	 * text2 road names and pics snapshot image URLs, all sized to lines.size() in refreshData.
	 */
	private String[] text1,text2,pics;
	/**
	 * Static, so it outlives this activity instance; the download thread replaces it as a whole
	 * before the handler is notified.
	 */
	public static List<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	private TextView tv_title;//标题
	/**
	 * width is the screen width and height is derived from it; both size every picture in the
	 * gallery.
	 */
	private int width,height;
	private CustomProgressDialog progressDialog;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_line_detail);
		
		// A missing extra defaults to 1, which this screen treats as the sample route.
		lineNameId=getIntent().getIntExtra("lineNameId", 1);
		
		context=this;
		
		initLayout();
		// Id 1 is the sample route: the settings button is hidden, so the rename, re-plan and
		// delete actions cannot be reached, and the title is fixed; any other id reads its name
		// from the LineName table.
		if(lineNameId==1){
			new InterfaceWJTImpl().sendMsg2("page51");
			btn_settings.setVisibility(View.GONE);
			tv_title.setText("示例路线");
		}else{
			DBUtil dbUtil=new DBUtil(this, LineName.class);
			LineName lineName=(LineName) dbUtil.query(lineNameId+"");
			dbUtil.close();
			tv_title.setText(lineName.getName());
		}
		width=getWindowManager().getDefaultDisplay().getWidth();
		// Integer arithmetic, multiplying before dividing; a width of 480 gives 480*144=69120,
		// then 69120/176=392 after truncation.
		height=width*144/176;//按144:176的宽高比计算图片高度
		// Created on the UI thread, so handleMessage runs there; what 1 means the snapshot list
		// was stored and -1 means the fetch returned null, and either way the progress dialog is
		// dismissed first.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					refreshData();
					break;
				case -1:
					showToast("获取数据失败，请稍后再试");
					// On failure the screen closes, because nothing can be shown without
					// snapshots.
					finish();
					break;
				default:
					break;
				}
			}
			
		};
		// Must come after the handler is assigned, because the worker thread posts to it.
		initData();
	}
	
	/**
	 * 下载数据
	 */
	private void initData() {
		// Without a network only a toast is shown: no thread starts, refreshData is never called
		// and the galleries stay empty.
		boolean b=NetUtil.isNetworkConnected(this);
		if(b){
			progressDialog=CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(){
				@Override
				public void run() {
					List<HashMap<String, String>> list2=new InterfaceWJTImpl().getLastSnap();
					if(list2!=null){
						Message msg=new Message();
						// The static list is assigned before the message is posted, so
						// refreshData, which reads it on the UI thread, sees the new data.
						list=list2;
						msg.what=1;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}
			}.start();
		}else{
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 刷新界面
	 */
	private void refreshData(){
		DBUtil dbUtil=new DBUtil(this, Line.class);
		// Rows keep the order queryByName returns, and that order becomes the gallery order.
		lines=(List<Line>) dbUtil.queryByName("lineNameId", lineNameId+"");
		for (int i = 0; i < lines.size(); i++) {
			syso(lines.get(i).toString());
		}
		// An empty route opens the route editor instead; when the editor returns RESULT_OK,
		// onActivityResult calls this method again.
		if(lines.size()==0){
			dbUtil.close();
			Intent intent=new Intent(this,MyLineCoreActivity.class);
			intent.putExtra("lineNameId", lineNameId);
			startActivityForResult(intent, REQUEST_MODIFY_PATH);
		}else{
			dbUtil.close();
			text1=new String[lines.size()];
			text2=new String[lines.size()];
			pics=new String[lines.size()];
			for (int i = 0; i < lines.size(); i++) {
				text1[i]=lines.get(i).getPoiname();
				text2[i]=lines.get(i).getRoadname();
				// Linear search per stop: the first snapshot whose poiid equals the stop's poiid
				// supplies the URL, and with no match pics[i] stays null.
				for (int j = 0; j < list.size(); j++) {
					if(list.get(j).get("poiid").equals(lines.get(i).getPoiid())){
						String url=list.get(j).get("imgFullUrl");
						syso("pic["+i+"]="+url);
						pics[i]=list.get(j).get("imgFullUrl");
						break;
					}
				}
			}
			gallery_pic.setAdapter(new PicAdapter());
			gallery_text.setAdapter(new TextAdapter());
			// The two listeners mirror each other, so moving either gallery selects the same index
			// in the other; the arrays are parallel, so those positions describe the same stop.
			gallery_pic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					gallery_text.setSelection(position);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			gallery_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					gallery_pic.setSelection(position);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	
	private void initLayout() {
		gallery_pic=(Gallery) findViewById(R.id.gallery_pic);
		gallery_text=(Gallery) findViewById(R.id.gallery_text);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_settings=(Button) findViewById(R.id.btn_settings);
		iv_cover=(ImageView) findViewById(R.id.iv_cover);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		btn_delete=(Button) findViewById(R.id.btn_delete);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		btn_modify_name=(Button) findViewById(R.id.btn_modify_name);
		btn_modify_path=(Button) findViewById(R.id.btn_modify_path);
		tv_title=(TextView) findViewById(R.id.tv_title);
		
		// The activity itself is the click listener; onClick dispatches by view id after
		// BaseActivity's own handling.
		btn_back.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		iv_cover.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_modify_name.setOnClickListener(this);
		btn_modify_path.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Settings, cancel and a tap on the cover all call setAnim, which shows or hides the panel
		// depending on its current state.
		case R.id.btn_settings:
			setAnim();
			break;
		case R.id.btn_cancel:
			setAnim();
			break;
		case R.id.btn_delete:
			delete();
			break;
		case R.id.iv_cover:
			setAnim();
			break;
		case R.id.btn_modify_name:
			modifyName();
			break;
		case R.id.btn_modify_path:
			modifyPath();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 修改路线
	 */
	private void modifyPath() {
		Intent intent=new Intent(this,MyLineCoreActivity.class);
		intent.putExtra("lineNameId", lineNameId);
		// flag true is sent along with the id here; the empty-route path in refreshData opens the
		// same activity without it.
		intent.putExtra("flag", true);
		startActivityForResult(intent, REQUEST_MODIFY_PATH);
	}

	/**
	 * 修改路线名称
	 */
	private void modifyName() {
		// The field starts with the current title; blank or whitespace-only input is rejected with
		// a toast and nothing is saved.
		final EditText et=new EditText(this);
		et.setText(tv_title.getText().toString());
		new AlertDialog.Builder(this)
			.setTitle("修改路线名称")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String text=et.getText().toString().trim();
					if(TextUtils.isEmpty(text)){
						showToast("路线名称不能为空");
					}else{
						DBUtil dbUtil=new DBUtil(MyLineDetailActivity.this, LineName.class);
						// Reads the LineName row, changes its name and writes it back, then
						// updates the title so the screen matches the database.
						LineName lineName=(LineName) dbUtil.query(lineNameId+"");
						lineName.setName(text);
						dbUtil.update(lineName);
						dbUtil.close();
						tv_title.setText(text);
					}
				}
			})
			.setNegativeButton("取消", null)
			.setView(et)
			.create().show();
	}

	/**
	 * 删除线路
	 */
	private void delete() {
		new AlertDialog.Builder(this)
			.setTitle("确认信息")
			.setMessage("您确定要删除该路线吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the LineName row by id, then every Line row with that lineNameId,
					// then closes the screen.
					DBUtil dbUtil=new DBUtil(MyLineDetailActivity.this, LineName.class);
					dbUtil.delete(lineNameId);
					dbUtil.close();
					DBUtil dbUtil2=new DBUtil(MyLineDetailActivity.this, Line.class);
					dbUtil2.delete("lineNameId",lineNameId+"");
					dbUtil2.close();
					showToast("删除成功");
					finish();
				}
			})
			.setNegativeButton("取消", null)
			.create().show();
	}

	/**
	 * 动画效果
	 */
	private void setAnim() {
		// The show path animates the cover in from the top and the panel in from the bottom, then
		// makes both visible; the hide path sets them GONE at once, with no animation.
		if(!coverIsShowing){
			iv_cover.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
			ll_bottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
			iv_cover.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
		}else{
			iv_cover.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
		// Flips the flag after the views change, so the next call takes the other branch.
		coverIsShowing=!coverIsShowing?true:false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; any other result leaves the current galleries as they
		// are.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_MODIFY_PATH:
				// refreshData re-reads the Line table but reuses the snapshot list already in
				// memory, so nothing is downloaded again; the adapters are then rebuilt from the
				// new arrays.
				refreshData();
				gallery_pic.setAdapter(new PicAdapter());
				gallery_text.setAdapter(new TextAdapter());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * One picture per stop, with the count taken from pics; each call builds a new
	 * RemoteImageView, sized width by height, and never reuses convertView.
	 */
	class PicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pics.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Gallery.LayoutParams lp=new Gallery.LayoutParams(width, height);
			RemoteImageView iv=new RemoteImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			iv.setDefaultImage(R.drawable.defaultimage);
			iv.setImageUrl(pics[position]);
			iv.setLayoutParams(lp);
			return iv;
		}
	}
	
	/**
	 * One row per stop showing the POI name and the road name; rows are recycled through the
	 * Holder stored in the view tag.
	 */
	class TextAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return text1.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_my_line_detail, null);
				holder.tv_text1=(TextView) convertView.findViewById(R.id.tv_text1);
				holder.tv_text2=(TextView) convertView.findViewById(R.id.tv_text2);
				holder.iv=(ImageView) convertView.findViewById(R.id.iv_arraw);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.tv_text1.setText(text1[position]);
			holder.tv_text2.setText(text2[position]);
			// The last stop hides the arrow, since no stop follows it.
			if(position==text1.length-1){
				holder.iv.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		class Holder{
			TextView tv_text1;
			TextView tv_text2;
			ImageView iv;
		}
		
	}
	
}
