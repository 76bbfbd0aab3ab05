/*
 * Reuses EnglishAgreement's screen and changes only the agree button, which opens
 * QualificationReviewActivity; every other click goes to the parent handler.
 */
package com.jalsalor.wjmt.activity.entry_exit;

import android.content.Intent;
import android.view.View;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.entry_exit_En.EnglishAgreement;

/** 外国人协议......中文：与英文协议同一页面，同意后进入中文资格审查 **/
public class ChineseAgreement extends EnglishAgreement {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_agree) {
			// No finish call, so the agreement screen stays on the back stack.
			startActivity(new Intent(ChineseAgreement.this, QualificationReviewActivity.class));
		} else {
			super.onClick(v);
		}
	}
}
