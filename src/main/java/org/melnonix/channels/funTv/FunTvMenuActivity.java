/*
 * Menu-driven activity that builds dialogs for an about screen, theme switching, a settings
 * screen, a channel manager with add, edit and delete dialogs, and a four-page swipeable catalog.
 * Each button is handed to a separate listener object that receives this activity. Channel data is
 * read through database cursors into parallel ArrayLists whose indices line up, so one index picks
 * one channel's id, name, url, logo and flags. The manager counts channels per grandma, flat and
 * connected flag, and the add and edit dialogs read grandmaCount to block the grandma checkbox
 * once eight are counted, so a manager view must be built or refreshed before those dialogs open.
 * The Back key is intercepted to ask before quitting.
 */
package org.melnonix.channels.funTv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import nest.org.funtv.R;

public class FunTvMenuActivity extends Activity implements Animation.AnimationListener, AdapterView.OnItemClickListener, SwipeListener
{

	//default button labels for the AlertDialog...
	//...title
	String networkErrorTitle = " Network error";
	String networkErrorMessage = "Please check your network";
	
	String appOutdatedTitle = "Application outdated!";
	String appOutdatedMessage = "Quit and check for new updates";
	
	//...button-labels
	String quitButtonText = "Quit";
	String yesButtonText = "Yes";
	String cancelButtonText = "Cancel";
	String noButtonText = "No";
	
	String roamingTitle = " Network is in Roaming Mode";
	String roamingMessage = "Do you want to continue";
	
	String mobileDataTitle = " Network is in 2G/3G Mode";
	String mobileDataMessage = "Do you want to continue";
	
	/**
	 * Text and title of the quit prompt that onKeyDown shows.
	 */
	public String exitMessage = "Do you want to quit the application?";
	public String appName = "funTV";
	
	/**
	 * Stays -1 until onPrepareOptionsMenu first records the music stream volume.
	 */
	int previousVolume = -1;
	ArrayList channelNames;
	ArrayList channelIds;
	PreferenceStore preferenceStore;
	ChannelRepository channelRepository;
	AlertDialog alertDialog;
	Animation enterAnimation;
	Animation leaveAnimation;
	private AdapterView.OnItemClickListener itemClickListener= new TvSelectionItemClickListener(this);
	
	Dialog channelManagerDialog;
	Dialog aboutDialog;
	AlertDialog.Builder alertBuilder;
	Handler handler;
	ConnectivityListener connectivityListener;
	public String currentTv;
	VideoView videoView;
	boolean menuLocked = false;
	
	Dialog themesDialog;
	
	Dialog addChannelDialog;
	DbAdapter dbAdapter;
	ArrayList channelIdList;
	ArrayList channelNameList;
	ArrayList channelUrlList;
	ArrayList channelLogoList;
	ArrayList grandmaFlagList;
	ArrayList flatFlagList;
	ArrayList connectedFlagList;
	ArrayList lockedFlagList;
	/**
	 * Rebuilt each time the manager rows are drawn; grandmaCount stops at 8 and gates the grandma
	 * checkbox in the add and edit dialogs.
	 */
	private int grandmaCount;
	private int flatCount;
	private int connectedCount;
	
	Dialog editChannelDialog;
	Dialog warningDialog;
	
	Dialog newChannelDialog;
	 
	 Dialog catalogDialog;
	 View catalogView;
	 Button closeCatalogButton;
	 
	 /**
	  * Page number from 1 to 4, reset to 1 whenever the catalog opens.
	  */
	 private int catalogPage = 1;
	 
	 int maxChannels = 5;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		//retrieving the current theme...
		currentTv = TvConstants.currentTv;
		
