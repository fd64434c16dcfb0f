/*
 * Advances to the next track when clicked, given a nonzero points balance; at zero it opens the
 * offers screen instead. The next index comes from the stored track id, not from currentTrack, and
 * wraps to the first track. The chosen track is shown, its background cross-faded in, played by
 * the service at the stored volume, and saved as the new track id.
 */
package com.norledor.musicboxforsleep;

import android.view.View;
import android.widget.ImageView;

import com.norledor.musicboxforsleep.util.Preferences;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

final class NextTrackClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	NextTrackClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int lPoints = YoumiPointsManager.queryPoints(activity);
		if (lPoints == 0) {
			YoumiOffersManager.showOffers(activity, 0);
		} else {
			activity.playButton.setBackgroundResource(R.drawable.stop_bg);
			activity.playButton.invalidate();
			int lTrack = Preferences.getMusicId(activity.getApplicationContext()); 
			lTrack += 1;
			// With 11 tracks a stored id of 10 becomes 11, fails the range check and wraps to 0.
			if (lTrack < 0 || lTrack > activity.playlist.items.size() - 1) {
				lTrack = 0;
			}
			activity.currentTrack = activity.playlist.items.get(lTrack);
			activity.titleText.setText(activity.currentTrack.name);
			ImageView lNext = (ImageView)activity.backgroundSwitcher.getNextView();
			lNext.setBackgroundResource(activity.currentTrack.backgroundId);
			activity.backgroundSwitcher.showNext();
			// Requires a bound service, since playerService stays null until
			// PlayerServiceConnection sets it.
			activity.playerService.play(activity.currentTrack.resourceId);
			float lVolume = Preferences.getVolume(activity.getApplicationContext());
			activity.playerService.setVolume(lVolume);
			Preferences.setMusicId(activity.getApplicationContext(), lTrack);
		}
	}
}
