/*
 * Drives Flat TV the way a user would, through Robolectric. Each test first runs the app's start,
 * then opens FlatTVController with a channel and a volume. It then presses views and keys and
 * reads back the played stream URI, the LED and volume drawables, on-screen texts, the stored last
 * viewed channel and favourite flags. Time is stepped with idle, so the LED blink, the 3 s wait
 * before a stepped channel is tuned, the 1 s lockout after a favourite long press and the 10 s
 * timeouts are checked at their edges.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.melnonix.channels.funTv.ScreenTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Flat TV, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class FlatTvTest {
	// Flat group of res/raw/channellist: 1 News One (id 1), 2 Sports Two (2), 3 Movies Four (4),
	// 4 Kids Five (5), 5 Docs Seven (7), 6 Travel Eight (8). Last viewed Flat channel: Sports Two;
	// default volume 8.
	private static final String DEFAULT_CLIP = "/2131099652";

	/**
	 * The screen under test; each open call replaces it, so a test that opens twice checks only
	 * the latest screen.
	 */
	private FlatTVController tv;
	/**
	 * Context returned by the reset, used to reach preferences, the database and the audio
	 * service.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Runs before every test so favourites, stored channels and volume from one test never
		// reach the next.
		ctx = resetDbAdapter();
	}

	/** The app's start (import and static state), then Flat TV as Menu > Themes opens it. */
	private void open(String channel, int volume) {
		// The app's start comes first because the screen reads the channels that this start has
		// set up.
		startMain();
		tv = screen(FlatTVController.class, TvConstants.flatTvName, channel, volume).get();
	}

	private VideoView video() {
		return (VideoView) tv.findViewById(R.id.videoView);
	}

	/** The player as it reports a prepared stream that then advances. */
	private void play() {
		plays(video(), 200);
	}

	private String playing() {
		// The URI handed to the VideoView; it stays on the old stream until a stepped channel is
		// actually tuned.
		return shadowOf(video()).getVideoURIString();
	}

	private int led() {
		// The LED is compared by the resource its background drawable was created from, which
		// tells red_glow, red_normal and green_glow apart.
		return shadowOf(tv.findViewById(R.id.led).getBackground()).getCreatedFromResId();
	}

	private int volumeIcon() {
		// Read back by resource id as one of the vol0 to vol15 drawables.
		return shadowOf(((ImageView) tv.findViewById(R.id.vollevel)).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		// Asserting performClick's result makes the test fail when the view has no click listener,
		// not only when the screen ignores the click.
		assertTrue(tv.findViewById(id).performClick());
	}

	private void longPress(int id) {
		// The return value is not checked; the toast or database assertions that follow show
		// whether the long press acted.
		tv.findViewById(id).performLongClick();
	}

	private void key(int code) {
		// Both down and up are sent, so a screen reacting on either edge sees a full key press.
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private void tap() {
		int[] at = new int[2];
		video().getLocationInWindow(at);
		// getLocationInWindow gives the view's top-left corner in window coordinates, and half its
		// width and height are added to aim at the video's centre as the activity's
		// dispatchTouchEvent sees it.
		press(tv::dispatchTouchEvent, at[0] + video().getWidth() / 2f, at[1] + video().getHeight() / 2f);
	}

	private String lastViewed() {
		// Read under the Flat TV name, the key the screen stores the tuned channel under.
		return new PreferenceStore(ctx).getLastViewedChannel(TvConstants.flatTvName);
	}

	private boolean favourite(long id) {
		return DbAdapter.getInstance(ctx).isFavourite(id);
	}

	@Test
	public void opensFromThemesWithChannelAndVolumeAndLedTurnsGreen() {
		// Kids Five is 4th in the Flat group, so the info shows "4" although its id is 5.
		open("Kids Five", 5);
		assertEquals(URL + "kids.m3u8", playing());
		assertTrue(video().isPlaying());
		assertEquals(5, volume());
		assertEquals(R.drawable.vol5, volumeIcon());
		assertEquals("4", text(tv, R.id.on_touch_channel_number_tv));
		assertEquals("Kids Five", text(tv, R.id.on_touch_channel_name_tv));
		// Tuning: the LED blinks between the two reds every 300 ms.
		int first = led();
		idle(300);
		int second = led();
		assertTrue(first == R.drawable.red_glow || first == R.drawable.red_normal);
		assertTrue(second == R.drawable.red_glow || second == R.drawable.red_normal);
		assertTrue(first != second);
		play();
		assertEquals(R.drawable.green_glow, led());
		// Once the player reports playing, the LED stops blinking and is still green_glow a second
		// later.
		idle(1000);
		assertEquals(R.drawable.green_glow, led());
		assertTrue(tv.findViewById(R.id.nextBtn).isEnabled());
		assertTrue(tv.findViewById(R.id.volp).isEnabled());
	}

	@Test
	public void opensFromAppStartWithSplashOnLastViewedChannel() {
		// A Flat TV theme stored earlier (as Menu > Themes stores it), then the app's start.
		startMain();
		// The first start lets the theme be stored; the second start reads that theme and shows
		// the EULA.
		new PreferenceStore(ctx).setDefaultTheme(TvConstants.flatTvName);
		Activity main = startMain();
		Dialog eula = ShadowDialog.getLatestDialog();
		assertNotNull(eula);
		eula.findViewById(R.id.accept_eula_button).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FlatTVController.class.getName(), next.getComponent().getClassName());
		// The intent the main activity sent is replayed into a new activity, so the screen gets
		// exactly those extras.
		tv = Robolectric.buildActivity(FlatTVController.class, next).setup().get();
		ViewGroup logo = (ViewGroup) tv.findViewById(R.id.logolayout);
		playSplash(logo, 0);
		assertEquals(0, logo.getChildCount());
		// The stream starts 150 ms after the splash has played and removed its views; with no
		// channel passed, the stored Sports Two plays at the default volume 8.
		idle(150);
		assertEquals(URL + "sports.m3u8", playing());
		assertEquals(8, volume());
		play();
		assertEquals(R.drawable.green_glow, led());
	}

	@Test
	public void nextAndPreviousStepWithWrapAroundAndStoreAfterThreeSeconds() {
		open("Travel Eight", 5);
		play();
		// Travel Eight is the last of six, so next wraps to position 1.
		click(R.id.nextBtn);
		assertEquals("1", text(tv, R.id.on_touch_channel_number_tv));
		assertEquals("News One", text(tv, R.id.on_touch_channel_name_tv));
		// At 2.9 s the old stream still plays; by 3.1 s News One is tuned and stored.
		idle(2900);
		assertFalse((URL + "news.m3u8").equals(playing()));
		idle(200);
		assertEquals(URL + "news.m3u8", playing());
		assertEquals("News One", lastViewed());
		// The area around the previous button steps back, wrapping to the last channel.
		play();
		click(R.id.prevBtn_ll);
		assertEquals("6", text(tv, R.id.on_touch_channel_number_tv));
		assertEquals("Travel Eight", text(tv, R.id.on_touch_channel_name_tv));
		idle(1500);
		// A second press 1.5 s later restarts the 3 s wait, so Travel Eight is never tuned or
		// stored: News One is still stored at 2.9 s, and at 3.1 s Docs Seven (position 5) plays.
		click(R.id.prevBtn);
		idle(2900);
		assertEquals("News One", lastViewed());
		idle(200);
		assertEquals(URL + "docs.m3u8", playing());
		assertEquals("Docs Seven", lastViewed());
		assertEquals("5", text(tv, R.id.on_touch_channel_number_tv));
	}

	@Test
	public void favouritesAreMarkedUnmarkedAndSteppedThrough() {
		open("News One", 5);
		play();
		// With no favourites, a click on favadd only toasts.
		click(R.id.favadd);
		assertEquals("No favorites has been added yet!", ShadowToast.getTextOfLatestToast());
		// A long press on the area around the button marks the tuned channel, just as a long press
		// on the button itself does.
		longPress(R.id.favadd_ll);
		assertEquals("News One is succesfully added to favorites...", ShadowToast.getTextOfLatestToast());
		assertTrue(favourite(1));
		// Each 1100 ms wait clears the 1 s lockout after a long press, during which clicks are
		// swallowed.
		idle(1100);
		longPress(R.id.favadd);
		assertEquals("News One already added to favourites!", ShadowToast.getTextOfLatestToast());
		idle(1100);
		// Two nexts, each tuned after 3.1 s, go from News One through Sports Two to Movies Four
		// (id 4).
		click(R.id.nextBtn);
		idle(3100);
		play();
		click(R.id.nextBtn);
		idle(3100);
		play();
		longPress(R.id.favadd);
		assertTrue(favourite(4));
		idle(1100);
		// Favourites: 1 News One, 2 Movies Four; now on Movies Four.
		click(R.id.favadd);
		assertEquals("FAV 2", text(tv, R.id.fav_incator_tv));
		assertEquals("Movies Four", text(tv, R.id.on_touch_channel_name_tv));
		idle(3100);
		assertEquals(URL + "movies.m3u8", playing());
		click(R.id.favadd_ll);
		assertEquals("FAV 1", text(tv, R.id.fav_incator_tv));
		assertEquals("News One", text(tv, R.id.on_touch_channel_name_tv));
		idle(3100);
		assertEquals(URL + "news.m3u8", playing());
		click(R.id.favrem_ll);
		assertEquals("FAV 2", text(tv, R.id.fav_incator_tv));
		assertEquals("Movies Four", text(tv, R.id.on_touch_channel_name_tv));
		idle(3100);
		assertEquals(URL + "movies.m3u8", playing());
		// Movies Four is the channel tuned last; a long press on "remove" unmarks it.
		longPress(R.id.favrem_ll);
		assertEquals("Movies Four is succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite(4));
		assertTrue(favourite(1));
		idle(1100);
		// A long press on favrem itself, after the lockout, reports that Movies Four is no longer
		// a favourite.
		longPress(R.id.favrem);
		assertEquals("Movies Four already not there in favourites!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void steppedToFavouritesShowTheirPlaceAndLongPressesActOnThem() {
		// Favourites Kids Five (id 5) and Travel Eight (id 8); News One tuned with "next".
		open("Kids Five", 5);
		play();
		longPress(R.id.favadd);
		idle(1100);
		// Two nexts from Kids Five (4th) reach Travel Eight (6th); the next one wraps to News One.
		click(R.id.nextBtn);
		click(R.id.nextBtn);
		idle(3100);
		play();
		longPress(R.id.favadd);
		idle(1100);
		click(R.id.nextBtn);
		idle(3100);
		play();
		// Stepping back from News One, which is not a favourite, lands on the last favourite,
		// Travel Eight, shown by its place 6.
		click(R.id.favrem);
		assertEquals("Travel Eight", text(tv, R.id.on_touch_channel_name_tv));
		assertEquals("6", text(tv, R.id.on_touch_channel_number_tv));
		// The long press acts on the favourite just stepped to, before its 3 s tuning, not on News
		// One, which is playing.
		longPress(R.id.favrem_ll);
		assertEquals("Travel Eight is succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite(8));
		idle(1100);
		// With only Kids Five left, favadd shows it, and the immediate long press removes it.
		click(R.id.favadd);
		assertEquals("Kids Five", text(tv, R.id.on_touch_channel_name_tv));
		longPress(R.id.favrem);
		assertEquals("Kids Five is succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite(5));
	}

	@Test
	public void repeatedPressesWhileTheInfoShowsStillHideItTenSecondsAfterTheLast() {
		open("News One", 5);
		play();
		// A favourite is made first so the favourite buttons have something to step to instead of
		// toasting.
		longPress(R.id.favadd);
		idle(1100);
		// Every round ends with the info hidden, so each button starts from hidden info.
		for (int id : new int[] { R.id.nextBtn, R.id.prevBtn, R.id.favadd, R.id.favrem }) {
			click(id);
			idle(500);
			// The second press finds the info shown; it hides 10 s after this press all the same.
			click(id);
			assertTrue(shown(tv, R.id.on_touch_channel_name_tv));
			// The wait is split so that the stepped channel is tuned and reported playing before
			// the final check.
			idle(3100);
			play();
			idle(6800);
			assertFalse(shown(tv, R.id.on_touch_channel_name_tv));
		}
	}

	@Test
	public void volumeButtonsAndKeysStepTheVolumeAndThePanelHidesAfterTenSeconds() {
		open("News One", 5);
		play();
		assertFalse(shown(tv, R.id.volLayout));
		// The volume panel starts hidden and appears only on a press.
		click(R.id.volp);
		assertTrue(shown(tv, R.id.volLayout));
		assertEquals(6, volume());
		assertEquals(R.drawable.vol6, volumeIcon());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(7, volume());
		assertEquals(R.drawable.vol7, volumeIcon());
		idle(5000);
		click(R.id.volm_ll);
		assertEquals(6, volume());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(5, volume());
		assertEquals(R.drawable.vol5, volumeIcon());
		// The press 5 s in restarted the 10 s timeout: the panel is still up 9.9 s after the last
		// key and gone 0.2 s later.
		idle(9900);
		assertTrue(shown(tv, R.id.volLayout));
		idle(200);
		assertFalse(shown(tv, R.id.volLayout));
	}

	@Test
	public void touchOnTheVideoShowsOrHidesTheChannelInfo() {
		open("Movies Four", 5);
		play();
		// The info shown on opening has gone after 5.1 s; each tap then toggles it.
		idle(5100);
		assertFalse(shown(tv, R.id.on_touch_channel_name_tv));
		tap();
		assertTrue(shown(tv, R.id.on_touch_channel_number_tv));
		assertTrue(shown(tv, R.id.on_touch_channel_name_tv));
		assertEquals("3", text(tv, R.id.on_touch_channel_number_tv));
		assertEquals("Movies Four", text(tv, R.id.on_touch_channel_name_tv));
		tap();
		assertFalse(shown(tv, R.id.on_touch_channel_name_tv));
		// A favourite shows "FAV" with its info.
		longPress(R.id.favadd);
		idle(1100);
		tap();
		assertTrue(shown(tv, R.id.on_touch_channel_name_tv));
		assertTrue(shown(tv, R.id.fav_incator_tv));
		// A favourite reached by a tap shows "FAV" without a number, and both views hide again
		// after 5.1 s.
		assertEquals("FAV", text(tv, R.id.fav_incator_tv));
		idle(5100);
		assertFalse(shown(tv, R.id.on_touch_channel_name_tv));
		assertFalse(shown(tv, R.id.fav_incator_tv));
	}

	@Test
	public void volumeStaysWithinZeroAndMax() {
		open("News One", 15);
		play();
		// At the top value 15, neither the button nor the key raises the volume.
		click(R.id.volp);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(15, volume());
		assertEquals(R.drawable.vol15, volumeIcon());
		// Reopening replaces tv. From 1, one step down reaches 0, and the two further steps leave
		// it there.
		open("News One", 1);
		play();
		click(R.id.volm);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		click(R.id.volm_ll);
		assertEquals(0, volume());
		assertEquals(R.drawable.vol0, volumeIcon());
		click(R.id.volp_ll);
		assertEquals(1, volume());
		// A phone whose music stream has 25 steps: the 16 icons span them.
		shadowOf((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setStreamMaxVolume(25);
		// The icon index matches volume × 15 / max rounded down: 24 → 14.4 → vol14, 25 → vol15, 23
		// → 13.8 → vol13.
		open("News One", 24);
		play();
		assertEquals(R.drawable.vol14, volumeIcon());
		click(R.id.volp);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(25, volume());
		assertEquals(R.drawable.vol15, volumeIcon());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		click(R.id.volm);
		assertEquals(23, volume());
		assertEquals(R.drawable.vol13, volumeIcon());
	}

	@Test
	public void errorEndAndNoChannelPlayTheMutedDefaultClipWithRedLed() {
		open("Sports Two", 7);
		play();
		// A player error switches to the default clip, mutes the volume and sets the LED to
		// red_glow.
		shadowOf(video()).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(shadowOf(video()).getVideoPath().endsWith(DEFAULT_CLIP));
		assertEquals(0, volume());
		assertEquals(R.drawable.red_glow, led());
		// The default clip playing leaves the LED red.
		play();
		assertEquals(R.drawable.red_glow, led());
		// A fresh screen checks the same for the end of a stream.
		open("Sports Two", 7);
		play();
		assertEquals(R.drawable.green_glow, led());
		shadowOf(video()).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(shadowOf(video()).getVideoPath().endsWith(DEFAULT_CLIP));
		assertEquals(0, volume());
		assertEquals(R.drawable.red_glow, led());
		// No Flat channel at all.
		SQLiteDatabase db = ctx.openOrCreateDatabase("FunTvDb", 0, null);
		// With every flatTvChannels flag cleared, the group is empty, and the screen opens
		// straight on the default clip, muted, with the LED still red_glow after 1 s.
		db.execSQL("UPDATE channelList SET flatTvChannels=0");
		db.close();
		open("Sports Two", 7);
		assertTrue(shadowOf(video()).getVideoPath().endsWith(DEFAULT_CLIP));
		assertEquals(0, volume());
		idle(1000);
		assertEquals(R.drawable.red_glow, led());
	}

	@Test
	public void favouriteClicksAreIgnoredForOneSecondAfterALongPressAndNeedFavourites() {
		open("News One", 5);
		play();
		// Without favourites, neither button steps anywhere: favrem toasts and favadd_ll shows no
		// indicator.
		click(R.id.favrem);
		assertEquals("No favorites has been added yet!", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(tv, R.id.fav_incator_tv));
		click(R.id.favadd_ll);
		assertFalse(shown(tv, R.id.fav_incator_tv));
		longPress(R.id.favadd);
		// The click that follows the long press on release is ignored.
		click(R.id.favadd);
		assertFalse(shown(tv, R.id.fav_incator_tv));
		idle(1100);
		click(R.id.favadd);
		assertTrue(shown(tv, R.id.fav_incator_tv));
		assertEquals("FAV 1", text(tv, R.id.fav_incator_tv));
		longPress(R.id.favrem);
		// The click right after this long press is swallowed as well, so the toast still reports
		// the removal.
		click(R.id.favrem);
		assertEquals("News One is succesfully removed form favorites..", ShadowToast.getTextOfLatestToast());
		idle(1100);
		// After the lockout, favrem finds no favourites left.
		click(R.id.favrem);
		assertEquals("No favorites has been added yet!", ShadowToast.getTextOfLatestToast());
	}
}
