/*
 * Binder returned by MediaPlayerService.onBind, so clients in the same process can call getService
 * and use the service object directly.
 */
package com.norledor.musicboxforsleep.service;

import android.os.Binder;

/**
 * 用来绑定MediaPlayerService服务
 *
 */

public final class LocalBinder extends Binder{
    final MediaPlayerService service;
    
    public LocalBinder(MediaPlayerService service){
        this.service = service;
    }
    //-------------------------------------------------------------------------------------------
    
    //获取MediaPlayerService对象
    public final MediaPlayerService getService(){
        return this.service;
    }
}
