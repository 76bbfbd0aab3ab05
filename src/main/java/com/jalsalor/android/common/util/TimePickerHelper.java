/*
 * Ties a TextView to a 24-hour TimePickerDialog, keeping the text in HH:mm form and the split hour
 * and minute in time as the dialog's starting point.
 */
package com.jalsalor.android.common.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 时间控件助手类
 */
public class TimePickerHelper {

  TextView tv;

  Context context;

  String[] time;


  public TimePickerHelper(Context context, TextView tv)
  {
    this.context = context;
    this.tv = tv;
    // An empty view gets the current time, so the split below still yields an hour and a minute
    // for showDialog.
    if(TextUtils.isEmpty(tv.getText().toString().trim()))
    {
      this.tv.setText( DateUtils.getCurrentTime("HH:mm"));
    }

    time = this.tv.getText().toString().trim().split("\\:");
  }

  public void showDialog(final String message)
  {
    TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
    {

      @Override
      public void onTimeSet(TimePicker arg0, int arg1, int arg2)
      {
        // Each part under 10 gets a leading zero, e.g. 9 and 5 become "09:05".
        if(arg1 < 10)
        {
          if(arg2 < 10)
          {
            tv.setText("0"+arg1+":0"+arg2);
          }
          else
          {
            tv.setText("0"+arg1+":"+arg2);
          }
        }
        else
        {
          if(arg2 < 10)
          {
            tv.setText(arg1+":0"+arg2);
          }
          else
          {
            tv.setText(arg1+":"+arg2);
          }
        }
        // Re-splits so the next dialog opens at the time just chosen.
        time = tv.getText().toString().trim().split("\\:");
        


      }

    }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
    dialog.show();
   }

}
