package com.jalsalor.android.common.util;

import android.widget.Spinner;

import java.util.HashMap;
import java.util.List;

/**
 * 下拉框工具
 */
public class SpinnerUtil {

	/**
	 * 选中 list 中 FCode 等于 code 的一行；code 为空时按 FName 等于 name 查找
	 */
	public static void setSpinnerArray(String code, String name, List<HashMap<String, String>> list, Spinner spinner) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> map = list.get(i);
			if ((code != null && code.equals(map.get("FCode")))
					|| (code == null && name != null && name.equals(map.get("FName")))) {
				spinner.setSelection(i);
				return;
			}
		}
	}
}
