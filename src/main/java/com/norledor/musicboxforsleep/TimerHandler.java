/*
 * Handler behind the one-second refresh loop, bound to the thread that creates it, here
 * MainActivity's; each message 0 calls updateTimerText, which posts the next one.
 */
package com.norledor.musicboxforsleep;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
	final MainActivity activity;
	
	TimerHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// An exception thrown before updateTimerText posts its next message is swallowed
				// here and ends the loop.
				try {
					activity.updateTimerText();
				} catch (Exception e) {
					// Exceptions are ignored
				}
				break;
		}
	}

}
