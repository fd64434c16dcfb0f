/*
 * Phone state listener that reacts only to a call going off-hook: it shows the incoming-call
 * notification, pauses playback and broadcasts the intent asking the main activity to exit. Other
 * states are ignored.
 */
package com.norledor.musicboxforsleep.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.norledor.musicboxforsleep.util.SleepNotifier;

final class CallStateListener extends PhoneStateListener{
    final MediaPlayerService service;
    
    CallStateListener(MediaPlayerService service){
        super();
        this.service = service;
    }
    //------------------------------------------------------------------------------
    @Override
    public final void onCallStateChanged(int state, String incomingNumber){
        switch(state){
            case TelephonyManager.CALL_STATE_OFFHOOK:
                 //通话状态(摘机)
                if(this.service.notifier == null){
                    this.service.notifier = new SleepNotifier(this.service.getApplicationContext());
                }
                this.service.notifier.showIncomingNotification();
                this.service.pause();
                this.service.sendBroadcast(new Intent("com.norledor.musicboxforsleep.exitmainactivify"));
                break;
       }
    }
}
