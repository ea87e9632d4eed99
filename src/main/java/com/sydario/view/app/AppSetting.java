/*
 * Settings screen that loads the user's stored settings from a local database to fill the
 * push-sound, push-toggle and push-duration rows, and sends every row's click to one shared
 * listener. Sound and duration are picked in alert dialogs that share the dialog field, so opening
 * one dismisses the other. The sound picker lists songs loaded in the background and previews them
 * through one MediaPlayer that is replaced on each play. Helper listeners and threads work on
 * package fields such as handler, linkManager, linkMode, songs and monthCount. onDestroy frees the
 * player, dialog, network request and database.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.CIPCLinkType;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Song;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.AppUpdater;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppSetting extends BActivity {

	TextView soundText,durationText,linkTypeText;	
	RelativeLayout exitProLayout,exitAccountLayout,versionLayout,aboutLayout,exitFamilyLayout,bindCcLayout,
	feedbackLayout;

	RelativeLayout pushDurationLayout,pushSoundLayout;
	LinearLayout toggleView,exitFamilyGroup,bindCcGroup;
	
	LayoutInflater inflater;
	ArrayList<NameValuePair> httpParams;
	protected CommonDialog commonDialog2;

	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	DbHelper linkManager;
	
	View dialogView;
	ListView listView;
	TextView versionText,loadingText,infoText,labelText,summaryText;
	LinearLayout emptyLayout;
	UserInfo userInfo;
	AppUpdater utilHelper;
	ArrayList<Song> songs;
	SaveLinkThread linkThread;
	BaseAdapter adapter;
	
	/**
	 * monthCount is the push duration in months; it also picks the checked row of the duration
	 * list as monthCount - 1.
	 */
	int unusedCounter,monthCount = 1;
	Handler handler;
	NetClient netClient;
	/**
	 * Built once per instance from AppConfig.baseUrl, so a later change to baseUrl does not reach
	 * a screen that already exists.
	 */
	final String unfamilyUrl = AppConfig.baseUrl + "app-json/app_uc_unfamily";
	final int LIMIT = 256;
	/**
	 * linkMode 1 and 2 select the remote P2P and remote TCP labels and any other value the
	 * near-field label; SaveLinkThread stores it as the account default.
	 */
	int linkMode = 0;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cancelLockTimer looks up every view in this layout, so setContentView has to run first.
		setContentView(R.layout.app_setting_activity1);
		cancelLockTimer();
	}	
	
	/**
	 * Despite its name, binds all setting rows, fills them from the stored user settings and
	 * attaches click handlers.
	 */
	public void cancelLockTimer(){		
		TextView backTitle = (TextView)findViewById(R.id.back_title);
		TextView title = (TextView)findViewById(R.id.title_name);
		TextView operation_btn = (TextView)findViewById(R.id.operation_btn);
		operation_btn.setVisibility(View.INVISIBLE);
		title.setText(R.string.setting);
		exitProLayout = (RelativeLayout)findViewById(R.id.layout_exit_pro);
		exitAccountLayout = (RelativeLayout)findViewById(R.id.layout_exit_account);
		versionLayout = (RelativeLayout)findViewById(R.id.layout_version);
		aboutLayout = (RelativeLayout)findViewById(R.id.layout_about);
		toggleView = (LinearLayout)findViewById(R.id.toggleView);
		exitFamilyGroup = (LinearLayout)findViewById(R.id.ll_exit_family);
		bindCcGroup = (LinearLayout)findViewById(R.id.ll_bind_cc);
		bindCcLayout = (RelativeLayout)findViewById(R.id.layout_bind_cc);
		exitFamilyLayout = (RelativeLayout)findViewById(R.id.layout_exit_family);

		feedbackLayout = (RelativeLayout)findViewById(R.id.layout_feedback);
		pushDurationLayout = (RelativeLayout)findViewById(R.id.layout_push_duration);
		soundText = (TextView)findViewById(R.id.txt_push_sound);		
		pushSoundLayout = (RelativeLayout)findViewById(R.id.layout_push_sound);
		durationText = (TextView)findViewById(R.id.push_duration);
		linkTypeText = (TextView)findViewById(R.id.ipcLinkTypeBtn);

		userInfo = new UserInfo(this);
		linkManager = new DbHelper(this);
		
		// UserInfo.load reads the database before any getter below; a null or empty push sound
		// name shows the system-default label.
		userInfo.load(linkManager.getDatabase());
		if (TextUtils.isEmpty(UserInfo.getPushSoundName())) {
			soundText.setText("系统默认");
		} else {
			soundText.setText(UserInfo.getPushSoundName());
		}				
		new LoadSettingsThread(this).start();
		
		// The toggle starts in the stored push-enabled state and reports changes to
		// ToggleCallback.
		new ToggleView(this, toggleView, userInfo.isPushEnabled(), 1, 
			new ToggleCallback(this));
		monthCount = userInfo.getPushDuration();
		// Negatives become 1 and values above 12 become 12, e.g. 15 shows "12个月"; a stored 0 is
		// kept and shown as "0个月".
		if (monthCount < 0) {
			monthCount = 1;
		}
		if (monthCount > 12) {
			monthCount = 12;
		}
		durationText.setText(new StringBuilder().append(monthCount).append("个月").toString());

		// clickListener is set by its field initializer, which runs before onCreate, so it is
		// already non-null here.
		versionLayout.setOnClickListener(clickListener);	
		backTitle.setOnClickListener(clickListener);
		exitProLayout.setOnClickListener(clickListener);
		exitAccountLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		bindCcLayout.setOnClickListener(clickListener);
		exitFamilyLayout.setOnClickListener(clickListener);

		pushDurationLayout.setOnClickListener(clickListener);
		pushSoundLayout.setOnClickListener(clickListener);
		linkTypeText.setOnClickListener(clickListener);
		findViewById(R.id.layout_gesture).setOnClickListener(clickListener);
		// handler is created last; SaveLinkThread checks it is non-null before saving.
		handler = new SettingsHandler(this);
	}
	

	@Override
	public void showDialog(String message) {
		// The four dialog methods share one lazily created CommonDialog, so later calls reuse it
		// until onDestroy dismisses and clears it.
		if (commonDialog2 == null) {
			commonDialog2 = new CommonDialog();
		}
		commonDialog2.show(this, message);
	}
	
	@Override
	public void showCustomDialog(String desc, DialogCallback callback) {
		if (commonDialog2 == null) {
			commonDialog2 = new CommonDialog();
		}
		commonDialog2.showWithCallback(this, desc, callback);
	}

	@Override
	public void showCancelableDialog(String desc, boolean cancelable, DialogCallback callback) {
		if (commonDialog2 == null) {
			commonDialog2 = new CommonDialog();
		}
		commonDialog2.showCancelable(this, desc, cancelable, callback);
	}

	@Override
	public void showConfirmDialog(String desc, boolean cancelable, boolean cancelOnTouchOutside, DialogCallback callback) {
		if (commonDialog2 == null) {
			commonDialog2 = new CommonDialog();
		}
		commonDialog2.showConfirm(this, desc, cancelable, cancelOnTouchOutside, callback);
	}
	
	
	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returning true consumes the back key so the default finish does not run; onBackKey opens
		// ZZGX2 with the back animation, then finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume: family owners see the bind row but not the exit-family row,
		// and everyone else sees the reverse.
		if (UserInfo.isFamilyOwner()) {
			bindCcGroup.setVisibility(View.VISIBLE);
		} else {
			bindCcGroup.setVisibility(View.GONE);
		}
		if (!UserInfo.isFamilyOwner()) {
			exitFamilyGroup.setVisibility(View.VISIBLE);
		} else if (UserInfo.isFamilyOwner()) {
			exitFamilyGroup.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// The player, dialog, pending request, parameters and database are released in turn;
		// userInfo.release has no null check, so it relies on onCreate having run.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (commonDialog2 != null) {
			commonDialog2.dismiss();
			commonDialog2 = null;
		}
		if (netClient != null) {
			netClient.cancel();
		}
		if (httpParams != null) {
			httpParams.clear();
		}
		if (linkManager != null) {
			linkManager.close();
		}
		
		httpParams = null;
		userInfo.release();
		userInfo = null;
		// With handler null, a SaveLinkThread that checks afterwards returns without saving.
		handler = null;
		super.onDestroy();
	}	

	
	// Stores the selected link mode as the default for the current account.
	public class SaveLinkThread extends Thread {
		@Override
		public void run() {
			// Locking on the class object serializes saves from every SaveLinkThread, across
			// AppSetting instances too; a destroyed screen, or a missing or closed database, ends
			// the save early.
			synchronized (SaveLinkThread.class) {
				try {
					if (handler == null) {
						return;
					}
					if (linkManager == null) {
						return;
					}
					if (!linkManager.isOpen()) {
						return;
					}
					// linkMode is read when the thread runs, not when it is built; the result is
					// only printed, and exceptions are printed and swallowed.
					long result = CIPCLinkType.saveDefaultLinkType(linkManager.getDatabase(), UserInfo.userId, linkMode);						
					System.out.println("saveDefaultLink===result=" + result);						
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}
	}
	
	
	public void updateLinkTypeText() {
		switch (linkMode) {			
		default:
			linkTypeText.setText("近场模式");
			break;
		case 1:
			linkTypeText.setText("远程P2P模式");
			break;
		case 2:
			linkTypeText.setText("远程TCP模式");
			break;
		}
	}
			
	class SongViewHolder {
		RadioButton radio;
		RelativeLayout rowLayout;
		TextView name;
		ImageView icon;
	}
	
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public void loadSongs() {
		new LoadSongsThread(this).start();
	}
	
	public void refreshSongList() {
		// Needs listView and emptyLayout from showSoundPicker; each call with songs builds a fresh
		// SongAdapter.
		if (songs == null || songs.size() < 1) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter = new SongAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Reads the songs field live, so getCount follows the current list; getItem returns the
	 * position, not the Song.
	 */
	class SongAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return songs == null ? 0 : songs.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SongViewHolder holder;
			if (convertView == null) {
				holder = new SongViewHolder();
				ensureInflater();
				convertView = inflater.inflate(R.layout.app_bind_room_list, null);
				holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.icon = (ImageView) convertView.findViewById(R.id.ico);
				convertView.setTag(holder);
			} else {
				holder = (SongViewHolder) convertView.getTag();
			}
			// Out-of-range or null entries hide the row and return before the VISIBLE at the next
			// step; a recycled view becomes visible again on its next valid bind.
			if (songs == null || songs.size() <= position) {
				convertView.setVisibility(View.GONE);
				return convertView;
			}
			Song mSong = songs.get(position);
			if (mSong == null) {
				convertView.setVisibility(View.GONE);
				return convertView;
			}
			// The icon is always hidden in this list, and the radio mirrors the song's selected
			// flag.
			holder.icon.setVisibility(View.GONE);
			convertView.setVisibility(View.VISIBLE);			
			if (mSong.isSelected()) {
				holder.radio.setChecked(true);
			} else {
				holder.radio.setChecked(false);
			}			
			String name = mSong.getName();
			if (!TextUtils.isEmpty(name)) {
				holder.name.setText(name);
			} else {
				// A song with an empty name still counts in getCount but its row is hidden.
				convertView.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	public void ensureInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
	}
	
	
	@Override
	public void onStop() {
		// Stops but keeps the player so onDestroy can release it; playing again goes through
		// playSound, which builds a new one.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		super.onStop();
	}
	
	
	public void stopPlayback() {
		// Stops only a playing player; state errors are printed, not thrown.
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	MediaPlayer mediaPlayer;
	
	public void playSound(String url) {
		// Any previous player is stopped and released first, so at most one is held.
		stopPlayback();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.out.println("===play_sound==url===="+url);
		if (url.indexOf("/") == 0) {
			mediaPlayer = MediaPlayer.create(this,
					Uri.parse("file://" + url));
		} else {
			mediaPlayer = MediaPlayer.create(this,
					Uri.parse(url));
		}
		// MediaPlayer.create returns null when the source cannot be opened, and then nothing
		// plays; an exception from prepare is only printed and start is still called.
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(false);
			try {
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.start();	
		}
	}
	
	
	public void showSoundPicker() {
		// Closes a duration or sound dialog still open in the shared dialog field, then starts
		// loading songs.
		dismissDialog();
		loadSongs();

		dialogBuilder = new AlertDialog.Builder(this);
		// listView, loadingText and emptyLayout are rebound to this new dialog's views, so later
		// refreshSongList calls update this dialog.
		inflater = LayoutInflater.from(this);
		dialogView = inflater.inflate(R.layout.smart_home_operation_list, null);

		((Button) dialogView.findViewById(R.id.cancel)).setVisibility(View.GONE);
		listView = (ListView) dialogView.findViewById(R.id.listview);
		loadingText = (TextView) dialogView.findViewById(R.id.loading);
		loadingText.setText("正在加载,请稍候...");
		emptyLayout = (LinearLayout) dialogView.findViewById(R.id.layout_info);

		dialogBuilder.setTitle("自定义消息推送声音");
		dialogBuilder.setView(dialogView);

		// Cached songs are bound at once; with none, the empty layout shows.
		if (songs == null || songs.size() == 0) {
			loadSongs();			
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			refreshSongList();
		}

		// Item clicks and the OK and cancel buttons go to helper listener classes that receive
		// this activity.
		listView.setOnItemClickListener(new SongItemClickListener(this));

		dialogBuilder.setPositiveButton(getString(R.string.sure), new SoundPositiveListener(this));

		dialogBuilder.setNegativeButton(getString(R.string.cancel), new SoundNegativeListener(this));

		dialog = dialogBuilder.create();
		dialog.show();
	}
	
	
	public void showDurationPicker() {
		dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);

		String[] durationArray = new String[] { "1个月", "2个月", "3个月", "4个月",
				"5个月", "6个月", "7个月", "8个月", "9个月", "10个月", "11个月", "12个月" };
		// Clamping keeps the checked index in 0 to 11, e.g. monthCount 3 checks index 2, "3个月".
		if (monthCount < 1) {
			monthCount = 1;
		}
		if (monthCount > 12) {
			monthCount = 12;
		}
		dialogBuilder.setSingleChoiceItems(durationArray, monthCount - 1, new DurationChoiceListener(this, durationArray));
		dialog = dialogBuilder.create();
		dialog.show();
	}
		
	
	public void showExitFamilyDialog() {		
		// setCancelable(false) stops the back key from closing the dialog, so the user must press
		// one of the two buttons.
		new AlertDialog.Builder(this).setTitle(getString(R.string.exit_family2))
				.setMessage(getString(R.string.app_exit_family))
				.setPositiveButton(getString(R.string.sure2), new ExitFamilyPositiveListener(this))
				.setNegativeButton(getString(R.string.cancel2), new ExitFamilyNegativeListener(this))
				.setCancelable(false).create().show();
	}		
		
		
	final void loadFamilyList() {
		// A fresh parameter list with only user_id replaces any earlier one; it and the NetClient
		// are kept in fields so onDestroy can clear and cancel them.
		httpParams = new ArrayList<NameValuePair>();
		httpParams.add(new BasicNameValuePair("user_id", 
			String.valueOf(userInfo.getUserId())));
		Log.d("===http_params========================" + httpParams);
		netClient = new NetClient(this, unfamilyUrl, new FamilyListCallback(this), httpParams);
	}
	

	View.OnClickListener clickListener = new AppSettingClickListener(this);
	
}
