/*
 * Key listener for dialog 2 that returns true for the search key, consuming it so it has no
 * effect; every other key gets the default handling.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyBlockListener implements DialogInterface.OnKeyListener {
	final MainActivity activity;
	
	MenuKeyBlockListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
