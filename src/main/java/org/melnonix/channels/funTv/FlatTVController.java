/*
 * Plays the channels of one channel group in a VideoView, with on-screen buttons for next and
 * previous channel, favorites and volume, plus an LED image, a favorite badge and a channel info
 * overlay. onCreate binds the views and listeners and opens the shared static cursor for the
 * group. It then picks the starting channel from the intent extra, the stored last channel or the
 * first row, and either shows a splash animation or schedules playback 100 ms later.
 * tuneToPosition maps channelPosition onto a cursor row and hands that row's URI to playChannel,
 * while static parallel lists of favorite rows are rebuilt by loadChannels after each favorite
 * change. Most overlay methods cancel their earlier Handler post before posting a new one, and the
 * hardware volume keys are consumed here to step the music stream and a 16-step level icon.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;

import nest.org.funtv.R;

/**
 * Implements the click, long-click and animation listener interfaces, but its own callbacks for
 * them are empty; the buttons use the separate listener objects below, and only nextBtn gets this
 * activity as its long-click listener.
 */
public class FlatTVController  extends FunTvMenuActivity  implements View.OnClickListener, View.OnLongClickListener,Animation.AnimationListener{


	/**
	 * These lists are static, so every instance of this activity shares them, and the static
	 * loadChannels and loadCursor can reach them. The nine lists are parallel: index i of each one
	 * refers to the same favorites row.
	 */
	static  ArrayList<Long> channelIds = null;
	static ArrayList<String> channelNames = null;
	static ArrayList<String> channelUrlKeys = null;
	static ArrayList channelLogos = null;
	static ArrayList grandmaFlags = null;
	static ArrayList flatFlags = null;
	static ArrayList connectFlags =null;
	static ArrayList preloadedFlags = null ;
	static ArrayList favFlags = null;
	/**
	 * Assigned in onCreate; loadChannels and loadCursor dereference it, so neither may run before
	 * an instance has been created.
	 */
	static  ChannelRepository channelDb = null;
	/**
	 * Shared cursor over the flatTvName group; tuneToPosition reads columns 0, 1 and 2 as id, name
	 * and stream URI.
	 */
	static Cursor cursor = null;
	String currentChannelName;
	String currentChannelUrl;
	long currentChannelId;
	/**
	 * 1-based position as returned by getChannelPosition; tuneToPosition also treats 0 as the
	 * first row, and onResume turns 0 into 1.
	 */
	int channelPosition;
	PreferenceStore lastChannelStore = null;
	Context context = null;
	TextView channelUnavailableTxt = null;
	ImageView volPlusBtn = null;
	ImageView volMinusBtn = null;
    RelativeLayout videoLayout = null;
	VideoView videoView = null;
	RelativeLayout volLayout = null;
	RelativeLayout logoLayout = null;
	ImageView volLevelIv = null;
	int[] volumeIcons = null;
	AudioManager audioManager = null;
	/**
	 * Cached stream values; onKeyDown steps currentVolume and then re-reads it from AudioManager
	 * after each change.
	 */
	int maxVolume;
	int currentVolume;
    private LinearLayout volMinusLayout = null;
    private LinearLayout volPlusLayout = null;
    private LinearLayout nextBtnLayout = null;
    private LinearLayout prevBtnLayout = null;
    private LinearLayout favRemLayout = null;
    private LinearLayout favAddLayout = null;

