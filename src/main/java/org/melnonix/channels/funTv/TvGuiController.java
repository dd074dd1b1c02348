package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nest.org.funtv.R;

import org.melnonix.cbu.rotaryKnob.Dial;
import org.melnonix.cbu.rotaryKnob.DialListener;
import org.melnonix.cbu.rotaryKnob.DialView;

/**
 * Full-screen player for the grandma channel group: the dial picks a channel and the volume keys
 * step the music stream.
 */
public class TvGuiController extends FunTvMenuActivity implements Animation.AnimationListener, DialListener {
	//Variable to store the max volume step
	private int maxVolume;

	/**
	 * Handle channel order and switching
	 */
	private ChannelRepository channelDb;
	/**
	 * the video view
	 */

	VideoView 			videoView;

	/**
	 * reference to context
	 */
	Context context;

	/**
	 * structure storing channelName selected by user
	 */
	String channelName;

	int autoSwitchPos;

	boolean isPlaying =false;
	boolean channelChanging=false;

	/**
	 * Text view to showChannelNotAvailable information to user
	 */
	TextView channelUnavailableText;

	int tuningFrame=0;

	/**
	 * Audio manager to control audio volume
	 */
	AudioManager audioManager;

	/**
	 * Flag boolean to check if external driven volume adjustment is on 
	 */
	boolean volumeAdjusting=false;

	/**
	 * seek Bar to show current volume
	 */
	SeekBar volumeSeekBar;

	/**
	 * channel index to access channel details from the CHANNEL database
	 */
	int channelIndex;
	
	private RelativeLayout tuningBar; 

	ImageView tuningBarImage;

	/**
	 * a cursor to access channel details from the database based on channel index
	 */
	Cursor channelCursor;

	/**
	 * current volume
	 */
	int currentVolume;

	/**
	 * the settings storage layer
	 */
	PreferenceStore settingsStore;

	/**
	 * relative layout to hold channel notavailable messages
	 */
	RelativeLayout channelLayout;

	RelativeLayout logoLayout;

	/**
	 * Horizontal Start position of touch
	 */
	float startX =0;

	Handler tuningHandler;
	Runnable hideTuningBarTask;

	Handler playbackWaitHandler;
	Runnable playbackWaitTask;
	/**
	 * Task to implement dial tuning
	 */
	Runnable tuningTask;
	Handler switchHandler;
	Runnable switchTask;

	/**
	 * private helper class obj responsible for displaying channel list
	 */

	Dialog channelDialog;

	/**
	 * Starts true so the onResume that follows onCreate skips the session restart and refresh that
	 * onCreate already covers.
	 */
	private boolean skipNextResume = true;

	/**
	 * Constant to scale volume bar movement proportionate to horizontal drag
	 */
	float scaleFactor = 2;

	/**
	 * Handler used to cancel the pending hide task
	 */
	Handler hideHandler = null;

	/**
	 * animation shown - flag first run
	 */
	static boolean sFirstRun = false;
	static boolean sAnimationShown = false;  
	/**
	 * Network URLs are downloaded completely into a temp file and that path is returned; any other
	 * string comes back unchanged. Only a connect timeout is set, so reading can block for as long
	 * as the server keeps sending.
	 */
	static String downloadToTempFile(String url) throws IOException {
		if (URLUtil.isNetworkUrl(url)) {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			int timeout = 5000;
			conn.setConnectTimeout(timeout);
			String useragent =  "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)";
			conn.setRequestProperty("User-Agent", useragent);
			conn.connect();
			InputStream stream = conn.getInputStream();
			if (stream == null) {
				throw new RuntimeException("stream is null");
			}
			// deleteOnExit removes the file only when the VM exits, so each played channel leaves
			// a file until then.
			File tempFile = File.createTempFile("mediaplayertmp", "dat");
			tempFile.deleteOnExit();
			url = tempFile.getAbsolutePath();
			FileOutputStream out = new FileOutputStream(tempFile);
			// Copies in 128-byte chunks until read returns -1 at end of stream, or 0.
			byte buf[] = new byte[128];
			try {
				do {
					int numread = stream.read(buf);
					if (numread <= 0)
						break;
					out.write(buf, 0, numread);
				} while (true);
			} finally {
				out.close();
				try {
					stream.close();
				} catch (IOException ex) {
				}
			}
		}
		return url;
	}


	/**
	 * onError listener
	 */
	private MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

	/**
	 * onBufferUpdate listener
	 */
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

	/**
	 * onPrepared listener
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

	/**
	 * on long click listener
	 */
	private View.OnLongClickListener longClickListener = new ChannelListDialogListener(this);

