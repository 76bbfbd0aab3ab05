/*
 * Displays one note passed as the serializable "data" extra: its title in a read-only EditText,
 * its message text and, when an image path is present, a picture from the server's upload folder.
 * onCreate calls initView before getData and setData, because setData writes into the views that
 * initView looks up.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.HashMap;
import com.jalsalor.android.common.util.Constants;

/**
 *  移动警务 备警详情界面
 * 
 */
public class YdjwbjDetailActivity extends BaseActivity {
	private Button btn_back, btn_edit;
	private Context context;
	/**
	 * Row map keyed by server field names; it is null when the extra is missing, and setData then
	 * leaves every view as laid out.
	 */
	private HashMap<String, String> data;
	private RemoteImageView rv;
	private EditText tv_title;
	private TextView tv_content;
	private RelativeLayout rl_1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_ydjw_detail);
		initView();
		getData();
		setData();
	}

	private void setData() {
		if (data != null) {
			// Ftitle goes to the title and FNoteMsg to the content; an empty or missing value
			// leaves that view's layout text.
			String imgpath = data.get("Ftitle");
			String imgdesc = data.get("FNoteMsg");
			String img_path = data.get("FNoteImg");
			if (!TextUtils.isEmpty(imgpath))
				tv_title.setText(imgpath);
			if (!TextUtils.isEmpty(imgdesc))
				tv_content.setText(imgdesc);
			// The image row is made visible only when FNoteImg is non-empty.
			if (!TextUtils.isEmpty(img_path)) {
				rl_1.setVisibility(View.VISIBLE);
				// The URL is Constants.SERVER + "/upload/" + FNoteImg, so path "a/b.jpg" becomes
				// SERVER/upload/a/b.jpg.
				rv.setImageUrl(Constants.SERVER + "/upload/" + img_path);
			}
		}
	}

	private void getData() {
		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
	}

	private void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_edit = (Button) this.findViewById(R.id.btn_ydjwbj_edit);
		rv = (RemoteImageView) findViewById(R.id.rv_1);
		// The image view is sized to the full display width before any image loads, with the
		// height from PublicUtil.getImageHeight given 640 and 320.
		int height = PublicUtil.getImageHeight(this, 640, 320);
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		rv.getLayoutParams().height = height;
		rv.getLayoutParams().width = width;
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		tv_title = (EditText) this.findViewById(R.id.tv_title);
		tv_content = (TextView) this.findViewById(R.id.tv_desc);
		// TYPE_NULL together with a hidden cursor keeps the EditText from being edited; ModifyInfo
		// reverses both settings.
		tv_title.setInputType(InputType.TYPE_NULL);
		tv_title.setCursorVisible(false);
		btn_back.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_edit);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			this.finish();
			break;

		}

	}

	@SuppressWarnings("unused")
	private void ModifyInfo() {
		// Turns off the edit button and gives the title a cursor, text input and an editable
		// background.
		btn_edit.setEnabled(false);
		tv_title.setCursorVisible(true);
		tv_title.setInputType(InputType.TYPE_CLASS_TEXT);
		tv_title.setBackgroundResource(R.drawable.et_table_bg);
	}

}
