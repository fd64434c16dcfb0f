/*
 * Toggles playback from the play button, but only with a nonzero points balance; at zero it opens
 * the offers screen. If the service is playing, it pauses and shows the play icon. Otherwise it
 * plays the stored track, falling back to index 0 when the id is out of range, applies the stored
 * volume and shows the stop icon.
 */
package com.norledor.musicboxforsleep;

import android.view.View;

import com.norledor.musicboxforsleep.util.Preferences;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

final class PlayPauseClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	PlayPauseClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int lPoints = YoumiPointsManager.queryPoints(activity);
		if (lPoints == 0) {
			YoumiOffersManager.showOffers(activity, 0);
		} else {
			// The service's own state decides the branch, not activity.playing, which is only kept
			// in step with it.
			if (activity.playerService.isPlaying()) {
				activity.playing = false;
				activity.playerService.pause();
				activity.playButton.setBackgroundResource(R.drawable.play_bg);
				activity.playButton.invalidate();
			} else {
				// An out-of-range stored id, such as 11 with 11 tracks, plays track 0 instead.
				int lTrack = Preferences.getMusicId(activity.getApplicationContext());
				if (lTrack < 0 || lTrack > activity.playlist.items.size() - 1) {
					lTrack = 0;
				}
				activity.currentTrack = activity.playlist.items.get(lTrack);
				activity.playerService.play(activity.currentTrack.resourceId);
				float lVolume = Preferences.getVolume(activity.getApplicationContext());
				activity.playerService.setVolume(lVolume);
				activity.playing = true;
				activity.playButton.setBackgroundResource(R.drawable.stop_bg);
				activity.playButton.invalidate();
			}
		}
	}
	
}
