/*
 * Helpers for Robolectric screen tests of FunTV: they clear the DbAdapter singleton, advance the
 * main looper, launch the main activity and the TV screens with intent extras, build touch
 * sequences, and read back what views, the shadowed VideoView, preferences and the database hold.
 * Time moves only through idle, so work a screen posts runs only when a helper or test idles.
 * startMain has to run before screen, whose TV name goes into the static TvConstants.currentTv
 * that outlives a test. The assert methods bundle scenarios that Connected and Fullscreen TV tests
 * both run.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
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
import java.util.function.Predicate;

import nest.org.funtv.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: a fresh database, the looper's clock, the app's start, touches, the splash, what a screen shows. */
class ScreenTestSupport {
	// The streams of res/raw/channellist; the tuning and no-signal clips of Connected and Fullscreen TV.
	static final String URL = "http://localhost:8080/tv/";
	static final String TUNING = "/2131099649";
	static final String NO_SIGNAL = "/2131099653";

	/** DbAdapter keeps the first context it sees; every test has its own application. Returns that application. */
	static Context resetDbAdapter() throws Exception {
		// Reflection nulls the static field named instance, so the next DbAdapter use picks up
		// this test's application; the name must match exactly or getDeclaredField throws
		// NoSuchFieldException.
		Field f = DbAdapter.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return RuntimeEnvironment.getApplication();
	}

