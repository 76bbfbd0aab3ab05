/*
 * Shows each DriveIllegal record from the "illgalList" intent extra as one inflated row appended
 * to a container, with coded fields turned into labels. A missing extra leaves the container
 * empty. The back button finishes the activity.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.vo.DriveIllegal;

import java.util.List;

/**
 * 车辆违法信息列表
 *
 */
public class DriveIllgalListActivity extends BaseActivity {

	
	/** 返回 */
	private Button btn_back;
	/** 数据显示布局*/
	private LinearLayout ll;
	
	private List<DriveIllegal> illgalList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.illegal_list2);
		
		// Unchecked cast of the serializable extra. It is null when the extra is absent, and
		// addItem then adds nothing.
		illgalList = (List<DriveIllegal>) getIntent().getSerializableExtra("illgalList");
		
		initLayout();
		addItem();
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout(){
		ll = (LinearLayout) findViewById(R.id.ll);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 添加数据
	 */
	private void addItem(){
		if (illgalList != null) {
			for (int i = 0; i < illgalList.size(); i++) {
				final DriveIllegal driveIllegal = illgalList.get(i);
				// Inflated with no parent, so the row's root layout attributes from XML are
				// dropped and addView uses the container's defaults. All rows are built at once,
				// not recycled.
				View view = LayoutInflater.from(this).inflate(R.layout.item_drive_illegal, null);
				TextView tv_hphm = (TextView) view.findViewById(R.id.tv_hphm);
				TextView tv_hpzl = (TextView) view.findViewById(R.id.tv_hpzl);
				TextView tv_wfsj = (TextView) view.findViewById(R.id.tv_wfsj);
				TextView tv_wfdz = (TextView) view.findViewById(R.id.tv_wfdz);
				TextView tv_wfxw = (TextView) view.findViewById(R.id.tv_wfxw);
				TextView tv_wfjfs = (TextView) view.findViewById(R.id.tv_wfjfs);
				TextView tv_fkje = (TextView) view.findViewById(R.id.tv_fkje);
				TextView tv_jkbj = (TextView) view.findViewById(R.id.tv_jkbj);
				TextView tv_xxly = (TextView) view.findViewById(R.id.tv_xxly);
				
				tv_hphm.setText(driveIllegal.getHphm());
				// A null or unknown code
				// gives null, and the field shows empty.
				tv_hpzl.setText(checkIndex(driveIllegal.getHpzl()));
				tv_wfsj.setText(driveIllegal.getWfsj());
				tv_wfdz.setText(driveIllegal.getWfdz());
				tv_wfxw.setText(driveIllegal.getWfxw());
				tv_wfjfs.setText(driveIllegal.getWfjfs());
				tv_fkje.setText(driveIllegal.getFkje());
				// Only the exact string "1" counts as paid; null or any other value shows unpaid.
				// The next line uses the same rule for on-site versus non-site penalty.
				tv_jkbj.setText("1".equals(driveIllegal.getJkbj())?"已交款":"未交款");
				tv_xxly.setText("1".equals(driveIllegal.getXxly())?"现场处罚":"非现场处罚");
				ll.addView(view);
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

		default:
			break;
		}
	}
	
	
	/**
	 * Maps a plate-type code to its label by exact string match on "01" through "14". For example,
	 * "02" returns the small-car plate label. The leading zero is required, so "2" returns null.
	 */
	public String checkIndex(String v){
		String temp=null;
		if(v==null) return temp;
		if(v.equals("02")){ 
			temp="小型汽车号牌";
		}else if(v.equals("01")){ 
			temp="大型汽车号牌";
	    }else if(v.equals("03")){ 
	    	temp="普通摩托车号牌";                 
	    }else if(v.equals("04")){ 
			temp="轻便摩托车号牌";
		}else if(v.equals("05")){ 
			temp="低速车号牌"; 
		}else if(v.equals("06")){ 
			temp="挂车号牌";  
		}else if(v.equals("07")){ 
			temp="使馆车号牌";  
		}else if(v.equals("08")){ 
			temp="使馆摩托车号牌";  
		}else if(v.equals("09")){ 
			temp="领馆汽车号牌";  
		}else if(v.equals("10")){ 
			temp="领馆摩托车号牌";  
		}else if(v.equals("11")){ 
			temp="教练车号牌";  
		}else if(v.equals("12")){ 
			temp="交流摩托车号牌";  
		}else if(v.equals("13")){ 
			temp="警用汽车号牌";  
		}else if(v.equals("14")){ 
			temp="警用摩托车号牌";
		}
		return temp;
	}
}
