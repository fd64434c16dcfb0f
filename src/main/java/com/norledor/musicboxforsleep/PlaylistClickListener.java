/*
 * Opens a single-choice dialog listing the musiclist array, with the stored track id preselected.
 * Tapping an entry only records it in activity.pendingTrack through PlaylistOptionListener; the
 * two buttons go to ConfirmClickListener and CancelClickListener.
 */
package com.norledor.musicboxforsleep;

import android.app.AlertDialog;
import android.view.View;

import com.norledor.musicboxforsleep.util.Preferences;

final class PlaylistClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	PlaylistClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int lCurrentTrack = Preferences.getMusicId(activity.getApplicationContext());
		new AlertDialog.Builder(activity)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(R.string.playlist_alert_title)
		.setSingleChoiceItems(R.array.musiclist, lCurrentTrack, new PlaylistOptionListener(this))
		.setPositiveButton(R.string.timer_dialog_ok, new ConfirmClickListener(this))
		.setNegativeButton(R.string.timer_dialog_cancel, new CancelClickListener(this))
		.create()
		.show();
	}
	
}
