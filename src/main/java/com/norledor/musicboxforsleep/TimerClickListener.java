/*
 * Opens the sleep timer dialog from the select_timer_dialog array, preselecting the stored limit
 * index. It seeds activity.selectedTimer with that index, so confirming without tapping a row
 * reapplies it. TimerOptionListener updates the value on each tap, and TimerConfirmListener saves
 * and applies it.
 */
package com.norledor.musicboxforsleep;

import android.app.AlertDialog;
import android.view.View;

import com.norledor.musicboxforsleep.util.Preferences;

final class TimerClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	TimerClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int lCurrentTimer = Preferences.getTimeLimit(activity.getApplicationContext());
		// Indices outside 0 to 4, the range timerSecondsFor maps, fall back to 1, the 15-minute
		// choice.
		if (lCurrentTimer < 0 || lCurrentTimer > 4) {
			lCurrentTimer = 1;
			activity.selectedTimer = 1;
		}
		activity.selectedTimer = lCurrentTimer;
		
		new AlertDialog.Builder(activity)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(R.string.timer_alert_title)
		.setSingleChoiceItems(R.array.select_timer_dialog, lCurrentTimer, new TimerOptionListener(this))
		.setPositiveButton(R.string.timer_dialog_ok, new TimerConfirmListener(this))
		.setNegativeButton(R.string.timer_dialog_cancel, new TimerCancelListener(this))
		.create()
		.show();
	}
	
}
