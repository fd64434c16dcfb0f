/*
 * Checks AboutActivity under Robolectric: after a full setup its content frame holds one TextView
 * showing the about_text string, and a back key press starts MainActivity while the about screen
 * itself is not marked as finishing.
 */
package com.norledor.musicboxforsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTextAndBackStartsMainActivity() {
		AboutActivity lActivity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// android.R.id.content is the frame that setContentView fills, so child 0 is the
		// activity's own content view; the cast fails if that view is not a TextView.
		TextView lText = (TextView)((ViewGroup)lActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(lActivity.getString(R.string.about_text), lText.getText().toString());

		lActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(lActivity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(lActivity.isFinishing());
	}
}
