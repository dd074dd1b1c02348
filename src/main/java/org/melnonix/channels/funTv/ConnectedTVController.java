/*
 * Drives the Connected TV screen: it keeps a 1-based channelNumber into the static channelCursor
 * of the Connected TV group, plays a channel's URL in a VideoView, and moves through the group or
 * through cached favorite lists on button presses and swipes. Tuning first plays a clip from the
 * app's own resources and resets the signal overlay, then posts a loader task on tunerHandler 3 s
 * later, after dropping any loader still pending. The signal tower, channel info, clock and info
 * panel overlays are hidden by Runnables posted on Handlers, and showing an overlay again first
 * cancels its pending hide. onCreate must run first, because it sets the static channelDao,
 * channelCursor and favorite lists that the static helpers and later calls read; onResume reopens
 * the cursors on every resume after the first.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nest.org.funtv.R;

/**
 * Gets splash animation callbacks through onAnimationEnd and swipe direction codes 1 to 4 through
 * onSwipe.
 */
public class ConnectedTVController extends FunTvMenuActivity implements
		Animation.AnimationListener, SwipeListener {
	/**
	 * Set to this activity in onCreate, so the static loadFavorites has a Context for its toast.
	 */
	static Context appContext;
	/**
	 * Channel rows of the Connected TV group: the row index is channelNumber - 1, column 0 is the
	 * id, 1 the name and 2 the URL. onResume closes it and opens a new one.
	 */
	static Cursor channelCursor;
	ListView favListView;
	Runnable pollTask;
	Dialog optionsDialog;
	Dialog channelListDialog;
	RelativeLayout signalLayout;
	ImageView nextButton;
	ImageView prevButton;
	boolean noSignalShown = false;
	/**
	 * 1-based position of the current channel in channelCursor. onResume turns a position of 0
	 * into 1.
	 */
	int channelNumber;
	long channelId;
	long pressTime = 0;
	long releaseTime = 0;
	boolean channelPlaying = false;
	/**
	 * The first onResume comes right after onCreate, which has already done the setup, so only
	 * later resumes refresh the cursors.
	 */
	private boolean skipFirstResume = true;
	/**
	 * onSwipe does nothing until this is true. onCreate sets it when there is no splash animation,
	 * and markReady sets it otherwise.
	 */
	boolean ready = false;
	String channelName;
	/**
	 * selectChannel keeps the earlier name here so it can tell when the chosen favorite is already
	 * playing.
	 */
	String previousChannelName = null;
	private GestureHandler gestureHandler;
	RelativeLayout infoPanel;
	private final boolean initialized = false;
	private int savedIndex;
	/**
	 * Stream volume applied in onCreate, passed on to the full-screen screen.
	 */
	private int savedVolume = 0;
	private static int maxVolume = 50;
	ImageView ledView;
	/**
	 * onCreate sets this to -1 and resetSelectedIndex sets it to 0.
	 */
	int selectedIndex;
	RelativeLayout logoLayout;
	RelativeLayout connectedLayout;
	TextView channelInfoView;
	/**
	 * While true, Back closes favListView instead of doing its default action.
	 */
	boolean favoritesOpen;
	ImageView favIcon;
	ImageView towerView;
	boolean loadingChannel = false;
	VideoView videoView;
	TextView clockView;
	TextView channelTitle;
	/**
	 * Shared by the static helpers. It is replaced on each onCreate.
	 */
	static ChannelRepository channelDao;
	PreferenceStore channelPrefs;
	/**
	 * favIds, favNames and favUrls, together with the lists below, are parallel: index i in each
	 * list describes the same favorite row, and favPosition indexes all of them.
	 */
	static ArrayList<Long> favIds;
	static ArrayList<String> favNames;
	static ArrayList<String> favUrls;
	static ArrayList favLogos;
	/**
	 * The flag lists hold Booleans built from integer columns, where a value above 0 means true.
	 */
	static ArrayList grandmaFlags;
	static ArrayList flatFlags;
	static ArrayList connectFlags;
	static ArrayList preloadFlags;
	static ArrayList favFlags;
	/**
	 * selectChannel reads columns 1 and 2 from whatever row this cursor is on. It is reopened with
	 * getAllChannels in onCreate, onResume, onActivityResult and onKeyDown.
	 */
	Cursor favCursor;
	/**
	 * Index of the next favorite to tune. Swipe 1 moves it forward and swipe 2 moves it back, both
	 * wrapping around favIds.size().
	 */
	int favPosition = 0;
	String category;
	String channelUrl;
	Handler signalHandler;
	Runnable signalHideTask;
	Handler osdHandler;
	Runnable osdHideTask;
	Handler hideHandler;
	Runnable hideTask;
	/**
	 * Created only in the branch of onCreate that has channels and intent extras, which is why
	 * onPause checks it for null.
	 */
	Handler tunerHandler = null;
	Handler clockHandler;
	Runnable clockTask;
	Handler channelInfoHandler;
	Runnable channelInfoTask;
	Handler pollHandler;

	/**
	 * Set back to false on each channel switch.
	 */
	Boolean infoPanelShown = false;

	/**
	 * Runs after the splash animation ends, or straight from onCreate when there is none. It
	 * enables the step buttons, shows "N. name" briefly and posts LoadChannelTask 100 ms later on
	 * a new Handler.
	 */
	final void enableTuning() {

		this.nextButton.setEnabled(true);
		this.prevButton.setEnabled(true);

		Handler h = new Handler();
		showChannelInfo();
		h.postDelayed(new LoadChannelTask(this), 100);
	}

	/**
	 * Cancels the pending hide so the signal layout stays up, sets the no-signal tower and the red
	 * glow LED, and plays a clip from the app's resources.
	 */
	final void showNoSignal() {
		showSignal();
		cancelSignalHide();

		this.towerView.setBackgroundResource(R.drawable.tower_no_signal);
		this.ledView
				.setBackgroundResource(R.drawable.connected_led_red_glow);
		this.videoView.requestFocus();
		this.videoView.setVideoPath("android.resource://" + getPackageName()
				+ "/2131099653");
		this.videoView.start();
		this.noSignalShown = true;
	}

	/**
	 * The Handler and task fields are replaced here, so cancelSignalHide can only cancel the most
	 * recent TowerAnimator.
	 */
	private void showSignalTimed() {
		this.signalLayout.setVisibility(View.VISIBLE);
		this.signalHandler = new Handler();
		this.signalHideTask = new TowerAnimator(this);
		this.signalHandler.postDelayed(this.signalHideTask, 500);
	}

	private void showSignal() {
		cancelSignalHide();
		this.signalLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Plays a clip from the app's resources right away. The chosen stream is loaded later by the
	 * task that the caller posts on tunerHandler.
	 */
	private void playLiveVideo() {
		this.videoView.requestFocus();
		this.videoView.setVideoPath("android.resource://" + getPackageName()
				+ "/2131099649");
		this.videoView.start();
		this.channelPlaying = true;
	}

	/**
	 * Shows "N. name" for 1 s; for example, channel 3 named News reads "3. News". An earlier clear
	 * task is removed first, so a quick second call keeps the text up for a full second.
	 */
	private void showChannelInfo() {
		try {
			// On the first call channelInfoHandler is still null; the exception is caught and
			// printed, and the method goes on.
			this.channelInfoHandler.removeCallbacks(this.channelInfoTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.channelInfoView.setVisibility(View.VISIBLE);
		this.channelInfoView.setText(this.channelNumber + ". "
				+ this.channelName);
		this.channelInfoHandler = new Handler();
		this.channelInfoTask = new ClearChannelInfoTask(this);
		this.channelInfoHandler.postDelayed(this.channelInfoTask, 1000);

	}

	/**
	 * Applies the row chosen in either channelCursor or favCursor. For channelCursor the row is
	 * channelNumber - 1, and its column 0 gives channelId. For favCursor the cursor must already sit
	 * on the chosen row. Column 1 is the name and column 2 the URL.
	 */
	static void selectChannel(ConnectedTVController controller,
			Cursor cursor, Boolean flag) {
		controller.loadingChannel = false;
		// With an empty cursor only loadingChannel changes.
		if (cursor.getCount() == 0) {
			cursor.equals(controller.favCursor);
		} else {
			// Passing channelCursor itself selects the group branch. Any other non-empty cursor
			// takes the favorites branch, which reads controller.favCursor rather than the cursor
			// that was passed.
			if (cursor.equals(channelCursor)) {
				cursor.moveToPosition(controller.channelNumber - 1);
				controller.channelName = cursor.getString(1);
				controller.channelUrl = cursor.getString(2);
				controller.channelId = cursor.getLong(0);
			} else {
				// First favorite selection: no earlier name exists, so playback stops without a
				// comparison and the new name becomes the previous one.
				if (controller.previousChannelName == null) {
					controller.videoView.stopPlayback();
					controller.channelName = controller.favCursor.getString(1);
					controller.channelUrl = controller.favCursor.getString(2);
					controller.previousChannelName = controller.channelName;
				} else {
					// The old name is saved before being overwritten, so the comparison below can
					// spot a reselection of the current channel.
					controller.previousChannelName = controller.channelName;
					controller.channelName = controller.favCursor.getString(1);
					controller.channelUrl = controller.favCursor.getString(2);
					// the selected channel is already the current one
					if (controller.previousChannelName
							.equals(controller.channelName)) {
						return;
					}
					try {
						controller.videoView.stopPlayback();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The number is looked up from the name, so the title and next/previous stepping
				// continue from this channel's place in the group.
				controller.channelNumber = channelDao.getChannelPosition(
						controller.channelName, TvConstants.connectedTvName);
			}
			controller.infoPanel.setVisibility(View.GONE);
			controller.channelTitle.setText(controller.channelNumber + ". "
					+ controller.channelName);
			// Saves the name, so onResume and later launches return to this channel.
			controller.channelPrefs
					.setLastViewedConnectedChannel(controller.channelName);
			flag.booleanValue();
			controller.playUri(controller.channelUrl);
		}
	}

	/**
	 * Used by favorite swipes. It restarts the 10 s overlay hide, stops playback, resets the
	 * signal overlay and plays the resource clip. A favorite is on screen, so the icon is set to
	 * favrem without a lookup.
	 */
	private void switchChannel(String ChannelUrl) {
		try {
			this.hideHandler.removeCallbacks(this.hideTask);
			this.hideHandler.postDelayed(this.hideTask, 10000);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		if (this.videoView.isPlaying()) {
			this.videoView.stopPlayback();
		}
		resetSignal();
		playLiveVideo();
		vibrateKey();
		this.infoPanelShown = false;
		this.favIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.favrem));
		this.channelTitle.setText(this.channelNumber + ". " + this.channelName);
		// Dropping every pending tuner task means that, after rapid swipes, only the last
		// ConnectedChannelLoader runs 3 s after the final one.
		tunerHandler.removeCallbacksAndMessages(null);
		tunerHandler.postDelayed(new ConnectedChannelLoader(this,
				ChannelUrl), 3000);
	}

	/**
	 * Depth-first walk from onDestroy: it clears each background drawable's callback, then empties
	 * each ViewGroup. The children are visited before removeAllViews, because the loop relies on
	 * getChildCount.
	 */
	private void recycleViews(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				recycleViews(((ViewGroup) v).getChildAt(i));
			}
			try {
				((ViewGroup) v).removeAllViews();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Listeners are built at field initialisation with this activity and attached to their views
	 * in onCreate.
	 */
	private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new ConnectedCompletionListener(
			this);
	private MediaPlayer.OnPreparedListener preparedListener = new ConnectedPreparedListener(this);
	private View.OnTouchListener videoTouchListener = new VideoTouchListener(this);
	private View.OnTouchListener nextTouchListener = new NextTouchListener(this);
	private View.OnTouchListener prevTouchListener = new PrevTouchListener(this);
	private View.OnTouchListener favTouchListener = new ConnectedFavoriteTouchListener(
			this);
	private View.OnTouchListener fullScreenTouchListener = new FullScreenButtonTouchListener(
			this);
	AdapterView.OnItemClickListener optionsClickListener = new ConnectedTVItemClickListener(
			this);
	private View.OnClickListener channelListClickListener = new ConnectedChannelListClickListener(
			this);
	private Button channelListButton;
	private ImageButton fullScreenButton;

	/**
	 * Rebuilds all nine parallel lists from channelDao.getFavorites(), adding one entry to each
	 * list per row so that their indexes stay aligned. Needs channelDao, which onCreate sets.
	 * Called from onCreate and after each toggleFavorite.
	 */
	public static void loadFavorites() {
		favIds = null;
		favNames = null;
		favUrls = null;
		favLogos = null;
		grandmaFlags = null;
		flatFlags = null;
		connectFlags = null;
		preloadFlags = null;
		favFlags = null;
		favIds = new ArrayList();
		favNames = new ArrayList();
		favUrls = new ArrayList();
		favLogos = new ArrayList();
		grandmaFlags = new ArrayList();
		flatFlags = new ArrayList();
		connectFlags = new ArrayList();
		preloadFlags = new ArrayList();
		favFlags = new ArrayList();
		Cursor c;
		c = channelDao.getFavorites();
		// With no favorite rows the lists stay empty, and onSwipe then reports "No favorite
		// channels found!".
		if (c.getCount() == 0) {
			c.close();
			return;
		}
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {

				favIds.add(new Long(c.getLong(c.getColumnIndex("_id"))));
				favNames.add(c.getString(c.getColumnIndex("channelName")));
				favUrls.add(c
						.getString(c.getColumnIndex("channelUrlKey")));
				favLogos.add(c.getString(c.getColumnIndex("channelLogo")));
				// An integer column of 1 becomes true and 0 becomes false; the same rule holds for
				// each flag list below.
				grandmaFlags.add(new Boolean(c.getInt(c
						.getColumnIndex("grandmaTvChannels")) > 0));
				flatFlags.add(new Boolean(c.getInt(c
						.getColumnIndex("flatTvChannels")) > 0));
				connectFlags.add(new Boolean(c.getInt(c
						.getColumnIndex("connectTvChannels")) > 0));
				preloadFlags.add(new Boolean(c.getInt(c
						.getColumnIndex("preloadedChannel")) > 0));
				favFlags.add(new Boolean(c.getInt(c
						.getColumnIndex("isFavChannel")) > 0));
			} while (c.moveToNext());
			c.close();
		} else {
			Toast.makeText(appContext,
					"No favorites has been added yet!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	/**
	 * Points channelCursor at a fresh query of the Connected TV group.
	 */
	public static void loadChannelCursor() {
		channelCursor = channelDao
				.getChannelsInGroup(TvConstants.connectedTvName);
	}

	static void resetSelectedIndex(ConnectedTVController controller) {
		controller.selectedIndex = 0;
	}

	/**
	 * Sets ready, which onSwipe checks before acting.
	 */
	static void markReady(ConnectedTVController controller) {
		controller.ready = true;
	}

	int tickCount = 0;

	/**
	 * Records Connected TV as the current TV and starts FullScreenTVController with request code
	 * 10. It passes no splash animation, the saved volume and the channel name, saves the default
	 * theme, and then finishes this screen.
	 */
	final void launchFullScreen() {
		TvConstants.currentTv = TvConstants.connectedTvName;
		Intent i = new Intent(getApplicationContext(),
				FullScreenTVController.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("org.melnonix.cbu.funTv.Animation", false);
		i.putExtra("org.melnonix.cbu.funTv.Volume", this.savedVolume);
		i.putExtra(TvConstants.channelExtraKey, this.channelName);
		startActivityForResult(i, 10);
		FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.currentTv);
		finish();
	}

	/**
	 * Acts only when ready and the favorites list is hidden. Direction 1 goes to the next
	 * favorite, 2 to the previous favorite, 3 to the next channel in the group and 4 to the
	 * previous one; any other code is ignored.
	 */
	@Override
	public final void onSwipe(int direction) {
		if ((this.ready) && (!this.favListView.isShown())) {
			this.infoPanel.setVisibility(View.GONE);
			switch (direction) {
			case 1:
				// Only direction 1 checks for an empty group before the favorites.
				if (channelCursor.getCount() <= 0) {
					Toast.makeText(this, "No channels found!",
							Toast.LENGTH_SHORT).show();
					showNoSignal();
				} else {
					if (favIds.size() == 0) {
						Toast.makeText(this,
								"No favorite channels found!",
								Toast.LENGTH_SHORT).show();
						channelPrefs
								.setLastViewedConnectedChannel(this.channelName);
					} else {
						// favPosition can point past the end after toggleFavorite shrinks the
						// lists; for example, index 2 with only 2 favorites throws, so it is set
						// back to 0.
						try {
							this.channelId = favIds.get(favPosition).longValue();
						} catch (Exception e) {
							favPosition = 0;
							this.channelId = favIds.get(favPosition).longValue();
						}
						this.channelName = favNames.get(favPosition);
						long p = channelDao
								.getChannelPosition(this.channelName,
										TvConstants.connectedTvName);
						// When this is already the current channel there is only a toast, and
						// favPosition still advances so the next swipe reaches the next favorite.
						if (this.channelNumber == p) {
							Toast.makeText(this, "Alread playing "
									+ this.channelName +"...",
									Toast.LENGTH_SHORT).show();
							// With 3 favorites, position 2 wraps to 0.
							favPosition = (favPosition + 1) % favIds.size();
						} else {
							this.channelNumber = (int) p;
							switchChannel(favUrls
									.get(favPosition));
							// Moves forward with wrap once the switch has started; with 3
							// favorites, index 2 goes to 0.
							if (favPosition < favIds.size() - 1) {
								favPosition++;
							} else {
								favPosition = 0;
							}
							channelPrefs
									.setLastViewedConnectedChannel(this.channelName);
						}
					}
				}

				// The info text is shown whichever branch ran, including the case with no
				// favorites.
				showChannelInfo();
				break;
			case 2:
				if (favIds.size() == 0) {
					Toast.makeText(this,
							"No favorite channels found!",
							Toast.LENGTH_SHORT).show();
					showNoSignal();
				} else {
					try {
						this.channelId = favIds
								.get(favPosition).longValue();
					} catch (Exception e) {
						favPosition = 0;
						this.channelId = favIds
								.get(favPosition).longValue();
					}
					this.channelName = favNames.get(favPosition);
					long position = channelDao
							.getChannelPosition(this.channelName,
									TvConstants.connectedTvName);
					if (this.channelNumber == position) {
						Toast.makeText(this, "Alread playing "
								+ this.channelName +"...", Toast.LENGTH_SHORT)
								.show();
						// Adding size keeps the value non-negative before the modulo: with 3
						// favorites, (0 + 3 - 1) % 3 = 2.
						favPosition = (favPosition + favIds.size() - 1) % favIds.size();
					} else {
						this.channelNumber = (int) position;
						switchChannel(favUrls
								.get(favPosition));
						// Moves back with wrap; with 3 favorites, index 0 goes to 2.
						if (favPosition > 0) {
							favPosition--;
						} else {
							favPosition = favIds.size() - 1;
						}
						channelPrefs
								.setLastViewedConnectedChannel(this.channelName);
					}
				}

				showChannelInfo();
				break;
			case 3:
				nextChannel();
				showChannelInfo();
				break;
			case 4:
				previousChannel();
				showChannelInfo();
				break;
			}
		}
	}

	/**
	 * Plays url, or the bundled clip when url is null. Playback starts on super.videoView, and
	 * only while TvConstants.networkWarningPending is false.
	 */
	public final void playUri(String url) {
		// Makes a hidden view visible again before the new source plays.
		if (this.videoView.getVisibility() == View.INVISIBLE)
			this.videoView.setVisibility(View.VISIBLE);
		resetSignal();

		// The current stream is stopped before a new source is assigned.
		if (this.videoView.isPlaying()) {
			this.videoView.stopPlayback();
		}

		this.videoView.requestFocus();

		if (url == null) {
			this.videoView.setVideoPath("android.resource://"
					+ getPackageName() + "/2131099653");
		} else {
			Uri uri = Uri.parse(url);
			this.videoView.setVideoURI(uri);
		}
		try {
			// While a network warning is pending, the source is still set and only start is
			// skipped.
			if (!TvConstants.networkWarningPending) {
				super.videoView.start();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Before the first showSignalTimed, signalHandler is null; that exception is swallowed, so the
	 * call has no effect.
	 */
	public final void cancelSignalHide() {
		try {
			this.signalHandler.removeCallbacks(this.signalHideTask);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the signal layout with any pending hide cancelled, then schedules a new TowerAnimator
	 * 500 ms later.
	 */
	final void resetSignal() {
		showSignal();
		showSignalTimed();
	}

	/**
	 * Keeps the signal layout up with the has-signal tower art and the red glow LED.
	 */
	final void showSignalOk() {
		showSignal();
		cancelSignalHide();
		this.towerView.setBackgroundResource(R.drawable.tower_has_signal);
		this.ledView
				.setBackgroundResource(R.drawable.connected_led_red_glow);
	}

	/**
	 * Each touch goes to gestureHandler before normal dispatch. When onCreate skipped creating it
	 * (empty group or no extras), the exception path shows the no-signal state, and the event is
	 * still dispatched.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			this.gestureHandler.handleTouch(event);
		} catch (Exception e) {
			showNoSignal();
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(event);
	}

	final void hideSignal() {
		cancelSignalHide();
		this.signalLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Acts only when the signal layout is visible: it replaces any pending HideSignalTask with a
	 * new one due in 2 s.
	 */
	final void scheduleOsdHide() {
		if (this.signalLayout.getVisibility() == View.VISIBLE) {
			try {
				this.osdHandler.removeCallbacks(this.osdHideTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.osdHandler = new Handler();
			this.osdHideTask = new HideSignalTask(this);
			this.osdHandler.postDelayed(this.osdHideTask, 2000);
		}
	}

	/**
	 * 20 ms pulse on each tuning or favorite action.
	 */
	final void vibrateKey() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
	}

	/**
	 * Shows the info panel and restarts its 10 s hide. It adds the current channelId to favorites
	 * or removes it, sets the icon (favrem while a favorite, favadd otherwise) and returns what
	 * the add or remove call returned. A failed removal shows no toast.
	 */
	final boolean toggleFavorite() {
		vibrateKey();
		try {
			this.hideHandler.removeCallbacks(this.hideTask);
			this.hideHandler.postDelayed(this.hideTask, 10000);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		boolean result =false;
		this.infoPanel.setVisibility(View.VISIBLE);
		this.hideHandler.removeCallbacks(this.hideTask);
		this.hideHandler.postDelayed(this.hideTask, 10000);
		boolean isFavorite = channelDao.isFavorite(this.channelId);
		if (!isFavorite) {
			boolean added = channelDao.markFavorite(Long
					.valueOf(this.channelId));
			result = added;
			if (added) {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favrem));
				Toast.makeText(getApplicationContext(),
						this.channelName + " is succesfully added to favorites...",
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(getApplicationContext(),
						"Failed to add to Favs!", Toast.LENGTH_LONG).show();
			}
		} else {
			boolean removed = channelDao
					.removeFavoriteById(this.channelId);
			result = removed;
			if (removed) {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favadd));
				Toast.makeText(
						getApplicationContext(),
						this.channelName + "is succesfully removed form favorites..",
						Toast.LENGTH_LONG).show();
			}
		}
		// The lists are reloaded even when the call failed, so favPosition may now be past the
		// end; onSwipe catches that.
		loadFavorites();
		return result;
	}

	/**
	 * Steps channelNumber forward with wrap: with 5 channels, 5 goes to 1. Pending tuner tasks are
	 * dropped, and NextChannelLoadTask runs 3 s later.
	 */
	final void nextChannel() {
		if (channelCursor.getCount() <= 0) {
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT)
					.show();
			showNoSignal();
		} else {
			try {
				this.hideHandler.removeCallbacks(this.hideTask);
				this.hideHandler.postDelayed(this.hideTask, 10000);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Playback stops and the resource clip starts before channelNumber changes, so the
			// screen reacts at once while the real stream waits.
			if (this.videoView.isPlaying()) {
				this.videoView.stopPlayback();
			}
			resetSignal();
			playLiveVideo();
			vibrateKey();
			this.channelNumber += 1;
			this.infoPanelShown = false;
			if (this.channelNumber > channelCursor.getCount()) {
				this.channelNumber = 1;
			}
			// Row index is channelNumber - 1: column 1 is the name and column 0 the id.
			channelCursor.moveToPosition(this.channelNumber - 1);
			this.channelName = channelCursor.getString(1);
			this.channelId = channelCursor.getLong(0);
			boolean isFavorite = channelDao.isFavorite(this.channelId);
			if (isFavorite) {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favrem));
			} else {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favadd));
			}

			this.channelTitle.setText(this.channelNumber + ". "
					+ this.channelName);
			// Pending loads from earlier presses are dropped, so rapid presses tune only the final
			// channel.
			this.tunerHandler.removeCallbacksAndMessages(null);
			this.tunerHandler.postDelayed(new NextChannelLoadTask(this), 3000);
			channelPrefs
					.setLastViewedConnectedChannel(this.channelName);
		}
	}

	/**
	 * Steps channelNumber back with wrap: 1 goes to the channel count. PreviousChannelLoadTask runs 3
	 * s later.
	 */
	final void previousChannel() {
		if (channelCursor.getCount() <= 0) {
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT)
					.show();
			showNoSignal();
		} else {
			try {
				this.hideHandler.removeCallbacks(this.hideTask);
				this.hideHandler.postDelayed(this.hideTask, 10000);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (this.videoView.isPlaying()) {
				this.videoView.stopPlayback();
			}
			resetSignal();
			playLiveVideo();
			vibrateKey();
			this.channelNumber -= 1;
			this.infoPanelShown = false;
			// With 5 channels, stepping back from 1 gives 0, which is replaced by 5.
			if (this.channelNumber <= 0) {
				this.channelNumber = channelCursor.getCount();
			}
			channelCursor.moveToPosition(this.channelNumber - 1);
			this.channelName = channelCursor.getString(1);
			this.channelId = channelCursor.getLong(0);
			this.channelTitle.setText(this.channelNumber + ". "
					+ this.channelName);
			boolean isFavorite = channelDao.isFavorite(this.channelId);
			if (isFavorite) {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favrem));
			} else {
				this.favIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favadd));
			}

			// Pending loads from earlier presses are dropped before the new one is posted.
			this.tunerHandler.removeCallbacksAndMessages(null);
			this.tunerHandler.postDelayed(new PreviousChannelLoadTask(this), 3000);
			channelPrefs
					.setLastViewedConnectedChannel(this.channelName);
		}
	}

	/**
	 * Shows the 12-hour time with its AM/PM marker above day/month/year, and posts HideClockTask after
	 * 5 s. A call while the clock is visible hides it.
	 */
	final void toggleClock() {
		try {
			// On the first call clockHandler is null; the exception is caught and printed, and the
			// toggle goes on.
			this.clockHandler.removeCallbacks(this.clockTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.clockView.getVisibility() != View.VISIBLE) {
			this.clockView.setVisibility(View.VISIBLE);
			SimpleDateFormat format = new SimpleDateFormat(
					"hh:mm aa\ndd/MM/yyyy");
			String str = format.format(new Date());
			this.clockView.setText(str);
			this.clockHandler = new Handler();
			this.clockTask = new HideClockTask(this);
			this.clockHandler.postDelayed(this.clockTask, 5000);
		} else {
			this.clockView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * favrem is shown while the channel is a favorite, and favadd otherwise.
	 */
	final void updateFavIcon() {
		boolean isFavorite = channelDao.isFavorite(this.channelId);
		if (isFavorite) {
			this.favIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.favrem));
		} else {
			this.favIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.favadd));
		}
	}

	/**
	 * Request 10 comes from launchFullScreen. data is only read when it and RESULT_OK both
	 * match.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if ((resultCode == RESULT_OK) && (requestCode == 10)
				&& (data.hasExtra("Favourites"))) {
			// When the full-screen screen reports Favourites as true, the old favCursor is closed
			// and reopened over all channels.
			if (data.getExtras().getBoolean("Favourites")) {
				if (favCursor != null) {
					favCursor.close();
				}
				favCursor = channelDao.getAllChannels();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When the splash ends, the signal overlay is reset, tuning is enabled and the logo layout is
	 * removed from view.
	 */
	public void onAnimationEnd(Animation animation) {
		resetSignal();
		enableTuning();
		this.logoLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The screen is kept on during playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.connected);
		this.channelListButton = ((Button) findViewById(R.id.channel_list_connected_button));
		this.channelListButton.setOnClickListener(channelListClickListener);
		this.videoView = ((VideoView) findViewById(R.id.videoViewConn));
		this.videoView.setOnErrorListener(this.errorListener);
		this.videoView.setOnCompletionListener(this.completionListener);
		this.videoView.setOnPreparedListener(this.preparedListener);
		this.videoView.setOnTouchListener(this.videoTouchListener);
		this.videoView
				.setOnLongClickListener(new ConnectedLongClickListener(this));
		// The video view stays disabled until the no-animation branch below enables it.
		this.videoView.setEnabled(false);
		// The parent class field shares this view, so playUri's super.videoView.start() starts
		// this same player.
		super.videoView = this.videoView;
		registerForContextMenu(this.videoView);
		this.signalLayout = ((RelativeLayout) findViewById(R.id.signal_status_rl));
		this.nextButton = ((ImageView) findViewById(R.id.chnext));
		this.nextButton.setOnTouchListener(this.nextTouchListener);
		// The step buttons stay disabled until enableTuning runs.
		this.nextButton.setEnabled(false);
		this.towerView = ((ImageView) findViewById(R.id.tower_iv));
		this.prevButton = ((ImageView) findViewById(R.id.chprev));
		this.prevButton.setOnTouchListener(this.prevTouchListener);
		this.prevButton.setEnabled(false);
		this.infoPanel = ((RelativeLayout) findViewById(R.id.relativeLayoutPanel));
		this.infoPanel.setOnClickListener(new InfoPanelClickListener(this));
		this.infoPanel.setVisibility(View.GONE);
		// hideTask is reposted with a 10 s delay by tuning and favorite actions.
		this.hideHandler = new Handler();
		this.hideTask = new HideOverlayTask(this);
		this.ledView = ((ImageView) findViewById(R.id.connected_led_iv));
		this.ledView.setBackgroundResource(R.drawable.connected_led_red_normal);
		this.favIcon = ((ImageView) findViewById(R.id.addfav));
		this.fullScreenButton = ((ImageButton) findViewById(R.id.switch_full_screen_button));
		this.fullScreenButton.setOnTouchListener(this.fullScreenTouchListener);
		this.favIcon.setOnTouchListener(this.favTouchListener);
		this.logoLayout = ((RelativeLayout) findViewById(R.id.LogorelativeLayout));
		this.logoLayout.setVisibility(View.GONE);
		this.channelTitle = ((TextView) findViewById(R.id.textChannel));
		this.channelTitle.setTextAppearance(getApplicationContext(),
				R.style.boldText);
		this.favListView = ((ListView) findViewById(R.id.favListView));
		this.favListView.setVisibility(View.GONE);
		this.connectedLayout = ((RelativeLayout) findViewById(R.id.connected_vv_ll));
		this.clockView = ((TextView) findViewById(R.id.display_time_tv));
		this.channelInfoView = ((TextView) findViewById(R.id.current_channel_info_tv));
		// TvConstants.connectivityWatched is static and cleared on every pause, so the connectivity
		// watch starts here unless a showing screen runs it. onResume restarts it on later resumes.
		if (!TvConstants.connectivityWatched) {
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
		}
		// These must be set before any cursor use below; the statics are replaced on each
		// creation.
		appContext = this;
		channelDao = new ChannelRepository(this);
		channelPrefs = new PreferenceStore(this);
		new DataImporter(this);
		channelCursor = channelDao
				.getChannelsInGroup(TvConstants.connectedTvName);
		// With an empty group the rest of the setup is skipped, leaving gestureHandler,
		// tunerHandler and the favorite lists unset.
		if (channelCursor.getCount() <= 0) {
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT)
					.show();
			showNoSignal();
		} else {
			channelCursor.moveToFirst();
			Bundle extras;
			// Without intent extras the same setup is skipped as for an empty group.
			if ((extras = getIntent().getExtras()) != null) {
				this.channelName = extras
						.getString(TvConstants.channelExtraKey);
				boolean inGroup = channelDao.isInTvGroup(
						this.channelName, TvConstants.connectedTvName);
				// The name from the intent is kept only when it is in the Connected TV group.
				// Otherwise the last viewed channel is used.
				if ((inGroup == true) && (this.channelName != null)) {
					channelPrefs
							.setLastViewedConnectedChannel(this.channelName);
				} else {
					this.channelName = channelPrefs
							.getLastViewedChannel(TvConstants.connectedTvName);
				}
				// Position and id come from the chosen name; getChannelPosition gives the 1-based
				// number shown in the title.
				this.channelNumber = channelDao
						.getChannelPosition(this.channelName,
								TvConstants.connectedTvName);
				this.channelId = channelDao.getChannelId(this.channelName,
						TvConstants.connectedTvName);
				this.channelTitle.setText(this.channelNumber + ". "
						+ this.channelName);
				this.savedIndex = 0;
				this.favCursor = channelDao.getAllChannels();
				this.selectedIndex = -1;
				this.gestureHandler = new GestureHandler(this, this);
				// With the animation extra, a SplashAnimationView is added to the logo layout and
				// the buttons stay disabled. Otherwise tuning is enabled at once and swipes are
				// accepted.
				if (extras.getBoolean("org.melnonix.cbu.funTv.Animation")) {
					this.logoLayout.setVisibility(View.VISIBLE);
					ImageView imageViewT = (ImageView) findViewById(R.id.imageViewt);
					ImageView imageViewS = (ImageView) findViewById(R.id.imageViews);
					ImageView tuningBar = (ImageView) findViewById(R.id.tuning_bar_iv);
					ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
					ImageView imageView5 = (ImageView) findViewById(R.id.imageView5);
					ImageView logoView = (ImageView) findViewById(R.id.imageViewLogo);
					ImageView nestView = (ImageView) findViewById(R.id.imageNest);
					Animation fadeIn = AnimationUtils.loadAnimation(this,
							R.anim.fadein);
					Animation magnify = AnimationUtils.loadAnimation(
							this, R.anim.magnify);
					ArrayList views = new ArrayList();
					views.add(imageViewT);
					views.add(imageViewS);
					views.add(tuningBar);
					views.add(imageView4);
					views.add(imageView5);
					views.add(logoView);
					views.add(nestView);
					ConnectedUiHandler uiHandler = new ConnectedUiHandler(
							this);
					this.logoLayout.addView(new SplashAnimationView(this,
							uiHandler, views,
							fadeIn, magnify,
							this.logoLayout));
				} else {
					this.nextButton.setEnabled(true);
					this.prevButton.setEnabled(true);
					this.videoView.setEnabled(true);
					enableTuning();
					this.ready = true;
				}
				int volume;
				// -1 marks a missing extra: with no volume extra, the default volume from the
				// preferences is used.
				if (extras.containsKey("org.melnonix.cbu.funTv.Volume")) {
					volume = extras.getInt("org.melnonix.cbu.funTv.Volume");
				} else {
					volume = -1;

				}
				AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
				if (volume == -1) {
					volume = channelPrefs.getDefaultVolume();
				}
				// Flags 0 apply the volume without showing the system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				this.savedVolume = volume;
				this.tunerHandler = new Handler();
				loadFavorites();
			}
		}

	}

	public void onCreateContextMenu(ContextMenu menu,
			View view, ContextMenu.ContextMenuInfo menuInfo) {

	}

	/**
	 * Detaches drawables and child views from mainLayout, then asks for a garbage collection
	 * before the usual destroy.
	 */
	protected void onDestroy() {
		recycleViews(findViewById(R.id.mainLayout));
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back while the favorites list is open hides the list, reopens favCursor and consumes the
	 * key; every other key goes to the parent class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean click = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.favoritesOpen)) {
			this.favListView.setVisibility(View.GONE);
			this.favoritesOpen = false;
			this.favCursor.close();
			this.favCursor = channelDao.getAllChannels();
			click = true;
		} else {
			click = super.onKeyDown(keyCode, event);
		}
		return click;
	}

	/**
	 * Drops the connectivity receiver and stops the stream when the screen leaves the foreground.
	 */
	protected void onPause() {
		super.unregisterConnectivityReceiver();
		this.videoView.stopPlayback();
		// A channel still waiting for its tuner delay is not loaded behind the paused screen;
		// onResume plays the last viewed channel again.
		if (this.tunerHandler != null) {
			this.tunerHandler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	/**
	 * Skipped once, right after onCreate. Later it re-registers the connectivity watch and reopens
	 * channelCursor, then recomputes channelId and channelNumber from the last viewed channel;
	 * position 0 falls back to 1. It posts CursorRefreshTask after 100 ms and reopens favCursor.
	 */
	protected void onResume() {
		if (!this.skipFirstResume) {
			this.logoLayout.setVisibility(View.GONE);
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
			channelCursor.close();
			channelCursor = channelDao
					.getChannelsInGroup(TvConstants.connectedTvName);
			this.channelId = channelDao.getChannelId(channelPrefs
					.getLastViewedChannel(TvConstants.connectedTvName),
					TvConstants.connectedTvName);
			this.channelNumber = channelDao
					.getChannelPosition(
							channelPrefs
									.getLastViewedChannel(TvConstants.connectedTvName),
							TvConstants.connectedTvName);
			if (this.channelNumber == 0) {
				this.channelNumber = 1;
			}
			new Handler().postDelayed(new CursorRefreshTask(this), 100);
			if (this.favCursor != null) {
				this.favCursor.close();
			}
			this.favCursor = channelDao.getAllChannels();
		} else {
			this.skipFirstResume = false;
		}
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Cancels the pending hide, then shows the signal layout with a new 500 ms TowerAnimator.
	 */
	public void startRunnable(View v) {
		cancelSignalHide();
		showSignalTimed();
	}

	/**
	 * Cancels the pending TowerAnimator and leaves the signal layout as it is.
	 */
	public void stopRunnable(View v) {
		cancelSignalHide();
	}
}
