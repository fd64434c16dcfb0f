/*
 * Negative-button handler for the sleep timer dialog; doing nothing leaves the stored limit and
 * the service's countdown unchanged.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class TimerCancelListener implements DialogInterface.OnClickListener {
	final TimerClickListener owner;
	TimerCancelListener(TimerClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing should be done here!!!
	}
}
