/*
 * Builds an IphoneDialog in the AlertDialog.Builder call style, the same way IphoneDialog.Builder
 * does: the dialog is created in the constructor and each setter writes into it at once, returning
 * this so calls can be chained.
 */
package com.jalsalor.wojingtong.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class IphoneDialogBuilder extends AlertDialog.Builder {
	private IphoneDialog md;
	private Context mContext;
	public IphoneDialogBuilder(Context context) {
		super(context);
		// The protected IphoneDialog constructor is reachable because this class shares its
		// package. Because the instance is made here, every call on this builder changes one
		// dialog, and create() returns it as it stands.
		md = new IphoneDialog(context);
		mContext = context;
	}
	public IphoneDialogBuilder setMessage(int message) {
		md.setMessage(mContext.getResources()
				.getString(message));				
		return this;
	}
	public IphoneDialogBuilder setMessage(CharSequence message) {
		md.setMessage(message);
		return this;
	}
	public IphoneDialogBuilder setTitle(int title) {
		md.setTitle(mContext.getResources().getString(title));
		return this;
	}
	public IphoneDialogBuilder setTitle(CharSequence title) {
		md.setTitle(title);
		return this;
	}
	public IphoneDialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		md.setButton(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder setPositiveButton(CharSequence text,DialogInterface.OnClickListener listener) {
		md.setButton(text, listener);
		return this;
	}
	public IphoneDialogBuilder setNeutralButton(int textId,
			DialogInterface.OnClickListener listener) {
		// Neutral text goes to setButton2, the dialog_no view, and negative text to setButton3,
		// dialog_cancel; int overloads resolve the string resource first.
		md.setButton2(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder setNeutralButton(CharSequence text,DialogInterface.OnClickListener listener) {
		md.setButton2(text, listener);
		return this;
	}
	public IphoneDialogBuilder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		md.setButton3(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		md.setButton3(text, listener);
		return this;
	}
	public IphoneDialog create() { return md; }
}
