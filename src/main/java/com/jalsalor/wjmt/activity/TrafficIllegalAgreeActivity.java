package com.jalsalor.wjmt.activity;

/**
 * 添加缴款银行账号（交通违法银行代扣签约）的入口：即签约第一步 TrafficIllegalAgree1Activity。
 */
public class TrafficIllegalAgreeActivity extends TrafficIllegalAgree1Activity {
}
