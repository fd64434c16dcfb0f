/*
 * Saves activity.selectedTimer under timelimit in the preferences file, then converts it with
 * timerSecondsFor and hands the seconds to the player service as the new countdown; for example,
 * index 2 gives 1200.
 */
package com.norledor.musicboxforsleep;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class TimerConfirmListener implements DialogInterface.OnClickListener {
	final TimerClickListener owner;
	TimerConfirmListener(TimerClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Context lContext = owner.activity.getApplicationContext();
		int lTimeLimit = owner.activity.selectedTimer;
		SharedPreferences lPreferences = lContext.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor lEditor = lPreferences.edit();
		lEditor.remove("timelimit");
		lEditor.putInt("timelimit", lTimeLimit);
		lEditor.commit();
		
		int lRemaining = MainActivity.timerSecondsFor(owner.activity.selectedTimer);
		// Requires a bound service, since playerService is null before PlayerServiceConnection
		// connects.
		owner.activity.playerService.setRemaining(lRemaining);
	}
}
