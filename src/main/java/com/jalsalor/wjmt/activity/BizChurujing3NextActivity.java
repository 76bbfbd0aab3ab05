/*
 * Lets the user pick an accepting unit and an appointment slot for the application passed in, then
 * hands the application to the next step. onCreate reads the apply, isLocal and hkszd extras and
 * then starts getData. getData fills timeList on a worker thread. The handler then either builds
 * timeMap on the main thread or closes the screen on failure. Unit and slot come back from
 * BizChurujing3NextDeptActivity and BizChurujing3NextTimeActivity through onActivityResult, and
 * next copies both into apply before starting BizChurujing3Next2Activity.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.ChurujingApply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择受理单位和预约时间
 */
public class BizChurujing3NextActivity extends BaseActivity {

    // views
    private Button btn_next;
    private Button btn_back;
    private EditText et_0;
    private EditText et_1;
    // params
    private ChurujingApply apply; // 申请信息
    private FinishReceiver receiver;
    private int Local_flag; // 是否本地申请

    private final int MSG_GET_TIME_OK = 101;
    private final int MSG_GET_TIME_FAILURE = -101;

    /**
     * Filled by the worker thread in getData, one map per server row with SLDW, WSYYRQ and WSYYSJ;
     * it is read on the main thread only after MSG_GET_TIME_OK arrives.
     */
    private List<Map<String, String>> timeList = new ArrayList<Map<String, String>>();

    /**
     * Keys for timeMap; same values and order as the list in BizChurujing3NextDeptActivity, so any
     * code that screen returns has a key here.
     */
    private final String[] CODES = new String[]{"440100000000",
            "440103100000", "440103200000", "440104100000", "440104200000",
            "440105000000", "440106000000", "440111000000", "440112000000",
            "440113000000", "440113100000", "440114000000", "440115000000",
            "440116000000", "440183000000", "440183100000", "440184000000",
            "440189000000"};
    /**
     * Current unit pick, taken from the unit screen's result; time holds the slot pick and is
     * cleared whenever a new unit is picked.
     */
    private String code;
    private String time;
    /**
     * Maps each unit code to its slot strings, each formatted as date, four spaces, time; addValue
     * and the slot screen both split on that separator.
     */
    private Map<String, List<String>> timeMap = new HashMap<String, List<String>>();

