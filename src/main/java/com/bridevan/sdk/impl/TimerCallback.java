/*
 * Posts each tick value to the Handler's thread, the thread that created this object, where
 * onTick, empty by default, receives it from Message.arg1.
 */
package com.bridevan.sdk.impl;

import android.os.Handler;
import android.os.Message;

public class TimerCallback {
	
	private Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TimerCallback.this.onTick(msg.arg1);
		}
	};

	public void tick (int leftPeriod){
		Message message = new Message();
		message.arg1 = leftPeriod;
		_handler.sendMessage(message);
	}

	public void onTick(int leftPeriod){
		
	};
}
