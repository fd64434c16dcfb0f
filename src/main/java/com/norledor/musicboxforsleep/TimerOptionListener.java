/*
 * Stores the tapped row of the timer dialog in activity.selectedTimer, for TimerConfirmListener to
 * save and apply if the user confirms.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class TimerOptionListener implements DialogInterface.OnClickListener {
	final TimerClickListener owner;
	
	TimerOptionListener(TimerClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.selectedTimer = which;
	}
}
