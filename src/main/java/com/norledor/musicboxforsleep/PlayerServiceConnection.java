/*
 * Receives the bound MediaPlayerService from MainActivity's bindService call and stores it
 * together with serviceBound, which updateTimerText and the click listeners rely on. On connect,
 * with a nonzero points balance and nothing already playing, it starts currentTrack at the stored
 * volume; at a zero balance it only clears the playing flag. On disconnect both fields are
 * cleared.
 */
package com.norledor.musicboxforsleep;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norledor.musicboxforsleep.util.Preferences;
import com.norledor.musicboxforsleep.service.LocalBinder;

import net.youmi.android.appoffers.YoumiPointsManager;

final class PlayerServiceConnection implements ServiceConnection {
	final MainActivity activity;
	
	PlayerServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		// Cast the IBinder and get the player service instance
		activity.playerService = ((LocalBinder)binder).getService();
		activity.serviceBound = true;
		
		// Stored volume is read here but the result is not used
		Preferences.getVolume(activity.getApplicationContext());
		
		int lPoints = YoumiPointsManager.queryPoints(activity);
		if (lPoints == 0) {
			activity.playing = false;
		} else {
			// Checking isPlaying keeps a service that outlived an earlier screen from restarting
			// its track when a new screen binds.
			if (!activity.playerService.isPlaying()) {
				activity.playerService.play(activity.currentTrack.resourceId);
				float lVolume = Preferences.getVolume(activity.getApplicationContext());
				activity.playerService.setVolume(lVolume);
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playerService = null;
		activity.serviceBound = false;
	}
	
}
