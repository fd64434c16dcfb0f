/*
 * Background service that plays one raw audio resource on a loop and stops itself after a sleep
 * countdown. On creation it spends one point through the points manager, creates the MediaPlayer,
 * starts listening for call state, sets the remaining seconds from the saved time-limit index and
 * schedules a one-second timer whose ticks reach CountdownHandler. Clients bind through
 * LocalBinder and call play, pause, setVolume and the remaining-time accessors; these need
 * onCreate to have built the player. Destruction stops call listening, releases the player and
 * ends the process.
 */
package com.norledor.musicboxforsleep.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.Timer;

import com.norledor.musicboxforsleep.util.Preferences;
import com.norledor.musicboxforsleep.util.SleepNotifier;

import net.youmi.android.appoffers.YoumiPointsManager;

/**
 * 播放模块管理
 *
 */

public class MediaPlayerService extends Service{
    MediaPlayer player = null;
    Context context;
    private float volume = 0.5f;
    int resId;
    SleepNotifier notifier = null;
    public IBinder binder = new LocalBinder(this);
    private TelephonyManager telephony = null;
    private CallStateListener callListener = null;
    /**
     * Seconds left before the service stops; replaced in onCreate from the time limit and
     * decremented by CountdownHandler.
     */
    int remaining = 1200;
    private Timer timer = new Timer();
    /**
     * Created on the thread that constructs the service, so countdown ticks are handled there and
     * not on the timer thread.
     */
    Handler handler = new CountdownHandler(this);

    //在新线程中加载并循环播放指定的raw资源
    public final void play(int resId){
        // The service itself serves as the Context that PlaybackStarter uses to open the raw
        // resource.
        this.context = this;
        this.resId = resId;
        PlaybackStarter starter = new PlaybackStarter(this);
        // Loading runs off the main thread because prepare blocks; a second call starts another
        // thread, which waits for the first to finish with the player.
        new Thread(starter).start();
    }
    /**
     * IllegalStateException is swallowed, so pausing a player that is idle or not yet prepared
     * does nothing.
     */
    public final void pause(){
        try{
            this.player.pause();
        }catch(IllegalStateException e){
            //nothing to do
        }
    }
    //设置播放音量
    public final void setVolume(float volume){
        this.volume = volume;
        this.player.setVolume(this.volume, this.volume);
    }
    //设置剩余时间的秒数
    public final void setRemaining(int seconds){
        this.remaining = seconds;
    }
    //获取播放状态
    public final boolean isPlaying(){
        // Reports false when the player is in a state where isPlaying throws.
        boolean result = false;
        try{
            result = this.player.isPlaying();
        }catch(IllegalStateException e){
        }
        return result;
    }
    //获取剩余时间的秒数
    public final int getRemaining(){
        return this.remaining;
    }

    /**
     * 服务第一次被创建时调用方法 
    */
    @Override
    public void onCreate() {
        //每次创建服务时扣除1积分
        YoumiPointsManager.spendPoints(this, 1);
        //MediaPlayer()为空构造器
        this.player = new MediaPlayer();
        //实例化//创建观察者模式，来监听电话状态
        this.callListener = new CallStateListener(this);
        this.telephony = (TelephonyManager)this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        //开启监听 
        this.telephony.listen(this.callListener, PhoneStateListener.LISTEN_CALL_STATE);
        //根据playtimer来设置播放时间(剩余时间)
        int playtimer = Preferences.getTimeLimit(this.getApplicationContext());
        // Out-of-range settings fall back to index 1; each index gives (index + 2) * 300 seconds,
        // e.g. 3 gives 1500.
        if (playtimer < 0 || playtimer > 4) {
            playtimer = 1;
        }
        switch (playtimer) {
        case 0:
            this.remaining = 600;//10mins
            break;
        case 1:
            this.remaining = 900;//15mins
            break;
        case 2:
            this.remaining = 1200;//20mins
            break;
        case 3:
            this.remaining = 1500;//25mins
            break;
        case 4:
            this.remaining = 1800;//30mins
            break;
        default:
            this.remaining = 900;
            break;
        }
        //每秒触发一次倒计时
        this.timer.schedule(new CountdownTask(this), new Date(System.currentTimeMillis()), 1000);
        super.onCreate();
    }
    /**
     * 在绑定服务时调用 
    */
    @Override
    public IBinder onBind(Intent intent){
        return this.binder;
    }
    /**
     * 当服务销毁时调用(被 stopService/stopSelf 方法)
    */
    @Override
    public void onDestroy (){
        // Listening is removed before the player is released, so no later off-hook callback pauses
        // a released player.
        this.telephony.listen(this.callListener, PhoneStateListener.LISTEN_NONE);
        this.player.release();
        super.onDestroy();
        System.exit(0);//终止进程
    }

}
