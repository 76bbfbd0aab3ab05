package com.jalsalor.wjmt.activity;

/**
 * 办理业务前的车管所账号登录：与交管业务登录 TrafficLoginActivity 相同（319 登录，再取 351/350/306/353 存入缓存）。
 */
public class BizLoginActivity extends TrafficLoginActivity {
}
