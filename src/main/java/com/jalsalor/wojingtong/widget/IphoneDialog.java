/*
 * Shows a dialog whose whole body is one custom layout, inflated in the constructor in place of
 * the stock AlertDialog content. Title, message and up to three buttons are written straight into
 * views of that layout, and onCreate then attaches the layout and sizes it. A click on any button
 * calls the given listener with which 0 and then dismisses the dialog. The nested Builder creates
 * the dialog at once and forwards each setter to it, so create() returns the instance that was
 * being filled. The Context must be an Activity, because onCreate casts it.
 */
package com.jalsalor.wojingtong.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.R;

public class IphoneDialog extends AlertDialog {
	protected static final String TAG = "IphoneDialog";
	/**
	 * Height in dip, copied into height by the constructor and converted to pixels in onCreate.
	 */
	private static final int DEFAULT_HEGHT = 158;
	private Context mContext;
	private LayoutInflater mInflater;
	private RelativeLayout mView;
	private TextView mItemTitle;
	private TextView mItemMessage;
	private int height;

	protected IphoneDialog(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the view has no LayoutParams until setContentView adds it to
		// the window.
		this.mView = (RelativeLayout) mInflater.inflate(R.layout.dialog_iphone,
				null);
		mItemTitle =  (TextView) mView.findViewById(R.id.dialog_title);
		mItemMessage = (TextView) mView.findViewById(R.id.dialog_message);
		height = DEFAULT_HEGHT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the two sizing lines: setContentView gives mView the LayoutParams they
		// change, and without it getLayoutParams returns null.
		this.setContentView(mView);
		// Width is 4.7/5 of the display width, truncated; on a 1080-pixel display, 1080 * 4.7 /
		// 5.0 = 1015.2, which becomes 1015.
		mView.getLayoutParams().width = (int) (((Activity) mContext)
				.getWindowManager().getDefaultDisplay().getWidth() * 4.7 / 5.0);
		mView.getLayoutParams().height = PublicUtil.dip2px(mContext, height);
	}

	@Override
	public void setMessage(CharSequence message) {
		mItemMessage.setText(message);
	}
	@Override
	public void setTitle(CharSequence title) {		
		mItemTitle.setText(title);
	}
	@Override
	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Only this yes button gets the focus color filter; the no and cancel buttons keep their
		// layout styling.
		Button mBtn = (Button) mView.findViewById(R.id.dialog_yes);
		mBtn.setText(text);
		mBtn.setVisibility(View.VISIBLE);
		ButtonColorFilter.setButtonFocusChanged(mBtn);
		final DialogInterface.OnClickListener l = listener;
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					// The listener receives 0 as which for every button, so one listener shared by
					// several buttons cannot tell them apart by that argument.
					l.onClick(IphoneDialog.this, 0);
				}
				IphoneDialog.this.dismiss();
			}
		});
		// Also records text and listener in AlertDialog's own button state; clicks on the custom
		// button are handled by the click listener set above.
		super.setButton(text, listener);
	}
	public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		Button mBtn = (Button) mView.findViewById(R.id.dialog_no);
		mBtn.setText(text);
		mBtn.setVisibility(View.VISIBLE);
		final DialogInterface.OnClickListener l = listener;
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(IphoneDialog.this, 0);
				}
				IphoneDialog.this.dismiss();
			}
		});
		super.setButton2(text, listener);
	}
	public void setButton3(CharSequence text, DialogInterface.OnClickListener listener) {
		Button mBtn = (Button) mView.findViewById(R.id.dialog_cancel);
		mBtn.setText(text);
		mBtn.setVisibility(View.VISIBLE);
		final DialogInterface.OnClickListener l = listener;
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(IphoneDialog.this, 0);
				}
				IphoneDialog.this.dismiss();
			}
		});
		super.setButton3(text, listener);
	}
	
	public static class Builder extends AlertDialog.Builder {
		private IphoneDialog md;
		private Context mContext;
		public Builder(Context context) {
			super(context);
			// The dialog exists from the start, so every setter edits it directly and create()
			// returns the same object each time.
			md = new IphoneDialog(context);
			mContext = context;
		}
		public Builder setMessage(int message) {
			// Resource overloads turn the id into a string through the Context's resources before
			// forwarding.
			md.setMessage(mContext.getResources()
					.getString(message));				
			return this;
		}
		public Builder setMessage(CharSequence message) {
			md.setMessage(message);
			return this;
		}
		public Builder setTitle(int title) {
			md.setTitle(mContext.getResources().getString(title));
			return this;
		}
		public Builder setTitle(CharSequence title) {
			md.setTitle(title);
			return this;
		}
		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			md.setButton(mContext.getResources().getString(textId), listener);
			return this;
		}
		public Builder setPositiveButton(CharSequence text,DialogInterface.OnClickListener listener) {
			md.setButton(text, listener);
			return this;
		}
		public Builder setNeutralButton(int textId,
				DialogInterface.OnClickListener listener) {
			// Neutral maps to the dialog_no button and negative maps to dialog_cancel.
			md.setButton2(mContext.getResources().getString(textId), listener);
			return this;
		}
		public Builder setNeutralButton(CharSequence text,DialogInterface.OnClickListener listener) {
			md.setButton2(text, listener);
			return this;
		}
		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			md.setButton3(mContext.getResources().getString(textId), listener);
			return this;
		}
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			md.setButton3(text, listener);
			return this;
		}
		public IphoneDialog create() { return md; }
	}
}