		switch(item.getItemId())
		{
			case R.id.about:
			{
				aboutDialog = new Dialog(this);
				aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater aboutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View aboutMessage = aboutInflater.inflate(R.layout.about, null, false);
			
				Button refineButton = (Button)aboutMessage.findViewById(R.id.about_ok_button);
				Button helpButton = (Button)aboutMessage.findViewById(R.id.help_button);
				
				refineButton.setOnClickListener(new CloseAboutDialogClickListener(this));
				helpButton.setOnClickListener(new ShowCatalogClickListener(this));
				aboutDialog.setContentView(aboutMessage);
				
				aboutDialog.setCancelable(true);
				aboutDialog.show();		
				
				return true;
			}
			
			case R.id.settings:
			{
				// Request code 10 identifies this launch when Settings returns a result; the
				// current default volume travels as the "volume" extra.
				Intent settings = new Intent(getBaseContext(), Settings.class);
				settings.putExtra("volume", FunTVmainActivity.defaultVolume);
				startActivityForResult(settings, 10);
				FunTVmainActivity.restorePending = true;	
				
				return true;
			}
			case R.id.build_ch_list:
			{	
				// Opens the manager and then gives a 50 ms vibration as feedback.
				showChannelManager();
				vibrate();
				
				return true;
			}	
			case R.id.themes:
			{
				PreferenceStore pStore = new PreferenceStore(null);
				
				//Retrieving the last viewed channel...
				String oldLastViewedChannel = pStore.getLastViewedChannel(pStore.getDefaultTheme());
				
				themesDialog = new Dialog(this);
				themesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater themesInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View themesMessage = themesInflater.inflate(R.layout.theme_window, null, false);
			
				Button switchGrandma = (Button)themesMessage.findViewById(R.id.grandma_theme_select_button);
				Button switchFlat = (Button)themesMessage.findViewById(R.id.flat_theme_select_button);
				Button switchConnected = (Button)themesMessage.findViewById(R.id.connected_theme_select_button);
				
				switchGrandma.setOnClickListener(new SwitchToGrandmaTvListener(this, oldLastViewedChannel));
				switchFlat.setOnClickListener(new SwitchToFlatTvListener(this, oldLastViewedChannel));
				switchConnected.setOnClickListener(new SwitchToConnectedTvListener(this, oldLastViewedChannel));
				themesDialog.setContentView(themesMessage);
				
				themesDialog.setCancelable(true);
				themesDialog.show();
				
				return true;
			}
		}

		// Items with other ids go to the default handling, which returns false for items it does
		// not handle.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{	
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		//When the menu is invoked, remember the current music stream volume
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Runs before every menu display, so previousVolume holds the volume as it was just before
		// the latest menu opened.
		previousVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void	onItemClick (AdapterView parent, View view, int position, long id)
	{
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		String message;
			
		// Back is consumed by returning true, so the activity does not finish on its own and the
		// quit dialog decides instead; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			message = exitMessage;
			showMessageDialog(appName, message, quitButtonText, cancelButtonText);
			result = true;
       	}
       	else result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
	
	
	public final void registerConnectivityReceiver()
	{
		//Register a connectivity listener
		connectivityListener = new ConnectivityListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION broadcasts now reach connectivityListener until
		// unregisterConnectivityReceiver is called.
		registerReceiver(connectivityListener, filter);
	}
	
	public final void unregisterConnectivityReceiver()
	{
		// Skips unregistering when no listener was ever created; the watched flag is cleared in
		// either case.
		if(connectivityListener != null)
		{
			unregisterReceiver(connectivityListener);
		}
		TvConstants.connectivityWatched = false;
	}
	
	public final void registerHandler()
	{
		//Create a new handler here
    	handler = new MenuMessageHandler(this);
    	// Published through the shared holder so code outside this activity can post messages that
    	// MenuMessageHandler handles.
    	SharedHandlerHolder.getInstance().setHandler(handler);
	}
	
	public final void startVideo()
	{
		// videoView must be assigned before this or stopVideo is called.
		videoView.start();
	}
	
	void stopVideo()
	{
		videoView.stopPlayback();
	}
	
