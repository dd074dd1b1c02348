/*
 * Robolectric tests of the app's start (channel import, EULA, the choice of TV screen) and of the
 * menu shared by the TV screens, driven on Connected TV. Each test starts from reset(), which
 * renews the database through ScreenTestSupport and clears two static flags. Helpers then act like
 * a user: start() launches the main activity, connectedTv() opens Connected TV, menu() and click()
 * press items and buttons and let the looper run, and add() fills the add-channel dialog. The
 * tests share the channel database, PreferenceStore, static fields of TvConstants and
 * FunTVmainActivity, and ConnectedTVController.channelCursor, so the order of steps inside a test
 * matters.
 */
package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.melnonix.channels.funTv.ScreenTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayInputStream;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The start (import, EULA) and the menu that every TV screen shares, used on Connected TV. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndStartTest {
	// res/raw/channellist: 8 channels, 5 of them Grandma, 6 Flat, 6 Connected; res/raw/setting: Grandma TV, volume 8.
	private Context ctx;

	/**
	 * Tests such as the network warnings set these statics; clearing them keeps every test's start
	 * independent of the ones run before it.
	 */
	@Before
	public void reset() throws Exception {
		// ctx is the context handed back here; DbAdapter, PreferenceStore and the network
		// broadcasts all use it.
		ctx = resetDbAdapter();
		TvConstants.warnOnMobileData = false;
		TvConstants.networkWarningPending = false;
	}

	/**
	 * Starts the main activity and idles 100 ms, so the import and the EULA dialog are in place
	 * before the caller looks.
	 */
	private static FunTVmainActivity start() {
		FunTVmainActivity main = startMain();
		idle(100);
		return main;
	}

	private static String started(Activity a) {
		// Reading the next started activity consumes it, so each started intent can be checked
		// once.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The app's start, then Connected TV as the themes dialog opens it. */
	private ConnectedTVController connectedTv() {
		start();
		TvConstants.currentTv = TvConstants.connectedTvName;
		// The Animation extra is false, as on the intent the themes dialog sends (see
		// themesSwitchTheTvAndTheNextStart).
		Intent i = new Intent(ctx, ConnectedTVController.class).putExtra("org.melnonix.cbu.funTv.Animation", false);
		ConnectedTVController tv = Robolectric.buildActivity(ConnectedTVController.class, i).setup().get();
		idle(200);
		return tv;
	}

	/**
	 * Returns the latest dialog, which is an earlier one if the item opens no dialog of its own.
	 */
	private static Dialog menu(Activity tv, int item) {
		shadowOf(tv).clickMenuItem(item);
		idle(100);
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle(100);
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle(100);
	}

	/**
	 * Counts every stored channel whatever its TV flags; the cursor is closed so repeated counts
	 * hold no cursor open.
	 */
	private int channelCount() {
		Cursor c = new DbAdapter(ctx).getAllChannels();
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * A manual page is known by the drawable resource its ImageView was created from.
	 */
	private static int page(Dialog catalog) {
		return shadowOf(((ImageView) catalog.findViewById(R.id.catalog_iv)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartImportsAndAsksForTheEulaOnce() {
		FunTVmainActivity main = start();
		assertEquals(8, channelCount());
		Dialog eula = ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		// Reject finishes the activity without starting any TV screen.
		click(eula, R.id.reject_eula_button);
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = start();
		Dialog eula2 = ShadowDialog.getLatestDialog();
		// The second start asks again with a new dialog, yet the count stays 8, so the import is
		// not repeated.
		assertNotSame(eula, eula2);
		assertEquals(8, channelCount());
		click(eula2, R.id.accept_eula_button);
		assertFalse(eula2.isShowing());
		// With res/raw/setting naming Grandma TV, Accept starts TvGuiController.
		assertEquals(TvGuiController.class.getName(), started(main));
		assertTrue(main.isFinishing());

		// A later start neither asks again nor imports again (the deleted channel stays deleted).
		new DbAdapter(ctx).deleteChannel(1L);
		// The number of dialogs shown so far; an unchanged number after the next start proves no
		// EULA was asked.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main = start();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(7, channelCount());
		assertEquals(TvGuiController.class.getName(), started(main));
		assertEquals(TvConstants.grandmaTvName, TvConstants.currentTv);
	}

	@Test
	public void aChannelListThatFailsToImportIsImportedAgainAtTheNextStart() throws Exception {
		// An entry without its logo: the import fails and is not marked done.
		ByteArrayInputStream broken = new ByteArrayInputStream("{\"Channel\":[{\"name\":\"A\",\"url\":\"http://a\"}]}".getBytes());
		// The count is exactly the raw list's 8 afterwards, not 9, so entry A from the failed
		// import is not among the channels.
		assertFalse(new DataImporter(ctx).importAll(broken, ctx.getResources().openRawResource(R.raw.setting)));
		start();
		assertEquals(8, channelCount());
	}

	@Test
	public void backAsksBeforeQuitting() {
		ConnectedTVController tv = connectedTv();
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		// Back first asks; the negative button closes the question and the screen stays open.
		assertEquals("Do you want to quit the application?", shadowOf(quit).getMessage().toString());
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quit.isShowing());
		assertFalse(tv.isFinishing());

		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit2 = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", quit2.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(quit2, DialogInterface.BUTTON_POSITIVE);
		assertTrue(tv.isFinishing());
	}

	@Test
	public void aboutAndTheManualPages() {
		ConnectedTVController tv = connectedTv();
		Dialog about = menu(tv, R.id.about);
		click(about, R.id.about_ok_button);
		assertFalse(about.isShowing());

		about = menu(tv, R.id.about);
		click(about, R.id.help_button);
		assertFalse(about.isShowing());
		Dialog manual = ShadowDialog.getLatestDialog();
		assertTrue(manual.isShowing());
		assertEquals(R.drawable.catalog_grandma_tv, page(manual));
		// The first page hides Previous, and the last of the four pages hides Next.
		assertEquals(View.INVISIBLE, manual.findViewById(R.id.manual_prev_pg_button).getVisibility());
		int[] pages = {R.drawable.catalog_flat_tv, R.drawable.catalog_connected, R.drawable.catalog_channel_list_manager};
		for (int p : pages) {
			click(manual, R.id.manual_next_pg_button);
			assertEquals(p, page(manual));
		}
		assertEquals(View.INVISIBLE, manual.findViewById(R.id.manual_next_pg_button).getVisibility());
		click(manual, R.id.manual_prev_pg_button);
		assertEquals(R.drawable.catalog_connected, page(manual));
		click(manual, R.id.close_catalog_button1);
		assertFalse(manual.isShowing());

		// Opened again it starts over at the first page, and Next leads to the second.
		click(menu(tv, R.id.about), R.id.help_button);
		manual = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.catalog_grandma_tv, page(manual));
		click(manual, R.id.manual_next_pg_button);
		assertEquals(R.drawable.catalog_flat_tv, page(manual));
		// Swipes on the page step too: left to right is the next page, right to left the previous one.
		View pageView = (View) manual.findViewById(R.id.catalog_iv).getParent();
		// Moving from x 100 to x 300 is left to right, so the page goes one forward: Flat TV to
		// Connected.
		swipe(pageView, 100, 300);
		assertEquals(R.drawable.catalog_connected, page(manual));
		swipe(pageView, 300, 100);
		swipe(pageView, 300, 100);
		assertEquals(R.drawable.catalog_grandma_tv, page(manual));
	}

	private static void swipe(View view, float fromX, float toX) {
		// The swipe runs along y 50 and is dispatched as raw touch events on the page's parent
		// view.
		ScreenTestSupport.swipe(view::dispatchTouchEvent, fromX, 50, toX, 50);
		idle(100);
	}

	@Test
	public void settingsRestoreVolumeWarningAndUpdates() {
		ConnectedTVController tv = connectedTv();
		shadowOf(tv).clickMenuItem(R.id.settings);
		// Settings is built from the intent the menu item started, as Android would open it.
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(tv).getNextStartedActivity()).setup().get();
		ListView list = settings.getListView();
		PreferenceStore store = new PreferenceStore(ctx);

		// List positions: 0 checks for updates, 1 restores defaults, 2 sets the start-up volume, 3
		// toggles the 2G/3G warning.
		shadowOf(list).performItemClick(2); // start-up volume
		Dialog volume = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) volume.findViewById(R.id.vollevel);
		// 8 is the volume from res/raw/setting.
		assertEquals(8, bar.getProgress());
		bar.setProgress(3);
		click(volume, R.id.btnCancel);
		assertFalse(volume.isShowing());
		// Cancel drops the 3 on the seek bar; only OK stores it.
		assertEquals(8, store.getDefaultVolume());
		shadowOf(list).performItemClick(2);
		volume = ShadowDialog.getLatestDialog();
		((SeekBar) volume.findViewById(R.id.vollevel)).setProgress(3);
		click(volume, R.id.btnOk);
		assertEquals(3, store.getDefaultVolume());

		shadowOf(list).performItemClick(1); // restore defaults
		AlertDialog restore = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to restore default factory settings", shadowOf(restore).getMessage().toString());
		click(restore, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, store.getDefaultVolume());
		shadowOf(list).performItemClick(1);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Restoring brings back the imported 8, which overwrites the stored 3.
		assertEquals(8, store.getDefaultVolume());
		assertEquals("Restored Factory settings succesfully", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(2); // the screen holds the restored volume; OK keeps it
		volume = ShadowDialog.getLatestDialog();
		assertEquals(8, ((SeekBar) volume.findViewById(R.id.vollevel)).getProgress());
		click(volume, R.id.btnOk);
		assertEquals(8, store.getDefaultVolume());

		shadowOf(list).performItemClick(3); // 2G/3G warning
		// One click stores the warning and sets the static flag together; a second click clears
		// both.
		assertTrue(store.isNotificationFor3GOr2G());
		assertTrue(TvConstants.warnOnMobileData);
		shadowOf(list).performItemClick(3);
		assertFalse(store.isNotificationFor3GOr2G());
		assertFalse(TvConstants.warnOnMobileData);

		shadowOf(list).performItemClick(0); // check for updates
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// 5.1 s of looper time is enough for the check to close its progress dialog and show its
		// result.
		idle(5100);
		assertFalse(progress.isShowing());
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		assertEquals("No updates found.", shadowOf(result).getMessage().toString());
	}

	private static View row(Dialog manager, int index) {
		// Rows follow the stored channels' order: row 0 is News One, row 1 Sports Two.
		return ((LinearLayout) manager.findViewById(R.id.channle_loader_ll)).getChildAt(index);
	}

	private static int rows(Dialog manager) {
		return ((LinearLayout) manager.findViewById(R.id.channle_loader_ll)).getChildCount();
	}

	private static String counts(Dialog m) {
		// Reads as Grandma/Flat/Connected counts, e.g. "5/6/6" for the imported list.
		return text(m.getWindow().getDecorView(), R.id.channel_count_grandma_tv) + "/"
				+ text(m.getWindow().getDecorView(), R.id.channel_count_flat_tv) + "/"
				+ text(m.getWindow().getDecorView(), R.id.channel_count_connected_tv);
	}

	/** Fills the add dialog and saves; returns the dialog. */
	private static Dialog add(Dialog manager, String name, String url, boolean grandma, boolean connected) {
		// The boxes are clicked only when asked for, so with both false the channel gets no
		// Grandma or Connected mark; the dialog is returned so the caller can see whether it
		// stayed open.
		click(manager, R.id.add_new_channel_button);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.channel_name_edit_et)).setText(name);
		((EditText) d.findViewById(R.id.channel_url_edit_et)).setText(url);
		if (grandma) {
			d.findViewById(R.id.grandma_flag_edit_cb).performClick();
		}
		if (connected) {
			d.findViewById(R.id.connected_flag_edit_cb).performClick();
		}
		click(d, R.id.edit_channel_save_button);
		return d;
	}

	@Test
	public void channelManagerAddsEditsAndDeletes() {
		ConnectedTVController tv = connectedTv();
		Dialog manager = menu(tv, R.id.build_ch_list);
		assertEquals(8, rows(manager));
		assertEquals("5/6/6", counts(manager));
		View sports = row(manager, 1);
		assertEquals("Sports Two", text(sports, R.id.tvv));
		assertTrue(sports.findViewById(R.id.grandma_channel_status_button).isSelected());
		assertFalse(sports.findViewById(R.id.connected_channel_status_button).isSelected());

		// An empty name is refused with a toast and the dialog stays open for correction.
		Dialog d = add(manager, "", "http://tv.example.com/x.m3u8", false, false);
		assertEquals("Please enter some values to mandatory fiels!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		d.dismiss();
		// A text that is not a URL is refused too; the count staying 8 shows neither attempt was
		// stored.
		add(manager, "Bad", "not a url", false, false).dismiss();
		assertEquals("Please enter a valid URL...", ShadowToast.getTextOfLatestToast());
		assertEquals(8, channelCount());
		// Marked for Connected TV only, the new channel raises the counts from 5/6/6 to 5/6/7.
		d = add(manager, "Nine", "http://tv.example.com/nine.m3u8", false, true);
		assertFalse(d.isShowing());
		assertEquals(9, channelCount());
		assertEquals(9, rows(manager));
		assertEquals("5/6/7", counts(manager));
		assertEquals("Nine", text(row(manager, 8), R.id.tvv));
		// Connected TV's cursor grows from its 6 channels to 7, so adding reloads the open screen.
		assertEquals(7, ConnectedTVController.channelCursor.getCount()); // the TV screen reloaded

		// Edit: an imported channel is locked (URL and logo hidden); Cancel closes, Save stores.
		click(manager, R.id.edit_channel_button);
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("News One", text(edit.getWindow().getDecorView(), R.id.channel_name_edit_et));
		TextView cancel = (TextView) edit.findViewById(R.id.edit_channel_cancel_button);
		// The dialog is as wide as its buttons' words need.
		assertTrue(cancel.getWidth() >= cancel.getPaint().measureText(cancel.getText().toString())
				+ cancel.getTotalPaddingLeft() + cancel.getTotalPaddingRight());
		EditText url = (EditText) edit.findViewById(R.id.channel_url_edit_et);
		// An imported channel shows a masked URL that cannot be changed.
		assertEquals("*******", url.getText().toString());
		assertFalse(url.isEnabled());
		click(edit, R.id.edit_channel_cancel_button);
		assertFalse(edit.isShowing());
		// Row 8 is the added channel, which is not locked, so its real URL shows and can be
		// changed.
		row(manager, 8).findViewById(R.id.edit_channel_button).performClick();
		edit = ShadowDialog.getLatestDialog();
		assertEquals("http://tv.example.com/nine.m3u8", text(edit.getWindow().getDecorView(), R.id.channel_url_edit_et));
		((EditText) edit.findViewById(R.id.channel_name_edit_et)).setText("Ninth");
		click(edit, R.id.edit_channel_save_button);
		assertFalse(edit.isShowing());
		assertEquals("Ninth", text(row(manager, 8), R.id.tvv));

		// Delete: Cancel keeps the channel, OK removes it.
		row(manager, 8).findViewById(R.id.delete_channel_button).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		click(warning, R.id.warning_cancel_button);
		assertFalse(warning.isShowing());
		assertEquals(9, channelCount());
		// The second delete confirms with OK; counts fall back to 5/6/6 and Connected TV's cursor
		// to 6.
		row(manager, 8).findViewById(R.id.delete_channel_button).performClick();
		warning = ShadowDialog.getLatestDialog();
		click(warning, R.id.warning_ok_button);
		assertFalse(warning.isShowing());
		assertEquals(8, channelCount());
		assertEquals(8, rows(manager));
		assertEquals("5/6/6", counts(manager));
		assertEquals(6, ConnectedTVController.channelCursor.getCount());
	}

	@Test
	public void grandmaTvTakesAtMostEightChannels() {
		ConnectedTVController tv = connectedTv();
		Dialog manager = menu(tv, R.id.build_ch_list);
		// The imported list has 5 Grandma channels; G6, G7 and G8 bring it to the limit of 8.
		for (int i = 6; i <= 8; i++) {
			add(manager, "G" + i, "http://tv.example.com/g" + i + ".m3u8", true, false);
		}
		assertEquals("8/6/6", counts(manager));

		click(manager, R.id.add_new_channel_button);
		Dialog d = ShadowDialog.getLatestDialog();
		CheckBox box = (CheckBox) d.findViewById(R.id.grandma_flag_edit_cb);
		// A touch rather than performClick goes through the box's touch handling, where the limit
		// refuses the ninth channel and leaves the box unchecked.
		press(box::dispatchTouchEvent, 1, 1);
		assertEquals("Maximus 8 channels can be added to Grandma TV", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		d.dismiss();

		// Editing: a channel outside Grandma TV cannot join it; a Grandma channel keeps its mark.
		row(manager, 3).findViewById(R.id.edit_channel_button).performClick(); // Movies Four
		d = ShadowDialog.getLatestDialog();
		box = (CheckBox) d.findViewById(R.id.grandma_flag_edit_cb);
		press(box::dispatchTouchEvent, 1, 1);
		assertFalse(box.isChecked());
		d.dismiss();
		row(manager, 0).findViewById(R.id.edit_channel_button).performClick(); // News One
		box = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.grandma_flag_edit_cb);
		// A channel already on Grandma TV keeps its mark and stays clickable, so it can still be
		// taken off.
		assertTrue(box.isChecked());
		assertTrue(box.isClickable());
	}

	@Test
	public void themesSwitchTheTvAndTheNextStart() {
		ConnectedTVController tv = connectedTv();
		// The volume is read before the menu opens, since the switch passes on the one recorded
		// then.
		int volume = volume();
		Dialog themes = menu(tv, R.id.themes);
		// Choosing the theme already shown only closes the dialog: nothing starts and the screen
		// stays.
		click(themes, R.id.connected_theme_select_button);
		assertFalse(themes.isShowing());
		assertFalse(tv.isFinishing());
		assertNull(shadowOf(tv).getNextStartedActivity());

		themes = menu(tv, R.id.themes);
		click(themes, R.id.flat_theme_select_button);
		Intent flat = shadowOf(tv).getNextStartedActivity();
		assertEquals(FlatTVController.class.getName(), flat.getComponent().getClassName());
		assertFalse(flat.getBooleanExtra("org.melnonix.cbu.funTv.Animation", true));
		assertEquals(volume, flat.getIntExtra("org.melnonix.cbu.funTv.Volume", -1)); // recorded as the menu opened
		// The channel passed on is the last viewed one of the stored theme (Grandma TV).
		assertEquals("News One", flat.getStringExtra(TvConstants.channelExtraKey));
		assertTrue(tv.isFinishing());
		assertFalse(themes.isShowing());
		// The chosen theme is stored as the default, which the next start reads.
		assertEquals(TvConstants.flatTvName, new PreferenceStore(ctx).getDefaultTheme());

		// The next start opens Flat TV.
		FunTVmainActivity main = start();
		// Each test resets the database, so the EULA is asked again here before Flat TV starts.
		click(ShadowDialog.getLatestDialog(), R.id.accept_eula_button);
		assertEquals(FlatTVController.class.getName(), started(main));
		assertEquals(TvConstants.flatTvName, TvConstants.currentTv);
	}

	private void network(int type, boolean connected, boolean roaming) {
		// A fresh NetworkInfo in the CONNECTED or DISCONNECTED state for the given type; it is
		// broadcast as CONNECTIVITY_ACTION, and the looper is then idled so the screen's receiver
		// reacts.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				type, 0, true, connected ? State.CONNECTED : State.DISCONNECTED);
		// The shadow leaves the name null; the framework names the type, e.g. "MOBILE" or "WIFI".
		ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
		info.setRoaming(roaming);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		idle(100);
	}

	private static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	@Test
	public void networkWarningsPauseAndResumeOrQuit() {
		ConnectedTVController tv = connectedTv();
		VideoView video = (VideoView) tv.findViewById(R.id.videoViewConn);

		network(ConnectivityManager.TYPE_MOBILE, true, true); // roaming: Yes continues
		AlertDialog roaming = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" Network is in Roaming Mode", title(roaming));
		// The roaming warning stops the video and marks a warning as pending until it is answered.
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertTrue(TvConstants.networkWarningPending);
		assertEquals("Yes", roaming.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(roaming, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertFalse(TvConstants.networkWarningPending);
		assertFalse(tv.isFinishing());

		network(ConnectivityManager.TYPE_WIFI, false, false); // no connection: Cancel continues
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		// Losing the connection raises its own dialog, not the roaming one again.
		assertNotSame(roaming, lost);
		assertEquals(" Network error", title(lost));
		click(lost, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(tv.isFinishing());

		network(ConnectivityManager.TYPE_MOBILE, true, false); // 2G/3G while the warning is off: nothing
		// The latest alert is still the closed network error one, so it not showing proves no new
		// warning came for 2G/3G.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TvConstants.warnOnMobileData = true; // what the settings check box sets
		network(ConnectivityManager.TYPE_MOBILE, true, false);
		AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" Network is in 2G/3G Mode", title(mobile));
		assertEquals("No", mobile.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// "No" on the 2G/3G warning quits the screen.
		click(mobile, DialogInterface.BUTTON_POSITIVE);
		assertTrue(tv.isFinishing());
	}

	@Test
	public void aTvOpenedThroughThemesWarnsOfTheNetwork() {
		start();
		ActivityController<ConnectedTVController> old = screen(ConnectedTVController.class, TvConstants.connectedTvName, lastViewed(), volume());
		click(menu(old.get(), R.id.themes), R.id.flat_theme_select_button);
		Intent flat = shadowOf(old.get()).getNextStartedActivity();
		// The new screen must still receive network broadcasts although the old one paused first.
		old.pause(); // Android pauses the old TV before it creates the new one
		Robolectric.buildActivity(FlatTVController.class, flat).setup();
		idle(200);
		network(ConnectivityManager.TYPE_WIFI, false, false);
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lost != null && lost.isShowing());
		assertEquals(" Network error", title(lost));
	}

	/** A static field as a new process holds it: the class defined afresh from its bytes. */
	private static Object initial(Class<?> c, String field) throws Exception {
		byte[] b = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class").readAllBytes();
		return new ClassLoader(c.getClassLoader()) {
			Class<?> fresh() { return defineClass(c.getName(), b, 0, b.length); }
		}.fresh().getField(field).get(null);
	}

	@Test
	public void theStoredWarningIsLoadedAfterSettingsAndAtAFreshStart() throws Exception {
		ConnectedTVController tv = connectedTv();
		new PreferenceStore(ctx).setNotificationFor3GOr2G(true);
		// After settings the next start reloads the stored warning into TvConstants.
		shadowOf(tv).clickMenuItem(R.id.settings); // asks the next start to load the setting
		start();
		assertTrue(TvConstants.warnOnMobileData);

		TvConstants.warnOnMobileData = false; // a new process
		// Together with clearing the flag, putting restorePending back to its initial value stands
		// for a new process, whose start must also load the stored warning.
		FunTVmainActivity.restorePending = (Boolean) initial(FunTVmainActivity.class, "restorePending");
		start();
		assertTrue(TvConstants.warnOnMobileData);
	}
}
