/*
 * Plays audio from a URL with one MediaPlayer held in a static field, so a new request releases
 * the previous player first. The handler set through sethandler is captured at request time. It
 * receives the start message once the player is prepared, and the end message after completion, a
 * playback error or a failure to set the source. makePopupWindowA builds a separate animated popup
 * and does not touch the player.
 */
package com.jalsalor.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalsalor.wjmt.activity.R;

/**
 * 播放网络语音。开始播放时向 handler 发送 100，播放结束或失败时发送 99
 */
public class AudioPlayUtil {

	private static final int MSG_PLAY_START = 100;
	private static final int MSG_PLAY_END = 99;

	private static Handler handler;
	private static MediaPlayer mediaPlayer;

	public static void sethandler(Handler h) {
		handler = h;
	}

	/**
	 * 播放 url 指向的语音；正在播放的语音先停止
	 */
	public static void playAudioUrl(String url, final Context context) {
		release();
		// Captured so that later callbacks report to the handler that was current when playback
		// was requested, even if sethandler is called again.
		final Handler target = handler;
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				send(target, MSG_PLAY_START);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish(player, target);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
				finish(player, target);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener and finish runs once.
				return true;
			}
		});
		try {
			player.setDataSource(url);
			// prepareAsync returns at once; playback begins in onPrepared, so the caller's thread
			// does not wait on the network.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
			finish(player, target);
		}
	}

	/**
	 * 播放时显示的动画弹窗
	 */
	public static PopupWindow makePopupWindowA(Activity activity) {
		ImageView imageview = new ImageView(activity);
		imageview.setBackgroundResource(R.drawable.audio_play);
		PopupWindow pop = new PopupWindow(imageview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setOutsideTouchable(true);
		Drawable background = imageview.getBackground();
		// The animation starts only if the audio_play resource inflates to an AnimationDrawable;
		// otherwise the image is shown static.
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).start();
		}
		return pop;
	}

	private static void finish(MediaPlayer player, Handler target) {
		player.release();
		// A newer request may already have replaced mediaPlayer, so the field is cleared only
		// while it still points at this player, which keeps the newer player reachable.
		if (mediaPlayer == player) {
			mediaPlayer = null;
		}
		send(target, MSG_PLAY_END);
	}

	private static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private static void send(Handler target, int what) {
		if (target != null) {
			target.sendEmptyMessage(what);
		}
	}
}
