package com.norledor.musicboxforsleep.service;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

final class PlaybackStarter implements Runnable{
    final MediaPlayerService service;
 
    PlaybackStarter(MediaPlayerService service){
        this.service = service;
    }
    //-----------------------------------------------------------------------------------
    @Override
    public final void run(){
        // Any load failure is ignored and leaves the player not playing.
        // One load at a time; each reads resId inside, so the last track chosen is the one left playing.
        synchronized(this.service.player){
            try{
                //重置播放器并加载资源
                this.service.player.reset();
                AssetFileDescriptor afd = this.service.context.getResources().openRawResourceFd(this.service.resId);
                try{
                    this.service.player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
                }finally{
                    afd.close();
                }
                this.service.player.prepare();
                this.service.player.setLooping(true);//设置循环播放
                this.service.player.start();
            }catch(IllegalStateException e){
                //nothing to do
            }catch (IllegalArgumentException e) {
            } catch (IOException e) {
            }
        }
    }
}
