/*
 * Click handler for a dialog's negative button that does nothing; the AlertDialog still dismisses
 * itself after the click.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing to do on cancel
	}
}
