/*
 * Builds an IphoneDialog1, the 350 dip tall variant, in the AlertDialog.Builder call style: the
 * dialog is created in the constructor, each setter writes into it immediately and returns this
 * for chaining.
 */
package com.jalsalor.wojingtong.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class IphoneDialogBuilder1 extends AlertDialog.Builder {
	private IphoneDialog1 md;
	private Context mContext;
	public IphoneDialogBuilder1(Context context) {
		super(context);
		// The protected IphoneDialog1 constructor is reachable because this class is in the same
		// package. All later calls on this builder change this one instance, and create() returns
		// it without building anything new.
		md = new IphoneDialog1(context);
		mContext = context;
	}
	public IphoneDialogBuilder1 setMessage(int message) {
		md.setMessage(mContext.getResources()
				.getString(message));				
		return this;
	}
	public IphoneDialogBuilder1 setMessage(CharSequence message) {
		md.setMessage(message);
		return this;
	}
	public IphoneDialogBuilder1 setTitle(int title) {
		md.setTitle(mContext.getResources().getString(title));
		return this;
	}
	public IphoneDialogBuilder1 setTitle(CharSequence title) {
		md.setTitle(title);
		return this;
	}
	public IphoneDialogBuilder1 setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		md.setButton(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder1 setPositiveButton(CharSequence text,DialogInterface.OnClickListener listener) {
		md.setButton(text, listener);
		return this;
	}
	public IphoneDialogBuilder1 setNeutralButton(int textId,
			DialogInterface.OnClickListener listener) {
		// Neutral text fills the dialog_no button through setButton2 and negative text fills
		// dialog_cancel through setButton3; resource ids become strings first.
		md.setButton2(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder1 setNeutralButton(CharSequence text,DialogInterface.OnClickListener listener) {
		md.setButton2(text, listener);
		return this;
	}
	public IphoneDialogBuilder1 setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		md.setButton3(mContext.getResources().getString(textId), listener);
		return this;
	}
	public IphoneDialogBuilder1 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		md.setButton3(text, listener);
		return this;
	}
	public IphoneDialog1 create() { return md; }
}
