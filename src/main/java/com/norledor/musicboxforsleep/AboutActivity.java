/*
 * Shows the about layout and replaces the usual back behavior: pressing back starts MainActivity
 * explicitly instead of letting the framework finish this screen.
 */
package com.norledor.musicboxforsleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class AboutActivity extends Activity {
	
	// Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true marks the back key as consumed, so the default handling does not
				// also run.
				result = true;
				Intent lIntent = new Intent(this, MainActivity.class);
				this.startActivity(lIntent);
				break;
			
			default:
				result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
}
