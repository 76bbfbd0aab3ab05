package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;

/**
 * Splash screen that shows the stored ad image, if any, and then always finishes.
 */
public class PoupWindowDemoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		final ImageView iv_image = (ImageView) this.findViewById(R.id.iv);
		String filePath = Constants.sharedPreferences.getString("adImages", "");
		// With no stored path the activity finishes at once.
		if(!TextUtils.isEmpty(filePath)){
			LoadImageAysnc aysnc = new LoadImageAysnc(this);
			Bitmap bp = aysnc.loadImageFromLocalStorage(filePath);
			if(bp != null){
				iv_image.setImageBitmap(bp);
			}
			float b = Float.parseFloat(Integer.toString(iv_image.getHeight()));
			iv_image.setImageBitmap(bp);
			// The ad shows for 2000 ms before the slide is set up, by then the image is laid out.
			iv_image.postDelayed(new Runnable() {
				public void run() {
					float a = Float.parseFloat(Integer.toString(iv_image.getWidth()));
					int[] location = new int[2];
					iv_image.getLocationOnScreen(location);
					// Slides left by the width read above. A repeat count of 1 plays it twice: 2 x
					// 700 ms = 1400 ms, and then the activity finishes.
					Animation am = new TranslateAnimation(0, -a, 0, 0);
					am.setDuration(700);
					am.setRepeatCount(1);
					iv_image.setAnimation(am);
					am.startNow();
					iv_image.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 1400);
				}
			}, 2000);
		} else {
			this.finish();
		}
	}
}