	/**
	 * on completion listener
	 */
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new VolumeSeekListener(this);


	/**
	 * Sets the music stream volume; -1 uses the stored default volume
	 */	
	private void setVolume(int volume) {
		// onKeyDown steps from audioManager, maxVolume and currentVolume, so this method has to
		// run before volume keys are handled.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		if(volume==-1) 
		{

			volume = settingsStore.getDefaultVolume();
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			volumeSeekBar.setProgress(volume);
		}
		else
		{
			
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			volumeSeekBar.setProgress(volume);
		}
		// Reads the level back so currentVolume holds what the stream accepted.
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	}
	
	private void bindViews()
	{
		//bind to xml
		tuningBarImage = (ImageView) findViewById(R.id.tuning_bar_iv);
		tuningBar = (RelativeLayout) findViewById(R.id.tuning_bar_rl);
		logoLayout = (RelativeLayout) findViewById(R.id.logorelativeLayout);
		logoLayout.setVisibility(View.GONE);

		videoView = (VideoView) findViewById(R.id.videoView1);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);

		videoView.setMediaController(null);
		super.videoView = videoView; 	

		channelUnavailableText = (TextView) findViewById(R.id.channel_not_available_txt);
		channelUnavailableText.setVisibility(View.GONE);
		channelUnavailableText.setTextAppearance(getApplicationContext(), R.style.boldText);
		// Ends up INVISIBLE, not GONE, so the text keeps its place in the layout.
		channelUnavailableText.setVisibility(View.INVISIBLE);
		channelUnavailableText.setTextColor(Color.WHITE);
		channelLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		channelLayout.setEnabled(false);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		volumeSeekBar.setEnabled(false);
		channelLayout.setOnLongClickListener(longClickListener);
		dialView = (DialView) findViewById(R.id.dial);
		dialView.getDial().addListener(this);
		
	}

	final void hideChannelNotAvailable() {
		channelUnavailableText.setVisibility(View.GONE);
		// The current channel is loaded 100 ms after the message is hidden.
		new Handler().postDelayed(new CurrentChannelLoadTask(this), 100);
	}

	static void resetChannelChanging(TvGuiController controller) {
		controller.channelChanging = false;
	}

	/**
	 * Fallback for an empty URL or a failed tune. It plays the bundled raw clip, lowers the volume
	 * to at most 1 and shows the unavailable text.
	 */
	final void playDefaultVideo()
	{
		videoView.requestFocus();
		String uri = "android.resource://" +getPackageName() + "/" + R.raw.calypsoid;
		videoView.setVideoPath(uri);
		videoView.start();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only lowers; levels 0 and 1 are left as they are.
		if(currentVolume > 1) //lower the volume to level 1
		{
			setVolume(1);
		}
		channelUnavailableText.setVisibility(View.VISIBLE);
		isPlaying = true;

	}
	


	/**
	 * Walks the tree depth-first, detaching background drawable callbacks so drawables no longer
	 * refer to views. Failures while removing children are ignored.
	 */
	private void releaseViewTree (View parent) {

		if (parent.getBackground() != null){
			parent.getBackground().setCallback(null);
		}
		if (parent instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)parent).getChildCount(); i++) {
				releaseViewTree(((ViewGroup)parent).getChildAt(i));

			}
			try{
				((ViewGroup)parent).removeAllViews();

			}
			catch(Exception e){
			}

		}
	}

	/**
	 * Plays the channel at the current channel index of the cursor
	 */
	static void playChannelAtCursor(TvGuiController controller) {
		controller.channelUnavailableText.setVisibility(View.GONE);
		// channelIndex is 1-based and the cursor is 0-based, so channel 3 reads row 2. Column 1
		// holds the name and column 2 the URL, as in channelList.
		controller.channelCursor.moveToPosition(controller.channelIndex - 1);
		String name = controller.channelCursor.getString(1);
		String url = controller.channelCursor.getString(2);
		controller.settingsStore.setLastViewedGrandmaChannel(name);
		// A zero delay still defers playback until after the current message has finished.
		new Handler().postDelayed(new FeedLoadTask(controller, url), 0);
	}
	
	/**
	 * On the first call tuningHandler is null; the resulting exception is caught, and the bar is
	 * shown anyway.
	 */
	final void showTuningBar() {
		try{
			tuningHandler.removeCallbacks(tuningTask);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		tuningBar.setVisibility(RelativeLayout.VISIBLE);
		 

		tuningHandler = new Handler();
		tuningTask = new GtuneAnimator(this);
		// GtuneAnimator runs 500 ms after the bar appears; a later call cancels it and starts it
		// again.
		tuningHandler.postDelayed(tuningTask, 500);
	}

	/**
	 * The URL playChannel was last asked for; a download that ends after another channel was asked
	 * for is not played.
	 */
	String requestedUrl;

	/**
	 * Resets tuningFrame and hides the unavailable text for each new channel. A null or empty URL
	 * plays the default clip. A network URL is downloaded on a thread of its own, as Android allows
	 * no network access on the main thread, and the file is then played through playChannel; a
	 * failed download plays the default clip. Any exception stops playback and switches to the
	 * default clip.
	 */
	public final void playChannel(String url) {
		try{
			requestedUrl = url;
			tuningFrame=0;
			channelUnavailableText.setVisibility(View.GONE);
			showTuningBar();

			if(videoView.isPlaying())
			{
				videoView.stopPlayback();
			}
			if(url == null ||  url.length()==0) {
				playDefaultVideo();
			}
			else if (URLUtil.isNetworkUrl(url))
			{
				new Thread(new FeedDownloadTask(this, url)).start();
			}
			else
			{
				videoView.setVideoPath(url);
				videoView.start();
				videoView.requestFocus();
				// super.videoView is the same object as videoView (set in bindViews), so this starts
				// it a second time unless a refresh is pending.
				if(!TvConstants.networkWarningPending) 
					super.videoView.start();

			}
		}
		catch(Exception e)
		{
			if(videoView!=null)
			{
				videoView.stopPlayback();
				playDefaultVideo();
			}
		}
	}






	/*
	 *  Dial implementation 
	 */
	DialView dialView;

	/**
	 * Every dial step restarts a 500 ms wait, so only the position where the dial rests gets
	 * loaded. With three steps 200 ms apart, only the third loads.
	 */
	@Override
	public final void onDialChanged(final Dial dial, int dialPosition) {

		//dial tuning - scan tune	
		hideTuningBar();	
		showTuningBar();
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(10);
		final int pos = dial.getPosition();

		try
		{
			// hideHandler is null unless onCreate had extras; the exception is caught and printed.
			hideHandler.removeCallbacksAndMessages(hideTuningBarTask);
		}catch(Exception e)
		{
			e.printStackTrace();

		}
		// remove previous callbacks
		try{
			switchHandler.removeCallbacks(switchTask); 
		}
		catch(Exception e){}
		try {
			//post new tuning task after 500 ms
			final ArrayList<String> channelList = loadChannelNames();
			String channelUrl = getChannelUrlAt(pos);
			channelIndex = pos + 1;
			settingsStore.setLastViewedGrandmaChannel(channelList.get(pos));
			switchHandler = new Handler();
			switchTask = new ChannelLoadTask(this, channelUrl);
			switchHandler.postDelayed(switchTask, 500);	
		} catch (Exception e) 
		{
			// Any failure, for example a position past the end of the list, plays the default
			// clip.
			playDefaultVideo();
			return;		
		}
	}

	final void hideTuningBar()			
	{
		try{
			tuningHandler.removeCallbacks(tuningTask);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		tuningBar.setVisibility(RelativeLayout.INVISIBLE);
	}

	/**
	 * On Create Callback 
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		context = this;

		// The static flag, cleared on pause, starts the connectivity watch unless one runs; onResume starts
		// it again after a pause.
		if (!TvConstants.connectivityWatched) {
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;
		}
		bindViews();
		channelDb = new ChannelRepository(this);
		new DataImporter(this);

		settingsStore =  new PreferenceStore(this);
		Bundle extras = getIntent().getExtras(); 
		if(extras!=null) 
		{
			showTuningBar();
			channelName = extras.getString(TvConstants.channelExtraKey);
			// A channel from the extras is used only if it belongs to the grandma group; otherwise
			// the last viewed one is restored.
			if(channelDb.isInTvGroup(channelName,TvConstants.grandmaTvName) && channelName != null ){

				settingsStore.setLastViewedGrandmaChannel(channelName);
			} 
			else {
				channelName = settingsStore.getLastViewedChannel(TvConstants.grandmaTvName);
			}

			channelIndex = channelDb.getChannelPosition(channelName, TvConstants.grandmaTvName);		

			try
			{
				channelCursor = channelDb.getChannelsInGroup(TvConstants.grandmaTvName);
				channelCursor.moveToFirst();
			}
			catch(Exception e)
			{
				Toast.makeText(this,"Cursor is null", Toast.LENGTH_SHORT).show();

			}

			bindViews();
			
			//Animated logo
			if(extras.getBoolean("org.melnonix.cbu.funTv.Animation"))
			{ 

				logoLayout.setVisibility(View.VISIBLE);
				ImageView t=(ImageView) findViewById(R.id.imageViewt);
				ImageView xx=(ImageView) findViewById(R.id.imageView2);
				ImageView triang=(ImageView) findViewById(R.id.imageView4);
				ImageView xx2=(ImageView) findViewById(R.id.imageView6);
				ImageView circle=(ImageView) findViewById(R.id.imageView5);
				ImageView funtv=(ImageView) findViewById(R.id.imageViewLogo);
				ImageView nest=(ImageView) findViewById(R.id.imageNest);
				
				Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
				Animation magnifyAnimation = AnimationUtils.loadAnimation(this, R.anim.magnify);
				ArrayList<ImageView> rList=new ArrayList<ImageView>();
				rList.add(t);
				rList.add(xx);
				rList.add(triang);
				rList.add(xx2);
				rList.add(circle);
				rList.add(funtv);
				rList.add(nest);
				
				UiHandler newHandler=new UiHandler(this);
				
				logoLayout.addView(new SplashAnimationView(this, newHandler,rList, fadeInAnimation, magnifyAnimation, logoLayout));
				hideTuningBar();
			}
			
			else{
				hideChannelNotAvailable();
			}
			
			if(channelIndex > 0){
				// 45 degrees per channel, with channel 1 at 0: channel 3 starts at 90.
				DialView.startAngle = 45 * (channelIndex - 1);
			}
			
			// A volume passed in the intent takes priority; -1 makes setVolume use the stored
			// default.
			if(extras.containsKey("org.melnonix.cbu.funTv.Volume"))
			{
			setVolume(extras.getInt("org.melnonix.cbu.funTv.Volume"));
			}
			else
				setVolume(-1);

			// Created only when extras were present; onDialChanged copes with it being null.
			hideHandler = new Handler();
		}
	}

	@Override
	protected void onDestroy() { 
		// The tree is released before super.onDestroy while the views can still be found.
		View tv = findViewById(R.id.relativeLayout1);
		this.releaseViewTree(tv);
		System.gc();
		super.onDestroy();
	}
	
	



	/**
	 * Volume control
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

		// Volume keys return true so the system does not change the volume as well; all other keys
		// go to super.
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)  {
			// Steps from the cached currentVolume and is clamped to [0, maxVolume]: at max 15, Up
			// stays at 15, and at 0, Down stays at 0.
			int newVolume = currentVolume+1;
			if (newVolume <= maxVolume)  {

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
				volumeSeekBar.setProgress(newVolume);
			}  
			else {

				currentVolume = maxVolume;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
				volumeSeekBar.setProgress(maxVolume);

			}
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


		}

		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)  {
			int newVolume = currentVolume-1;
			if (newVolume >= 0)  {

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
				volumeSeekBar.setProgress(newVolume);
			}
			else {

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				volumeSeekBar.setProgress(0);

			}
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		else
			result =  super.onKeyDown(keyCode, event);

		return result;
	}

	/**
	 * Back on pause overriden
	 */
	@Override protected void onPause() { 
		// Playback stops on pause; onResume starts it again through RefreshTask.
		super.unregisterConnectivityReceiver();
		// Stop the video playback
		if(videoView.isPlaying())
		{
			videoView.stopPlayback();
		}
		super.onPause();
	}

	/**
	 * On Resume Callback 
	 */
	@Override
	protected void onResume() {
		// Skips only the first resume after creation.
		if(!skipNextResume)
		{
			logoLayout.setVisibility(View.GONE);
			super.registerHandler();
			super.registerConnectivityReceiver();
			TvConstants.connectivityWatched = true;

			channelIndex = channelDb.getChannelPosition(settingsStore.getLastViewedChannel(TvConstants.grandmaTvName),TvConstants.grandmaTvName);
			// Position 0 means the last viewed channel was not found, so channel 1 is used;
			// indexes are 1-based.
			if(channelIndex==0)
				channelIndex=1;			
			 Handler newHandler = new Handler();
			 // The refresh runs 100 ms later, after onResume has returned.
			 newHandler.postDelayed(new RefreshTask(this), 100);
		}	
		else
		{
			skipNextResume=false;
		}
		super.onResume();


	}

	/**
	 * On Stop Callback 
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 *  On Animation Ended Callback 
	 */

	public void onAnimationEnd(Animation arg0) {


	}

	/**
	 *  On Animation Repeat Callback 
	 */
	public void onAnimationRepeat(Animation arg0) {

	}

	/**
	 *  On Animation Start Callback 
	 */
	public void onAnimationStart(Animation arg0) {
	}
}
