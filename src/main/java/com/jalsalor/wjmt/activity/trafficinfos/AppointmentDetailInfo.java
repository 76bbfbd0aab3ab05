/*
 * Shows one appointment record found by AppointmentQueryAndCancel and lets the user cancel it.
 * onCreate reads the "mapresult" map from the intent, looks up the views, then fills them from the
 * first row of its "listData". That order matters because adapterData writes to the views that
 * initView finds. The "yyzt" code picks the status text and hides the cancel button in states
 * where cancelling isn't offered. Cancel sends the "fdjh" extra and fields of that row to the
 * server on a worker thread. On success the dialog's button finishes this screen and the other
 * screens of the flow.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;
import java.util.List;

public class AppointmentDetailInfo extends BaseActivity{

    private Button btn_back,btn_next;
    private TextView show_tv_seriel_no,show_tv_tmp_no,show_appoint_date,show_appoint_place,show_branch_address,show_appoint_status;
    /**
     * mapResult is the query reply, map is its first row, and mapReturn is the cancel reply.
     */
    private HashMap<String, Object> mapResult;
    private HashMap<String,String> map,mapReturn;
    private String fdjh;
    private static final int CANCEL=0x1001;
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==CANCEL){
                dismissDialog();
                if(mapReturn!=null){
                    String verify=mapReturn.get("flag");
                    // "1" means cancelled; any other flag shows the server's "flagmsg".
                    if("1".equals(verify)){
                        new AlertDialog.Builder(AppointmentDetailInfo.this)
                                .setTitle("提示").setMessage("取消成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface arg0,int arg1) {
                                        AppointmentDetailInfo.this.finish();
                                        // This screen is opened from AppointmentQueryAndCancel,
                                        // whose instance is set in its onCreate.
                                        AppointmentQueryAndCancel.instance.finish();
                                        // Each of these earlier screens is finished only when its
                                        // static instance is non-null. AppointChoseActivity nulls
                                        // its own instance when it is destroyed.
                                        if(null!=ConfirmAppointInfosActivity.instance){
                                            ConfirmAppointInfosActivity.instance.finish();
                                        }
                                        if(null!=AppointChoseActivity.instance){
                                            AppointChoseActivity.instance.finish();
                                        }
                                        if(null!=FillApplyInfoActivity.instance){
                                            FillApplyInfoActivity.instance.finish();
                                        }
                                        if(null!=UploadPicActivity.instance){
                                            UploadPicActivity.instance.finish();
                                        }
                                        if(null!=FilloutVerificationActivity.instance){
                                            FilloutVerificationActivity.instance.finish();
                                        }
                                        if(null!=NoticeActivity.instance){
                                            NoticeActivity.instance.finish();
                                        }
                                    }
                                }).show();
                    }else{
                        showToast(mapReturn.get("flagmsg"));
                    }
                }else{
                    showToast("访问服务器出错");
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_detail);
        // getData must run before adapterData, and initView before adapterData, or the reads and
        // writes would hit null fields.
        getData();
        initView();
        adapterData();
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        // Reads the map that AppointmentQueryAndCancel put in the bundle under "mapresult".
        mapResult = (HashMap<String, Object>) getIntent().getSerializableExtra("mapresult");
    }

    private void initView() {
        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_next=(Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        show_tv_seriel_no=(TextView) findViewById(R.id.show_tv_seriel_no);
        show_tv_tmp_no=(TextView) findViewById(R.id.show_tv_tmp_no);
        show_appoint_date=(TextView) findViewById(R.id.show_appoint_date);
        show_appoint_place=(TextView) findViewById(R.id.show_appoint_place);
        show_branch_address=(TextView) findViewById(R.id.show_branch_address);
        show_appoint_status=(TextView) findViewById(R.id.show_appoint_status);
    }

    @SuppressWarnings("unchecked")
    private void adapterData() {
        // Only the first row is shown, so listData is expected to hold at least one row.
        List<HashMap<String, String>> listData=(List<HashMap<String, String>>) mapResult.get("listData");
        fdjh=getIntent().getStringExtra("fdjh");
        map=listData.get(0);
        show_tv_seriel_no.setText(map.get("yylsh"));
        show_tv_tmp_no.setText(map.get("lshp"));
        show_appoint_date.setText(map.get("yyrq"));
        show_appoint_place.setText(map.get("fsmc"));
        show_branch_address.setText(map.get("fsdz"));
        // A code outside "0" to "9" leaves the status blank and the cancel button visible.
        String status="";
        // Only "0" and "8" keep the cancel button; for example, "2" shows the cancelled text and
        // hides the button.
        if(map.get("yyzt").equals("0")){
            status="已预约";
        }else if(map.get("yyzt").equals("1")){
            status="已签到";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("2")){
            status="已取消";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("3")){
            status="已违约（已爽约）";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("4")){
            status="已作废";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("5")){
            status="签到失效（签到当天未上牌）";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("6")){
            status="上牌已成功";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("7")){
            status="上牌失败";
            btn_next.setVisibility(View.GONE);
        }else if(map.get("yyzt").equals("8")){
            status="待审核";
        }else if(map.get("yyzt").equals("9")){
            status="审核不通过";
            btn_next.setVisibility(View.GONE);
        }
        show_appoint_status.setText(status);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                cancel();
                break;
        }
    }
    /**
     * Shows progress, then calls the server off the main thread. The handler dismisses the
     * progress and reads mapReturn when CANCEL arrives.
     */
    private void cancel() {
        showProgressDialog(this);
        new Thread(new Runnable(){
            @Override
            public void run() {
                InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
                // fdjh and map were set in adapterData during onCreate, before any click can reach
                // here.
                mapReturn=interfaceWJTImpl.cancleAppointment(fdjh,map.get("sfzmhm"),map.get("zbbh"),map.get("yylsh"));
                mHandler.sendEmptyMessage(CANCEL);
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
