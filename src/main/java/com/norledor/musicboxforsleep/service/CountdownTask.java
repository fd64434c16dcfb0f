/*
 * Timer task run on the Timer's own thread; it only posts message 0 to the service's handler, so
 * the decrement runs on the handler's thread.
 */
package com.norledor.musicboxforsleep.service;

import java.util.TimerTask;

final class CountdownTask extends TimerTask{
    
    final MediaPlayerService service;
    
    CountdownTask(MediaPlayerService service){
        super();
        this.service = service;
    }
    //---------------------------------------------
    @Override
    public final void run(){
        this.service.handler.sendMessage(this.service.handler.obtainMessage(0));
    }
}
