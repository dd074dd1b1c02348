/*
 * Runs Grandma TV (TvGuiController) through Robolectric, after startApp rewrites the channel URLs
 * to rtsp so that streams are set on the player directly. Tests open the screen from the app's
 * start or with the Themes extras. They then turn the dial with synthetic drags, press volume
 * keys, drag the seek bar and pick rows from the long-press list. They read back the video path,
 * dial position, volume, seek bar, tuning frames and stored last viewed channel. Two tests point
 * one channel at a local http address, and fetched waits for the download.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.melnonix.channels.funTv.ScreenTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melnonix.cbu.rotaryKnob.DialView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Grandma TV (TvGuiController) and its dial. Grandma group of res/raw/channellist, in order: 1 News One,
 * 2 Sports Two, 3 Music Three, 4 Kids Five, 5 Docs Seven; the stored last viewed one is News One, the
 * start-up volume 8. The streams' http URLs are made rtsp ones, which the screen plays as they are
 * (it would download an http one first).
 */
@RunWith(RobolectricTestRunner.class)
public class GrandmaTvTest {
	/**
	 * A field of the class hides any statically imported URL, so every URL here is the rtsp form
	 * that startApp writes.
	 */
	private static final String URL = "rtsp://localhost:8080/tv/";

	/**
	 * Kept so that tests can pause, stop, restart and destroy the activity.
	 */
	private ActivityController<TvGuiController> controller;
	private TvGuiController act;
	private Context ctx;

	@Before
	public void reset() throws Exception {
		ctx = resetDbAdapter();
	}

	/** The app's start: import and static state; the streams then get rtsp URLs. */
	private FunTVmainActivity startApp() {
		FunTVmainActivity main = startMain();
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		// Replacing the scheme in every channelUrlKey keeps host and path, so each stream becomes
		// URL plus its old file name.
		db.execSQL("update channelList set channelUrlKey = replace(channelUrlKey, 'http:', 'rtsp:')");
		db.close();
		return main;
	}

	private void show(Intent intent) {
		// setup runs create, start and resume; the 150 ms idle afterwards lets delayed start-up
		// work run.
		controller = Robolectric.buildActivity(TvGuiController.class, intent).setup();
		act = controller.get();
		idle(150);
	}

	/** What Menu > Themes > Grandma TV passes (SwitchToGrandmaTvListener). */
	private void openFromThemes(String channel, int volume) {
		startApp();
		themes(channel, volume);
	}

	private void themes(String channel, int volume) {
		controller = screen(TvGuiController.class, TvConstants.grandmaTvName, channel, volume);
		act = controller.get();
	}

	private VideoView video() {
		return (VideoView) act.findViewById(R.id.videoView1);
	}

	private String clip() {
		return shadowOf(video()).getVideoPath();
	}

	private String defaultClip() {
		// An android.resource URI built from the package name and R.raw.calypsoid, compared with
		// the path the screen sets.
		return "android.resource://" + ctx.getPackageName() + "/" + R.raw.calypsoid;
	}

	private int dialPosition() {
		// Positions start at 0 for the first channel; the tests show eight positions, 0 to 7, each
		// 45° of turn apart.
		return ((DialView) act.findViewById(R.id.dial)).getDial().getPosition();
	}

	private String lastViewed() {
		return new PreferenceStore(ctx).getLastViewedChannel(TvConstants.grandmaTvName);
	}

	private SeekBar seekBar() {
		return (SeekBar) act.findViewById(R.id.seekBar1);
	}

	private int visibility(int id) {
		return act.findViewById(id).getVisibility();
	}

