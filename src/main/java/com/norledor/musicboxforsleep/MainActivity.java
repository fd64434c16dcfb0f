/*
 * Main screen of a sleep-music player: it builds a fixed list of eleven tracks, shows the current
 * title and background, and drives a MediaPlayerService that it both starts and binds. Playback
 * and track changes are gated on a points balance from the Youmi offers library, and a zero
 * balance sends the user to its offers screen. The current track index lives in Preferences and is
 * shared with the separate click-listener classes, which reach into this activity's
 * package-private fields. A handler loop refreshes the countdown each second and exits the app
 * once the service reports time below zero; back goes to the home screen rather than closing.
 */
package com.norledor.musicboxforsleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norledor.musicboxforsleep.util.MusicEntry;
import com.norledor.musicboxforsleep.util.PlaylistHolder;
import com.norledor.musicboxforsleep.util.Preferences;
import com.norledor.musicboxforsleep.util.SleepNotifier;
import com.norledor.musicboxforsleep.service.MediaPlayerService;

import java.util.ArrayList;
import java.util.Timer;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class MainActivity extends Activity {
	
	// Controls
	Button playButton;
	private Button prevButton;
	private Button nextButton;
	private Button timerButton;
	private Button playlistButton;
	TextView titleText;
	private TextView timerText;
	private SeekBar volumeBar;
	ViewSwitcher backgroundSwitcher;

	// Private data
	int selectedTimer;
	/**
	 * Row last tapped in the playlist dialog, written by PlaylistOptionListener.
	 */
	int pendingTrack;
	/**
	 * Set by PlayerServiceConnection once binding completes; null until then and after a
	 * disconnect.
	 */
	MediaPlayerService playerService = null;
	boolean serviceBound;
	PlaylistHolder playlist = new PlaylistHolder();
	MusicEntry currentTrack = null;
	/**
	 * Starts true; onCreate and PlayerServiceConnection clear it at a zero points balance, and
	 * PlayPauseClickListener keeps it in step with the service.
	 */
	boolean playing = true;
	/**
	 * Only cancelled in onDestroy; the countdown itself runs through timerHandler.
	 */
	private Timer tickTimer = new Timer();
	/**
	 * Created on the first back press and reused afterwards.
	 */
	private SleepNotifier exitHelper = null;
	private boolean pointsOk;
	/**
	 * Each helper keeps this activity so its callbacks can read and update the fields above.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	private Handler timerHandler = new TimerHandler(this);
	private BroadcastReceiver exitReceiver = new ExitBroadcastReceiver(this);
	
	// Helpers, utilities
	public static int timerSecondsFor(int index) {
		// Maps a timer dialog index to seconds: 0 to 4 give 10, 15, 20, 25 and 30 minutes, e.g.
		// index 3 gives 25 * 60 = 1500; any other index keeps this 900-second default.
		int seconds = 15 * 60;
		
		switch (index) {
			case 0:
				seconds = 10 * 60;
				break;
				
			case 1:
				seconds = 15 * 60;
				break;
				
			case 2:
				seconds = 20 * 60;
				break;
				
			case 3:
				seconds = 25 * 60;
				break;
				
			case 4:
				seconds = 30 * 60;
				break;
		}
		
		return seconds;
	}
	
	/**
	 * Refreshes the countdown label and reschedules itself by posting message 0 one second ahead,
	 * which TimerHandler routes back here; one call from onCreate keeps it running until onDestroy
	 * removes the messages.
	 */
	final void updateTimerText() {
		final TextView ltvTarget = (TextView)this.findViewById(R.id.tvTimerText);
		// Before the service is bound there is nothing to read, so it only retries a second later.
		if (ltvTarget == null || this.playerService == null || this.serviceBound == false) {
			timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), 1000);
			return;
		}
		
		int lRemaining = this.playerService.getRemaining();
		// A negative remainder means the countdown has run out; exitApp kills the process, so
		// nothing after it takes effect.
		if (lRemaining < 0) {
			exitApp();
		}
		// Formats as 00.MM.SS: 754 seconds gives 12 minutes and 34 seconds, so 00.12.34, and 65
		// gives 00.01.05; minutes are not capped at two digits.
		StringBuilder lBuilder = new StringBuilder();
		lBuilder.append("00.");
		int lMinutes = lRemaining / 60;
		if (lMinutes < 10) {
			lBuilder.append("0");
		}
		lBuilder.append(lMinutes).append(".");
		int lSeconds = lRemaining % 60;
		if (lSeconds < 10) {
			lBuilder.append("0");
		}
		lBuilder.append(lSeconds);
		ltvTarget.setText(lBuilder.toString());
		
		timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), 1000);
	}
	
	// Switches to the given track; a negative index wraps to the last track
	static void selectTrack(MainActivity activity, int index) {
		// A zero points balance opens the offers screen and leaves the track unchanged.
		int lPoints = YoumiPointsManager.queryPoints(activity);
		if (lPoints == 0) {
			YoumiOffersManager.showOffers(activity, 0);
		} else {
			activity.playButton.setBackgroundResource(R.drawable.stop_bg);
			activity.playButton.invalidate();
			if (index < 0) {
				index = activity.playlist.items.size() - 1;
			}
			// An index at or above the list size makes get throw, so callers must pass one below
			// it.
			activity.currentTrack = activity.playlist.items.get(index);
			activity.titleText.setText(activity.currentTrack.name);
			ImageView lNext = (ImageView)activity.backgroundSwitcher.getNextView();
			lNext.setBackgroundResource(activity.currentTrack.backgroundId);
			activity.backgroundSwitcher.showNext();
			// Requires a bound service, since playerService stays null until
			// PlayerServiceConnection sets it.
			activity.playerService.play(activity.currentTrack.resourceId);
			float lVolume = Preferences.getVolume(activity.getApplicationContext());
			activity.playerService.setVolume(lVolume);
			Preferences.setMusicId(activity.getApplicationContext(), index);
		}
	}
	
	/**
	 * Close application from current instance
	 */
	public final void exitApp() {
		// Cleanup resources
		try {
			// Throws if the connection is not bound, which the catch absorbs.
			this.unbindService(this.serviceConnection);
		} catch (Exception e) {
			// No need to process, store or handle this exception,
			// since we're about to exit application.
		}
		// The service was started with startService, so unbinding alone would leave it running.
		this.stopService(new Intent(this, MediaPlayerService.class));

		// Exit logic
		this.finish();
		// killProcess ends the process right away, so nothing queued after it, the countdown loop
		// included, runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Init offers API
		YoumiOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
		// Cleared only when a returning user has one point or fewer.
		this.pointsOk = true;
		
		// First bootstrap logic
		boolean isFreeSpree = this.getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("firstuse", true);
		// On first launch 4 points are awarded and firstuse is stored as false, so later launches
		// take the else branch and check the balance.
		if (isFreeSpree) {
			YoumiPointsManager.awardPoints(this, 4);
			SharedPreferences.Editor editor = this.getSharedPreferences("preferences", MODE_PRIVATE).edit();
			editor.remove("firstuse");
			editor.putBoolean("firstuse", false);
			editor.commit();
		} else {
			int lPoints = YoumiPointsManager.queryPoints(this);
			// A balance of 0 or 1 shows dialog 2, whose only button opens the offers screen.
			if (lPoints <= 1) {
				this.pointsOk = false;
				this.showDialog(2);
			}
		}

		// Init background and track list
		playlist.items = new ArrayList<MusicEntry>(11);
		// Each entry ties a background drawable, a raw audio resource and a display title; list
		// order defines the track index stored in Preferences.
		MusicEntry lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_1;
		lEntry.resourceId = R.raw.m_1;
		lEntry.name = "雨夜农家";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_2;
		lEntry.resourceId = R.raw.m_2;
		lEntry.name = "划船之乐";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_3;
		lEntry.resourceId = R.raw.m_3;
		lEntry.name = "海潮";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_4;
		lEntry.resourceId = R.raw.m_4;
		lEntry.name = "屋檐雨滴";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_5;
		lEntry.resourceId = R.raw.m_5;
		lEntry.name = "小溪水旁";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_6;
		lEntry.resourceId = R.raw.m_6;
		lEntry.name = "水晶琴";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_7;
		lEntry.resourceId = R.raw.m_7;
		lEntry.name = "炉火之乐";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_8;
		lEntry.resourceId = R.raw.m_8;
		lEntry.name = "海滨上的水滴舞";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_9;
		lEntry.resourceId = R.raw.m_9;
		lEntry.name = "无声之夜";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_10;
		lEntry.resourceId = R.raw.m_10;
		lEntry.name = "雪中漫步";
		playlist.items.add(lEntry);
		lEntry = new MusicEntry(playlist);
		lEntry.backgroundId = R.drawable.bg_11;
		lEntry.resourceId = R.raw.m_11;
		lEntry.name = "森林狐狼";
		playlist.items.add(lEntry);
		
		// Init controls
		playButton = (Button)findViewById(R.id.btnPlay);
		prevButton = (Button)findViewById(R.id.btnPrev);
		nextButton = (Button)findViewById(R.id.btnNext);
		timerButton = (Button)findViewById(R.id.btnTimer);
		playlistButton = (Button)findViewById(R.id.btnPlaylist);
		titleText = (TextView)findViewById(R.id.tvTitleName);
		timerText = (TextView)findViewById(R.id.tvTimerText);
		volumeBar = (SeekBar)findViewById(R.id.seekBarVolume);
		backgroundSwitcher = (ViewSwitcher)findViewById(R.id.bgViewSwitcher);
		// Fade animations make each showNext cross-fade from the old background to the new one.
		backgroundSwitcher.setInAnimation(this.getApplicationContext(), R.anim.fade_in);
		backgroundSwitcher.setOutAnimation(this.getApplicationContext(), R.anim.fade_out);
		// With zero points playback is not started, so the button shows the play icon from the
		// start.
		if (YoumiPointsManager.queryPoints(this) == 0) {
			playing = false;
			playButton.setBackgroundResource(R.drawable.play_bg);
		}
		
		// Restore last saved volume setting
		float lVolume = Preferences.getVolume(this.getApplicationContext()) * 100;
		// The stored volume is scaled by 100 and truncated for the seek bar, e.g. 0.5 gives
		// progress 50.
		int lProgress = (int)lVolume;
		volumeBar.setProgress(lProgress);

		// Restore last saved track
		int lTrackId = Preferences.getMusicId(this.getApplicationContext());
		// An out-of-range stored id falls back to the first track; with 11 tracks, 11 and -1 both
		// become 0.
		if (lTrackId < 0 || lTrackId> playlist.items.size() - 1) {
			lTrackId = 0;
		}
		
		currentTrack = playlist.items.get(lTrackId);
		titleText.setText(currentTrack.name);
		ImageView lNext = (ImageView)backgroundSwitcher.getNextView();
		lNext.setBackgroundResource(currentTrack.backgroundId);
		backgroundSwitcher.showNext();
		
		// Start the player service
		Intent intent = new Intent(this, MediaPlayerService.class);
		// Starting before binding lets the service live on its own, so playback continues after
		// this screen unbinds.
		this.startService(intent);

		// Bind the player service
		Intent lServiceIntent = new Intent(this, MediaPlayerService.class);
		// Binding is asynchronous; playerService stays null until
		// PlayerServiceConnection.onServiceConnected runs, which also starts playback.
		this.bindService(lServiceIntent, serviceConnection, BIND_AUTO_CREATE);
		
		// Attach event handlers
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		prevButton.setOnClickListener(new PrevTrackClickListener(this));
		nextButton.setOnClickListener(new NextTrackClickListener(this));
		timerButton.setOnClickListener(new TimerClickListener(this));
		playlistButton.setOnClickListener(new PlaylistClickListener(this));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		
		// Exit receiver
		IntentFilter lFilter = new IntentFilter();
		lFilter.addAction("com.norledor.musicboxforsleep.exitmainactivify");
		// Registered on the application context, so onDestroy must unregister from that same
		// context.
		this.getApplicationContext().registerReceiver(exitReceiver, lFilter);
		
		// Start periodic timer for updating rolling timer
		updateTimerText();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the points dialogs: 2 has only a button leading to the offers screen, 3 adds a
		// cancel button; setCancelable(false) keeps back from closing either, and any other id
		// yields null.
		Dialog lDialog = null;
		switch(id) {
			case 2: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.acount_dialog_msg2)
				       .setTitle(R.string.acount_dialog_title)
				       .setPositiveButton(R.string.acount_dialog_ok, new ExtraOffersListener(this));
				lDialog = builder.create();
				lDialog.setCancelable(false);
				lDialog.setOnKeyListener(new MenuKeyBlockListener(this));
				break; }
				
			case 3: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.acount_dialog_msg)
				       .setTitle(R.string.acount_dialog_title)
				       .setPositiveButton(R.string.acount_dialog_ok, new OffersConfirmListener(this))
				       .setNegativeButton(R.string.acount_dialog_cancel, new CancelDialogListener(this));
				lDialog = builder.create();
				lDialog.setCancelable(false);
				lDialog.setOnKeyListener(new PurchaseKeyBlockListener(this));
				lDialog.show();
				break; }
		}
		
		return lDialog;
	}
	
	// Menu options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		MenuItem aboutMenuItem = menu.findItem(R.id.about_menu_item);
		// The about item carries an intent for AboutActivity, which onOptionsItemSelected starts.
		Intent lChild = new Intent(this, AboutActivity.class);
		aboutMenuItem.setIntent(lChild);

		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	// Exiting
	@Override
	protected void onDestroy() {
		// A screen destroyed without exitApp, as on rotation, releases what onCreate set up; the
		// started service keeps playing. exitApp may have unbound already, hence the catch.
		try {
			this.unbindService(this.serviceConnection);
		} catch (Exception e) {
		}
		this.getApplicationContext().unregisterReceiver(exitReceiver);
		// Without removing the pending message, TimerHandler would keep calling updateTimerText on
		// this destroyed screen.
		timerHandler.removeMessages(0);
		tickTimer.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed and the home screen brought forward, so this activity is not
				// finished and the service keeps playing.
				result = true;
				if (this.exitHelper == null) {
					this.exitHelper = new SleepNotifier(this.getApplicationContext());
				}
				this.exitHelper.showHideNotification();
				Intent lIntent = new Intent(Intent.ACTION_MAIN);
				lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lIntent.addCategory(Intent.CATEGORY_HOME);
				this.startActivity(lIntent);
				break;
				
			default:
				result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// exit_menu_item ends the whole app through exitApp; returning true for every item marks
		// it handled.
		switch (item.getItemId()) {
			case R.id.exit_menu_item:
				this.exitApp();
				break;
				
			case R.id.about_menu_item:
				startActivity(item.getIntent());
				break;
		}
		
		return true;
	}

}
