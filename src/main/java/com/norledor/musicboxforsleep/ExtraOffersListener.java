/*
 * Positive-button handler for MainActivity's dialog 2: opens the offers screen of the Youmi offers
 * library, then closes the dialog.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

import net.youmi.android.appoffers.YoumiOffersManager;

final class ExtraOffersListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExtraOffersListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		YoumiOffersManager.showOffers(activity, 0);
		dialog.dismiss();
	}
}