	/** The player: prepared, then the VideoView starts it and it runs. */
	private void videoPlays() {
		shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer());
		// The prepared callback, a start and a seek to 1 s give the player both a running state
		// and an advanced position before the 150 ms idle.
		video().start();
		video().seekTo(1000);
		idle(150);
	}

	/** A finger dragged round the dial's centre, clockwise from one angle to the other (or back). */
	private void turn(int from, int to) {
		View dial = act.findViewById(R.id.dial);
		long t = SystemClock.uptimeMillis();
		// The finger moves in 15° steps, and the loop ends after the step that reaches to, so to
		// and from must differ by a multiple of 15: turn(0, 90) moves through 15, 30, 45, 60, 75
		// and 90, then lifts at 90.
		int step = to > from ? 15 : -15;
		dial.dispatchTouchEvent(onDial(dial, t, MotionEvent.ACTION_DOWN, from));
		for (int a = from + step; a != to + step; a += step) {
			dial.dispatchTouchEvent(onDial(dial, t, MotionEvent.ACTION_MOVE, a));
		}
		dial.dispatchTouchEvent(onDial(dial, t, MotionEvent.ACTION_UP, to));
	}

	private static MotionEvent onDial(View dial, long t, int action, int degrees) {
		// The point lies on a circle of radius 0.4 × the dial's width about its centre; since
		// screen y grows downward, 90° is straight below the centre and a growing angle runs
		// clockwise.
		double r = dial.getWidth() * 0.4, rad = Math.toRadians(degrees);
		return ev(t, t, action, (float) (dial.getWidth() / 2 + r * Math.cos(rad)),
				(float) (dial.getHeight() / 2 + r * Math.sin(rad)));
	}

	/** The seek bar dragged from one end to a fraction of its length. */
	private void drag(float fraction) {
		SeekBar bar = seekBar();
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// The drag starts mid-bar and ends at fraction of the width, so 0 moves the thumb to the
		// start and 1 to the end.
		bar.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y));
		bar.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y));
		bar.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y));
	}

	private void key(int code) {
		// Only the down event is sent, and each one steps the volume once.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** The list that a long press on the screen opens. */
	private LinearLayout channelList() {
		// Asserting the long press's result and the dialog's showing proves the press on
		// relativeLayout2 was taken.
		assertTrue(act.findViewById(R.id.relativeLayout2).performLongClick());
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		return (LinearLayout) list.findViewById(R.id.channel_list_ll);
	}

	private static String rowText(LinearLayout list, int row, int id) {
		return text(list.getChildAt(row), id);
	}

	/** Waits (at most 5 s) for the download of an http stream, then lets the main thread hand on what it got. */
	private void fetched() throws InterruptedException {
		// Up to 100 rounds of 50 ms sleeps, about 5 s. Each round runs the main looper so a
		// finished download can reach the player, and the loop stops as soon as a path is set.
		for (int i = 0; i < 100 && clip() == null; i++) {
			Thread.sleep(50);
			idle(0);
		}
	}

	private int tuningFrame() {
		// Frames are told apart by the resource their background was created from.
		return shadowOf(act.findViewById(R.id.tuning_bar_iv).getBackground()).getCreatedFromResId();
	}

	@Test
	public void appStart_splashThenLastViewedChannelTunesUntilItPlays() {
		FunTVmainActivity main = startApp();
		ShadowDialog.getLatestDialog().findViewById(R.id.accept_eula_button).performClick();
		// The intent started after the EULA is accepted opens the screen with no extras.
		show(shadowOf(main).getNextStartedActivity());
		ViewGroup logo = (ViewGroup) act.findViewById(R.id.logorelativeLayout);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertNull(clip());

		playSplash(logo, 0);
		assertEquals(0, logo.getChildCount());
		// The stream starts 150 ms after the splash, on the stored News One.
		idle(150);
		assertEquals(URL + "news.m3u8", clip());
		assertEquals(View.VISIBLE, visibility(R.id.tuning_bar_rl));
		// Tuning frames change every 500 ms, and the long-press area stays disabled until the
		// stream plays.
		idle(500);
		assertEquals(R.drawable.gtune0, tuningFrame());
		idle(500);
		assertEquals(R.drawable.gtune1, tuningFrame());
		assertFalse(act.findViewById(R.id.relativeLayout2).isEnabled());

		// Playing hides the tuning bar and the logo and enables the controls; the dial sits at 0
		// on News One, and the volume is the start-up 8.
		videoPlays();
		assertEquals(View.INVISIBLE, visibility(R.id.tuning_bar_rl));
		assertEquals(View.GONE, logo.getVisibility());
		assertTrue(act.findViewById(R.id.relativeLayout2).isEnabled());
		assertTrue(seekBar().isEnabled());
		assertEquals(0, dialPosition());
		assertEquals(8, volume());
		assertEquals(8, seekBar().getProgress());
	}

	@Test
	public void themesPassChannelAndVolume_aChannelOutsideTheGroupGivesTheLastViewedOne() {
		openFromThemes("Music Three", 5);
		assertEquals(URL + "music.m3u8", clip());
		assertEquals("Music Three", lastViewed());
		// Music Three is third, so the dial opens at position 2; the seek bar runs from 0 to 15
		// and starts at the given volume.
		assertEquals(2, dialPosition());
		assertEquals(5, volume());
		assertEquals(15, seekBar().getMax());
		assertEquals(5, seekBar().getProgress());

		// Movies Four is not in the Grandma group, so the reopened screen plays the stored Music
		// Three.
		controller.pause().stop().destroy();
		themes("Movies Four", 5);
		assertEquals(URL + "music.m3u8", clip());
		assertEquals(2, dialPosition());
	}

	@Test
	public void dialStepsAreChannels_playedWhenTheDialRests_emptyPositionPlaysDefaultClip() {
		openFromThemes("News One", 9);
		videoPlays();
		// A 90° turn moves two positions, to Music Three. It is stored at once, the tuning bar
		// shows, and its stream replaces News One between 450 and 550 ms after the dial rests.
		turn(0, 90);
		assertEquals(2, dialPosition());
		assertEquals("Music Three", lastViewed());
		assertEquals(View.VISIBLE, visibility(R.id.tuning_bar_rl));
		idle(450);
		assertEquals(URL + "news.m3u8", clip());
		idle(100);
		assertEquals(URL + "music.m3u8", clip());

		// Another 180° reaches position 6, past the five channels: the default clip plays, the
		// not-available text shows and the volume drops to 1.
		turn(90, 270);
		assertEquals(6, dialPosition());
		assertEquals(defaultClip(), clip());
		assertEquals(View.VISIBLE, visibility(R.id.channel_not_available_txt));
		assertEquals(1, volume());
		// Each channel passed on the way was stored; the empty positions store nothing.
		assertEquals("Docs Seven", lastViewed());
	}

	@Test
	public void dialWrapsRoundAndCountsChannelsFromOne() {
		openFromThemes("News One", 5);
		videoPlays();
		// Back past 0 is position 7, which holds no channel (the group has 5).
		turn(0, -45);
		assertEquals(7, dialPosition());
		assertEquals(defaultClip(), clip());
		// Turning back 270° from 7 moves six positions and wraps to 1, Sports Two, which plays 550
		// ms later with the text hidden.
		turn(-45, -315);
		assertEquals(1, dialPosition());
		idle(550);
		assertEquals(URL + "sports.m3u8", clip());
		assertEquals(View.GONE, visibility(R.id.channel_not_available_txt));
		assertEquals("Sports Two", lastViewed());
		// The list knows the dialled channel as channel 2.
		LinearLayout list = channelList();
		list.getChildAt(1).performClick();
		assertEquals("Already playing Sports Two channel!", ShadowToast.getTextOfLatestToast());
		// Turning back 45° from position 1 returns to News One.
		turn(45, 0);
		idle(550);
		assertEquals(URL + "news.m3u8", clip());
		assertEquals("News One", lastViewed());
	}

	@Test
	public void volumeKeysStepWithinRange_seekBarFollowsAndSetsTheVolume() {
		openFromThemes("News One", 14);
		videoPlays();
		// 14 plus one reaches the top, 15, and a further step keeps 15; two steps down give 13,
		// and the seek bar follows each time.
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(15, volume());
		assertEquals(15, seekBar().getProgress());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(15, volume());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(13, volume());
		assertEquals(13, seekBar().getProgress());

		// Dragging to the start sets both the bar and the volume to 0, which the down key cannot
		// go below; dragging to the end gives 15.
		drag(0f);
		assertEquals(0, seekBar().getProgress());
		assertEquals(0, volume());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, volume());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1, volume());
		assertEquals(1, seekBar().getProgress());
		drag(1f);
		assertEquals(15, volume());
	}

	@Test
	public void longPressListsTheChannels_aRowPlaysItAndTurnsTheDial() {
		openFromThemes("News One", 5);
		videoPlays();
		LinearLayout list = channelList();
		// Rows number the channels from 1, so row 2 shows "3" for Music Three.
		assertEquals(5, list.getChildCount());
		assertEquals("3", rowText(list, 2, R.id.channel_number_tv));
		assertEquals("Music Three", rowText(list, 2, R.id.channel_name_in_list_tv));
		// A row plays its channel at once and closes the list; by 600 ms the dial has turned to
		// its position, with the stream unchanged.
		list.getChildAt(2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(URL + "music.m3u8", clip());
		assertEquals("Music Three", lastViewed());
		idle(600);
		assertEquals(2, dialPosition());
		assertEquals(URL + "music.m3u8", clip());

		// Choosing the channel that is playing only toasts and closes the list.
		channelList().getChildAt(2).performClick();
		assertEquals("Already playing Music Three channel!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void errorAndEndPlayTheDefaultClip_leavingStopsAndComingBackPlaysTheLastViewedChannel() {
		openFromThemes("Kids Five", 5);
		videoPlays();
		// A player error switches to the default clip and shows the not-available text.
		shadowOf(video()).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertEquals(defaultClip(), clip());
		assertEquals(View.VISIBLE, visibility(R.id.channel_not_available_txt));

		// Overwriting the path first means the next check passes only if completion sets the
		// default clip again.
		video().setVideoPath("marker");
		shadowOf(video()).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals(defaultClip(), clip());

		// Stopping stops the video; coming back replays the stored Kids Five 150 ms after resume
		// and hides the text.
		controller.pause().stop();
		assertFalse(video().isPlaying());
		controller.restart().start().resume();
		idle(150);
		assertEquals(URL + "kids.m3u8", clip());
		assertTrue(video().isPlaying());
		assertEquals(View.GONE, visibility(R.id.channel_not_available_txt));
	}

	@Test
	public void aChannelThatCannotBeFetchedPlaysTheDefaultClip() throws Exception {
		startApp();
		// Nothing answers on port 1 here, so the download of this http stream fails.
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		db.execSQL("update channelList set channelUrlKey = ? where channelName = ?",
				new Object[] { "http://127.0.0.1:1/tv/kids.m3u8", "Kids Five" });
		db.close();
		themes("Kids Five", 5);
		// The failed download ends in the default clip, with the not-available text shown.
		fetched();
		assertEquals(defaultClip(), clip());
		assertEquals(View.VISIBLE, visibility(R.id.channel_not_available_txt));
	}

	@Test
	public void anHttpStreamIsFetchedWhileTheScreenGoesOnThenPlayed() throws Exception {
		startApp();
		// A stream server that answers only when the test lets it (or after 5 s).
		CountDownLatch answer = new CountDownLatch(1);
		AtomicBoolean waitedOut = new AtomicBoolean();
		// Port 0 lets the system pick a free port, which is read back for the stream URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try {
				// The handler holds its response until answer is counted down; waitedOut becomes
				// true only if 5 s pass first.
				waitedOut.set(!answer.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
			}
			// The length 8 matches the eight bytes of "#EXTM3U\n".
			ex.sendResponseHeaders(200, 8);
			ex.getResponseBody().write("#EXTM3U\n".getBytes());
			ex.close();
		});
		server.start();
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		db.execSQL("update channelList set channelUrlKey = ? where channelName = ?",
				new Object[] { "http://127.0.0.1:" + server.getAddress().getPort() + "/tv/kids.m3u8", "Kids Five" });
		db.close();
		themes("Kids Five", 5);
		// The screen came up and tunes while the server still holds the stream back.
		assertFalse(waitedOut.get());
		assertEquals(View.VISIBLE, visibility(R.id.tuning_bar_rl));
		answer.countDown();
		fetched();
		server.stop(0);
		// The player is given a file path whose contents are the exact bytes the server sent.
		assertEquals("#EXTM3U\n", new String(Files.readAllBytes(Paths.get(clip()))));
		assertEquals(View.GONE, visibility(R.id.channel_not_available_txt));
	}
}
