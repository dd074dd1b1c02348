package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.time.Duration;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connected TV, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedTvTest {
	// Connected group of res/raw/channellist: 1 News One (id 1), 2 Music Three (3), 3 Movies Four
	// (4), 4 Kids Five (5), 5 Weather Six (6), 6 Travel Eight (8). Last viewed: Music Three.
	private static final String URL = "http://localhost:8080/tv/";
	private static final String TUNING = "/2131099649";
	private static final String NO_SIGNAL = "/2131099653";

	private ConnectedTVController tv;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// DbAdapter keeps the context of the first call; each test has a new application.
		Field f = DbAdapter.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ctx = RuntimeEnvironment.getApplication();
	}

	/** The app's start (import and static state), then Connected TV as Fullscreen TV reopens it. */
	private void open(String channel) {
		Robolectric.buildActivity(FunTVmainActivity.class).setup();
		TvConstants.currentTv = TvConstants.connectedTvName;
		Intent i = new Intent(ctx, ConnectedTVController.class);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		i.putExtra("org.melnonix.cbu.funTv.Volume", 5);
		i.putExtra(TvConstants.channelExtraKey, channel);
		tv = Robolectric.buildActivity(ConnectedTVController.class, i).setup().get();
		idle(150);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private VideoView video() {
		return (VideoView) tv.findViewById(R.id.videoViewConn);
	}

	private String text(int id) {
		return ((TextView) tv.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return tv.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String stream() {
		return shadowOf(video()).getVideoURIString();
	}

	private String clip() {
		return shadowOf(video()).getVideoPath();
	}

	private int tower() {
		return shadowOf(tv.findViewById(R.id.tower_iv).getBackground()).getCreatedFromResId();
	}

	private int favIcon() {
		return shadowOf(((ImageView) tv.findViewById(R.id.addfav)).getDrawable()).getCreatedFromResId();
	}

	private String lastViewed() {
		return new PreferenceStore(ctx).getLastViewedChannel(TvConstants.connectedTvName);
	}

	private static MotionEvent ev(long down, long at, int action, float x, float y) {
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	/** Press and release on the view itself. */
	private void release(int id) {
		View v = tv.findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 5, 5));
		v.dispatchTouchEvent(ev(t, t + 50, MotionEvent.ACTION_UP, 5, 5));
	}

	/** A fling through the activity, which hands every touch to its gesture handler. */
	private void swipe(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		tv.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, x1, y1));
		tv.dispatchTouchEvent(ev(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
		tv.dispatchTouchEvent(ev(t, t + 40, MotionEvent.ACTION_UP, x2, y2));
	}

	private void swipeLeft() { swipe(260, 200, 60, 200); }
	private void swipeRight() { swipe(60, 200, 260, 200); }
	private void swipeUp() { swipe(160, 330, 160, 130); }
	private void swipeDown() { swipe(160, 130, 160, 330); }

	/** A touch on the video through the activity, held for the given time. */
	private void touchVideo(long holdMs) {
		long t = SystemClock.uptimeMillis();
		tv.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 240, 200));
		idle(holdMs);
		tv.dispatchTouchEvent(ev(t, t + holdMs, MotionEvent.ACTION_UP, 240, 200));
		idle(400);
	}

	/** Robolectric draws no frames: the splash view is drawn frame by frame until it is removed. */
	private void playSplash() {
		ViewGroup logo = (ViewGroup) tv.findViewById(R.id.LogorelativeLayout);
		View splash = logo.getChildAt(logo.getChildCount() - 1);
		Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int k = 0; k < 2000 && splash.getParent() != null; k++) {
			splash.draw(c);
			idle(16);
		}
		assertTrue(splash.getParent() == null);
	}

	/** The player reports the stream prepared and its position moves on. */
	private void videoPlays() {
		video().seekTo(1000);
		shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer());
		idle(50);
	}

	@Test
	public void appStartWithSplash_tunesLastViewedChannel_towerAnimatesThenShowsSignal() {
		Activity main = Robolectric.buildActivity(FunTVmainActivity.class).setup().get();
		FunTVmainActivity.channelManager.isDefaultTheme(TvConstants.connectedTvName);
		main = Robolectric.buildActivity(FunTVmainActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.accept_eula_button).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(ConnectedTVController.class.getName(), start.getComponent().getClassName());
		tv = Robolectric.buildActivity(ConnectedTVController.class, start).setup().get();
		assertTrue(shown(R.id.LogorelativeLayout));
		swipeLeft();
		assertEquals("2. Music Three", text(R.id.textChannel));

		playSplash();
		idle(200);
		assertEquals(URL + "music.m3u8", stream());
		assertTrue(video().isPlaying());
		idle(500);
		int frame = tower();
		idle(500);
		assertTrue(frame != tower());
		assertTrue(tower() == R.drawable.tower_zero || tower() == R.drawable.tower_one
				|| tower() == R.drawable.tower_two || tower() == R.drawable.tower_three);
		videoPlays();
		assertFalse(shown(R.id.LogorelativeLayout));
		assertEquals(R.drawable.tower_has_signal, tower());
		idle(2000);
		assertEquals(R.drawable.tower_has_signal, tower());
		assertEquals(View.INVISIBLE, tv.findViewById(R.id.signal_status_rl).getVisibility());
		assertEquals(8, ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		// After the splash the screen is ready: a swipe steps the channel.
		swipeLeft();
		assertEquals("3. Movies Four", text(R.id.textChannel));
	}

	@Test
	public void givenChannelPlays_errorEndAndEmptyGroupPlayNoSignal() {
		open("Movies Four");
		assertEquals("3. Movies Four", text(R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream());
		assertEquals("Movies Four", lastViewed());
		shadowOf(video()).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertTrue(clip().endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower());
		// The no-signal clip itself playing does not turn the tower back to "signal".
		videoPlays();
		assertEquals(R.drawable.tower_no_signal, tower());

		open("Kids Five");
		videoPlays();
		assertEquals(R.drawable.tower_has_signal, tower());
		shadowOf(video()).getOnCompletionListener().onCompletion(new MediaPlayer());
		idle(200);
		assertTrue(clip().endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower());

		// A channel outside the group gives the last viewed one.
		open("Sports Two");
		assertEquals("4. Kids Five", text(R.id.textChannel));

		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		db.execSQL("update channelList set connectTvChannels=0");
		db.close();
		Intent i = new Intent(ctx, ConnectedTVController.class);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		tv = Robolectric.buildActivity(ConnectedTVController.class, i).setup().get();
		assertEquals("No channels found!", ShadowToast.getTextOfLatestToast());
		assertTrue(clip().endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower());
	}

	@Test
	public void nextAndPrevious_wrapAround_tuneThenPlayAfterThreeSeconds() {
		open("Travel Eight");
		videoPlays();
		release(R.id.chnext);
		assertEquals("1. News One", text(R.id.textChannel));
		assertTrue(clip().endsWith(TUNING));
		// The tuning clip playing keeps the tower tuning; the channel itself shows the signal.
		idle(600);
		videoPlays();
		assertTrue(tower() != R.drawable.tower_has_signal);
		idle(2250);
		assertTrue(clip().endsWith(TUNING));
		idle(200);
		assertEquals(URL + "news.m3u8", stream());
		assertEquals("News One", lastViewed());
		videoPlays();
		assertEquals(R.drawable.tower_has_signal, tower());

		release(R.id.chprev);
		assertEquals("6. Travel Eight", text(R.id.textChannel));
		idle(3100);
		assertEquals(URL + "travel.m3u8", stream());

		// Swipes: left is next, right is previous; only the last of quick steps is loaded.
		swipeLeft();
		swipeLeft();
		assertEquals("2. Music Three", text(R.id.textChannel));
		assertTrue(shown(R.id.current_channel_info_tv));
		assertEquals("2. Music Three", text(R.id.current_channel_info_tv));
		idle(1100);
		assertFalse(shown(R.id.current_channel_info_tv));
		idle(2000);
		assertEquals(URL + "music.m3u8", stream());
		assertEquals("Music Three", lastViewed());
		swipeRight();
		idle(3100);
		assertEquals("1. News One", text(R.id.textChannel));
		assertEquals(URL + "news.m3u8", stream());
	}

	@Test
	public void favourites_addfavMarksAndUnmarks_swipesStepThroughThemWithWrap() {
		open("Music Three");
		release(R.id.addfav);
		assertEquals(R.drawable.favrem, favIcon());
		assertEquals("Music Three is succesfully added to favorites...", ShadowToast.getTextOfLatestToast());
		assertTrue(new ChannelRepository(ctx).addFavorite(3));
		swipeUp();
		assertEquals("Alread playing Music Three...", ShadowToast.getTextOfLatestToast());
		release(R.id.chnext);
		assertEquals(R.drawable.favadd, favIcon());
		release(R.id.addfav);
		release(R.id.chnext);
		idle(3100);
		assertEquals("Kids Five", lastViewed());

		// Up walks forward through the favourites (Music Three, Movies Four), down backward.
		swipeUp();
		assertEquals("2. Music Three", text(R.id.textChannel));
		assertTrue(clip().endsWith(TUNING));
		assertEquals("Music Three", lastViewed());
		idle(3100);
		assertEquals(URL + "music.m3u8", stream());
		swipeUp();
		idle(3100);
		assertEquals("3. Movies Four", text(R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream());
		assertEquals("Movies Four", lastViewed());
		swipeDown();
		assertEquals("2. Music Three", text(R.id.textChannel));
		swipeDown();
		idle(3100);
		assertEquals("3. Movies Four", text(R.id.textChannel));

		// The favourite playing now is removed: the icon and the database follow.
		release(R.id.addfav);
		assertEquals(R.drawable.favadd, favIcon());
		assertEquals("Movies Fouris succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		assertFalse(new ChannelRepository(ctx).addFavorite(4));
		swipeDown();
		assertEquals("2. Music Three", text(R.id.textChannel));
	}

	@Test
	public void channelListButton_listsGroupAndFavourites_rowPlaysChannel() {
		open("Music Three");
		release(R.id.addfav);
		release(R.id.chnext);
		release(R.id.addfav);
		idle(3100);
		tv.findViewById(R.id.channel_list_connected_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		LinearLayout all = (LinearLayout) d.findViewById(R.id.channel_list_ll);
		LinearLayout favs = (LinearLayout) d.findViewById(R.id.fav_list_ll);
		assertEquals(6, all.getChildCount());
		assertEquals(2, favs.getChildCount());
		assertEquals("Kids Five", ((TextView) all.getChildAt(3).findViewById(R.id.channel_name_in_list_tv)).getText());
		assertEquals("Movies Four", ((TextView) favs.getChildAt(1).findViewById(R.id.channel_name_in_list_tv)).getText());

		all.getChildAt(3).performClick();
		assertFalse(d.isShowing());
		assertEquals("4. Kids Five", text(R.id.textChannel));
		assertEquals(URL + "kids.m3u8", stream());
		assertEquals("Kids Five", lastViewed());
		assertEquals(R.drawable.favadd, favIcon());

		tv.findViewById(R.id.channel_list_connected_button).performClick();
		d = ShadowDialog.getLatestDialog();
		((LinearLayout) d.findViewById(R.id.fav_list_ll)).getChildAt(0).performClick();
		assertFalse(d.isShowing());
		assertEquals("2. Music Three", text(R.id.textChannel));
		assertEquals(URL + "music.m3u8", stream());
		assertEquals(R.drawable.favrem, favIcon());
	}

	@Test
	public void videoTapShowsClockAndPanel_holdOpensOptions() {
		open("Music Three");
		touchVideo(50);
		assertTrue(shown(R.id.display_time_tv));
		assertTrue(shown(R.id.relativeLayoutPanel));
		touchVideo(50);
		assertFalse(shown(R.id.display_time_tv));
		assertFalse(shown(R.id.relativeLayoutPanel));

		touchVideo(4000);
		Dialog options = ShadowDialog.getLatestDialog();
		ListView items = (ListView) options.findViewById(R.id.listview);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Manage Favourites", items.getAdapter().getItem(0));
		shadowOf(items).performItemClick(0);
		assertFalse(options.isShowing());
		ListView favs = (ListView) tv.findViewById(R.id.favListView);
		assertTrue(favs.isShown());
		assertEquals(6, favs.getAdapter().getCount());
		assertFalse(favs.isItemChecked(1));
		// Back closes the list; Music Three, marked meanwhile, is then ticked.
		tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(favs.isShown());
		release(R.id.addfav);
		touchVideo(4000);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(0);
		assertTrue(favs.isItemChecked(1));
		assertFalse(favs.isItemChecked(0));
		tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		touchVideo(4000);
		options = ShadowDialog.getLatestDialog();
		shadowOf((ListView) options.findViewById(R.id.listview)).performItemClick(1);
		idle(4800);
		assertTrue(ShadowDialog.getLatestDialog() == options);
		idle(300);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("No Updates Found", shadowOf(update).getMessage());
	}

	@Test
	public void fullScreenButton_opensFullscreenOnSameChannelAndVolume() {
		open("Kids Five");
		release(R.id.switch_full_screen_button);
		Intent full = shadowOf(tv).getNextStartedActivity();
		assertNotNull(full);
		assertEquals(FullScreenTVController.class.getName(), full.getComponent().getClassName());
		assertEquals("Kids Five", full.getStringExtra(TvConstants.channelExtraKey));
		assertEquals(5, full.getIntExtra("org.melnonix.cbu.funTv.Volume", -1));
		assertTrue(tv.isFinishing());
		assertEquals(TvConstants.connectedTvName, FunTVmainActivity.channelManager.getDefaultTheme());
		FullScreenTVController fs = Robolectric.buildActivity(FullScreenTVController.class, full).setup().get();
		assertEquals("4. Kids Five", ((TextView) fs.findViewById(R.id.textChannel)).getText().toString());
	}
}
