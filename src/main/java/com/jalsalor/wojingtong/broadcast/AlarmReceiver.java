/*
 * On any broadcast it receives, starts NotifyWrokActivity in a new task. The dialog helper builds
 * a titled system-alert dialog and does not use its MediaPlayer argument.
 */
package com.jalsalor.wojingtong.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.jalsalor.wjmt.activity.ydjw.NotifyWrokActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intento=new Intent(context, NotifyWrokActivity.class);
		// Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK.
		intento.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intento);
	}
	
	
	private void showDialog(Context context, final MediaPlayer mp) {
		AlertDialog dialg = new AlertDialog.Builder(context).create();
		dialg.setTitle("test");
		// TYPE_SYSTEM_ALERT lets the dialog appear without an activity window; it needs the system
		// alert window permission.
		dialg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialg.show();
	}

}