    private String flagmsg = "";
    private HashMap<String, String> hkszd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_churujing3_next);

        receiver = new FinishReceiver(this);

        apply = (ChurujingApply) getIntent().getSerializableExtra("apply");
        Local_flag = (Integer) getIntent().getSerializableExtra("isLocal");
        hkszd = (HashMap<String, String>) getIntent().getSerializableExtra("hkszd");

        initLayout();

        // The handler must exist before getData starts, since the worker thread posts its outcome
        // here; every message first dismisses the progress dialog.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                switch (msg.what) {
                    case MSG_GET_TIME_OK:
                        initTimeArray();
                        break;
                    case MSG_GET_TIME_FAILURE:
                        showToast(flagmsg);
                        // A failed load closes the screen, since no slots can be offered.
                        finish();
                        break;
                }
            }
        };

        getData();
    }

    /**
     * Builds timeMap from timeList: every code first gets an empty list, then each row whose SLDW
     * equals a code is appended as WSYYRQ, four spaces, WSYYSJ. A row with SLDW equal to CODES[5]
     * lands under that key; a row matching no code is dropped.
     */
    protected void initTimeArray() {
        for (int i = 0; i < CODES.length; i++) {
            timeMap.put(CODES[i], new ArrayList<String>());
        }

        for (int i = 0; i < CODES.length; i++) {
            for (int j = 0; j < timeList.size(); j++) {
                Map<String, String> map = timeList.get(j);
                if (map.get("SLDW").equals(CODES[i])) {
                    timeMap.get(CODES[i]).add(map.get("WSYYRQ") + "    "
                            + map.get("WSYYSJ"));
                }
            }
        }

        for (int i = 0; i < CODES.length; i++) {
            List<String> list = timeMap.get(CODES[i]);
        }
    }

    private void getData() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userid;
                // When exactly one of userId and REGEDITID is set, that one is used; when both or
                // neither are set, LOCALPHONE is used if present, else a fixed literal. So with
                // both ids set, LOCALPHONE still wins.
                if (TextUtils.isEmpty(HQCHApplication.userId) && !TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
                    userid = HQCHApplication.REGEDITID;
                } else if (TextUtils.isEmpty(HQCHApplication.REGEDITID) && !TextUtils.isEmpty(HQCHApplication.userId)) {
                    userid = HQCHApplication.userId;
                } else if (!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)) {
                    userid = HQCHApplication.LOCALPHONE;
                } else {
                    userid = "13800000000";
                }

                String[] keys = new String[]{"RequestTime"};
                String[] values = new String[]{""};
                String result = new InterfaceWJTImpl().submitTable("CRJ105",
                        keys, values, userid, "");
                syso("result=" + result);
                try {
                    // A parse error, a missing flag or a row lacking one of the three keys throws
                    // and is reported as MSG_GET_TIME_FAILURE; rows added before the error stay in
                    // timeList.
                    JSONObject obj = new JSONObject(result);
                    String flag = obj.getString("flag");
                    // Only flag "1" counts as success; result must then be an array of objects
                    // each carrying SLDW, WSYYSJ and WSYYRQ.
                    if ("1".equals(flag)) {
                        JSONArray ja = obj.getJSONArray("result");
                        for (int i = 0; i < ja.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("SLDW",
                                    ja.getJSONObject(i).getString("SLDW"));
                            map.put("WSYYSJ", ja.getJSONObject(i).getString(
                                    "WSYYSJ"));
                            map.put("WSYYRQ", ja.getJSONObject(i).getString(
                                    "WSYYRQ"));

                            timeList.add(map);
                        }
                        handler.sendEmptyMessage(MSG_GET_TIME_OK);
                    } else {
                        flagmsg = obj.getString("flagmsg");
                        handler.sendEmptyMessage(MSG_GET_TIME_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_GET_TIME_FAILURE);
                }
            }
        }).start();
    }

    private void initLayout() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_back = (Button) findViewById(R.id.btn_back);
        et_0 = (EditText) findViewById(R.id.et_0);
        et_1 = (EditText) findViewById(R.id.et_1);

        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // The two text fields act as buttons that open picker screens.
        et_0.setOnClickListener(this);
        et_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.et_0:
                Intent intent0 = new Intent(this,
                        BizChurujing3NextDeptActivity.class);
                startActivityForResult(intent0, 0);
                break;
            case R.id.et_1:
                // Slots depend on the unit, so the slot picker opens only once et_0 shows a unit.
                if (et_0.getText().toString().equals("")) {
                    showToast("请选择受理单位");
                } else {
                    Intent intent1 = new Intent(this,
                            BizChurujing3NextTimeActivity.class);
                    // If timeMap has no entry for code, for example before the load finishes, null
                    // is sent and the slot screen shows an empty list.
                    intent1.putExtra("times",
                            (Serializable) timeMap.get(code));
                    startActivityForResult(intent1, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is the unit picker and 1 the slot picker; cancelled pickers fail
                // the RESULT_OK check and change nothing.
                case 0:
                    et_0.setText(data.getStringExtra("name"));
                    code = data.getStringExtra("code");

                    // A new unit makes the previous slot invalid, so both the field and time are
                    // cleared.
                    et_1.setText("");
                    time = "";

                    syso("code=" + code);
                    break;
                case 1:
                    time = data.getStringExtra("time");
                    et_1.setText(time);
                    break;
            }
        }
    }

    private void next() {
        // The unit is checked first, so with neither chosen only the unit prompt appears.
        if (TextUtils.isEmpty(code)) {
            showToast("请选择受理单位");
        } else if (TextUtils.isEmpty(time)) {
            showToast("请选择预约时间");
        } else {
            Intent intent = new Intent(this, BizChurujing3Next2Activity.class);

            // 设置值
            addValue();

            intent.putExtra("apply", apply);
            intent.putExtra("isLocal", Local_flag);
            intent.putExtra("hkszd", hkszd);
            startActivity(intent);
        }
    }

    /**
     * The slot is read from et_1, whose text equals time, and split on the four-space separator:
     * part 0 goes to WSYYRQ and part 1 to WSYYSJ.
     */
    private void addValue() {
        apply.setSLDW(code);
        apply.setSLDWNAME(et_0.getText().toString());
        String time = et_1.getText().toString();
        apply.setWSYYRQ(time.split("    ")[0]);
        apply.setWSYYSJ(time.split("    ")[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
