/*
 * Posts page indices to a Handler in an endless loop so the receiver can advance an image
 * carousel, sending one message with what 1 and the index as obj, then sleeping three seconds. The
 * index wraps to zero once it reaches the list size. seti moves the next index, and setisContinue
 * pauses or resumes sending.
 */
package com.jalsalor.wojingtong.imagethread;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

public class MyThread extends Thread {
	private ArrayList<ImageView> pageViews;
	/**
	 * volatile so a value set by setisContinue from another thread is seen by the loop.
	 */
	private volatile boolean isContinue=true;
	int i=0;
	private Handler handler;
	public MyThread(Handler handler,ArrayList<ImageView> pageViews) {
		this.pageViews = pageViews;  
		this.handler=handler;
	}
	
	@Override
    public void run() {
		while (true) {  
            if(isContinue){
               // With 3 views, messages carry 0, 1 and 2; then i is 3, the else branch resets it
               // to 0 without sleeping, and the next pass sends 0.
               if (i < pageViews.size()) {
            	   Message mm=new Message();
                	mm.what=1;
                	mm.obj=i;
                	handler.sendMessage(mm);
                	i++;
                    try {
                        // 每隔三秒跳到下一个图片  
                        Thread.sleep(3000); 
                    } catch (Exception e) {  
                        e.printStackTrace();  
                    }    
                } else {  
                    i = 0;  
                } 
            }
           
        }  
    }  
	
	 public void seti(int i){
			this.i=i;
	}
	 public void setisContinue(boolean isContinue){
				this.isContinue=isContinue;
	 }
}
