/*
 * Exercises the full-screen Connected TV screen through Robolectric. open runs the app's start,
 * marks the given channel ids as favourites through ChannelRepository, then builds
 * FullScreenTVController with the Connected TV name, a channel and volume 5. Tests drive it with
 * button releases, swipes, timed touches, dialogs and Back. They read back the "place. name" text,
 * the tuning or no-signal clip, the stream URI, the tower and favourite icons and the stored last
 * viewed channel. Three tests hand their checks to shared assertions that take the activity.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.melnonix.channels.funTv.ScreenTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fullscreen TV, opened as Connected TV's full-screen button opens it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTvTest {
	// Connected group of res/raw/channellist, in order: 1 News One, 2 Music Three, 3 Movies Four,
	// 4 Kids Five, 5 Weather Six, 6 Travel Eight. The stored last viewed one is Music Three.
	private FullScreenTVController act;
	/**
	 * Context returned by the reset, used for the repository and preferences.
	 */
	private Context ctx;

	@Before
	public void resetDatabaseSingleton() throws Exception {
		// Runs before each test so favourites and the last viewed channel start fresh.
		ctx = resetDbAdapter();
	}

	/** The app's start (import, static state), then what ConnectedTVController.launchFullScreen passes. */
	private void open(String channel, long... favourites) {
		startMain();
		for (long id : favourites) {
			// Favourites are marked after the app's start, so they are set on the channels the
			// start has set up.
			new ChannelRepository(ctx).markFavorite(id);
		}
		act = screen(FullScreenTVController.class, TvConstants.connectedTvName, channel, 5).get();
	}

	/** A touch on the video through the activity, held for the given time. */
	private void touchVideo(long holdMs) {
		// Touches at (160, 240) for holdMs; the tests use 50 ms as a tap and 4100 ms as a hold
		// that opens the options dialog.
		hold(act, 160, 240, holdMs);
	}

	@Test
	public void opensOnGivenChannel_towerTunesUntilPlaying_errorAndEndPlayNoSignal() {
		open("Movies Four");
		// The text gives the channel's place in the group, then its name.
		assertEquals("3. Movies Four", text(act, R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream(act));
		assertTrue(video(act).isPlaying());
		// The channel passed on opening is stored as last viewed at once.
		assertEquals("Movies Four", lastViewed());
		// While tuning, the tower steps from tower_zero to tower_one 500 ms apart, and the signal
		// panel shows.
		idle(500);
		assertEquals(R.drawable.tower_zero, tower(act));
		idle(500);
		assertEquals(R.drawable.tower_one, tower(act));
		assertEquals(View.VISIBLE, act.findViewById(R.id.signal_status_rl).getVisibility());

		videoPlays(act);
		assertEquals(R.drawable.tower_has_signal, tower(act));
		// Once playing, the tower shows a signal, and the panel is hidden 1.1 s later.
		idle(1100);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.signal_status_rl).getVisibility());

		shadowOf(video(act)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertTrue(clip(act).endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower(act));

		// The path is overwritten first, so the next check passes only if completion loads the
		// no-signal clip again.
		video(act).setVideoPath("marker");
		shadowOf(video(act)).getOnCompletionListener().onCompletion(new MediaPlayer());
		idle(200);
		assertTrue(clip(act).endsWith(NO_SIGNAL));
	}

	@Test
	public void channelOutsideConnectedGroupOpensTheLastViewedOne() {
		// Sports Two is not in the Connected group, so the stored Music Three opens.
		open("Sports Two");
		assertEquals("2. Music Three", text(act, R.id.textChannel));
		assertEquals(URL + "music.m3u8", stream(act));
	}

	@Test
	public void nextPreviousAndSwipesStepWithWrapAroundAndPlayThreeSecondsAfterTheLastStep() {
		open("Travel Eight");
		// From Travel Eight, the last channel, next wraps to 1; the tuning clip plays and the
		// stream stays Travel Eight until 3.1 s later.
		release(act, R.id.chnext);
		assertEquals("1. News One", text(act, R.id.textChannel));
		assertTrue(clip(act).endsWith(TUNING));
		assertEquals(URL + "travel.m3u8", stream(act));
		idle(3100);
		assertEquals(URL + "news.m3u8", stream(act));
		assertEquals("News One", lastViewed());

		release(act, R.id.chprev);
		assertEquals("6. Travel Eight", text(act, R.id.textChannel));
		idle(3100);
		assertEquals(URL + "travel.m3u8", stream(act));

		// Swipe left steps forward, swipe right back; only the last of quick steps is tuned.
		swipeLeft(act);
		TextView info = (TextView) act.findViewById(R.id.current_channel_info_tv);
		assertEquals("1. News One", info.getText().toString());
		assertEquals(View.VISIBLE, info.getVisibility());
		// From Travel Eight: left to 1, 2 and 3, then right back to 2, Music Three. The info hides
		// by 1.1 s, and the stream changes only 3 s after the last swipe.
		swipeLeft(act);
		swipeLeft(act);
		swipeRight(act);
		assertEquals("2. Music Three", info.getText().toString());
		idle(1100);
		assertEquals(View.INVISIBLE, info.getVisibility());
		assertEquals(URL + "travel.m3u8", stream(act));
		idle(2000);
		assertEquals(URL + "music.m3u8", stream(act));
		assertEquals("Music Three", lastViewed());
	}

	@Test
	public void addFavMarksAndUnmarksAndVerticalSwipesPlayTheFavourites() {
		open("News One");
		ChannelRepository db = new ChannelRepository(ctx);
		// Releasing addfav toggles the shown channel's favourite flag and swaps the icon: favrem
		// on a favourite, favadd otherwise.
		release(act, R.id.addfav);
		assertTrue(db.isFavorite(1L));
		assertEquals(R.drawable.favrem, favIcon(act));
		assertEquals("News One is succesfully added to favorites...", ShadowToast.getTextOfLatestToast());
		// Two nexts reach Movies Four (place 3, id 4), which is not yet a favourite.
		release(act, R.id.chnext);
		release(act, R.id.chnext);
		assertEquals(R.drawable.favadd, favIcon(act));
		release(act, R.id.addfav);
		assertTrue(db.isFavorite(4L));
		idle(3100);

		// Swiping up steps from Movies Four to the other favourite, News One. Unlike next, it
		// stores the last viewed channel at once, and the stream is tuned 3 s later.
		swipeUp(act);
		assertEquals("1. News One", text(act, R.id.current_channel_info_tv));
		assertTrue(clip(act).endsWith(TUNING));
		assertEquals("News One", lastViewed());
		idle(3100);
		assertEquals(URL + "news.m3u8", stream(act));
		swipeUp(act);
		assertEquals("3. Movies Four", text(act, R.id.textChannel));
		idle(3100);
		assertEquals(URL + "movies.m3u8", stream(act));
		assertEquals("Movies Four", lastViewed());
		// Swiping down steps back through the favourites, wrapping to News One.
		swipeDown(act);
		assertEquals("1. News One", text(act, R.id.textChannel));

		release(act, R.id.addfav);
		assertFalse(db.isFavorite(1L));
		assertEquals(R.drawable.favadd, favIcon(act));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("removed"));
	}

	@Test
	public void favouriteSwipesStepPastTheFavouriteThatPlays() {
		open("Music Three", 3L);
		swipeRight(act);
		release(act, R.id.addfav);
		assertFavouriteSwipesStepPastThePlayingOne(act);
	}

	@Test
	public void verticalSwipesWithoutFavourites() {
		open("Kids Five");
		// With no favourites, swiping up toasts and leaves the channel and the stored one as they
		// were, while swiping down switches to the no-signal clip.
		swipeUp(act);
		assertEquals("No favorite channels found!", ShadowToast.getTextOfLatestToast());
		assertEquals("4. Kids Five", text(act, R.id.textChannel));
		assertEquals("Kids Five", lastViewed());
		swipeDown(act);
		assertTrue(clip(act).endsWith(NO_SIGNAL));
	}

	@Test
	public void tapShowsClockAndPanel_holdOpensOptions() {
		open("News One", 5L);
		View panel = act.findViewById(R.id.relativeLayoutPanel);
		TextView clock = (TextView) act.findViewById(R.id.display_time_tv);
		// A 50 ms touch shows the clock, whose text holds a slash, and the panel; the clock hides
		// 5 s later and the panel 10 s later.
		touchVideo(50);
		assertEquals(View.VISIBLE, clock.getVisibility());
		assertTrue(clock.getText().toString().contains("/"));
		assertEquals(View.VISIBLE, panel.getVisibility());
		idle(5000);
		assertEquals(View.INVISIBLE, clock.getVisibility());
		idle(5000);
		assertEquals(View.GONE, panel.getVisibility());

		// A 4.1 s hold opens the options. Manage Favourites lists all six channels with the
		// favourite, Kids Five at row 3, checked.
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
		swipeLeft(act);
		assertEquals("1. News One", text(act, R.id.textChannel));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, favs.getVisibility());

		// Choosing Update Channel List shows no new alert within 4 s; by 5.1 s the newest alert is
		// "No Updates Found".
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
		// The dialog lists all six channels and, separately, the one favourite, Weather Six.
		assertEquals(6, channels.getChildCount());
		assertEquals(1, favs.getChildCount());
		assertEquals("Weather Six", ((TextView) favs.getChildAt(0).findViewById(R.id.channel_name_in_list_tv)).getText().toString());

		// Choosing the channel that is playing only toasts, and the dialog closes either way.
		channels.getChildAt(0).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Already playing News One"));
		assertFalse(list.isShowing());

		act.findViewById(R.id.channel_list_connected_button).performClick();
		list = ShadowDialog.getLatestDialog();
		((LinearLayout) list.findViewById(R.id.channel_list_ll)).getChildAt(3).performClick();
		assertFalse(list.isShowing());
		// Row 3 is Kids Five; choosing it tunes and stores it at once, with no 3 s wait.
		assertEquals("4. Kids Five", text(act, R.id.textChannel));
		assertEquals(URL + "kids.m3u8", stream(act));
		assertEquals("Kids Five", lastViewed());

		act.findViewById(R.id.channel_list_connected_button).performClick();
		list = ShadowDialog.getLatestDialog();
		((LinearLayout) list.findViewById(R.id.fav_list_ll)).getChildAt(0).performClick();
		assertEquals("5. Weather Six", text(act, R.id.textChannel));
		assertEquals(URL + "weather.m3u8", stream(act));
		assertEquals(R.drawable.favrem, favIcon(act));
		assertEquals("Weather Six", lastViewed());
		// A favourite tap while that favourite is already playing only toasts.
		tapFavourite(act);
		assertEquals("Already playing Weather Six channel!", ShadowToast.getTextOfLatestToast());

		// Travel Eight (position 6) plays; the favourite Weather Six (id 6) is another channel.
		release(act, R.id.chnext);
		idle(3100);
		// From Travel Eight, which is not a favourite, the favourite tap goes back to Weather Six.
		tapFavourite(act);
		assertEquals("5. Weather Six", text(act, R.id.textChannel));
		assertEquals(URL + "weather.m3u8", stream(act));
		// Manage Favourites keeps the favourite button on the channel that plays.
		touchVideo(4100);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// addfav unmarks Weather Six, the channel playing, and leaves Travel Eight unmarked.
		release(act, R.id.addfav);
		assertFalse(new ChannelRepository(ctx).isFavorite(6L));
		assertFalse(new ChannelRepository(ctx).isFavorite(8L));
	}

	@Test
	public void resumedAgainReplaysLastViewedAndFavouriteActsOnIt_emptiedGroupKeepsRunning() {
		assertResumedAgainReplaysLastViewed(FullScreenTVController.class, ctx);
	}

	@Test
	public void fullScreenButtonGoesBackToConnectedTvOnTheSameChannelAndVolume() {
		open("Music Three");
		release(act, R.id.chnext);
		View button = act.findViewById(R.id.switch_full_screen_button);
		// Down and up share one downTime; a move between them must not start anything, and only
		// the up switches screens.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 5, 5));
		button.dispatchTouchEvent(ev(t, t + 20, MotionEvent.ACTION_MOVE, 6, 6));
		assertNull(shadowOf(act).getNextStartedActivity());
		button.dispatchTouchEvent(ev(t, t + 50, MotionEvent.ACTION_UP, 6, 6));
		Intent next = shadowOf(act).getNextStartedActivity();
		// A second read returns null, so exactly one activity was started.
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(ConnectedTVController.class.getName(), next.getComponent().getClassName());
		// The channel stepped to with next is passed on although its 3 s tuning has not run,
		// together with volume 5 and an animation flag set to false.
		assertEquals("Movies Four", next.getStringExtra(TvConstants.channelExtraKey));
		assertEquals(5, next.getIntExtra("org.melnonix.cbu.funTv.Volume", -1));
		assertFalse(next.getBooleanExtra("org.melnonix.cbu.funTv.Animation", true));
		assertTrue(act.isFinishing());
		// Leaving also makes Connected TV the current screen and the stored theme.
		assertEquals(TvConstants.connectedTvName, TvConstants.currentTv);
		assertEquals(TvConstants.connectedTvName, new PreferenceStore(ctx).getDefaultTheme());
	}

	@Test
	public void titleClearOfAddfavAndFavouriteNamesStandOutFromTheList() {
		open("Music Three");
		assertTitleClearOfAddfav(act);

		touchVideo(4100);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertFavouriteNamesStandOut(act);
	}
}