    /**
     * volumeLevel -1 means use the stored default volume. Any other value is used directly as the
     * stream level; its icon is the level scaled from 0..maxVolume onto volumeIcons' 0..15.
     */
    private void setVolume(int volumeLevel) {
		// Both are fetched again on every call, and this is what sets audioManager and maxVolume
		// before onKeyDown uses them.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (-1 == volumeLevel) {
			volumeLevel = lastChannelStore.getDefaultVolume();
		}
		audioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC, volumeLevel,
				0);
		// The level is scaled onto 0..15 by integer division: with maxVolume 15 and level 9 the
		// index is 9; with maxVolume 7 and level 3 it is 45/7 = 6.
		Drawable d = getResources().getDrawable(volumeIcons[volumeLevel * 15 / maxVolume]);
		volLevelIv.setImageDrawable(d);
		// Reads back the applied stream level instead of keeping volumeLevel, so the key handler
		// steps from what the system accepted.
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

    /**
     * Rebuilds all nine static lists. They are replaced rather than cleared, so anything still
     * holding an old list keeps the old rows.
     */
    public static void loadChannels(){
        channelIds = null;
        channelNames = null;
        channelUrlKeys = null;
        channelLogos = null;
        grandmaFlags = null;
        flatFlags = null;
        connectFlags =null;
        preloadedFlags = null ;
        favFlags = null;

        channelIds = new ArrayList();
        channelNames = new ArrayList();
        channelUrlKeys = new ArrayList();
        channelLogos = new ArrayList();
        grandmaFlags = new ArrayList();
        flatFlags = new ArrayList();
        connectFlags =new ArrayList();
        preloadedFlags=  new ArrayList();
        favFlags=  new ArrayList();
        // Reads the favorites query, not the group cursor, so these lists hold favorite rows only.
        Cursor c =  channelDb.getFavorites();
        if(c.getCount()!=0 && c!= null ){
        // Reads the current row, then each following row until moveToNext returns false; the
        // cursor is closed afterwards.
        do{
            channelIds.add(c.getLong(c.getColumnIndex("_id")));
            channelNames.add(c.getString(c.getColumnIndex("channelName")));
            channelUrlKeys.add(c.getString(c.getColumnIndex("channelUrlKey")));
            channelLogos.add(c.getString(c.getColumnIndex("channelLogo")));
            // Integer flag columns become Booleans by testing > 0, so stored values 1 and 2 both
            // give true and 0 gives false.
            grandmaFlags.add( c.getInt(c.getColumnIndex("grandmaTvChannels"))>0);
            flatFlags.add(c.getInt(c.getColumnIndex("flatTvChannels"))>0);
            connectFlags.add(c.getInt(c.getColumnIndex("connectTvChannels"))>0);
            preloadedFlags.add(c.getInt(c.getColumnIndex("preloadedChannel"))>0);
            favFlags.add(c.getInt(c.getColumnIndex("isFavChannel"))>0);
        }while(c.moveToNext());

        }
        c.close();
    }

    /**
     * Walks the view tree depth first. It clears each background drawable's callback so the
     * drawable no longer points at its view, recurses into the children, and then removes them
     * from their group. An exception from removeAllViews is ignored so teardown continues.
     */
    private void unbindViews(View view){
        if (view.getBackground()!=null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindViews(((ViewGroup) view).getChildAt(i));
            }
            try{((ViewGroup) view).removeAllViews();}catch(Exception e){}
        }

    }

    /**
     * Replaces the shared static cursor with the channels of the current group, closing the old one.
     */
    public static void loadCursor(){
        if (cursor != null)
            cursor.close();
        cursor = channelDb.getChannelsInGroup(TvConstants.flatTvName);
    }

	/**
	 * Player callbacks, each constructed with this activity; onCreate attaches them to videoView.
	 */
	private MediaPlayer.OnErrorListener errorListener = new FlatErrorListener(this);

	private MediaPlayer.OnCompletionListener completionListener =  new PlaybackCompletionListener(this);

	private MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener(this);

	Runnable animRunnable;
	ImageView nextBtn = null;
	ImageView prevBtn = null;
	ImageView favAddBtn = null;
	ImageView favRemBtn = null;
	ImageView lcdView = null;
	ImageView ledView = null;
	TextView favIndicatorTv = null;
	TextView channelNumberTv = null;
	TextView channelNameTv = null;
    /**
     * Each show method replaces its Handler and Runnable pair on every call; keeping the last pair
     * lets the next call cancel the one still pending.
     */
    Runnable favRunnable = null;
	Handler favHandler = null;
    Runnable infoRunnable = null;
    Handler infoHandler = null;
	String channelNameText = null;
	long channelNumber;
	Handler animHandler = null;
    /**
     * Button listeners, each constructed with this activity and attached in onCreate.
     */
    private View.OnClickListener nextClickListener =  new NextChannelClickListener(this);
	private View.OnClickListener prevClickListener =  new PreviousChannelClickListener(this);
	private View.OnClickListener favAddClickListener = new NextFavoriteClickListener(this);
	private View.OnLongClickListener favAddLongListener = new AddFavoriteLongClickListener(this);
	private View.OnClickListener favRemClickListener = new PreviousFavoriteClickListener(this);
	private View.OnLongClickListener favRemLongListener = new RemoveFavoriteLongClickListener(this);
    private View.OnClickListener volPlusClickListener = new VolumeUpClickListener(this);
	private View.OnClickListener volMinusClickListener = new VolumeDownClickListener(this);
	Runnable volumeRunnable;
	Runnable volumeHideRunnable;
	Handler volumeHandler = null;
	Handler volumeHideHandler = null;
	long lastSwitchMillis = 0;
	long lastTouchMillis = 0;
	boolean ledGlowing=false;
	Boolean favoriteClicksBlocked = false;
	private boolean firstResume = true;
	Runnable blinkRunnable ;
	Handler blinkHandler;
	Handler favoriteLoadHandler;
	/**
	 * posts the delayed playback start
	 */
	final void scheduleStart() {
		// Playback starts 100 ms later through StartPlaybackRunnable rather than immediately.
		Handler handler = new Handler();
		// A new Handler is made on each call, so an earlier pending start is not cancelled by a
		// later one.
		handler.postDelayed(new StartPlaybackRunnable(this), 100);
	}

	/**
	 * Set to true by playDefaultVideo.
	 */
	boolean defaultVideoShown = false;
	/**
	 * plays the bundled default video
	 */
	final void playDefaultVideo() {
		try
		{
			// Stops any pending retry before falling back; if retryHandler is null, the catch
			// absorbs the exception.
			retryHandler.removeCallbacks(retryRunnable);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		videoView.requestFocus();
		String uri = "android.resource://" + getPackageName() + "/2131099652";
        videoView.setVideoPath(uri);
		videoView.start();
		// Forces the stream to level 0, so the fallback video plays silently and the icon index is
		// 0 * 15 / maxVolume = 0.
		setVolume(0);
		ledView
				.setBackgroundResource(R.drawable.red_glow);
		defaultVideoShown = true;
	}

	Runnable retryRunnable;
	Handler retryHandler;
	/**
	 * Cancels the previous blink runnable before posting a new one 300 ms later, so only the
	 * latest request runs. On the first call blinkHandler is null, and the catch absorbs that.
	 */
	final void startLedBlink(){
		try {
			blinkHandler.removeCallbacks(blinkRunnable);
		}catch (Exception e){
			e.printStackTrace();
		}
		blinkHandler = new Handler();
		blinkRunnable = new BlinkRunnable(this);
		blinkHandler.postDelayed(blinkRunnable, 300);
	}

	/**
	 * moves the cursor to the current channel position and plays that channel,
	 * or the default video when no channels are available
	 */
	final void tuneToPosition(Boolean showInfo) {
		channelUnavailableTxt.setVisibility(View.GONE);
		// An empty group falls back to the bundled video and cancels the LED blink, leaving the
		// current channel fields as they were.
		if (cursor.getCount() <= 0) {
			playDefaultVideo();
			stopLedBlink();
		} else {
			// Positions are 1-based: channelPosition 3 reads row 2, and 0 is mapped onto row 0, so
			// both 0 and 1 play the first channel.
			if (channelPosition == 0) {
				cursor.moveToPosition(channelPosition);
			} else {
				cursor.moveToPosition(channelPosition - 1);
			}
			currentChannelName = cursor.getString(1);
			currentChannelUrl = cursor.getString(2);
			currentChannelId = cursor.getLong(0);
			// Refreshes the overlay text only if the info panel is already showing. It uses
			// channelNameText and channelNumber, which saveChannelState copies, not the fields
			// just read.
			if (channelNumberTv.getVisibility() == View.VISIBLE) {
				if(channelNumber==0){
					channelNumberTv.setText("");
				} else {
					channelNumberTv.setText("" + channelNumber);
				}
				channelNameTv.setText("" +channelNameText);
			}
			showInfo.booleanValue(); // result not used
			// Saved before playback starts, so the stored last channel follows every tune even if
			// the stream then fails.
			lastChannelStore.setLastViewedFlatChannel(currentChannelName);
			playChannel(currentChannelUrl);
		}
	}

	/**
	 * plays channel with passed url key
	 */
	public final void playChannel(String channelUrlKey) {

		// Stops the running stream before a new URI is set; a null key falls back to the default
		// video.
		if (videoView.isPlaying())
			videoView.stopPlayback();
		videoView.requestFocus();
		if (null == channelUrlKey) {
			playDefaultVideo();
		} else {
			Uri uri = Uri.parse(channelUrlKey);
			videoView.setVideoURI(uri);
			// The URI is set even while paused; start is skipped until playback is no longer
			// paused. super.videoView is the same view, assigned in onCreate.
			if(!TvConstants.networkWarningPending) {
				super.videoView.start();
			}

		}

	}
	
	/**
	 * When isAdding is true it marks the current channel as a favorite; when false it removes it.
	 * It returns the repository's result, or false when the channel was already in the wanted
	 * state, and a toast reports each case. The favorites lists are reloaded on every path, even
	 * when nothing changed.
	 */
	final boolean toggleFavorite(boolean isAdding){
        vibrateShort();
		boolean result = false;
		if(isAdding){
			if(!channelDb.isFavorite(currentChannelId)){
				result  = channelDb.markFavorite(Long.valueOf(currentChannelId));
                if(result)
                Toast.makeText(getApplicationContext(), currentChannelName+" is succesfully added to favorites...", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(), currentChannelName+" already added to favourites!", Toast.LENGTH_LONG).show();
            }
		}else{
			if(channelDb.isFavorite(currentChannelId)){
				result = channelDb.removeFavoriteById(currentChannelId);
                if(result)
               Toast.makeText(getApplicationContext(), currentChannelName+" is succesfully removed form favorites..", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Failed to remove from Favs", Toast.LENGTH_LONG).show();
            }else{
            Toast.makeText(getApplicationContext(), currentChannelName+" already not there in favourites!", Toast.LENGTH_LONG).show();
            }
		}
		loadChannels();
		return result;
	}

	final void setLedGreen(){
		ledView
		.setBackgroundResource(R.drawable.green_glow);
	}
	
	/**
	 * Shows the zero-based favorite position as a 1-based badge, so position 0 gives FAV 1. The
	 * earlier badge timer is cancelled first, so only one post runs 1000 ms after the latest call;
	 * on the first call favHandler is null and the catch absorbs that.
	 */
	final void showFavIndicator(int position){
		try {
			favHandler.removeCallbacks(favRunnable);
		}catch (Exception e){
			e.printStackTrace();
		}
		favIndicatorTv.setVisibility(View.VISIBLE);
		favIndicatorTv.setText("FAV "+(position+1));
		favHandler = new Handler();
		favRunnable = new HideBadgeRunnable(this);
		favHandler.postDelayed(favRunnable,1000);

	}
    /**
     * Cancels a pending blink; any exception, such as blinkHandler still being null, is ignored
     * without logging.
     */
    final void stopLedBlink(){
        try {
            blinkHandler.removeCallbacks(blinkRunnable);
        }catch (Exception e){
        }
    }
    /**
     * Pulses of 10 ms here and 50 ms in vibrateLong; toggleFavorite uses the short one.
     */
    final void vibrateShort(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(10);
    }

    final void vibrateLong(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

	/**
	 * Same cancel-and-repost timing as showFavIndicator, but it shows a plain FAV label and posts
	 * a different runnable after 1000 ms.
	 */
	final void showFavLabel(){
		try {
			favHandler.removeCallbacks(favRunnable);
		}catch (Exception e){
			e.printStackTrace();
		}
		favIndicatorTv.setVisibility(View.VISIBLE);
		favIndicatorTv.setText("FAV");
		favHandler = new Handler();
		favRunnable = new HideBadgeRepeatRunnable(this);
		favHandler.postDelayed(favRunnable,1000);

	}
	/**
	 * Toggles the info panel. If the panel is hidden, it shows number and name and posts a
	 * runnable after 5000 ms; if visible, it hides the panel at once. The cancel at the top means
	 * a second tap also drops the pending timer. Does nothing for an empty group.
	 */
	final void showChannelInfo(){
		if(cursor.getCount()>0) {
			try {
				infoHandler.removeCallbacks(infoRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (channelNumberTv.getVisibility() != View.VISIBLE) {

				channelNumberTv.setVisibility(View.VISIBLE);
				channelNameTv.setVisibility(View.VISIBLE);
				if(channelNumber==0){
					channelNumberTv.setText("");
				} else {
					channelNumberTv.setText("" + channelNumber);
				}
				channelNameTv.setText("" +channelNameText);
				infoHandler = new Handler();
				infoRunnable = new HideInfoPanelRunnable(this);
				infoHandler.postDelayed(infoRunnable, 5000);
			} else {
				channelNumberTv.setVisibility(View.INVISIBLE);
				channelNameTv.setVisibility(View.INVISIBLE);
			}
			// Looks up the channel id by name within the group and shows the FAV label whenever
			// that id is a favorite, whether the panel was just shown or just hidden.
			if (channelDb.isFavorite(channelDb.getChannelId(currentChannelName, TvConstants.flatTvName)))
				showFavLabel();
		}
	}
	/**
	 * Unlike showChannelInfo it never hides the panel: it shows the panel if needed and always
	 * restarts a 10000 ms timer, so repeated calls keep pushing the timeout back.
	 */
	final void showInfoWithDelay(){
		if(cursor.getCount()>0) {
			try {
				infoHandler.removeCallbacks(infoRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (channelNumberTv.getVisibility() != View.VISIBLE) {

				channelNumberTv.setVisibility(View.VISIBLE);
				channelNameTv.setVisibility(View.VISIBLE);
				if(channelNumber==0){
					channelNumberTv.setText("");
				} else {
					channelNumberTv.setText("" + channelNumber);
				}
				channelNameTv.setText("" +channelNameText);
			}
			infoHandler = new Handler();
			infoRunnable = new HideInfoPanelLongRunnable(this);
			infoHandler.postDelayed(infoRunnable, 10000);

		}

	}

	/**
	 * Like showInfoWithDelay, but the number field is cleared in both branches, so only the name
	 * appears; a different runnable is posted after 10000 ms.
	 */
	final void showInfoNoNumber(){
		if(cursor.getCount()>0) {
			try {
				infoHandler.removeCallbacks(infoRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (channelNumberTv.getVisibility() != View.VISIBLE) {

				channelNumberTv.setVisibility(View.VISIBLE);
				channelNameTv.setVisibility(View.VISIBLE);
				if(channelNumber==0){
					channelNumberTv.setText("");
				} else {
					channelNumberTv.setText("");
				}
				channelNameTv.setText("" +channelNameText);
			}
			infoHandler = new Handler();
			infoRunnable = new HideInfoPanelRepeatRunnable(this);
			infoHandler.postDelayed(infoRunnable, 10000);

		}

	}
	/**
	 * Copies the tuned channel into the overlay fields; channelNumber takes channelPosition, so
	 * position 0 shows an empty number.
	 */
	final void saveChannelState(){
		channelNameText = currentChannelName;
		channelNumber = channelPosition;
	}
    /**
     * Binds views and listeners first, then sets up the repository and, only when the intent has
     * extras, picks the channel and starts the splash or playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.flattv);
		favIndicatorTv = (TextView) findViewById(R.id.fav_incator_tv);
		channelNumberTv = (TextView) findViewById(R.id.on_touch_channel_number_tv);
		channelNameTv = (TextView) findViewById(R.id.on_touch_channel_name_tv);
		ledView = (ImageView) findViewById(R.id.led);
        videoLayout = (RelativeLayout) findViewById(R.id.vv_ll);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);
	    // Gives the base class the same view; playChannel starts playback through super.videoView.
	    super.videoView = videoView;
        videoView.setOnTouchListener(new ScreenTouchListener((this)));


		channelUnavailableTxt = (TextView) findViewById(R.id.channel_not_available_txt);
		channelUnavailableTxt.setVisibility(View.GONE);
		channelUnavailableTxt.setTextAppearance(getApplicationContext(), R.style.boldText);
		channelUnavailableTxt.setTextColor(Color.WHITE);
		nextBtn = (ImageView) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(nextClickListener);
		nextBtn.setOnLongClickListener(this);
		nextBtn.setEnabled(false);
		prevBtn = (ImageView) findViewById(R.id.prevBtn);
		prevBtn.setOnClickListener(prevClickListener);
		prevBtn.setEnabled(false);
		lcdView = (ImageView) findViewById(R.id.LcdView);
		lcdView.setVisibility(View.GONE);
		animHandler = new Handler();
		animRunnable = new HideOverlayRunnable(this);		
		favAddBtn = (ImageView) findViewById(R.id.favadd);
		favAddBtn.setLongClickable(true);
		favAddBtn.setOnClickListener(favAddClickListener);
		favAddBtn.setOnLongClickListener(favAddLongListener);
		favAddBtn.setEnabled(false);
		favRemBtn = (ImageView) findViewById(R.id.favrem);
		favRemBtn.setLongClickable(true);
		favRemBtn.setOnClickListener(favRemClickListener);
		favRemBtn.setOnLongClickListener(favRemLongListener);
		favRemBtn.setEnabled(false);
		volumeHideHandler = new Handler();		
		volumeHideRunnable = new HideVolumePanelRunnable(this);
        volPlusBtn = (ImageView) findViewById(R.id.volp);
		volPlusBtn.setEnabled(false);
		volPlusBtn.setOnClickListener(volPlusClickListener);
		volMinusBtn = (ImageView) findViewById(R.id.volm);
		volMinusBtn.setOnClickListener(volMinusClickListener);
		volMinusBtn.setEnabled(false);
		volLayout = (RelativeLayout) findViewById(R.id.volLayout);
		volLayout.setVisibility(View.GONE);
		// Indexed 0..15 by level * 15 / maxVolume in setVolume and onKeyDown.
		volumeIcons = new int[] {
			    R.drawable.vol0,
			    R.drawable.vol1,
			    R.drawable.vol2,
			    R.drawable.vol3,
			    R.drawable.vol4,
			    R.drawable.vol5,
			    R.drawable.vol6,
			    R.drawable.vol7,
			    R.drawable.vol8,
			    R.drawable.vol9,
			    R.drawable.vol10,
			    R.drawable.vol11,
			    R.drawable.vol12,
			    R.drawable.vol13,
			    R.drawable.vol14,
			    R.drawable.vol15
			};
		volLevelIv = (ImageView) findViewById(R.id.vollevel);
		volumeHandler = new Handler();
		volumeRunnable = new EmptyRunnable(this);
		logoLayout = (RelativeLayout) findViewById(R.id.logolayout);
		logoLayout.setVisibility(View.GONE);
        volMinusLayout = (LinearLayout)findViewById(R.id.volm_ll);
        volPlusLayout = (LinearLayout)findViewById(R.id.volp_ll);
        favRemLayout = (LinearLayout)findViewById(R.id.favrem_ll);
        favAddLayout = (LinearLayout)findViewById(R.id.favadd_ll);
        prevBtnLayout = (LinearLayout)findViewById(R.id.prevBtn_ll);
        nextBtnLayout = (LinearLayout)findViewById(R.id.nextBtn_ll);

        // Each button's surrounding layout gets a separate listener object of its own.
        volMinusLayout.setOnClickListener(new VolumeDownLayoutClickListener(this));
        volPlusLayout.setOnClickListener(new VolumeUpLayoutClickListener(this));
        favRemLayout.setOnClickListener(new FavRemLayoutClickListener(this));
        favRemLayout.setOnLongClickListener(new FavRemLayoutLongClickListener(this));
        favAddLayout.setOnClickListener(new FavAddLayoutClickListener(this));
        favAddLayout.setOnLongClickListener(new FavAddLayoutLongClickListener(this));
        prevBtnLayout.setOnClickListener(new PreviousChannelLayoutClickListener(this));
        nextBtnLayout.setOnClickListener(new NextChannelLayoutClickListener(this));


		// The connectivity watch is started unless a showing screen runs it (TvConstants.connectivityWatched).
		if(!TvConstants.connectivityWatched){
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
		} 
		context = this ;
		lastChannelStore = new PreferenceStore(this);  
		// channelDb is static, so each new instance replaces the repository used by loadChannels
		// and loadCursor.
		channelDb = new ChannelRepository(this);				
		Bundle bundle = getIntent().getExtras();
		// Without extras, no cursor is opened here, no channel is chosen and no volume is set.
		if (null != bundle) {
			startLedBlink();
			cursor = channelDb
					.getChannelsInGroup(TvConstants.flatTvName);
			// Moves to the first row so getString(1) below can supply a fallback name.
			cursor.moveToFirst();
			currentChannelName = bundle
					.getString(TvConstants.channelExtraKey);
			// The channel name falls back in order: intent extra, then the stored last channel for
			// the group, then the first row of the group.
			if (null == currentChannelName) {
				currentChannelName  = lastChannelStore.getLastViewedChannel(TvConstants.flatTvName);
				if(null==currentChannelName)
					currentChannelName = cursor.getString(1);
			}

				// saveChannelState must follow these lookups so the overlay fields get the
				// resolved name and position.
				channelPosition = ( channelDb.getChannelPosition(currentChannelName,TvConstants.flatTvName));
		    currentChannelId =	 channelDb.getChannelId(currentChannelName,TvConstants.flatTvName);
			saveChannelState();
			Boolean animate = bundle
					.getBoolean("org.melnonix.cbu.funTv.Animation");
			// With animation, the splash view is added to logoLayout and playback is not scheduled
			// here; otherwise playback starts 100 ms later.
			if (animate) {
				logoLayout.setVisibility(View.VISIBLE);
				ImageView T = (ImageView) findViewById(R.id.imageViewt);
				ImageView N2 = (ImageView) findViewById(R.id.imageView2);
				ImageView T2 = (ImageView) findViewById(R.id.tuning_bar_iv);
				ImageView O = (ImageView) findViewById(R.id.imageView4);
				ImageView N3 = (ImageView) findViewById(R.id.imageView5);
				ImageView T3 = (ImageView) findViewById(R.id.imageViewLogo);
				ImageView tv = (ImageView) findViewById(R.id.imageNest);
				Animation a = AnimationUtils.loadAnimation(this,
						R.anim.fadein);
				Animation b = AnimationUtils.loadAnimation(this,
						R.anim.magnify);
				ArrayList<ImageView> imviews = new ArrayList<ImageView>();
				imviews.add(T);
				imviews.add(N2);
				imviews.add(T2);
				imviews.add(O);
				imviews.add(N3);
				imviews.add(T3);
				imviews.add(tv);
				OverlayRefreshHandler overlayHandler = new OverlayRefreshHandler(this);
				SplashAnimationView view = new SplashAnimationView(this,overlayHandler,imviews,a,b,logoLayout);
				logoLayout.addView(view);
				// Restarts the blink: startLedBlink cancels the one posted at the top of this
				// block and posts again 300 ms later.
				startLedBlink();


			} else {

				scheduleStart();

			}

			// -1 makes setVolume use the stored default volume; an explicit extra is used directly
			// as the stream level.
			int vol = -1;
			if (bundle.containsKey("org.melnonix.cbu.funTv.Volume")) {
				vol = bundle
						.getInt("org.melnonix.cbu.funTv.Volume");
			}
			setVolume(vol);
			channelLoadHandler = new Handler();
            // Fills the static favorites lists only after channelDb has been assigned above.
            loadChannels();
		}			
	}

	Handler channelLoadHandler =null;
	int favoriteIndex = 0;
	@Override
	protected void onPause() {
		// Unregisters the receiver, stops playback and stores the current channel by name, so
		// onResume can look its position up again.
		super.unregisterConnectivityReceiver();
		videoView.stopPlayback(); 	
		lastChannelStore.setLastViewedFlatChannel(currentChannelName);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first resume, right after onCreate, only clears firstResume. Later resumes
		// re-register connectivity, reopen the cursor, look up the stored channel's position with
		// 0 raised to 1, and retune 100 ms later.
		if(firstResume==false){
            logoLayout.setVisibility(View.GONE);
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
            loadCursor();
			channelPosition = ( channelDb.getChannelPosition(lastChannelStore.getLastViewedChannel(TvConstants.flatTvName),TvConstants.flatTvName));
		if(channelPosition==0)
			channelPosition = 1;
		(new Handler()).postDelayed(new RetuneRunnable(this),100); }
		else
			firstResume = false;
		super.onResume();
	}

	public void onAnimationEnd(Animation arg0) {
		
	}

	public void onAnimationRepeat(Animation arg0) {
		
	}

	public void onAnimationStart(Animation arg0) {
		
	}

	
	public void onClick(View v) {
		
		
	}

	/**
	 * Returning false leaves a long press on nextBtn unconsumed.
	 */
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	boolean cont = true;
		// Volume keys step the stream by one level and are consumed by returning true; every other
		// key goes to the base class. Each press shows the volume panel and restarts its 10000 ms
		// hide timer.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			volLayout.setVisibility(View.VISIBLE);
			volumeHideHandler.removeCallbacks(volumeHideRunnable);
			volumeHideHandler.postDelayed(volumeHideRunnable, 10000);
			currentVolume += 1;
			// With maxVolume 15 at level 15, pressing up gives 16, which fails this test, so the
			// stream is pinned to 15 and the top icon is shown.
			if(currentVolume<=maxVolume) {
				audioManager.setStreamVolume(
		                AudioManager.STREAM_MUSIC, currentVolume, 
		                0);
				Drawable d = getResources().getDrawable(volumeIcons[currentVolume * 15 / maxVolume]);
				volLevelIv.setImageDrawable(d);
			} else {
				audioManager.setStreamVolume(
		                AudioManager.STREAM_MUSIC, maxVolume, 
		                0);
				Drawable d = getResources().getDrawable(volumeIcons[15]);
				volLevelIv.setImageDrawable(d);
			}
			// Re-read from the stream so the clamped value, not 16 or -1, becomes the next
			// starting point.
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			cont = false;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			volLayout.setVisibility(View.VISIBLE);
			volumeHideHandler.removeCallbacks(volumeHideRunnable);
			volumeHideHandler.postDelayed(volumeHideRunnable, 10000);
			currentVolume += -1;
			// Pressing down at level 0 gives -1, so the stream is pinned to 0 and icon 0 is shown.
			if(currentVolume>=0) {
				audioManager.setStreamVolume(
		                AudioManager.STREAM_MUSIC, currentVolume, 
		                0);
				Drawable d = getResources().getDrawable(volumeIcons[currentVolume * 15 / maxVolume]);
				volLevelIv.setImageDrawable(d);
			} else {
				audioManager.setStreamVolume(
		                AudioManager.STREAM_MUSIC, 0, 
		                0);
				Drawable d = getResources().getDrawable(volumeIcons[0]);
				volLevelIv.setImageDrawable(d);
			}
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			cont = false;
		}
		if (cont) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {

        // Detaches drawables and removes the child views under the root layout, then requests a
        // garbage collection before the base class finishes destruction.
        unbindViews(findViewById(R.id.flatMainLayout));
		System.gc();
		super.onDestroy();
	}

}