	/**
	 * Rebuilds channelNames and channelIds together from the rows of the group named by
	 * TvConstants.currentTv. Column 0 is the id and column 1 the name, so index i of both lists
	 * refers to the same row. Returns the names; an empty group gives two empty lists.
	 */
	final ArrayList loadChannelNames()
	{
		channelNames = null;
		preferenceStore = null;
		channelIds = null;
		
		channelNames = new ArrayList();
		channelIds = new ArrayList();
		
		preferenceStore = new PreferenceStore(this.getBaseContext());
		channelRepository = new ChannelRepository(this.getBaseContext());
				
		Cursor result = channelRepository.getChannelsInGroup(TvConstants.currentTv);
		
		if(result.getCount() > 0)
		{
			if(result.moveToFirst())
			{
				do
				{
					channelNames.add(result.getString(1));
					channelIds.add(result.getLong(0));
				}
				while(result.moveToNext());
			}
		}
		
		// Reached on every path, so the cursor is closed even when it had no rows.
		result.close();
		
		return channelNames;
	}

	/**
	 * Same query and loop as loadChannelNames, so both lists are rebuilt here too; only the
	 * returned list differs.
	 */
	final ArrayList loadChannelIds()
	{
		channelNames = null;
		preferenceStore = null;
		channelIds = null;
		
		channelNames = new ArrayList();
		channelIds = new ArrayList();
		
		preferenceStore = new PreferenceStore(this.getBaseContext());
		channelRepository = new ChannelRepository(this.getBaseContext());
				
		Cursor result = channelRepository.getChannelsInGroup(TvConstants.currentTv);
		
		if(result.getCount() > 0)
		{
			if(result.moveToFirst())
			{
				do
				{
					channelNames.add(result.getString(1));
					channelIds.add(result.getLong(0));
				}
				while(result.moveToNext());
			}
		}
		
		result.close();
		
		return channelIds;
	}
	
	/**
	 * position is a row index in the same query order loadChannelNames uses, so list position n
	 * gives the url from column 2 of row n. Returns null for an empty group or a position outside
	 * the rows, e.g. position 5 in a group of 3. Also leaves channelNames as a new empty list.
	 */
	final String getChannelUrlAt(int position)
	{
		String url = null;
		channelNames = new ArrayList();
		preferenceStore = new PreferenceStore(this.getBaseContext());
		channelRepository = new ChannelRepository(this.getBaseContext());
				
		Cursor result = channelRepository.getChannelsInGroup(TvConstants.currentTv);
		
		if(result.getCount() > 0)
		{
			if(result.moveToPosition(position))
			{
				url = result.getString(2);
			}
		}
		
		result.close();
		
		return url;
	}
	
