/*
 * Baidu location notify listener whose onNotify ignores the location and distance it receives.
 */
package com.jalsalor.wjmt.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

/**
 * 回调接口，用于获取自己感兴趣的当前位置
 */
class NotifyLister extends BDNotifyListener {
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
	}
}