	static void idle(long ms) {
		// Runs the main looper's tasks due within ms and moves the simulated clock, so
		// SystemClock.uptimeMillis read afterwards is later by ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The app's start: the import and the static state (preferenceStore, TvConstants) that the screens read. */
	static FunTVmainActivity startMain() {
		return Robolectric.buildActivity(FunTVmainActivity.class).setup().get();
	}

	/** A TV screen as Menu > Themes or the other TV opens it: no splash, the given channel and volume. */
	static <T extends Activity> ActivityController<T> screen(Class<T> type, String tvName, String channel, int volume) {
		TvConstants.currentTv = tvName;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		i.putExtra("org.melnonix.cbu.funTv.Volume", volume);
		i.putExtra(TvConstants.channelExtraKey, channel);
		// setup drives create, start and resume; the 150 ms idle that follows lets work posted
		// during startup run before the caller looks at the screen.
		ActivityController<T> screen = Robolectric.buildActivity(type, i).setup();
		idle(150);
		return screen;
	}

	/** Robolectric draws no frames: the splash view (the logo layout's last child) is drawn frame by frame until it is removed. */
	static void playSplash(ViewGroup logo, long frameMs) {
		// The splash is taken as the layout's last child; the instanceof check fails the test if
		// another view was added after it.
		View splash = logo.getChildAt(logo.getChildCount() - 1);
		assertTrue(splash instanceof SplashAnimationView);
		// The 320 by 480 bitmap only gives draw a target; nothing reads its pixels.
		Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// The 2000 frame cap ends the loop if the splash never removes itself, e.g. 2000 frames of
		// 16 ms is 32 s of simulated time, and the assertNull below then fails.
		for (int k = 0; k < 2000 && splash.getParent() != null; k++) {
			splash.draw(c);
			idle(frameMs);
		}
		assertNull(splash.getParent());
	}

	static MotionEvent ev(long down, long at, int action, float x, float y) {
		// Meta state 0: no modifier keys.
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	/** A press at (x, y) and its release 50 ms later, handed to a view's or an activity's dispatchTouchEvent. */
	static void press(Predicate<MotionEvent> to, float x, float y) {
		// Down and up share the down time t; the up carries t + 50 but the looper is not idled
		// between them, so delayed callbacks posted on the down have not run when the up arrives.
		long t = SystemClock.uptimeMillis();
		to.test(ev(t, t, MotionEvent.ACTION_DOWN, x, y));
		to.test(ev(t, t + 50, MotionEvent.ACTION_UP, x, y));
	}

	/** A fling, e.g. through an activity, which hands every touch to its gesture handler. */
	static void swipe(Predicate<MotionEvent> to, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		to.test(ev(t, t, MotionEvent.ACTION_DOWN, x1, y1));
		// One move at the midpoint; swipeLeft goes 260, 160, 60 in x over 40 ms, 200 px in 40 ms
		// or 5000 px/s. The predicate's result is ignored.
		to.test(ev(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
		to.test(ev(t, t + 40, MotionEvent.ACTION_UP, x2, y2));
	}

	/**
	 * Horizontal swipes stay at y 200 and vertical ones at x 160, each covering 200 px.
	 */
	static void swipeLeft(Activity a) { swipe(a::dispatchTouchEvent, 260, 200, 60, 200); }
	static void swipeRight(Activity a) { swipe(a::dispatchTouchEvent, 60, 200, 260, 200); }
	static void swipeUp(Activity a) { swipe(a::dispatchTouchEvent, 160, 330, 160, 130); }
	static void swipeDown(Activity a) { swipe(a::dispatchTouchEvent, 160, 130, 160, 330); }

	/** A touch through the activity, held for the given time. */
	static void hold(Activity a, float x, float y, long ms) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, x, y));
		// Idling between down and up lets timers posted on the down, such as a long-press check,
		// fire; the 400 ms idle after the up lets work posted on release run.
		idle(ms);
		a.dispatchTouchEvent(ev(t, t + ms, MotionEvent.ACTION_UP, x, y));
		idle(400);
	}

	static String text(View root, int id) {
		// Throws ClassCastException if the id is not a TextView and NullPointerException if it is
		// absent.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int volume() {
		// The music stream volume from the shadowed AudioManager, to compare with the volume
		// handed to screen.
		return ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** The player reports the stream prepared and its position moves on. */
	static void plays(VideoView video, long ms) {
		// The shadow records the seek position; the listener the screen registered is then called
		// directly with a fresh MediaPlayer.
		video.seekTo(1000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		idle(ms);
	}

	// Connected and Fullscreen TV: the same views under the same ids, one stored last viewed channel.
	static VideoView video(Activity a) {
		return (VideoView) a.findViewById(R.id.videoViewConn);
	}

	static void videoPlays(Activity a) {
		plays(video(a), 50);
	}

	static String lastViewed() {
		// Read under the Connected TV name for both screens.
		return new PreferenceStore(RuntimeEnvironment.getApplication()).getLastViewedChannel(TvConstants.connectedTvName);
	}

	static String stream(Activity a) {
		// Streams are set as a URI and compared with URL plus a file name; the clips are set as a
		// path and compared with TUNING or NO_SIGNAL.
		return shadowOf(video(a)).getVideoURIString();
	}

	static String clip(Activity a) {
		return shadowOf(video(a)).getVideoPath();
	}

	static int tower(Activity a) {
		// The resource id the tower's background drawable was created from, for comparison with
		// R.drawable ids.
		return shadowOf(a.findViewById(R.id.tower_iv).getBackground()).getCreatedFromResId();
	}

	static int favIcon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.addfav)).getDrawable()).getCreatedFromResId();
	}

	/** The channel list's first favourite row, tapped. */
	static void tapFavourite(Activity a) {
		a.findViewById(R.id.channel_list_connected_button).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.fav_list_ll)).getChildAt(0).performClick();
	}

	/** The control panel laid out 480 px wide: a long title lies clear of the favourite button. */
	static void assertTitleClearOfAddfav(Activity a) {
		TextView title = (TextView) a.findViewById(R.id.textChannel);
		title.setText("7. Harbour Cam");
		View panel = a.findViewById(R.id.relativeLayoutPanel);
		// Width fixed at 480 and height left free, then laid out at the measured height so hit
		// rects have real bounds.
		panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		panel.layout(0, 0, 480, panel.getMeasuredHeight());
		Rect t = new Rect(), f = new Rect();
		title.getHitRect(t);
		a.findViewById(R.id.addfav).getHitRect(f);
		assertFalse(Rect.intersects(t, f));
		// The title is at least as wide as its text, so it is not cut short.
		assertTrue(t.width() >= title.getPaint().measureText("7. Harbour Cam"));
	}

	/** The shown favourites list: a row's name stands out from the list's background. */
	static void assertFavouriteNamesStandOut(Activity a) {
		ListView favs = (ListView) a.findViewById(R.id.favListView);
		// Row 1 is read, so the list needs at least two rows.
		int name = ((TextView) favs.getAdapter().getView(1, null, favs)).getCurrentTextColor();
		int back = ((ColorDrawable) favs.getBackground()).getColor();
		// Luminance runs from 0 to 1: white names on black (1.0 against 0.0) pass, mid-grey on
		// black (about 0.2) does not.
		assertTrue(Math.abs(Color.luminance(name) - Color.luminance(back)) > 0.5f);
	}

	/**
	 * Connected or Fullscreen TV on Kids Five (id 5), resumed a second time: it plays the last viewed channel again and
	 * the favourite button marks that one, not News One (id 1); with the Connected group emptied, a resume goes on.
	 */
	static <T extends Activity> void assertResumedAgainReplaysLastViewed(Class<T> type, Context ctx) {
		startMain();
		ActivityController<T> screen = screen(type, TvConstants.connectedTvName, "Kids Five", 5);
		T a = screen.get();
		// Drives a second resume of the same activity instance.
		screen.pause().stop().restart().start().resume();
		idle(150);
		assertEquals(URL + "kids.m3u8", stream(a));
		// Tapping the favourite button toggles the playing channel, so id 5 is marked and id 1 is
		// not.
		release(a, R.id.addfav);
		assertTrue(new ChannelRepository(ctx).isFavorite(5));
		assertFalse(new ChannelRepository(ctx).isFavorite(1));

		// Writes the table straight through the same database, closing it before the next resume
		// reads it.
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		db.execSQL("update channelList set connectTvChannels=0");
		db.close();
		screen.pause().stop().restart().start().resume();
		idle(150);
		// With no Connected channels the screen must not finish on resume.
		assertFalse(a.isFinishing());
	}

	/**
	 * Connected or Fullscreen TV with News One and Music Three as favourites and News One playing: a swipe up
	 * steps past the favourite that plays, and after a step back to channel 1 two swipes down reach Music Three.
	 */
	static void assertFavouriteSwipesStepPastThePlayingOne(Activity a) {
		// Lets 3.1 s of pending delayed work run before the first swipe.
		idle(3100);
		swipeUp(a);
		assertEquals("Alread playing News One...", ShadowToast.getTextOfLatestToast());
		swipeUp(a);
		assertEquals("2. Music Three", text(a, R.id.textChannel));
		release(a, R.id.chprev);
		idle(3100);
		swipeDown(a);
		swipeDown(a);
		assertEquals("2. Music Three", text(a, R.id.textChannel));
	}

	/** Press and release on the view itself. */
	static void release(Activity a, int id) {
		// (5, 5) is in the view's own coordinates, so it lies inside any view at least 6 px each
		// way.
		press(a.findViewById(id)::dispatchTouchEvent, 5, 5);
	}
}
