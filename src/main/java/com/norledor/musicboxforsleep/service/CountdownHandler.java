/*
 * Handler for the tick message 0 that CountdownTask posts each second; it takes one second off the
 * service's remaining time and, once that drops below zero, broadcasts the exit intent and stops
 * the service.
 */
package com.norledor.musicboxforsleep.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler{
    final MediaPlayerService service;
    
    CountdownHandler(MediaPlayerService service){
        super();
        this.service = service;
    }
    //---------------------------------------------------------------------
    @Override
    public final void handleMessage(Message msg){
        switch(msg.what){
            case 0:
                this.service.remaining--;
                // Stopping comes one tick after zero: remaining 1 becomes 0 and carries on, and
                // the next tick makes -1 and stops.
                if(this.service.remaining >= 0){
                    //nothing to do
                }else{
                    //exit
                    this.service.sendBroadcast(new Intent("com.norledor.musicboxforsleep.exitmainactivify"));
                    //finish
                    this.service.stopSelf();
                }
                break;
        }
    }
}
