/*
 * Shows a dialog built from the same custom layout as IphoneDialog, with a taller default height
 * of 350 dip. The constructor inflates the layout and keeps the title and message views, the
 * setters write into them, and onCreate sets the layout as content and sizes it. Each of the three
 * buttons, once set, becomes visible, passes 0 as which to its listener and dismisses the dialog.
 * The nested Builder fills one dialog as it is called and create() hands that dialog back.
 * onCreate casts the Context to Activity, so any other Context fails there.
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

public class IphoneDialog1 extends AlertDialog {
	protected static final String TAG = "IphoneDialog";
	/**
	 * Height in dip used by onCreate; with 350 the dialog leaves more room for a long message than
	 * the 158 of IphoneDialog.
	 */
	private static final int DEFAULT_HEGHT = 350;
	private Context mContext;
	private LayoutInflater mInflater;
	private RelativeLayout mView;
	private TextView mItemTitle;
	private TextView mItemMessage;
	private int height;

	protected IphoneDialog1(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// No parent is given, so LayoutParams are only assigned when setContentView attaches the
		// view.
		this.mView = (RelativeLayout) mInflater.inflate(R.layout.dialog_iphone,
				null);
		mItemTitle =  (TextView) mView.findViewById(R.id.dialog_title);
		mItemMessage = (TextView) mView.findViewById(R.id.dialog_message);
		height = DEFAULT_HEGHT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come first; the width and height lines below write into the
		// LayoutParams it creates.
		this.setContentView(mView);
		// For a 720-pixel wide display, 720 * 4.7 / 5.0 = 676.8, which is truncated to 676 pixels.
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
		Button mBtn = (Button) mView.findViewById(R.id.dialog_yes);
		mBtn.setText(text);
		mBtn.setVisibility(View.VISIBLE);
		// Only the positive button is given the focus color filter.
		ButtonColorFilter.setButtonFocusChanged(mBtn);
		final DialogInterface.OnClickListener l = listener;
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					// Every button passes 0 as which, so a listener must not rely on that argument
					// to know which button was pressed.
					l.onClick(IphoneDialog1.this, 0);
				}
				IphoneDialog1.this.dismiss();
			}
		});
		// The pair is also handed to AlertDialog's own button state; the custom button's click is
		// served by the listener above.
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
					l.onClick(IphoneDialog1.this, 0);
				}
				IphoneDialog1.this.dismiss();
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
					l.onClick(IphoneDialog1.this, 0);
				}
				IphoneDialog1.this.dismiss();
			}
		});
		super.setButton3(text, listener);
	}
	
	public static class Builder extends AlertDialog.Builder {
		private IphoneDialog1 md;
		private Context mContext;
		public Builder(Context context) {
			super(context);
			// The dialog is made here, so all later Builder calls change that one instance.
			md = new IphoneDialog1(context);
			mContext = context;
		}
		public Builder setMessage(int message) {
			// Int overloads take a string resource id and resolve it through the Context before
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
			// setNeutralButton fills dialog_no and setNegativeButton fills dialog_cancel.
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
		public IphoneDialog1 create() { return md; }
	}
}
