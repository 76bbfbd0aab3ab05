/*
 * Handler that holds its Context only weakly and drops each message while that context is a
 * finishing Activity.
 */
package com.jalsalor.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
  
  WeakReference<Context> mWeakContext;
  
  public WeakRefHandler(Context context) {

      mWeakContext = new WeakReference<Context>(context);

  }

  @Override
  public void handleMessage(Message msg) {

      // If the context was collected, get returns null, instanceof is false and the message is
      // passed on.
      if (!(mWeakContext.get() instanceof Activity && ((Activity)mWeakContext.get()).isFinishing()) 
                && mWeakContext != null ) {

              super.handleMessage(msg);

      }

  }
      

}