	/**
	 * The positive button runs ExitAppDialogListener and the negative runs
	 * ConfirmChangeDialogListener, which also receives the message text. Made non-cancelable so
	 * the dialog closes only through one of its two buttons.
	 */
	public final void showMessageDialog(String title, String message, String positiveButtonText, String negativeButtonText)
	{
		alertBuilder = new AlertDialog.Builder(this);
    		
		alertBuilder.setMessage(message)
    				.setPositiveButton(positiveButtonText, new ExitAppDialogListener(this));
			alertBuilder.setNegativeButton(negativeButtonText, new ConfirmChangeDialogListener(this, message));
			alertDialog = alertBuilder.create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert); 
			alertDialog.setCancelable(false);
			alertDialog.show();
	}
	
	/**
	 * Reads every row from getAllChannels into eight parallel lists, replacing any earlier ones.
	 * Columns 4 to 7 hold integer flags that become true only when equal to 1; e.g. a row (7,
	 * "News", url, logo, 1, 0, 2, 0) gives id 7, grandma true, flat false, connected false, locked
	 * false.
	 */
	final void loadChannelLists()
	{
		
		if(preferenceStore == null)
		{
			preferenceStore = new PreferenceStore(this.getBaseContext());
		}
		
		dbAdapter = new DbAdapter(getBaseContext());

		channelNameList = new ArrayList();
		channelUrlList = new ArrayList();
		channelLogoList = new ArrayList();
		grandmaFlagList = new ArrayList();
		flatFlagList = new ArrayList();
		connectedFlagList = new ArrayList();
		lockedFlagList = new ArrayList();
		channelIdList = new ArrayList();
		
		preferenceStore = new PreferenceStore(this.getBaseContext());
		
		Cursor cursor = dbAdapter.getAllChannels();
		
		if(cursor.getCount() > 0)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					channelIdList.add(cursor.getLong(0));
					channelNameList.add(cursor.getString(1));
					channelUrlList.add(cursor.getString(2));
					channelLogoList.add(cursor.getString(3));
					grandmaFlagList.add((cursor.getInt(4) == 1)?true:false);
					flatFlagList.add((cursor.getInt(5) == 1)?true:false);
					connectedFlagList.add((cursor.getInt(6) == 1)?true:false);
					lockedFlagList.add((cursor.getInt(7) == 1)?true:false);			
				}
				while(cursor.moveToNext());
			}
		}	
		
		cursor.close();
	}
	
	/**
	 * Builds the manager dialog from a fresh database read: one row per channel with delete and
	 * edit handlers, read-only status buttons showing the three flags, and per-flag totals.
	 */
	private void showChannelManager()
	{
		loadChannelLists();
		grandmaCount = 0;
		flatCount = 0;
		connectedCount = 0;
		
		channelManagerDialog = new Dialog(this);
		channelManagerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater managerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View managerMessage = managerInflater.inflate(R.layout.channel_add_xml, null, false);

		LinearLayout channelList = (LinearLayout)managerMessage.findViewById(R.id.channle_loader_ll);
		Button editButton = (Button)managerMessage.findViewById(R.id.add_new_channel_button);

		TextView grandmaCountTv = (TextView)managerMessage.findViewById(R.id.channel_count_grandma_tv);
		TextView flatCountTv = (TextView)managerMessage.findViewById(R.id.channel_count_flat_tv);
		TextView connectedCountTv = (TextView)managerMessage.findViewById(R.id.channel_count_connected_tv);
		
		// The add dialog gets the manager view so it can act on these same rows.
		editButton.setOnClickListener(new ShowAddChannelDialogClickListener(this, managerMessage));

			// With no channels the count texts keep their layout values, unlike
			// refreshChannelList, which always writes them.
			if(channelNameList.size() > 0)
			{
				for(int index = 0; index < channelNameList.size(); index++)
				{
					Long id = (Long)channelIdList.get(index);
					String name = (String)channelNameList.get(index);
					String url = (String)channelUrlList.get(index);
					String logo = (String)channelLogoList.get(index);
					Boolean grandma = (Boolean)grandmaFlagList.get(index);
					Boolean flat = (Boolean)flatFlagList.get(index);
					Boolean connected = (Boolean)connectedFlagList.get(index);
					Boolean locked = (Boolean)lockedFlagList.get(index);

					// Counted before the blank check below, so rows that are not shown still add
					// to the totals.
					if(grandma == true){incrementGrandmaCount();}
					if(flat == true){incrementFlatCount();}
					if(connected==true){incrementConnectedCount();}

					LayoutInflater channelsInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View channelItem = channelsInflater.inflate(R.layout.add_channel_list_item, null, false);

					Button deleteButton = (Button)channelItem.findViewById(R.id.delete_channel_button);
					Button editChannelButton = (Button)channelItem.findViewById(R.id.edit_channel_button);
					TextView listItem = (TextView)channelItem.findViewById(R.id.tvv);
					TextView listItemNumber = (TextView)channelItem.findViewById(R.id.fff);

					Button grandmaStatus = (Button)channelItem.findViewById(R.id.grandma_channel_status_button);
					Button flatStatus = (Button)channelItem.findViewById(R.id.flat_channel_status_button);
					Button connectedStatus = (Button)channelItem.findViewById(R.id.connected_channel_status_button);

					// These buttons only display the flags through their selected state; clicking
					// them does nothing.
					grandmaStatus.setClickable(false);
					flatStatus.setClickable(false);
					connectedStatus.setClickable(false);
	
					// A row is added only if its name or url is non-empty. Numbering uses index+1,
					// so a skipped row leaves a gap: if index 1 is blank, the visible rows read 1
					// and 3.
					if(!name.equals("") || !url.equals(""))
					{
						listItem.setText(name);
						channelList.addView(channelItem);
						grandmaStatus.setSelected(grandma);
						flatStatus.setSelected(flat);
						connectedStatus.setSelected(connected);
						listItemNumber.setText("" +(index+1)+"");
					}

					// Listeners are attached to every row, including rows never added to the
					// layout.
					deleteButton.setOnClickListener(new DeleteChannelClickListener(this, channelList, id, name, managerMessage));
					editChannelButton.setOnClickListener(new EditChannelClickListener(this, managerMessage, id, name, url, logo, grandma, flat, connected, locked));
				}
				grandmaCountTv.setText(""+grandmaCount+"");
				flatCountTv.setText(""+flatCount+"");
				connectedCountTv.setText(""+connectedCount+"");
			}

		channelManagerDialog.setContentView(managerMessage);		
		channelManagerDialog.setCancelable(true);
		channelManagerDialog.show();
	}
	
	/**
	 * Stops at 8, the value the add and edit dialogs compare against; the flat and connected
	 * counts have no cap. Ten grandma channels give a total of 8.
	 */
	private void incrementGrandmaCount()
	{
		if(grandmaCount < 8)
		{
			grandmaCount += 1;
		}
	}
	
	private void incrementFlatCount()
	{
		flatCount += 1;
	}
	
	private void incrementConnectedCount()
	{
		connectedCount += 1;
	}
	
	void vibrate()
	{
		Vibrator vibt = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vibt.vibrate(50);
	}
	
	/**
	 * Redraws the rows inside an existing manager view from the lists already in memory, without a
	 * database read, so it shows database changes only if loadChannelLists ran since they were
	 * made.
	 */
	final void refreshChannelList(View managerInflater)
	{
		grandmaCount = 0;
		flatCount = 0;
		connectedCount = 0;
		

		LinearLayout channelList = (LinearLayout)managerInflater.findViewById(R.id.channle_loader_ll);

		// Old rows are removed first so repeated refreshes do not stack duplicates.
		channelList.removeAllViews();

		TextView grandmaCountTv = (TextView)managerInflater.findViewById(R.id.channel_count_grandma_tv);
		TextView flatCountTv = (TextView)managerInflater.findViewById(R.id.channel_count_flat_tv);
		TextView connectedCountTv = (TextView)managerInflater.findViewById(R.id.channel_count_connected_tv);

		if(channelNameList.size() > 0)
		{
			for(int index = 0; index < channelNameList.size(); index++)
			{
				Long id = (Long)channelIdList.get(index);
				String name = (String)channelNameList.get(index);
				String url = (String)channelUrlList.get(index);
				String logo = (String)channelLogoList.get(index);
				Boolean grandma = (Boolean)grandmaFlagList.get(index);
				Boolean flat = (Boolean)flatFlagList.get(index);
				Boolean connected = (Boolean)connectedFlagList.get(index);
				if(grandma == true){incrementGrandmaCount();}
				if(flat == true){incrementFlatCount();}
				if(connected==true){incrementConnectedCount();}
				Boolean locked = (Boolean)lockedFlagList.get(index);

				LayoutInflater channelsInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View channelItem = channelsInflater.inflate(R.layout.add_channel_list_item, null, false);

				Button deleteButton = (Button)channelItem.findViewById(R.id.delete_channel_button);
				Button editChannelButton = (Button)channelItem.findViewById(R.id.edit_channel_button);
				TextView listItem = (TextView)channelItem.findViewById(R.id.tvv);
				TextView listItemNumber = (TextView)channelItem.findViewById(R.id.fff);

				Button grandmaStatus = (Button)channelItem.findViewById(R.id.grandma_channel_status_button);
				Button flatStatus = (Button)channelItem.findViewById(R.id.flat_channel_status_button);
				Button connectedStatus = (Button)channelItem.findViewById(R.id.connected_channel_status_button);

				grandmaStatus.setClickable(false);
				flatStatus.setClickable(false);
				connectedStatus.setClickable(false);

				if(!name.equals("") || !url.equals(""))
					{
						listItem.setText(name);
						channelList.addView(channelItem);
						grandmaStatus.setSelected(grandma);
						flatStatus.setSelected(flat);
						connectedStatus.setSelected(connected);
						listItemNumber.setText("" +(index+1)+"");
					}

				// These rows get the Confirm listener variants rather than the ones
				// showChannelManager uses.
				deleteButton.setOnClickListener(new DeleteChannelConfirmListener(this, channelList, id, name, managerInflater));
				editChannelButton.setOnClickListener(new EditChannelConfirmListener(this, managerInflater, id, name, url, logo, grandma, flat, connected, locked));
			}
		}
		// Written even for an empty list, so the totals drop to 0.
		grandmaCountTv.setText(""+grandmaCount+"");
		flatCountTv.setText(""+flatCount+"");
		connectedCountTv.setText(""+connectedCount+"");
	}

	/**
	 * managerInflater is the manager view, passed on to the save listener. Locked channels show a
	 * mask in the url and logo fields and disable them, while the real url and logo still reach
	 * the save listener.
	 */
	final void showEditChannelDialog(View managerInflater, Long id, String name, String url, String logo, Boolean grandma, Boolean flat, Boolean connected, Boolean locked)
	{
		editChannelDialog = new Dialog(this);
		editChannelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater editInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View editDialog = editInflater.inflate(R.layout.channel_edit_xml, null, false);
		
		EditText getTvName = (EditText)editDialog.findViewById(R.id.channel_name_edit_et);
		EditText getTvUrl = (EditText)editDialog.findViewById(R.id.channel_url_edit_et);
		EditText getTvLogoUrl = (EditText)editDialog.findViewById(R.id.channel_logo_edit_et);
		CheckBox grandmaFlagBox = (CheckBox)editDialog.findViewById(R.id.grandma_flag_edit_cb);
		CheckBox flatFlagBox = (CheckBox)editDialog.findViewById(R.id.flat_flag_edit_cb);
		CheckBox connectedFlagBox = (CheckBox)editDialog.findViewById(R.id.connected_flag_edit_cb);
		Button save = (Button)editDialog.findViewById(R.id.edit_channel_save_button);
		Button cancel = (Button)editDialog.findViewById(R.id.edit_channel_cancel_button);

		getTvName.setText(name);

		if(locked)
		{
			getTvUrl.setText("*******");
			getTvUrl.setEnabled(false);
		}
		else
		{
			getTvUrl.setText(url);
		}

		if(locked)
		{
			getTvLogoUrl.setText("*******");
			getTvLogoUrl.setEnabled(false);
		}
		else
		{
			getTvLogoUrl.setText(logo);
		}

		// A channel not yet flagged grandma cannot join once 8 are counted, and touches go to
		// MaxChannelsTouchListener instead. An already-flagged channel keeps its box usable so it
		// can be unchecked. The count is whatever the last manager build or refresh left.
		if(grandma == false)
		{
			if(grandmaCount >= 8)
			{
				grandmaFlagBox.setClickable(false);
				grandmaFlagBox.setOnTouchListener(new MaxChannelsTouchListener(this));
			}	
		grandmaFlagBox.setChecked(grandma);
		}
		else
		{
			grandmaFlagBox.setChecked(grandma);
		}
		flatFlagBox.setChecked(flat);
		connectedFlagBox.setChecked(connected);

		save.setOnClickListener(new UpdateChannelClickListener(this, getTvName, getTvUrl, locked, id, url, logo, grandmaFlagBox, flatFlagBox, connectedFlagBox, getTvLogoUrl, managerInflater));
		cancel.setOnClickListener(new EditDialogCancelListener(this));

		editChannelDialog.setContentView(editDialog);
		editChannelDialog.show();
	}
	
	/**
	 * The OK button hands the id, row container, manager view and name to
	 * DeleteChannelOkClickListener; cancel closes this dialog.
	 */
	final void showDeleteConfirmDialog(String message, LinearLayout channelList, long id, String name, View managerInflater)
	{
		warningDialog = new Dialog(this);
		warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater warningInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View warningDialog = warningInflater.inflate(R.layout.warning_dialog, null, false);	

		TextView messageTv = (TextView)warningDialog.findViewById(R.id.warning_message_tv);
		messageTv.setText(message);

		Button okButton = (Button)warningDialog.findViewById(R.id.warning_ok_button);
		Button cancelButton = (Button)warningDialog.findViewById(R.id.warning_cancel_button);

		okButton.setOnClickListener(new DeleteChannelOkClickListener(this, id, channelList, managerInflater, name));
		cancelButton.setOnClickListener(new CloseDeleteDialogClickListener(this));

		// The local View named warningDialog hides the field, so this. is needed to reach the
		// Dialog.
		this.warningDialog.setContentView(warningDialog);
		this.warningDialog.show();
	}

	@Override
	public void onSwipe(int direction) 
	{
		// Direction 3 steps back and 4 steps forward, both wrapping around; any other value is
		// ignored. catalogView must already exist from showCatalogDialog.
		switch(direction)
		{
		
		case 3:
	  	{
			previousCatalogPage();
			switch(getCatalogPage())
			{
				case 1:{showGrandmaCatalogPage(catalogView); break;}
				case 2:{showFlatCatalogPage(catalogView); break;}
				case 3:{showConnectedCatalogPage(catalogView); break;}
				case 4:{showChannelListCatalogPage(catalogView); break;}
			}
	  		break;
	  	}
	  	case 4:
	  	{

	  		nextCatalogPage();
	  		switch(getCatalogPage())
			{
				case 1:{showGrandmaCatalogPage(catalogView); break;}
				case 2:{showFlatCatalogPage(catalogView); break;}
				case 3:{showConnectedCatalogPage(catalogView); break;}
				case 4:{showChannelListCatalogPage(catalogView); break;}
			}
	  		break;
	  	}
		}
	}
	
	/**
	 * Each opening inflates a new catalog view and restarts at page 1, the grandma image, with the
	 * previous button hidden.
	 */
	final void showCatalogDialog()
	{
		catalogDialog = new Dialog(this);
		catalogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater catalogManagerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		catalogView = catalogManagerInflater.inflate(R.layout.catalog, null, false);
		
		closeCatalogButton = (Button)catalogView.findViewById(R.id.close_catalog_button1);
		Button previous = (Button)catalogView.findViewById(R.id.manual_prev_pg_button);
		Button next = (Button)catalogView.findViewById(R.id.manual_next_pg_button);
		
		next.setVisibility(View.VISIBLE);
		catalogPage = 1;
		showGrandmaCatalogPage(catalogView);
		
		enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter);
		leaveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_leave_right);

		previous.setOnClickListener(new SelectPreviousClickListener(this));
		next.setOnClickListener(new SelectNextClickListener(this));
		closeCatalogButton.setOnClickListener(new CloseCatalogDialogClickListener(this));
		catalogView.setOnTouchListener(new CatalogTouchListener(this));
		
		catalogDialog.setContentView(catalogView);
		catalogDialog.show();
	}
	
	/**
	 * From 4 it wraps to 1, so stepping forward from the last page lands on the first.
	 */
	final void nextCatalogPage()
	{
		if(catalogPage < 4)
		{
			catalogPage += 1;
		}
		else
		{
			catalogPage = 1;
		}
	}
	
	/**
	 * From 1 it wraps to 4, so stepping back from the first page lands on the last.
	 */
	final void previousCatalogPage()
	{
		if(catalogPage > 1)
		{
			catalogPage -= 1;
		}
		else
		{
			catalogPage = 4;
		}
	}
	
	final int getCatalogPage()
	{
		return catalogPage;
	}
	
	
	/**
	 * Each page sets the catalog image and button visibility; the first page hides previous and
	 * the last hides next, though swipes still wrap past both ends.
	 */
	static void showGrandmaCatalogPage(View managerInflater)
	{
		ImageView catalogImage = (ImageView)managerInflater.findViewById(R.id.catalog_iv);
		Button prev = (Button)managerInflater.findViewById(R.id.manual_prev_pg_button);
		Button next = (Button)managerInflater.findViewById(R.id.manual_next_pg_button);
		
		catalogImage.setImageResource(R.drawable.catalog_grandma_tv);
		prev.setVisibility(View.INVISIBLE);
		next.setVisibility(View.VISIBLE);
	}	
	
	static void showFlatCatalogPage(View managerInflater)
	{
		ImageView catalogImage = (ImageView)managerInflater.findViewById(R.id.catalog_iv);
		Button prev = (Button)managerInflater.findViewById(R.id.manual_prev_pg_button);
		Button next = (Button)managerInflater.findViewById(R.id.manual_next_pg_button);
	
		catalogImage.setImageResource(R.drawable.catalog_flat_tv);
		prev.setVisibility(View.VISIBLE);
		next.setVisibility(View.VISIBLE);
	}
	
	static void showConnectedCatalogPage(View managerInflater)
	{
		ImageView catalogImage = (ImageView)managerInflater.findViewById(R.id.catalog_iv);
		Button prev = (Button)managerInflater.findViewById(R.id.manual_prev_pg_button);
		Button next = (Button)managerInflater.findViewById(R.id.manual_next_pg_button);
		
		catalogImage.setImageResource(R.drawable.catalog_connected);
		prev.setVisibility(View.VISIBLE);
		next.setVisibility(View.VISIBLE);
	}	
	
	static void showChannelListCatalogPage(View managerInflater)
	{
		ImageView catalogImage = (ImageView)managerInflater.findViewById(R.id.catalog_iv);
		Button prev = (Button)managerInflater.findViewById(R.id.manual_prev_pg_button);
		Button next = (Button)managerInflater.findViewById(R.id.manual_next_pg_button);
		
		catalogImage.setImageResource(R.drawable.catalog_channel_list_manager);
		prev.setVisibility(View.VISIBLE);
		next.setVisibility(View.INVISIBLE);
	}	
	
	/**
	 * Reuses the edit layout with empty fields for a new channel; receivedInflater is the manager
	 * view handed to the save listener.
	 */
	final void showAddChannelDialog(View receivedInflater)
	{
		newChannelDialog = new Dialog(this);
		newChannelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater editInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addDialog = editInflater.inflate(R.layout.channel_edit_xml, null, false);
		
		EditText getTvName = (EditText)addDialog.findViewById(R.id.channel_name_edit_et);
		EditText getTvUrl = (EditText)addDialog.findViewById(R.id.channel_url_edit_et);
		EditText getTvLogoUrl = (EditText)addDialog.findViewById(R.id.channel_logo_edit_et);
		CheckBox grandmaFlagBox = (CheckBox)addDialog.findViewById(R.id.grandma_flag_edit_cb);
		CheckBox flatFlagBox = (CheckBox)addDialog.findViewById(R.id.flat_flag_edit_cb);
		CheckBox connectedFlagBox = (CheckBox)addDialog.findViewById(R.id.connected_flag_edit_cb);
		Button save = (Button)addDialog.findViewById(R.id.edit_channel_save_button);
		Button cancel = (Button)addDialog.findViewById(R.id.edit_channel_cancel_button);
		
		// Same cap as the edit dialog, based on the grandmaCount from the last manager build;
		// touches go to MaxChannelsWarningTouchListener.
		if(grandmaCount >= 8)
		{
			grandmaFlagBox.setClickable(false);
			grandmaFlagBox.setOnTouchListener(new MaxChannelsWarningTouchListener(this));
		}
		
		save.setOnClickListener(new AddChannelClickListener(this, getTvName, getTvUrl, getTvLogoUrl, grandmaFlagBox, flatFlagBox, connectedFlagBox, receivedInflater));
		cancel.setOnClickListener(new CloseChannelDialogClickListener(this));

		newChannelDialog.setContentView(addDialog);		
		newChannelDialog.show();
	}
}
