/*
 * Robolectric tests that drive ConnectedTVController as a user would. They start the main activity
 * and open the controller through ScreenTestSupport helpers. They then press buttons, swipe, hold
 * the video and advance time. Each step checks the channel text, stream URL, tower drawable, toast
 * text, stored last viewed channel and favourites. setUp calls resetDbAdapter before every test,
 * so no test depends on what an earlier one wrote. Channel numbers in the asserts follow the group
 * listed in the class comment.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.melnonix.channels.funTv.ScreenTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connected TV, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedTvTest {
	// Connected group of res/raw/channellist: 1 News One (id 1), 2 Music Three (3), 3 Movies Four
	// (4), 4 Kids Five (5), 5 Weather Six (6), 6 Travel Eight (8). Last viewed: Music Three.
	private ConnectedTVController tv;
	/**
	 * Kept for direct database access and for fresh ChannelRepository instances, which check
	 * favourites apart from the controller.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = resetDbAdapter();
	}

	/** The app's start (import and static state), then Connected TV as Fullscreen TV reopens it. */
	private void open(String channel) {
		startMain();
		tv = screen(ConnectedTVController.class, TvConstants.connectedTvName, channel, 5).get();
	}

	/** A touch on the video through the activity, held for the given time. */
	private void touchVideo(long holdMs) {
		// holdMs is the gap between down and up. The long-hold test in VideoTouchListener is at
		// least 4000 ms, so 4000 opens the options and 50 is a plain tap.
		hold(tv, 240, 200, holdMs);
	}

	@Test
	public void appStartWithSplash_tunesLastViewedChannel_towerAnimatesThenShowsSignal() {
		Activity main = startMain();
		// The store exists only after the first start, and the second start then reads Connected
		// TV as the default theme.
		FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.connectedTvName);
		main = startMain();
		// Accepting the EULA makes the main activity start the controller, which is then built
		// from that exact intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.accept_eula_button).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(ConnectedTVController.class.getName(), start.getComponent().getClassName());
		tv = Robolectric.buildActivity(ConnectedTVController.class, start).setup().get();
		assertTrue(shown(tv, R.id.LogorelativeLayout));
		// While the logo is up, a swipe leaves the channel on the last viewed one, 2. Music Three.
		swipeLeft(tv);
		assertEquals("2. Music Three", text(tv, R.id.textChannel));

		// Once the splash has played, the last viewed channel's stream is set and playing within
		// 200 ms.
		playSplash((ViewGroup) tv.findViewById(R.id.LogorelativeLayout), 16);
		idle(200);
		assertEquals(URL + "music.m3u8", stream(tv));
		assertTrue(video(tv).isPlaying());
		idle(500);
		// Two samples 500 ms apart must differ, which shows the tower animates while playback has
		// not yet begun.
		int frame = tower(tv);
		idle(500);
		assertTrue(frame != tower(tv));
		assertTrue(tower(tv) == R.drawable.tower_zero || tower(tv) == R.drawable.tower_one
				|| tower(tv) == R.drawable.tower_two || tower(tv) == R.drawable.tower_three);
		videoPlays(tv);
		assertFalse(shown(tv, R.id.LogorelativeLayout));
		assertEquals(R.drawable.tower_has_signal, tower(tv));
		idle(2000);
		assertEquals(R.drawable.tower_has_signal, tower(tv));
		assertEquals(View.INVISIBLE, tv.findViewById(R.id.signal_status_rl).getVisibility());
		assertEquals(8, volume());
		// After the splash the screen is ready: a swipe steps the channel.
		swipeLeft(tv);
		// The same swipe that did nothing during the splash now steps from 2 to 3.
		assertEquals("3. Movies Four", text(tv, R.id.textChannel));
	}

	@Test
	public void givenChannelPlays_errorEndAndEmptyGroupPlayNoSignal() {
		open("Movies Four");
		assertEquals("3. Movies Four", text(tv, R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream(tv));
		assertEquals("Movies Four", lastViewed());
		// A player error switches to the no-signal clip; clip() reads the clip while stream()
		// reads the channel URL.
		shadowOf(video(tv)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertTrue(clip(tv).endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower(tv));
		// The no-signal clip itself playing does not turn the tower back to "signal".
		videoPlays(tv);
		assertEquals(R.drawable.tower_no_signal, tower(tv));

		// Each open builds a fresh controller. Completion of a playing channel leads to the
		// no-signal clip 200 ms later.
		open("Kids Five");
		videoPlays(tv);
		assertEquals(R.drawable.tower_has_signal, tower(tv));
		shadowOf(video(tv)).getOnCompletionListener().onCompletion(new MediaPlayer());
		idle(200);
		assertTrue(clip(tv).endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower(tv));

		// A channel outside the group gives the last viewed one.
		open("Sports Two");
		// Kids Five is expected because the open just before saved it as last viewed.
		assertEquals("4. Kids Five", text(tv, R.id.textChannel));

		// Clearing connectTvChannels on every row empties the group, and the intent below carries
		// no channel extra.
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		db.execSQL("update channelList set connectTvChannels=0");
		db.close();
		Intent i = new Intent(ctx, ConnectedTVController.class);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		tv = Robolectric.buildActivity(ConnectedTVController.class, i).setup().get();
		assertEquals("No channels found!", ShadowToast.getTextOfLatestToast());
		assertTrue(clip(tv).endsWith(NO_SIGNAL));
		assertEquals(R.drawable.tower_no_signal, tower(tv));
	}

	@Test
	public void nextAndPrevious_wrapAround_tuneThenPlayAfterThreeSeconds() {
		open("Travel Eight");
		videoPlays(tv);
		// Next from Travel Eight, the sixth and last channel, wraps to 1. News One.
		release(tv, R.id.chnext);
		assertEquals("1. News One", text(tv, R.id.textChannel));
		// The text changes at once but the tuning clip plays first. The stream is still tuning at
		// 2850 ms and set by 3050 ms.
		assertTrue(clip(tv).endsWith(TUNING));
		// The tuning clip playing keeps the tower tuning; the channel itself shows the signal.
		idle(600);
		videoPlays(tv);
		assertTrue(tower(tv) != R.drawable.tower_has_signal);
		idle(2250);
		assertTrue(clip(tv).endsWith(TUNING));
		idle(200);
		assertEquals(URL + "news.m3u8", stream(tv));
		assertEquals("News One", lastViewed());
		videoPlays(tv);
		assertEquals(R.drawable.tower_has_signal, tower(tv));

		// Previous from News One wraps back to 6. Travel Eight.
		release(tv, R.id.chprev);
		assertEquals("6. Travel Eight", text(tv, R.id.textChannel));
		idle(3100);
		assertEquals(URL + "travel.m3u8", stream(tv));

		// Swipes: left is next, right is previous; only the last of quick steps is loaded.
		swipeLeft(tv);
		swipeLeft(tv);
		// From 6, two left swipes wrap through 1 to 2. Music Three.
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
		assertTrue(shown(tv, R.id.current_channel_info_tv));
		assertEquals("2. Music Three", text(tv, R.id.current_channel_info_tv));
		// The info text is gone 1100 ms after the swipes, while the stream arrives only after 3100
		// ms in total.
		idle(1100);
		assertFalse(shown(tv, R.id.current_channel_info_tv));
		idle(2000);
		assertEquals(URL + "music.m3u8", stream(tv));
		assertEquals("Music Three", lastViewed());
		// A right swipe from Music Three steps back to 1. News One.
		swipeRight(tv);
		idle(3100);
		assertEquals("1. News One", text(tv, R.id.textChannel));
		assertEquals(URL + "news.m3u8", stream(tv));
	}

	@Test
	public void favourites_addfavMarksAndUnmarks_swipesStepThroughThemWithWrap() {
		open("Music Three");
		// addfav on Music Three (id 3) marks it, and the icon flips to favrem.
		release(tv, R.id.addfav);
		assertEquals(R.drawable.favrem, favIcon(tv));
		assertEquals("Music Three is succesfully added to favorites...", ShadowToast.getTextOfLatestToast());
		assertTrue(new ChannelRepository(ctx).isFavorite(3));
		// With Music Three the only favourite and already playing, an up swipe only shows a toast.
		swipeUp(tv);
		assertEquals("Alread playing Music Three...", ShadowToast.getTextOfLatestToast());
		// Next reaches Movies Four, not a favourite, so the icon returns to favadd; the second
		// addfav marks it.
		release(tv, R.id.chnext);
		assertEquals(R.drawable.favadd, favIcon(tv));
		release(tv, R.id.addfav);
		// A further next reaches Kids Five, which is stored as last viewed once 3100 ms pass.
		release(tv, R.id.chnext);
		idle(3100);
		assertEquals("Kids Five", lastViewed());

		// Up walks forward through the favourites (Music Three, Movies Four), down backward.
		swipeUp(tv);
		// From Kids Five, up goes to Music Three and saves it as last viewed at once, while the
		// tuning clip is still playing.
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
		assertTrue(clip(tv).endsWith(TUNING));
		assertEquals("Music Three", lastViewed());
		idle(3100);
		assertEquals(URL + "music.m3u8", stream(tv));
		swipeUp(tv);
		idle(3100);
		assertEquals("3. Movies Four", text(tv, R.id.textChannel));
		assertEquals(URL + "movies.m3u8", stream(tv));
		assertEquals("Movies Four", lastViewed());
		// Down from Movies Four goes back to Music Three, and a second down wraps to Movies Four.
		swipeDown(tv);
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
		swipeDown(tv);
		idle(3100);
		assertEquals("3. Movies Four", text(tv, R.id.textChannel));

		// The favourite playing now is removed: the icon and the database follow.
		release(tv, R.id.addfav);
		assertEquals(R.drawable.favadd, favIcon(tv));
		assertEquals("Movies Fouris succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		assertFalse(new ChannelRepository(ctx).isFavorite(4));
		// With Movies Four removed, down lands on Music Three, the only favourite left.
		swipeDown(tv);
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
	}

	@Test
	public void favouriteSwipes_stepPastTheFavouriteThatPlays() {
		open("Music Three");
		// The favourites become Music Three and, after a right swipe, 1. News One; the shared
		// helper checks the swipes from there.
		release(tv, R.id.addfav);
		swipeRight(tv);
		release(tv, R.id.addfav);
		assertFavouriteSwipesStepPastThePlayingOne(tv);
	}

	@Test
	public void channelListButton_listsGroupAndFavourites_rowPlaysChannel() {
		open("Music Three");
		// The favourites become Music Three (id 3) and Movies Four (id 4), and the wait lets
		// Movies Four load.
		release(tv, R.id.addfav);
		release(tv, R.id.chnext);
		release(tv, R.id.addfav);
		idle(3100);
		tv.findViewById(R.id.channel_list_connected_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		LinearLayout all = (LinearLayout) d.findViewById(R.id.channel_list_ll);
		LinearLayout favs = (LinearLayout) d.findViewById(R.id.fav_list_ll);
		// All six channels are listed, with the two favourites in their own layout in group order,
		// so child 3 is Kids Five and favourite 1 is Movies Four.
		assertEquals(6, all.getChildCount());
		assertEquals(2, favs.getChildCount());
		assertEquals("Kids Five", ((TextView) all.getChildAt(3).findViewById(R.id.channel_name_in_list_tv)).getText());
		assertEquals("Movies Four", ((TextView) favs.getChildAt(1).findViewById(R.id.channel_name_in_list_tv)).getText());

		// A row click closes the dialog and sets the stream at once, with no 3 s tuning wait.
		all.getChildAt(3).performClick();
		assertFalse(d.isShowing());
		assertEquals("4. Kids Five", text(tv, R.id.textChannel));
		assertEquals(URL + "kids.m3u8", stream(tv));
		assertEquals("Kids Five", lastViewed());
		assertEquals(R.drawable.favadd, favIcon(tv));

		tv.findViewById(R.id.channel_list_connected_button).performClick();
		d = ShadowDialog.getLatestDialog();
		((LinearLayout) d.findViewById(R.id.fav_list_ll)).getChildAt(0).performClick();
		assertFalse(d.isShowing());
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
		assertEquals(URL + "music.m3u8", stream(tv));
		assertEquals(R.drawable.favrem, favIcon(tv));
		// On a favourite that already plays, the favourite button only reports it.
		tapFavourite(tv);
		assertEquals("Already playing Music Three channel!", ShadowToast.getTextOfLatestToast());

		// Movies Four (position 3) plays; the favourite Music Three (id 3) is another channel.
		release(tv, R.id.chnext);
		idle(3100);
		// From Movies Four the favourite button jumps to Music Three, the favourite that is not
		// playing.
		tapFavourite(tv);
		assertEquals("2. Music Three", text(tv, R.id.textChannel));
		assertEquals(URL + "music.m3u8", stream(tv));
		// Manage Favourites keeps the favourite button on the channel that plays.
		touchVideo(4000);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(0);
		tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// addfav acts on Music Three, which plays, so id 3 is removed and id 4 stays.
		release(tv, R.id.addfav);
		assertFalse(new ChannelRepository(ctx).isFavorite(3));
		assertTrue(new ChannelRepository(ctx).isFavorite(4));
	}

	@Test
	public void videoTapShowsClockAndPanel_holdOpensOptions() {
		open("Music Three");
		// A 50 ms tap shows both the clock and the panel; a second tap hides both.
		touchVideo(50);
		assertTrue(shown(tv, R.id.display_time_tv));
		assertTrue(shown(tv, R.id.relativeLayoutPanel));
		touchVideo(50);
		assertFalse(shown(tv, R.id.display_time_tv));
		assertFalse(shown(tv, R.id.relativeLayoutPanel));

		// The hold opens the two-item options dialog; item 0 closes it and shows all six channels.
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
		// Row 1 is Music Three, not yet a favourite, so it is unchecked.
		assertFalse(favs.isItemChecked(1));
		// Back closes the list; Music Three, marked meanwhile, is then ticked.
		tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(favs.isShown());
		release(tv, R.id.addfav);
		touchVideo(4000);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(0);
		// Reopened after addfav, the list ticks row 1 (Music Three) and leaves row 0 (News One)
		// unticked.
		assertTrue(favs.isItemChecked(1));
		assertFalse(favs.isItemChecked(0));
		tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		touchVideo(4000);
		options = ShadowDialog.getLatestDialog();
		// Item 1 posts the alert 5000 ms ahead: at 4800 ms the options dialog is still the latest,
		// and by 5100 ms the alert shows.
		shadowOf((ListView) options.findViewById(R.id.listview)).performItemClick(1);
		idle(4800);
		assertTrue(ShadowDialog.getLatestDialog() == options);
		idle(300);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("No Updates Found", shadowOf(update).getMessage());
	}

	@Test
	public void resumedAgain_replaysLastViewed_favouriteActsOnIt_emptiedGroupKeepsRunning() {
		assertResumedAgainReplaysLastViewed(ConnectedTVController.class, ctx);
	}

	@Test
	public void fullScreenButton_opensFullscreenOnSameChannelAndVolume() {
		open("Kids Five");
		// Exactly one activity starts. It is the full-screen controller, with the playing channel
		// and volume 5. Connected TV finishes and stays the default theme.
		release(tv, R.id.switch_full_screen_button);
		Intent full = shadowOf(tv).getNextStartedActivity();
		assertNotNull(full);
		assertNull(shadowOf(tv).getNextStartedActivity());
		assertEquals(FullScreenTVController.class.getName(), full.getComponent().getClassName());
		assertEquals("Kids Five", full.getStringExtra(TvConstants.channelExtraKey));
		assertEquals(5, full.getIntExtra("org.melnonix.cbu.funTv.Volume", -1));
		assertTrue(tv.isFinishing());
		assertEquals(TvConstants.connectedTvName, FunTVmainActivity.preferenceStore.getDefaultTheme());
		// Building the full-screen controller from that intent opens it on 4. Kids Five.
		FullScreenTVController fs = Robolectric.buildActivity(FullScreenTVController.class, full).setup().get();
		assertEquals("4. Kids Five", text(fs, R.id.textChannel));
	}

	@Test
	public void titleClearOfAddfav_favouriteNamesStandOutFromTheList() {
		open("Music Three");
		assertTitleClearOfAddfav(tv);

		// The second check needs the favourites list, opened through a long hold and item 0.
		touchVideo(4000);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(0);
		assertFavouriteNamesStandOut(tv);
	}
}
