/*
 * Drives MainActivity and its player service through AppLauncher under Robolectric, then checks
 * the results through shared preferences, shadows and log counts. It covers restoring the stored
 * track, volume and timer on launch, the points gate that opens the offers wall instead of
 * playing, track switching with wrap-around, the playlist and timer dialogs, the per-second
 * countdown text and the three ways the app closes. Tests seed the "preferences" file before
 * launch and call awaitPlayback after anything that starts a track, because loading runs on a
 * thread of its own.
 */
package com.norledor.musicboxforsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norledor.musicboxforsleep.service.AppLauncher;
import com.norledor.musicboxforsleep.service.MediaPlayerService;

import java.lang.reflect.Field;
import java.time.Duration;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Must match the action of the app's exit broadcast character for character, since it is
	 * compared both with the registered receiver and with the first broadcast sent.
	 */
	private static final String EXIT = "com.norledor.musicboxforsleep.exitmainactivify";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void endThreads() throws Exception {
		// Starter threads are joined before the service timer is cancelled, so neither kind of
		// background thread runs on into the next test.
		awaitPlayback();
		AppLauncher.end();
	}

	private SharedPreferences prefs() {
		// Same file name and mode the app reads, so values written here are the ones it restores
		// on launch.
		return app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	private static void idle() {
		// Runs every main-looper task that is due now; without it, posted work such as a finish
		// after a call or a dialog's follow-up stays queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// PlaybackStarter loads and starts the track on a thread of its own.
	private static void awaitPlayback() throws InterruptedException {
		for (Thread lThread : Thread.getAllStackTraces().keySet()) {
			// Unnamed threads get the default name "Thread-N", so this also joins any other
			// unnamed thread. The 5000 ms cap lets a stuck thread delay a test by at most five
			// seconds each.
			if (lThread.getName().startsWith("Thread-")) {
				lThread.join(5000);
			}
		}
	}

	// Robolectric's ViewAnimator shadow keeps a displayed index of its own, so both views are looked at.
	private static boolean showsBackground(MainActivity activity, int resId) {
		// The background switcher holds exactly two child views, and either one may be the
		// displayed one.
		for (int i = 0; i < 2; i++) {
			Drawable lBackground = activity.backgroundSwitcher.getChildAt(i).getBackground();
			if (lBackground != null && shadowOf(lBackground).getCreatedFromResId() == resId) {
				return true;
			}
		}
		return false;
	}

	private static int offersOpened() {
		// The offers stub writes one line under this tag per showOffers call, so the count is the
		// number of times the offers wall was opened.
		return ShadowLog.getLogsForTag("YoumiOffersManager").size();
	}

	private static AlertDialog clickForDialog(MainActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// If the click showed no dialog, this returns whatever dialog was created before, not
		// null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		// Idling after the click lets the dismissal and anything the button handler posted run
		// before the test asserts.
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Closing means three things together: the activity finishes, MediaPlayerService is stopped,
	 * and the process is killed, which ShadowProcess records rather than performs.
	 */
	private void assertClosed(MainActivity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(MediaPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private Notification notification() {
		// 4097 is the id the app posts its notification under; if nothing was posted, this gives
		// null and the extras lookup throws.
		return shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4097);
	}

	@Test
	public void firstLaunchAwardsPointsRestoresStateAndPlays() throws Exception {
		// Track 3, volume 0.3 and timer row 0 are seeded so each one can be traced: title of track
		// 3, background bg_4 (index plus one), seek bar 30, and 600 seconds.
		prefs().edit().putInt("musicid", 3).putFloat("mainvolume", 0.3f).putInt("timelimit", 0).commit();
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		assertFalse(prefs().getBoolean("firstuse", true));
		assertEquals(3, YoumiPointsManager.queryPoints(app));
		assertEquals("屋檐雨滴", lActivity.titleText.getText().toString());
		assertTrue(showsBackground(lActivity, R.drawable.bg_4));
		assertEquals(30, ((SeekBar)lActivity.findViewById(R.id.seekBarVolume)).getProgress());
		int lRemaining = lActivity.playerService.getRemaining();
		// Row 0 gives 600 seconds, and the service timer is still running here, so a few seconds
		// may already have been counted off before this read.
		assertTrue(lRemaining <= 600 && lRemaining > 590);
		assertTrue(lActivity.playerService.isPlaying());
		assertEquals(0.3f, shadowOf(AppLauncher.player()).getLeftVolume(), 0.001f);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void destroyedScreenReleasesServiceReceiverAndCountdown() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		// The service timer is cancelled before teardown, so the countdown cannot tick while the
		// screen is being destroyed.
		AppLauncher.end();
		AppLauncher.screen.pause().stop().destroy();

		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(EXIT)));
		Field lHandler = MainActivity.class.getDeclaredField("timerHandler");
		lHandler.setAccessible(true);
		// Runnables posted to a Handler are messages with what 0, so this also proves no delayed
		// display update is left queued. The test breaks if the field is renamed.
		assertFalse(((Handler)lHandler.get(lActivity)).hasMessages(0));
	}

	@Test
	public void storedChoicesOutOfRangeFallBack() {
		// Track 11 is one past the last of the 11 tracks, and row 5 is outside the timer rows;
		// they fall back to track 0 and 900 seconds.
		prefs().edit().putInt("musicid", 11).putInt("timelimit", 5).commit();
		MainActivity lActivity = AppLauncher.launch();

		assertEquals("雨夜农家", lActivity.titleText.getText().toString());
		int lRemaining = lActivity.playerService.getRemaining();
		assertTrue(lRemaining <= 900 && lRemaining > 890);
	}

	@Test
	public void lowPointsShowDialogAndOffersInsteadOfPlaying() throws Exception {
		prefs().edit().putBoolean("firstuse", false).commit();
		// With firstuse already false, no first-use points are added, so the balance is exactly
		// this 1.
		YoumiPointsManager.awardPoints(app, 1);
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		AlertDialog lDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lDialog.isShowing());
		assertFalse(shadowOf(lDialog).isCancelable());
		assertEquals(app.getString(R.string.acount_dialog_msg2), shadowOf(lDialog).getMessage().toString());
		press(lDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, offersOpened());
		assertFalse(lDialog.isShowing());

		assertEquals(0, YoumiPointsManager.queryPoints(app));
		assertFalse(lActivity.playing);
		lActivity.findViewById(R.id.btnPlay).performClick();
		lActivity.findViewById(R.id.btnPrev).performClick();
		lActivity.findViewById(R.id.btnNext).performClick();
		awaitPlayback();
		// One opening from the dialog's OK plus one each for play, previous and next; none of the
		// three clicks changed the track away from 0.
		assertEquals(4, offersOpened());
		assertFalse(lActivity.playerService.isPlaying());
		assertEquals("雨夜农家", lActivity.titleText.getText().toString());
	}

	@Test
	public void playButtonPausesAndReplaysStoredTrack() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		lActivity.playButton.performClick();
		assertFalse(lActivity.playerService.isPlaying());
		assertFalse(lActivity.playing);
		assertEquals(R.drawable.play_bg, shadowOf(lActivity.playButton.getBackground()).getCreatedFromResId());

		// Written while paused, so the next play reads the track from preferences: index 6 plays
		// raw resource m_7.
		prefs().edit().putInt("musicid", 6).commit();
		lActivity.playButton.performClick();
		awaitPlayback();
		assertTrue(lActivity.playerService.isPlaying());
		assertTrue(lActivity.playing);
		assertEquals(R.raw.m_7, lActivity.currentTrack.resourceId);
	}

	@Test
	public void prevAndNextWrapAroundAndStoreTheTrack() throws Exception {
		// Starts on the last index, 10, so next wraps to 0 (bg_1), and two presses of previous go
		// 0 to 10 to 9 (m_10).
		prefs().edit().putInt("musicid", 10).commit();
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();
		lActivity.findViewById(R.id.btnNext).performClick();
		assertEquals(0, prefs().getInt("musicid", -1));
		assertEquals("雨夜农家", lActivity.titleText.getText().toString());
		assertTrue(showsBackground(lActivity, R.drawable.bg_1));

		lActivity.findViewById(R.id.btnPrev).performClick();
		lActivity.findViewById(R.id.btnPrev).performClick();
		awaitPlayback();
		assertEquals(9, prefs().getInt("musicid", -1));
		assertEquals("雪中漫步", lActivity.titleText.getText().toString());
		assertEquals(R.raw.m_10, lActivity.currentTrack.resourceId);
		assertTrue(lActivity.playerService.isPlaying());
	}

	@Test
	public void playlistDialogSwitchesOnOkOnly() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		AlertDialog lDialog = clickForDialog(lActivity, R.id.btnPlaylist);
		// The list shows all 11 tracks; picking a row only marks it, and only OK applies it and
		// stores the index.
		assertEquals(11, shadowOf(lDialog).getItems().length);
		shadowOf(lDialog).clickOnItem(5);
		press(lDialog, AlertDialog.BUTTON_POSITIVE);
		awaitPlayback();
		assertEquals("水晶琴", lActivity.titleText.getText().toString());
		assertTrue(showsBackground(lActivity, R.drawable.bg_6));
		assertEquals(5, prefs().getInt("musicid", -1));
		assertTrue(lActivity.playerService.isPlaying());

		lDialog = clickForDialog(lActivity, R.id.btnPlaylist);
		shadowOf(lDialog).clickOnItem(2);
		press(lDialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("水晶琴", lActivity.titleText.getText().toString());
		assertEquals(5, prefs().getInt("musicid", -1));
	}

	@Test
	public void timerDialogStoresRowAndSetsRemainingOnOkOnly() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		// The timer is cancelled right after launch, so the remaining seconds stay exactly as the
		// dialog sets them.
		AppLauncher.end();

		AlertDialog lDialog = clickForDialog(lActivity, R.id.btnTimer);
		// Row 4 maps to 1800 seconds; the later Cancel with row 0 must leave both the stored row
		// and the remaining time unchanged.
		shadowOf(lDialog).clickOnItem(4);
		press(lDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(4, prefs().getInt("timelimit", -1));
		assertEquals(1800, lActivity.playerService.getRemaining());

		lDialog = clickForDialog(lActivity, R.id.btnTimer);
		shadowOf(lDialog).clickOnItem(0);
		press(lDialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(4, prefs().getInt("timelimit", -1));
		assertEquals(1800, lActivity.playerService.getRemaining());
	}

	@Test
	public void timerRowsMapToMinutesWithFifteenAsFallback() {
		// Rows 0, 2 and 4 give 10, 20 and 30 minutes; row 7 is outside the table and falls back to
		// 15 minutes.
		assertEquals(600, MainActivity.timerSecondsFor(0));
		assertEquals(1200, MainActivity.timerSecondsFor(2));
		assertEquals(1800, MainActivity.timerSecondsFor(4));
		assertEquals(900, MainActivity.timerSecondsFor(7));
	}

	@Test
	public void volumeBarSetsPlayerVolumeAndStoresIt() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		((SeekBar)lActivity.findViewById(R.id.seekBarVolume)).setProgress(35);
		// Progress 35 on the bar becomes volume 35 / 100 = 0.35, and the same value is stored
		// under mainvolume.
		assertEquals(0.35f, shadowOf(AppLauncher.player()).getLeftVolume(), 0.001f);
		assertEquals(0.35f, prefs().getFloat("mainvolume", -1), 0.001f);
	}

	@Test
	public void timerTextShowsRemainingEverySecond() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		// The timer is cancelled first, so only the activity's once-a-second display update runs
		// and the values set below are not counted down.
		AppLauncher.end();
		TextView lText = (TextView)lActivity.findViewById(R.id.tvTimerText);

		lActivity.playerService.setRemaining(125);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 125 seconds is 0 h 2 min 5 s, shown as hours, minutes and seconds separated by dots;
		// 1799 gives 0 h 29 min 59 s.
		assertEquals("00.02.05", lText.getText().toString());
		lActivity.playerService.setRemaining(1799);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00.29.59", lText.getText().toString());
	}

	@Test
	public void countdownBelowZeroBroadcastsExitAndClosesApp() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		// The timer is left running here: it counts below zero on its own thread, so the loop
		// sleeps in real time, up to 100 × 100 ms, and idles the main looper after each sleep so
		// the exit receiver's work runs.
		lActivity.playerService.setRemaining(0);
		for (int i = 0; i < 100 && !lActivity.isFinishing(); i++) {
			Thread.sleep(100);
			idle();
		}

		assertEquals(EXIT, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(shadowOf(AppLauncher.service).isStoppedBySelf());
		assertClosed(lActivity);
	}

	@Test
	public void offHookCallNotifiesPausesAndClosesApp() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		awaitPlayback();

		// The call state change is delivered at once, so the pause and the notification are
		// checked before idling; the close is only seen after idle.
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(lActivity.playerService.isPlaying());
		assertEquals(app.getString(R.string.notification_tickertext_incoming),
				notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		idle();
		assertClosed(lActivity);
	}

	@Test
	public void backKeyNotifiesAndGoesHome() throws Exception {
		MainActivity lActivity = AppLauncher.launch();

		// The back key is consumed: it sends the user to the home screen and posts a notification
		// that reopens MainActivity, without finishing the activity.
		assertTrue(lActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(lActivity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(lActivity.isFinishing());
		Notification lNotification = notification();
		assertEquals(app.getString(R.string.notification_tickertext_hide),
				lNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(lNotification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void menuOpensAboutAndExits() throws Exception {
		MainActivity lActivity = AppLauncher.launch();
		Menu lMenu = shadowOf(lActivity).getOptionsMenu();

		lMenu.performIdentifierAction(R.id.about_menu_item, 0);
		assertEquals(AboutActivity.class.getName(), shadowOf(lActivity).getNextStartedActivity().getComponent().getClassName());
		lMenu.performIdentifierAction(R.id.exit_menu_item, 0);
		assertClosed(lActivity);
	}
}
