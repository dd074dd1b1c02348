/*
 * Full-screen TV player activity that plays channels from the connected TV group in one VideoView
 * and puts overlays on top of it. Channels are read from a shared static cursor, where
 * channelNumber is a 1-based row position. Favorites are copied by loadFavorites into parallel
 * static lists, indexed by favoriteIndex. Swipes reach onSwipe: directions 1 and 2 walk the
 * favorites, while 3 and 4 step through all channels. Each switch plays a bundled tuning clip and
 * queues the real stream on tunerHandler after 3 seconds. Paired Handler/Runnable fields time the
 * tower animation and the hiding of the panel, info, clock and signal overlays; each is cancelled
 * before it is replaced.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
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

public class FullScreenTVController extends FunTvMenuActivity implements AnimationListener, SwipeListener
{
	// Строки.
	String previousChannelName = null;
	/**
	 * currentChannelName is the key the code works from: it is saved as the last viewed channel
	 * and passed to channelDb to find the position and id.
	 */
	String currentChannelName;
	String currentChannelUrl;

	// Цифры.
	int channelNumber;
	/**
	 * Set to -1 in onCreate and to 0 by resetZapCount.
	 */
	int zapCount;
	/**
	 * Index shared by all the parallel favorite lists. Swipes step it with wrap-around, and it is
	 * reset to 0 when it no longer fits the lists.
	 */
	int favoriteIndex = 0;

	// Длинные цифры.
	long touchDownTime = 0l;
	long touchUpTime = 0l;
	long channelId;

	// Boolean.
	boolean channelPlaying = false;
	/**
	 * The first onResume comes straight after onCreate, which has already built the cursor and
	 * started playback, so only later resumes rebuild the state.
	 */
	private boolean firstResume = true;
	/**
	 * onSwipe ignores all gestures until this is true. It is set directly when there is no splash
	 * animation, and through markChannelsReady otherwise.
	 */
	boolean channelsReady = false;
	boolean noSignalShown = false;
	Boolean controlsShown = false;
	boolean listVisible = false;
	boolean switchingChannel = false;
	// Обработчики.
	Handler tunerHandler = null;
	/**
	 * Each handler below is paired with the runnable of the same prefix. The pending runnable is
	 * removed before a new handler replaces it; the first removal meets a null handler, and the
	 * surrounding catch absorbs that.
	 */
	Handler timeHandler;
	Handler infoHandler;
	Handler signalHandler;
	Handler pollHandler;
	Handler signalHideHandler;
	Handler hideHandler;
	// Runnablies.
	Runnable timeRunnable;
	Runnable infoRunnable;
	Runnable signalRunnable;
	Runnable pollRunnable;
	Runnable signalHideRunnable;
	Runnable hideRunnable;
	// View
	VideoView videoView;
	private Button channelListButton;
	ImageView towerIcon;
	TextView channelLabel;
	TextView timeText;
	TextView channelInfoText;
	private ImageButton fullScreenButton;
	RelativeLayout connectedVvLayout;
	RelativeLayout controlPanel;
	RelativeLayout logoLayout;
	ImageView nextButton;
	ImageView prevButton;
	ImageView favIcon;
	ListView favoritesList;
	RelativeLayout signalStatusLayout;

	// Другие.
	PreferenceStore channelPrefs;
	/**
	 * The static members are shared by every instance of the activity and by the static helpers
	 * that receive a controller.
	 */
	static ChannelRepository channelDb;
	static Cursor channelCursor;
	Cursor favoritesCursor;
	static Context context;
	/**
	 * The nine lists are filled row by row in loadFavorites, so position i in every list describes
	 * the same favorite.
	 */
	static ArrayList channelNames;
	static ArrayList channelUrlKeys;
	static ArrayList channelLogos;
	static ArrayList channelIds;
	static ArrayList grandmaFlags;
	static ArrayList flatFlags;
	static ArrayList connectFlags;
	static ArrayList preloadedFlags;
	static ArrayList favFlags;
	private static int defaultVolume = 50;
	private final boolean isInitialized = false;
	private int savedVolume = 0;
	private int initialCount;
	private GestureHandler touchGestureDetector;
	Dialog optionsDialog;
	Dialog favDialog;

	// Конструктор.
	public FullScreenTVController()
	{
		super();
		errorListener = new FullScreenErrorListener(this);
		completionListener = new FullScreenCompletionListener(this);
		preparedListener = new PlayerPreparedListener(this);
		videoTouchListener = new ControlsTouchListener(this);
		nextTouchListener = new NextChannelTouchListener(this);
		prevTouchListener = new PreviousChannelTouchListener(this);
		favTouchListener = new FavoriteToggleTouchListener(this);
		fullScreenTouchListener = new ExitFullScreenTouchListener(this);
		optionsItemClickListener = new OptionsMenuItemClickListener(this);
		channelListClickListener = new ChannelListClickListener(this);
	}

	// Слушатели.
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private OnTouchListener videoTouchListener;
	private OnTouchListener nextTouchListener;
	private OnTouchListener prevTouchListener;
	private OnTouchListener favTouchListener;
	private OnTouchListener fullScreenTouchListener;
	OnItemClickListener optionsItemClickListener;
	private OnClickListener channelListClickListener;

	int towerFrame = 0;

	/**
	 * Adds no items to the context menu registered on videoView in onCreate.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
	}

	/**
	 * Runs at the end of the splash animation, or directly from onCreate when there is none. After
	 * 100 ms it posts LoadChannelRunnable on a fresh Handler.
	 */
	final void enableNavigation()
	{
		nextButton.setEnabled(true);
		prevButton.setEnabled(true);
		new Handler().postDelayed(new LoadChannelRunnable(this), 100);
	}

	/**
	 * Stops the tower animation, shows the no-signal tower and loops nothing itself: it plays a
	 * clip bundled in the app package, addressed by resource id through an android.resource URI.
	 */
	final void playNoSignal()
	{
		showSignalBars();
		stopTowerAnimation();
		towerIcon.setBackgroundResource(R.drawable.tower_no_signal);
		videoView.requestFocus();

		String videoUrl = "android.resource://" + getPackageName() + "/2131099653";
		videoView.setVideoPath(videoUrl);
		videoView.start();
		noSignalShown = true;
	}

	/**
	 * Shows the signal overlay and starts the tower animation 500 ms later.
	 */
	private void showSignalStatus()
	{
		signalStatusLayout.setVisibility(RelativeLayout.VISIBLE);
		signalHandler = new Handler();
		// Each call replaces signalHandler and signalRunnable, so stopTowerAnimation can remove only
		// the most recent one.
		signalRunnable = new TowerAnimationRunnable(this);
		signalHandler.postDelayed(signalRunnable, 500);
	}

	private void showSignalBars()
	{
		stopTowerAnimation();
		signalStatusLayout.setVisibility(RelativeLayout.VISIBLE);
	}

	/**
	 * Plays the bundled tuning clip so the screen is not blank while the real stream waits on
	 * tunerHandler.
	 */
	private void playChannelVideo()
	{
		videoView.requestFocus();
		String videoUrl = "android.resource://" + getPackageName() + "/2131099649";
		videoView.setVideoPath(videoUrl);
		videoView.start();
		channelPlaying = true;
	}

	/**
	 * Cancels any pending hide first, so swiping repeatedly keeps the "number. name" label up
	 * until 1 second after the last swipe.
	 */
	private void showChannelInfo()
	{
		try
		{
			infoHandler.removeCallbacks(infoRunnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		channelInfoText.setVisibility(RelativeLayout.VISIBLE);
		channelInfoText.setText((channelNumber) + ". " + currentChannelName);
		infoHandler = new Handler();
		infoRunnable = new HideChannelInfoRunnable(this);
		infoHandler.postDelayed(infoRunnable, 1000);
	}

	// Plays the channel at the cursor's current row, unless it is already playing.
	static void playCursorChannel(FullScreenTVController controller, Cursor cursor, Boolean autoPlay)
	{
		// Clearing the flag first means it is false on every return path, including the early
		// return for an unchanged favorite.
		controller.switchingChannel = false;
		if (cursor.getCount() == 0)
		{
			cursor.equals(controller.favoritesCursor);
		}
		else
		{
			if (cursor.equals(channelCursor))
			{
				// For the full channel cursor the row comes from channelNumber, with its id; for any
				// other cursor the current row of favoritesCursor is read as it stands.
				cursor.moveToPosition(controller.channelNumber - 1);
				controller.currentChannelName = cursor.getString(1);
				controller.currentChannelUrl = cursor.getString(2);
				controller.channelId = cursor.getLong(0);
			}
			else
			{
				// On the first favorite played there is nothing to compare against, so playback is
				// stopped unconditionally and the name is recorded.
				if (controller.previousChannelName == null)
				{
					controller.videoView.stopPlayback();
					controller.currentChannelName = controller.favoritesCursor.getString(1);
					controller.currentChannelUrl = controller.favoritesCursor.getString(2);
					controller.previousChannelName = controller.currentChannelName;
				}
				else
				{
					controller.previousChannelName = controller.currentChannelName;
					controller.currentChannelName = controller.favoritesCursor.getString(1);
					controller.currentChannelUrl = controller.favoritesCursor.getString(2);
					// The same name as before means the stream is already on screen, so it is not
					// restarted.
					if (controller.previousChannelName.equals(controller.currentChannelName))
					{
						return;
					}
					try
					{
						controller.videoView.stopPlayback();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// The position is looked up again from the name, so the label and later
				// next/previous steps continue from where this favorite sits in the full channel
				// list.
				controller.channelNumber = channelDb.getChannelPosition(controller.currentChannelName, TvConstants.connectedTvName);
			}
			// Both branches end here: the panel is hidden, the label is updated, the channel is
			// saved as last viewed and its URL is played at once, without the 3-second delay.
			controller.controlPanel.setVisibility(RelativeLayout.GONE);
			controller.channelLabel.setText(controller.channelNumber + ". " + controller.currentChannelName);
			controller.channelPrefs.setLastViewedConnectedChannel(controller.currentChannelName);
			autoPlay.booleanValue();
			controller.playUrl(controller.currentChannelUrl);
		}
	}

	/**
	 * Used only by the favorite swipes, so the icon is set to favrem, the icon used for channels
	 * that already are favorites. The control panel's hide timer is restarted at 10 seconds.
	 */
	private void switchChannel(String urlKey)
	{
		try
		{
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 10000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (videoView.isPlaying())
		{
			videoView.stopPlayback();
		}
		resetSignal();
		playChannelVideo();
		vibrateKey();
		controlsShown = false;
		favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favrem));
		channelLabel.setText(channelNumber + ". " + currentChannelName);
		tunerHandler.removeCallbacksAndMessages(null);
		// Clearing every pending message first means that during fast zapping only the last choice
		// opens its stream, 3 seconds after it was made; the bundled clip started above fills the
		// gap. tunerHandler is created in onCreate only when channels and intent extras exist.
		tunerHandler.postDelayed(new PlayUrlRunnable(this, urlKey), 3000);
	}

	static void resetZapCount(FullScreenTVController controller)
	{
		controller.zapCount = 0;
	}

	/**
	 * Walks the view tree depth-first. It detaches each background drawable's callback so the
	 * drawable no longer refers back to its view, then empties each group after its children are
	 * done.
	 */
	private void releaseViews(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses such as the favorites ListView throw
			// UnsupportedOperationException from removeAllViews; that is swallowed so the walk
			// goes on.
			try
			{
				((ViewGroup) view).removeAllViews();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Rebuilds the favorite lists from channelDb.getFavorites, looking columns up by name. Integer
	 * flag columns become Boolean through "> 0". With no favorites the lists end up empty and the
	 * cursor is closed. For example, 3 favorites give lists of size 3, and favoriteIndex then
	 * cycles over 0..2.
	 */
	public static void loadFavorites()
	{
		channelIds = null;
		channelNames = null;
		channelUrlKeys = null;
		channelLogos = null;
		grandmaFlags = null;
		flatFlags = null;
		connectFlags = null;
		preloadedFlags = null;
		favFlags = null;
		channelIds = new ArrayList();
		channelNames = new ArrayList();
		channelUrlKeys = new ArrayList();
		channelLogos = new ArrayList();
		grandmaFlags = new ArrayList();
		flatFlags = new ArrayList();
		connectFlags = new ArrayList();
		preloadedFlags = new ArrayList();
		favFlags = new ArrayList();
		Cursor cursor = channelDb.getFavorites();
		if (cursor.getCount() != 0)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					channelIds.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
					channelNames.add(cursor.getString(cursor.getColumnIndex("channelName")));
					channelUrlKeys.add(cursor.getString(cursor.getColumnIndex("channelUrlKey")));
					channelLogos.add(cursor.getString(cursor.getColumnIndex("channelLogo")));
					grandmaFlags.add(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("grandmaTvChannels")) > 0));
					flatFlags.add(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("flatTvChannels")) > 0));
					connectFlags.add(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("connectTvChannels")) > 0));
					preloadedFlags.add(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("preloadedChannel")) > 0));
					favFlags.add(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("isFavChannel")) > 0));
				}
				while (cursor.moveToNext());
				cursor.close();
			}
			else
			{
				Toast.makeText(context, "No favorites has been added yet!", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			cursor.close();
		}
	}

	/**
	 * Replaces the shared cursor. nextChannel, previousChannel and the identity check in
	 * playCursorChannel all read whichever cursor is stored here.
	 */
	public static void refreshChannelCursor()
	{
		channelCursor = channelDb.getChannelsInGroup(TvConstants.connectedTvName);
	}

	/**
	 * Static so that helpers holding only a controller can open onSwipe to gestures.
	 */
	static void markChannelsReady(FullScreenTVController controller)
	{
		controller.channelsReady = true;
	}

	/**
	 * Hands over to ConnectedTVController with no splash animation, the current volume and the
	 * current channel name, then finishes this activity. Request code 10 is the code
	 * onActivityResult checks.
	 */
	final void openConnectedTv()
	{
		TvConstants.currentTv = TvConstants.connectedTvName;
		Intent intent = new Intent(getApplicationContext(), ConnectedTVController.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("org.melnonix.cbu.funTv.Animation", false);
		intent.putExtra("org.melnonix.cbu.funTv.Volume", savedVolume);
		intent.putExtra(TvConstants.channelExtraKey, currentChannelName);
		startActivityForResult(intent, 10);
		FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.currentTv);
		finish();
	}

	@Override
    public final void onSwipe(final int direction) {
        // Gestures are dropped until channels are ready and while the favorites list is showing.
        if (channelsReady && !favoritesList.isShown()) {
            controlPanel.setVisibility(RelativeLayout.GONE);
            switch (direction) {
                // Direction 1 moves forward through the favorites.
                case 1: {
                    if (channelCursor.getCount() <= 0) {
                        Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT).show();
                        playNoSignal();
                    }
                    else if (channelIds.size() == 0) {
                        Toast.makeText(this, "No favorite channels found!", Toast.LENGTH_SHORT).show();
                        channelPrefs.setLastViewedConnectedChannel(currentChannelName);
                    }
                    else {
						// favoriteIndex can be past the end after loadFavorites shrinks the lists,
						// for example once a favorite has been removed. The exception then
						// restarts the walk at 0.
						try
						{
							channelId = ((Long) channelIds.get(favoriteIndex)).longValue();
                        }
                        catch (final Exception e) {
                            favoriteIndex = 0;
                            channelId = ((Long) channelIds.get(favoriteIndex)).longValue();
                        }
                        currentChannelName = (String) channelNames.get(favoriteIndex);
                        final long rowId = channelDb.getChannelPosition(currentChannelName, TvConstants.connectedTvName);
                        // getChannelPosition gives the same 1-based position kept in
                        // channelNumber, so equality means this favorite is already on screen and
                        // favoriteIndex only steps on, so the next swipe reaches the next favorite.
                        if (channelNumber == rowId) {
                            Toast.makeText(this, "Alread playing " + currentChannelName + "...", Toast.LENGTH_SHORT).show();
                            // Skips past the favorite that is already playing. For example, with 3
                            // favorites index 1 becomes 2, and index 2 becomes 0.
                            favoriteIndex = (favoriteIndex + 1) % channelIds.size();
                        }
                        else {
                            channelNumber = (int)rowId;
                            switchChannel((String) channelUrlKeys.get(favoriteIndex));
                            // Same wrap as above: at the last index (size - 1) the next swipe
                            // starts again at 0.
                            if (favoriteIndex < channelIds.size() - 1) {
                                ++favoriteIndex;
                            }
                            else {
                                favoriteIndex = 0;
                            }
                            channelPrefs.setLastViewedConnectedChannel(currentChannelName);
                        }
                    }
                    showChannelInfo();
                    break;
                }
                // Direction 2 walks the favorites backward, mirroring direction 1.
                case 2: {
                    if (channelIds.size() == 0) {
                        Toast.makeText(this, "No favorite channels found!", Toast.LENGTH_SHORT).show();
                        playNoSignal();
                    }
                    else {
						try
						{
							channelId = ((Long) channelIds.get(favoriteIndex)).longValue();
                        }
                        catch (final Exception e) {
                            favoriteIndex = 0;
                            channelId = ((Long) channelIds.get(favoriteIndex)).longValue();
                        }
                        currentChannelName = (String) channelNames.get(favoriteIndex);
                        final long rowId = channelDb.getChannelPosition(currentChannelName, TvConstants.connectedTvName);
                        if (channelNumber == rowId) {
                            Toast.makeText(this, "Alread playing " + currentChannelName + "...", Toast.LENGTH_SHORT).show();
                            // Adding size before the modulo keeps the result non-negative. With 3
                            // favorites, index 0 becomes (0 + 3 - 1) % 3 = 2, and index 1 becomes
                            // 0.
                            favoriteIndex = (favoriteIndex + channelIds.size() - 1) % channelIds.size();
                        }
                        else {
                            channelNumber = (int)rowId;
                            switchChannel((String) channelUrlKeys.get(favoriteIndex));
                            if (favoriteIndex > 0) {
                                --favoriteIndex;
                            }
                            else {
                                favoriteIndex = channelIds.size() - 1;
                            }
                            channelPrefs.setLastViewedConnectedChannel(currentChannelName);
                        }
                    }
                    showChannelInfo();
                    break;
                }
                // Directions 3 and 4 step through every channel of the group, whether favorite or
                // not.
                case 3: {
                    nextChannel();
                    showChannelInfo();
                    break;
                }
                case 4: {
                    previousChannel();
                    showChannelInfo();
                    break;
                }
            }
        }
    }
	
	/**
	 * Plays the stream behind urlKey. A null key falls back to the bundled no-signal clip. The
	 * view is made visible again if it was hidden, and the tower animation is restarted first.
	 */
	public final void playUrl(String urlKey)
	{
		if (videoView.getVisibility() == View.INVISIBLE)
		{
			videoView.setVisibility(View.VISIBLE);
		}
		resetSignal();
		if (this.videoView.isPlaying())
		{
			this.videoView.stopPlayback();
		}
		videoView.requestFocus();
		Uri uri;
		if (urlKey == null)
		{
			urlKey = "android.resource://" + getPackageName() + "/" + 2131099653;
			videoView.setVideoPath(urlKey);
		}
		else
		{
			uri = Uri.parse(urlKey);
			videoView.setVideoURI(uri);
		}
		try
		{
			// super.videoView is the same view as videoView (set in onCreate); start is held back
			// while TvConstants.networkWarningPending is set.
			if (!TvConstants.networkWarningPending)
			{
				super.videoView.start();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The catch covers calls made before showSignalStatus has ever created signalHandler.
	 */
	public final void stopTowerAnimation()
	{
		try
		{
			signalHandler.removeCallbacks(signalRunnable);
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Stops any running animation before starting a new one, so at most one tower runnable stays
	 * pending through these fields.
	 */
	final void resetSignal()
	{
		showSignalBars();
		showSignalStatus();
	}

	final void showSignalFound()
	{
		showSignalBars();
		stopTowerAnimation();
		towerIcon.setBackgroundResource(R.drawable.tower_has_signal);
	}

	/**
	 * Every touch is passed to the gesture detector before normal dispatch. If it throws, for
	 * example while touchGestureDetector is unset, the no-signal clip plays instead, and the event
	 * still reaches the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		try
		{
			touchGestureDetector.handleTouch(event);
		}
		catch (Exception localException)
		{
			playNoSignal();
			localException.printStackTrace();
		}
		return super.dispatchTouchEvent(event);
	}

	final void hideSignal()
	{
		stopTowerAnimation();
		signalStatusLayout.setVisibility(RelativeLayout.INVISIBLE);
	}		

	/**
	 * Acts only while the signal overlay is visible. It replaces any pending hide, so the overlay
	 * disappears 1 second after the last call.
	 */
	final void scheduleSignalHide()
	{
		if (signalStatusLayout.getVisibility() == RelativeLayout.VISIBLE)
		{
			try
			{
				signalHideHandler.removeCallbacks(signalHideRunnable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			signalHideHandler = new Handler();
			signalHideRunnable = new HideSignalRunnable(this);
			signalHideHandler.postDelayed(signalHideRunnable, 1000);
		}
	}

	/**
	 * A 20 ms vibration used as key feedback on channel changes and on favorite toggles.
	 */
	final void vibrateKey()
	{
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v.vibrate(20);
	}

	/**
	 * Reads the favorite state from the database rather than from the icon, flips it, and updates
	 * the icon only when the database call succeeds. It then reloads the favorite lists so swipes
	 * see the change at once, and returns the database result. The control panel stays up for 10
	 * more seconds.
	 */
	final boolean toggleFavorite()
	{
		vibrateKey();
		try
		{
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 10000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		controlPanel.setVisibility(RelativeLayout.VISIBLE);
		hideHandler.removeCallbacks(hideRunnable);
		hideHandler.postDelayed(hideRunnable, 10000);
		boolean isAlreadyFavorite = channelDb.isFavorite(channelId);
		boolean result;
		if (isAlreadyFavorite)
		{
			result = channelDb.removeFavoriteById(channelId);
			if (result)
			{
				favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favadd));
				Toast.makeText(getApplicationContext(), currentChannelName + "is succesfully removed form favorites..", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			result = channelDb.markFavorite(Long.valueOf(channelId));
			if (result)
			{
				favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favrem));
				Toast.makeText(getApplicationContext(), currentChannelName + " is succesfully added to favorites...", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Failed to add to Favs!", Toast.LENGTH_LONG).show();
			}
		}
		loadFavorites();
		return result;
	}	
	
	/**
	 * Steps to the next channel with wrap-around. For example, with 5 channels, channelNumber 5
	 * becomes 6, then 1, which reads row 0. Cursor columns 0 and 1 hold the id and the name.
	 */
	final void nextChannel()
	{
		if (channelCursor.getCount() <= 0)
		{
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT).show();
			playNoSignal();
			return;
		}
		try
		{
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 10000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (videoView.isPlaying())
		{
			videoView.stopPlayback();
		}
		resetSignal();
		playChannelVideo();
		vibrateKey();
		channelNumber++;
		controlsShown = false;
		if (channelNumber > channelCursor.getCount())
		{
			channelNumber = 1;
		}
		channelCursor.moveToPosition(channelNumber - 1);
		currentChannelName = channelCursor.getString(1);
		channelId = channelCursor.getLong(0);
		if (channelDb.isFavorite(channelId))
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favrem));
		}
		else
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favadd));
		}
		channelLabel.setText(channelNumber + ". " + currentChannelName);
		// Clearing pending messages first means fast zapping loads only the final channel, 3
		// seconds after the last press.
		tunerHandler.removeCallbacksAndMessages(null);
		tunerHandler.postDelayed(new RestartPlayRunnable(this), 3000);
		channelPrefs.setLastViewedConnectedChannel(currentChannelName);
	}

	/**
	 * Steps to the previous channel with wrap-around: channelNumber 1 becomes 0 and is then set to
	 * the cursor's count, which is the last row.
	 */
	final void previousChannel()
	{
		if (channelCursor.getCount() <= 0)
		{
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT).show();
			playNoSignal();
			return;
		}
		try
		{
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 10000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (videoView.isPlaying())
		{
			videoView.stopPlayback();
		}
		resetSignal();
		playChannelVideo();
		vibrateKey();
		channelNumber--;
		controlsShown = false;
		if (channelNumber <= 0)
		{
			channelNumber = channelCursor.getCount();
		}
		channelCursor.moveToPosition(channelNumber - 1);
		currentChannelName = channelCursor.getString(1);
		channelId = channelCursor.getLong(0);
		channelLabel.setText(channelNumber + ". " + currentChannelName);

		if (channelDb.isFavorite(channelId))
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favrem));
		}
		else
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favadd));
		}
		tunerHandler.removeCallbacksAndMessages(null);
		tunerHandler.postDelayed(new ResumePlayRunnable(this), 3000);
		channelPrefs.setLastViewedConnectedChannel(currentChannelName);
	}

	/**
	 * Toggles the clock. A first call shows the 12-hour time with AM/PM and the date on a second
	 * line, then hides them after 5 seconds. A call while the clock is visible hides it at once.
	 */
	final void toggleClock()
	{
		try
		{
			timeHandler.removeCallbacks(timeRunnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (timeText.getVisibility() != RelativeLayout.VISIBLE)
		{
			timeText.setVisibility(RelativeLayout.VISIBLE);
			String sCurrentDateTime = new SimpleDateFormat("hh:mm aa\ndd/MM/yyyy").format(new Date());
			timeText.setText(sCurrentDateTime);
			timeHandler = new Handler();
			timeRunnable = new HideClockRunnable(this);
			timeHandler.postDelayed(timeRunnable, 5000);
		}
		else
		{
			timeText.setVisibility(RelativeLayout.INVISIBLE);
		}
	}

	/**
	 * Same favorite check as in nextChannel and previousChannel, for callers that have only
	 * changed channelId.
	 */
	final void updateFavIcon()
	{
		if (channelDb.isFavorite(channelId))
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favrem));
		}
		else
		{
			favIcon.setImageDrawable(getResources().getDrawable(R.drawable.favadd));
		}
	}

	/**
	 * Only a successful result for request 10 that carries a true "Favourites" extra reopens
	 * favoritesCursor; the old cursor is closed first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if ((resultCode == RESULT_OK) && (requestCode == 10) && (intent.hasExtra("Favourites")))
		{
			if (intent.getExtras().getBoolean("Favourites") == true)
			{
				if (favoritesCursor != null)
				{
					favoritesCursor.close();
				}
				favoritesCursor = channelDb.getAllChannels();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Ends the splash: the tower animation starts, navigation is enabled and the logo overlay is
	 * removed.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		resetSignal();
		enableNavigation();
		logoLayout.setVisibility(RelativeLayout.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two steps come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fullscreen_tv);
		channelListButton = (Button) findViewById(R.id.channel_list_connected_button);
		channelListButton.setOnClickListener(channelListClickListener);
		videoView = (VideoView) findViewById(R.id.videoViewConn);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnTouchListener(videoTouchListener);
		videoView.setOnLongClickListener(new ControlsLongClickListener(this));
		// The video view and the next/previous buttons stay disabled until the splash ends or the
		// no-animation path enables them.
		videoView.setEnabled(false);
		// playUrl starts super.videoView, so it has to point at this activity's video view.
		super.videoView = videoView;
		registerForContextMenu(videoView);
		signalStatusLayout = (RelativeLayout) findViewById(R.id.signal_status_rl);
		nextButton = (ImageView) findViewById(R.id.chnext);
		nextButton.setOnTouchListener(nextTouchListener);
		nextButton.setEnabled(false);
		towerIcon = (ImageView) findViewById(R.id.tower_iv);
		prevButton = (ImageView) findViewById(R.id.chprev);
		prevButton.setOnTouchListener(prevTouchListener);
		prevButton.setEnabled(false);
		controlPanel = (RelativeLayout) findViewById(R.id.relativeLayoutPanel);
		controlPanel.setOnClickListener(new HideControlsClickListener(this));
		controlPanel.setVisibility(RelativeLayout.GONE);
		// The panel-hide handler exists from here on. Every later restart of the 10-second timer
		// relies on it.
		hideHandler = new Handler();
		hideRunnable = new HideControlPanelRunnable(this);
		favIcon = (ImageView) findViewById(R.id.addfav);
		fullScreenButton = (ImageButton) findViewById(R.id.switch_full_screen_button);
		fullScreenButton.setOnTouchListener(fullScreenTouchListener);
		favIcon.setOnTouchListener(favTouchListener);
		logoLayout = (RelativeLayout) findViewById(R.id.LogorelativeLayout);
		logoLayout.setVisibility(RelativeLayout.GONE);
		channelLabel = (TextView) findViewById(R.id.textChannel);
		channelLabel.setTextAppearance(getApplicationContext(), R.style.boldText);
		favoritesList = (ListView) findViewById(R.id.favListView);
		favoritesList.setVisibility(View.GONE);
		connectedVvLayout = (RelativeLayout) findViewById(R.id.connected_vv_ll);
		timeText = (TextView) findViewById(R.id.display_time_tv);
		channelInfoText = (TextView) findViewById(R.id.current_channel_info_tv);
		// TvConstants.connectivityWatched (cleared on pause) skips the connectivity watch while one runs;
		// onResume starts it again on later resumes.
		if (TvConstants.connectivityWatched == false)
		{
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
		}
		// Kept static so the static loadFavorites can show a Toast.
		context = this;
		channelDb = new ChannelRepository(this);
		channelPrefs = new PreferenceStore(this);
		new DataImporter(this);
		channelCursor = channelDb.getChannelsInGroup(TvConstants.connectedTvName);
		if (channelCursor.getCount() <= 0)
		{
			Toast.makeText(this, "No channels found!", Toast.LENGTH_SHORT).show();
			playNoSignal();
		}
		else
		{
			channelCursor.moveToFirst();
			Bundle extras = getIntent().getExtras();
			// Without extras nothing past the cursor is set up: tunerHandler, touchGestureDetector
			// and the favorites lists stay unset.
			if (extras != null)
			{
				currentChannelName = extras.getString(TvConstants.channelExtraKey);
				// A name from the intent is used only if it belongs to the connected group.
				// Otherwise the last viewed channel of that group is used.
				if (channelDb.isInTvGroup(currentChannelName, TvConstants.connectedTvName) && currentChannelName != null)
				{
					channelPrefs.setLastViewedConnectedChannel(currentChannelName);
				}
				else
				{
					currentChannelName = channelPrefs.getLastViewedChannel(TvConstants.connectedTvName);
				}
				channelNumber = channelDb.getChannelPosition(currentChannelName, TvConstants.connectedTvName);
				channelId = channelDb.getChannelId(currentChannelName, TvConstants.connectedTvName);
				channelLabel.setText(channelNumber + ". " + currentChannelName);
				initialCount = 0;
				favoritesCursor = channelDb.getAllChannels();
				// Any gesture then reaches onSwipe's checks through this detector, created with
				// this activity as the listener.
				zapCount = -1;
				touchGestureDetector = new GestureHandler(this, this);
				// With the animation flag the splash view runs over logoLayout, and channelsReady
				// stays false until it is set elsewhere.
				if (extras.getBoolean("org.melnonix.cbu.funTv.Animation"))
				{
					logoLayout.setVisibility(RelativeLayout.VISIBLE);
					ImageView texta_i1 = (ImageView) findViewById(R.id.imageViewt);
					ImageView texta_i2 = (ImageView) findViewById(R.id.imageViews);
					ImageView texta_i5 = (ImageView) findViewById(R.id.tuning_bar_iv);
					ImageView texta_i3 = (ImageView) findViewById(R.id.imageView4);
					ImageView texta_i4 = (ImageView) findViewById(R.id.imageView5);
					ImageView logo_image = (ImageView) findViewById(R.id.imageViewLogo);
					ImageView nest_image = (ImageView) findViewById(R.id.imageNest);

					Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
					Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.magnify);

					ArrayList animatedViews = new ArrayList();
					animatedViews.add(texta_i1);
					animatedViews.add(texta_i2);
					animatedViews.add(texta_i5);
					animatedViews.add(texta_i3);
					animatedViews.add(texta_i4);
					animatedViews.add(logo_image);
					animatedViews.add(nest_image);

					UpdateUiHandler updtHandler = new UpdateUiHandler(this);

					logoLayout.addView(new SplashAnimationView(this, updtHandler, animatedViews, anim, anim2, logoLayout));

				}
				else
				{
					nextButton.setEnabled(true);
					prevButton.setEnabled(true);
					videoView.setEnabled(true);
					enableNavigation();
					channelsReady = true;
				}
				// A volume passed in the intent wins. If there is none, -1 selects the stored
				// default. The value goes to the music stream with no flags and is kept in
				// savedVolume so openConnectedTv can pass it on.
				int volume;
				if (extras.containsKey("org.melnonix.cbu.funTv.Volume"))
				{
					volume = extras.getInt("org.melnonix.cbu.funTv.Volume");
				}
				else
				{
					volume = -1;
				}
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (volume == -1)
				{
					volume = channelPrefs.getDefaultVolume();
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				savedVolume = volume;
				tunerHandler = new Handler();
				loadFavorites();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Releases the whole layout tree before the activity is destroyed.
		releaseViews(findViewById(R.id.mainLayout));
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back while the favorites list is showing closes only the list and reopens
		// favoritesCursor, rather than leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (listVisible))
		{
			favoritesList.setVisibility(View.GONE);
			listVisible = false;
			favoritesCursor.close();
			favoritesCursor = channelDb.getAllChannels();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		// Playback stops on every pause.
		super.unregisterConnectivityReceiver();
		// Playback stops on every pause, and a channel still waiting for its 3-second delay is not
		// loaded; onResume starts it again from the last viewed channel.
		videoView.stopPlayback();
		if (tunerHandler != null)
		{
			tunerHandler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (!firstResume)
		{
			// Later resumes re-register the connectivity watch and rebuild the cursor, id and
			// position from the saved last viewed channel.
			logoLayout.setVisibility(RelativeLayout.GONE);
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
			channelCursor.close();
			channelCursor = channelDb.getChannelsInGroup(TvConstants.connectedTvName);
			channelId = channelDb.getChannelId(channelPrefs.getLastViewedChannel(TvConstants.connectedTvName), TvConstants.connectedTvName);
			channelNumber = channelDb.getChannelPosition(channelPrefs.getLastViewedChannel(TvConstants.connectedTvName), TvConstants.connectedTvName);
			// A position of 0 is raised to 1, so the row index channelNumber - 1 is never
			// negative.
			if (channelNumber == 0)
			{
				channelNumber = 1;
			}
			// After 100 ms PlayCursorRunnable starts playback again from the rebuilt state.
			new Handler().postDelayed(new PlayCursorRunnable(this), 100);
			if (favoritesCursor != null)
			{
				favoritesCursor.close();
			}
			favoritesCursor = channelDb.getAllChannels();
		}
		else
		{
			firstResume = false;
		}
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Restarts the tower animation from scratch: any pending runnable is removed before a new one
	 * is posted.
	 */
	public void startRunnable(View v)
	{
		stopTowerAnimation();
		showSignalStatus();
	}

	/**
	 * Stops the tower animation without changing the visibility of the signal overlay.
	 */
	public void stopRunnable(View v)
	{
		stopTowerAnimation();
	}
}
