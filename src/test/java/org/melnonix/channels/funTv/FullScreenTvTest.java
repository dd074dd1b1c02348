package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fullscreen TV, opened as Connected TV's full-screen button opens it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTvTest {
	// Connected group of res/raw/channellist, in order: 1 News One, 2 Music Three, 3 Movies Four,
	// 4 Kids Five, 5 Weather Six, 6 Travel Eight. The stored last viewed one is Music Three.
	private static final String URL = "http://localhost:8080/tv/";
	private static final String TUNING = "/2131099649";
	private static final String NO_SIGNAL = "/2131099653";

	private FullScreenTVController act;
	private Context ctx;

	@Before
	public void resetDatabaseSingleton() throws Exception {
		// DbAdapter keeps the first context it sees; every test has its own application.
		Field f = DbAdapter.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ctx = RuntimeEnvironment.getApplication();
	}

	/** The app's start (import, static state), then what ConnectedTVController.launchFullScreen passes. */
	private void open(String channel, long... favourites) {
		Robolectric.buildActivity(FunTVmainActivity.class).setup();
		for (long id : favourites) {
			new ChannelRepository(ctx).removeFavorite(id);
		}
		TvConstants.currentTv = TvConstants.connectedTvName;
		Intent i = new Intent(ctx, FullScreenTVController.class);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		i.putExtra("org.melnonix.cbu.funTv.Volume", 5);
		i.putExtra(TvConstants.channelExtraKey, channel);
		act = Robolectric.buildActivity(FullScreenTVController.class, i).setup().get();
		idle(150);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private VideoView video() {
		return (VideoView) act.findViewById(R.id.videoViewConn);
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private String stream() {
		return shadowOf(video()).getVideoURIString();
	}

	private String clip() {
		return shadowOf(video()).getVideoPath();
	}

	private int tower() {
		return shadowOf(act.findViewById(R.id.tower_iv).getBackground()).getCreatedFromResId();
	}

	private int favIcon() {
		return shadowOf(((ImageView) act.findViewById(R.id.addfav)).getDrawable()).getCreatedFromResId();
	}

	private String lastViewed() {
		return new PreferenceStore(ctx).getLastViewedChannel(TvConstants.connectedTvName);
	}

	private static MotionEvent ev(long down, long at, int action, float x, float y) {
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	/** Press and release on the view itself. */
	private void release(int id) {
		View v = act.findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 5, 5));
		v.dispatchTouchEvent(ev(t, t + 50, MotionEvent.ACTION_UP, 5, 5));
	}

	/** A fling through the activity's gesture handler. */
	private void swipe(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, x1, y1));
		act.dispatchTouchEvent(ev(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
		act.dispatchTouchEvent(ev(t, t + 40, MotionEvent.ACTION_UP, x2, y2));
	}

	private void swipeLeft() { swipe(260, 200, 60, 200); }
	private void swipeRight() { swipe(60, 200, 260, 200); }
	private void swipeUp() { swipe(160, 330, 160, 130); }
	private void swipeDown() { swipe(160, 130, 160, 330); }

	/** A touch on the video through the activity, held for the given time. */
	private void touchVideo(long holdMs) {
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 160, 240));
		idle(holdMs);
		act.dispatchTouchEvent(ev(t, t + holdMs, MotionEvent.ACTION_UP, 160, 240));
		idle(400);
	}

	private void videoPlays() {
		video().seekTo(1000);
		shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer());
		idle(50);
	}

	@Test
	public void opensOnGivenChannel_towerTunesUntilPlaying_errorAndEndPlayNoSignal() {
		open("Movies Four");
		assertEquals("3. Movies Four", text(R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream());
		assertTrue(video().isPlaying());
		assertEquals("Movies Four", lastViewed());
		idle(500);
		assertEquals(R.drawable.tower_zero, tower());
		idle(500);
		assertEquals(R.drawable.tower_one, tower());
		assertEquals(View.VISIBLE, act.findViewById(R.id.signal_status_rl).getVisibility());

		videoPlays();
		assertEquals(R.drawable.tower_has_signal, tower());
		idle(1100);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.signal_status_rl).getVisibility());

		shadowOf(video()).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertTrue(clip().endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower());

		video().setVideoPath("marker");
		shadowOf(video()).getOnCompletionListener().onCompletion(new MediaPlayer());
		idle(200);
		assertTrue(clip().endsWith(NO_SIGNAL));
	}

	@Test
	public void channelOutsideConnectedGroupOpensTheLastViewedOne() {
		open("Sports Two");
		assertEquals("2. Music Three", text(R.id.textChannel));
		assertEquals(URL + "music.m3u8", stream());
	}

	@Test
	public void nextPreviousAndSwipesStepWithWrapAroundAndPlayThreeSecondsAfterTheLastStep() {
		open("Travel Eight");
		release(R.id.chnext);
		assertEquals("1. News One", text(R.id.textChannel));
		assertTrue(clip().endsWith(TUNING));
		assertEquals(URL + "travel.m3u8", stream());
		idle(3100);
		assertEquals(URL + "news.m3u8", stream());
		assertEquals("News One", lastViewed());

		release(R.id.chprev);
		assertEquals("6. Travel Eight", text(R.id.textChannel));
		idle(3100);
		assertEquals(URL + "travel.m3u8", stream());

		// Swipe left steps forward, swipe right back; only the last of quick steps is tuned.
		swipeLeft();
		TextView info = (TextView) act.findViewById(R.id.current_channel_info_tv);
		assertEquals("1. News One", info.getText().toString());
		assertEquals(View.VISIBLE, info.getVisibility());
		swipeLeft();
		swipeLeft();
		swipeRight();
		assertEquals("2. Music Three", info.getText().toString());
		idle(1100);
		assertEquals(View.INVISIBLE, info.getVisibility());
		assertEquals(URL + "travel.m3u8", stream());
		idle(2000);
		assertEquals(URL + "music.m3u8", stream());
		assertEquals("Music Three", lastViewed());
	}

	@Test
	public void addFavMarksAndUnmarksAndVerticalSwipesPlayTheFavourites() {
		open("News One");
		ChannelRepository db = new ChannelRepository(ctx);
		release(R.id.addfav);
		assertTrue(db.addFavorite(1L));
		assertEquals(R.drawable.favrem, favIcon());
		assertEquals("News One is succesfully added to favorites...", ShadowToast.getTextOfLatestToast());
		release(R.id.chnext);
		release(R.id.chnext);
		assertEquals(R.drawable.favadd, favIcon());
		release(R.id.addfav);
		assertTrue(db.addFavorite(4L));
		idle(3100);

		swipeUp();
		assertEquals("1. News One", text(R.id.current_channel_info_tv));
		assertTrue(clip().endsWith(TUNING));
		assertEquals("News One", lastViewed());
		idle(3100);
		assertEquals(URL + "news.m3u8", stream());
		swipeUp();
		assertEquals("3. Movies Four", text(R.id.textChannel));
		idle(3100);
		assertEquals(URL + "movies.m3u8", stream());
		assertEquals("Movies Four", lastViewed());
		swipeDown();
		assertEquals("1. News One", text(R.id.textChannel));

		release(R.id.addfav);
		assertFalse(db.addFavorite(1L));
		assertEquals(R.drawable.favadd, favIcon());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("removed"));
	}

	@Test
	public void verticalSwipesWithoutFavourites() {
		open("Kids Five");
		swipeUp();
		assertEquals("No favorite channels found!", ShadowToast.getTextOfLatestToast());
		assertEquals("4. Kids Five", text(R.id.textChannel));
		assertEquals("Kids Five", lastViewed());
		swipeDown();
		assertTrue(clip().endsWith(NO_SIGNAL));
	}

	@Test
	public void tapShowsClockAndPanel_holdOpensOptions() {
		open("News One", 5L);
		View panel = act.findViewById(R.id.relativeLayoutPanel);
		TextView clock = (TextView) act.findViewById(R.id.display_time_tv);
		touchVideo(50);
		assertEquals(View.VISIBLE, clock.getVisibility());
		assertTrue(clock.getText().toString().contains("/"));
		assertEquals(View.VISIBLE, panel.getVisibility());
		idle(5000);
		assertEquals(View.INVISIBLE, clock.getVisibility());
		idle(5000);
		assertEquals(View.GONE, panel.getVisibility());

		touchVideo(4100);
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		ListView items = (ListView) options.findViewById(R.id.listview);
		assertEquals("Manage Favourites", items.getAdapter().getItem(0));
		assertEquals("Update Channel List", items.getAdapter().getItem(1));
		items.performItemClick(null, 0, 0);
		ListView favs = (ListView) act.findViewById(R.id.favListView);
		assertEquals(View.VISIBLE, favs.getVisibility());
		assertEquals(6, favs.getAdapter().getCount());
		assertEquals("Kids Five", favs.getAdapter().getItem(3));
		assertTrue(favs.isItemChecked(3));
		assertFalse(favs.isItemChecked(0));

		// Swipes are ignored while the list is open; Back closes it.
		swipeLeft();
		assertEquals("1. News One", text(R.id.textChannel));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, favs.getVisibility());

		touchVideo(4100);
		items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		items.performItemClick(null, 1, 1);
		idle(4000);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		idle(1100);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, update);
		assertTrue(update.isShowing());
		assertEquals("No Updates Found", shadowOf(update).getMessage().toString());
	}

	@Test
	public void channelListRowsPlayTheirChannel() {
		open("News One", 6L);
		act.findViewById(R.id.channel_list_connected_button).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		LinearLayout channels = (LinearLayout) list.findViewById(R.id.channel_list_ll);
		LinearLayout favs = (LinearLayout) list.findViewById(R.id.fav_list_ll);
		assertEquals(6, channels.getChildCount());
		assertEquals(1, favs.getChildCount());
		assertEquals("Weather Six", ((TextView) favs.getChildAt(0).findViewById(R.id.channel_name_in_list_tv)).getText().toString());

		channels.getChildAt(0).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Already playing News One"));
		assertFalse(list.isShowing());

		act.findViewById(R.id.channel_list_connected_button).performClick();
		list = ShadowDialog.getLatestDialog();
		((LinearLayout) list.findViewById(R.id.channel_list_ll)).getChildAt(3).performClick();
		assertFalse(list.isShowing());
		assertEquals("4. Kids Five", text(R.id.textChannel));
		assertEquals(URL + "kids.m3u8", stream());
		assertEquals("Kids Five", lastViewed());

		act.findViewById(R.id.channel_list_connected_button).performClick();
		list = ShadowDialog.getLatestDialog();
		((LinearLayout) list.findViewById(R.id.fav_list_ll)).getChildAt(0).performClick();
		assertEquals("5. Weather Six", text(R.id.textChannel));
		assertEquals(URL + "weather.m3u8", stream());
		assertEquals(R.drawable.favrem, favIcon());
		assertEquals("Weather Six", lastViewed());
	}

	@Test
	public void fullScreenButtonGoesBackToConnectedTvOnTheSameChannelAndVolume() {
		open("Music Three");
		release(R.id.chnext);
		View button = act.findViewById(R.id.switch_full_screen_button);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 5, 5));
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ConnectedTVController.class.getName(), next.getComponent().getClassName());
		assertEquals("Movies Four", next.getStringExtra(TvConstants.channelExtraKey));
		assertEquals(5, next.getIntExtra("org.melnonix.cbu.funTv.Volume", -1));
		assertFalse(next.getBooleanExtra("org.melnonix.cbu.funTv.Animation", true));
		assertTrue(act.isFinishing());
		assertEquals(TvConstants.connectedTvName, TvConstants.currentTv);
		assertEquals(TvConstants.connectedTvName, new PreferenceStore(ctx).getDefaultTheme());
	}
}
