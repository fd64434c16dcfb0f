/*
 * Receives broadcasts and shuts the whole app down through MainActivity.exitApp when the action
 * matches the exit action MainActivity registers it for.
 */
package com.norledor.musicboxforsleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	ExitBroadcastReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Matched case-insensitively against the same action string used in MainActivity's
		// IntentFilter.
		if (intent.getAction().equalsIgnoreCase("com.norledor.musicboxforsleep.exitmainactivify")) {
			activity.exitApp();
		}
	}

}
