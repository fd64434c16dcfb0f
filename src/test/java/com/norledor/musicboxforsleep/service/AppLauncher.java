/*
 * Launches the app with a real MediaPlayerService instance wired in as the binder that bindService
 * hands to MainActivity, and keeps both the service and the activity controller in static fields
 * for the tests. launch must run before player or end are used, and each call replaces both
 * fields. The run test lets three seconds of real and looper time pass, then prints the visible
 * state.
 */
package com.norledor.musicboxforsleep.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.norledor.musicboxforsleep.MainActivity;
import com.norledor.musicboxforsleep.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as its host does on a device, with Robolectric as the host: the decoder's media
 * info, the player service behind bindService, then MainActivity. Run by the README's start
 * command; the tests share its setup.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	/**
	 * Null until the first launch, so end() before any launch does nothing.
	 */
	public static MediaPlayerService service;
	public static ActivityController<MainActivity> screen;

	// Android's order: the activity's onCreate, the service's onCreate, then the connection.
	public static MainActivity launch() {
		// ShadowMediaPlayer throws on a data source it has no media info for; this provider
		// returns empty info for every source, so any track can be loaded.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		Application lApp = RuntimeEnvironment.getApplication();
		ServiceController<MediaPlayerService> lService = Robolectric.buildService(MediaPlayerService.class);
		service = lService.get();
		shadowOf(lApp).setComponentNameAndServiceForBindService(
				new ComponentName(lApp, MediaPlayerService.class), service.onBind(null));
		screen = Robolectric.buildActivity(MainActivity.class).create();
		lService.create();
		screen.start().resume().visible();
		// Delivers the service connection and any work the activity posted during start-up, so the
		// returned activity already holds its playerService.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get();
	}

	public static MediaPlayer player() {
		return service.player;
	}

	// On a device the service's countdown thread ends with the process; in a test JVM it is ended here.
	public static void end() throws Exception {
		if (service == null) {
			return;
		}
		Field lTimer = MediaPlayerService.class.getDeclaredField("timer");
		// Reads the private timer field by reflection, so renaming that field breaks every test
		// that calls end().
		lTimer.setAccessible(true);
		((Timer)lTimer.get(service)).cancel();
	}

	@Test
	public void run() throws Exception {
		MainActivity lActivity = launch();
		for (int i = 0; i < 3; i++) {
			Thread.sleep(1000);
			// Sleeping covers the service timer, which runs on a real thread, while idleFor
			// advances the paused main looper so the activity's display updates run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		System.out.println("Track: " + ((TextView)lActivity.findViewById(R.id.tvTitleName)).getText()
				+ " | Timer: " + ((TextView)lActivity.findViewById(R.id.tvTimerText)).getText()
				+ " | Playing: " + service.isPlaying());
		end();
	}
}
