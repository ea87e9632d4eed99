/*
 * Pages through a list of captured pictures and recorded videos, showing pictures through the
 * universal image loader and videos in per-page HCPicSurfaceView players. onCreate reads the list
 * once from application data stored under HCPicList's class name and the start page from the
 * "currPos" intent extra, then builds the views. Player callbacks arrive in onPlayerEvent and
 * become progress or state messages sent to the handler instead of changing views there;
 * updateProgress then refreshes the labels, the seek bar and the bar icons. currentPos selects the
 * page that the counter, the play, sound and capture buttons, and the stop/resume logic in onStop
 * and onResume act on. The back key stores the list under this class's name before reopening the
 * list screen.
 */
package com.lorviren.view.app.hic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.app.view.R;
import com.sydario.view.app.BaseActivity;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;

/**图片与视频预览
 */
public class HCPicPreview extends BaseActivity implements HCPicSurfaceView.PlayerListener{
	/**
	 * Message codes for the handler; each sender removes pending messages of its own code before
	 * sending, so at most one queued message of each kind remains and the newest wins.
	 */
	final int progressMsg=0x100;
	final int stateMsg=0x101;
	PreviewPagerAdapter adapter;
	/**
	 * List shared by the pager adapter, the counter, the delete flow and playback; each video item
	 * also keeps its inflated page view, which the lookups below read.
	 */
	ArrayList<HCPicItem> items;
	LayoutInflater inflater;
	int screenWidth;
	int screenHeight;
	/**
	 * Height of a picture or video frame, 3/4 of the screen width, for example 1080 px wide gives
	 * 810 px.
	 */
	int itemHeight;
	
	int currentPos;
	ViewPager viewPager;
	RelativeLayout videoBar;
	ImageButton captureButton,playButton,soundButton;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	Handler handler;
	SoundPool soundPool;
	/**
	 * True while the user drags a seek bar; updateProgress then leaves the bar alone so player
	 * updates don't fight the drag. Stop, reset and end of playback clear it.
	 */
	boolean userSeeking;
	/**
	 * Id returned by the most recent soundPool.load; each capture loads the sound again and
	 * replaces it.
	 */
	int shutterSoundId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while viewing, and the translucent format lets the surface views
		// show through the window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.layout_hc_pic_preview);		
		// loadData must run before initViews, because initViews calls updateCounter, which reads
		// items and currentPos.
		loadData();
		initViews();
	}
	
	public void loadData(){
		ZZGXApplication application= (ZZGXApplication)getApplication();
		if(application!=null){
			// The entry is removed right after it is read, so the hand-over works only once; a
			// later onCreate without new data leaves items null.
			Object obj=application.getData(HCPicList.class.getName());
			if(null!=obj){
				items=(ArrayList<HCPicItem>)obj;
			}	
			application.removeData(HCPicList.class.getName());
		}
		Intent intent=getIntent();
		if(intent!=null){
			currentPos=intent.getIntExtra("currPos", 0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// resumeOnShow is set by onStop only when a video was playing; startPlayback then resumes
		// from the progress saved on the item.
		if(resumeOnShow){
			startPlayback(null, currentPos);
			resumeOnShow=false;
		}
	}
	
	boolean resumeOnShow;
	@Override
	protected void onStop() {
		HCPicItem item=getItem(currentPos);
		// Only video pages need stopping; play state 1 is treated throughout as playing, so that
		// state alone decides whether to resume later.
		if(item!=null && item.getType()==1){
			HCPicSurfaceView surfaceView=getSurfaceView(currentPos);
			if(surfaceView!=null && surfaceView.getPlayState()==1){
				resumeOnShow=true;
			}
			stopPlayback(currentPos);
		}
		super.onStop();
	}

	@Override
	public void initViews() {
		super.initViews();
		updateCounter();
		inflater=LayoutInflater.from(this);
		Drawable drawable= getResources().getDrawable(R.drawable.ic_hc_pic_del);
		// setCompoundDrawables does not size the drawable itself, so its bounds must be set from
		// the minimum size first or the icon is not drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		operationBtn.setCompoundDrawables(drawable, null, null, null);
		
		viewPager= (ViewPager)findViewById(R.id.viewPager);
		videoBar= (RelativeLayout)findViewById(R.id.layout_video_bar);
		captureButton=(ImageButton)findViewById(R.id.btn_capture);
		playButton=(ImageButton)findViewById(R.id.btn_play);
		soundButton=(ImageButton)findViewById(R.id.btn_sound);
		
		captureButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		soundButton.setOnClickListener(clickListener);
		
		handler=new ProgressHandler(this);
		screenWidth=ViewUtil.getScreenWidth(this);
		// Float math keeps the ratio; for example 720 * 3 / 4f = 540.
		itemHeight=(int)(screenWidth*3/4f);
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		imageLoader=ImageLoader.getInstance();
		// Pictures are cached in memory only, not on disk, and decoded as RGB_565, which takes
		// half the memory per pixel of ARGB_8888.
		displayOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_rss)
		.showImageForEmptyUri(R.drawable.ic_picture_err)
		.showImageOnFail(R.drawable.ic_picture_err)
		.cacheInMemory(true).cacheOnDisc(false)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();
		bindClicks();
	}
	
	@Override
	public void onViewClick(View v){
		// The base class handles its own ids first; only the three video bar buttons are
		// dispatched here.
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.btn_play:
			togglePlay();
			break;
		case R.id.btn_capture:
			capture();
			break;
		case R.id.btn_sound:
			toggleSound();
			break;
		}
	}
	/**
	 * Returns null for picture items, for positions beyond the list and for video items whose page
	 * has not yet been instantiated, since the item's view is set only in instantiateItem.
	 */
	public HCPicSurfaceView getSurfaceView(int pos){
		HCPicSurfaceView surfaceView=null;
		HCPicItem item=getItem(pos);
		if(item !=null && item.getType()==1){
			View view=item.getView();
			if(view!=null){
				surfaceView=(HCPicSurfaceView)view.findViewById(R.id.surfaceView);
			}
		}
		return surfaceView;
	}
	
	public void initSound(){
		if(soundPool==null){
			// One pool is created and reused across captures, with room for one stream on the
			// music stream.
			soundPool=new SoundPool(1,AudioManager.STREAM_MUSIC, 100);
			soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));	
		}
		shutterSoundId=soundPool.load(this, R.raw.paizhao, 1);
	}
	
	/**
	 * 截取/抓拍图片
	 */
	public void capture(){
		// Capturing needs a video page whose surface view reports a non-negative channel. The
		// frame background turns white, LayoutRunnable is posted 10 ms later, and the capture
		// itself runs on a separate CaptureThread for that channel.
		HCPicSurfaceView surfaceView=getSurfaceView(currentPos);
		if(surfaceView!=null && surfaceView.getChannel()>=0){
			View view=getItem(currentPos).getView();
			if(view!=null){
				RelativeLayout surfaceLayout=(RelativeLayout)view.findViewById(R.id.layout_item_pic_video);
				if(surfaceLayout!=null){
					int channel=surfaceView.getChannel();
					surfaceLayout.setBackgroundColor(getResources().getColor(R.color.white));
					initSound();
					handler.postDelayed(new LayoutRunnable(this, surfaceLayout), 10);
					new CaptureThread(this, channel).start();
				}
			}
		}
	}
	
	/**
	 * 视频的声音开关
	 */
	public void toggleSound(){
		HCPicSurfaceView surfaceView=getSurfaceView(currentPos);
		if(surfaceView!=null && surfaceView.getChannel()>=0){
			// Sound toggles only while playing (state 1), and the new state is saved on the item;
			// in every other case the icon just falls back to sound on.
			int state=surfaceView.getPlayState();
			if(state==1){
				surfaceView.toggleSound();
				setSoundIcon(surfaceView.isSoundOn());
				HCPicItem item=getItem(currentPos);
				if(item!=null){
					item.setSoundOn(surfaceView.isSoundOn());
				}
			}else{
				setSoundIcon(true);
			}
		}else{
			setSoundIcon(true);
		}
	}
	
	/**
	 * 视频的声音开关图标
	 * @param on
	 */
	public void setSoundIcon(boolean on){
		if(on){
			soundButton.setImageResource(R.drawable.ic_hc_sound);
		}else{
			soundButton.setImageResource(R.drawable.ic_hc_mute);
		}
	}
	
	@Override
	public void onOperationClick(){
		// items.get(currentPos) below is not range checked as getItem is, so currentPos must lie
		// within the list here.
		if(Utils.getSize(items)<1){
			showToast("没有可删除图片");
			return;
		}
		HCPicItem item=items.get(currentPos);
		if(item!=null){
			// Item type 1 marks a video and other types a picture; the dialog text and
			// DeleteConfirmListener act on the current page.
			String text=item.getType()==1? "是否确定删除当前视频？":"是否确定删除当前图片？";
			showCustomDialog(text, new DeleteConfirmListener(this));
		}
	}
	
	public void refresh(){
		setupPager(false);
	}
	
	/**
	 * recreate forces a new adapter and page listener; otherwise notifyDataSetChanged lets
	 * getItemPosition decide which pages get rebuilt. An empty list hides the pager and shows a
	 * status message instead.
	 */
	public void setupPager(boolean recreate){
		if(Utils.getSize(items)<1){
			showStatusAction("没有抓怕记录", -1);
			viewPager.setVisibility(View.GONE);
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}else{
			hideStatus();
			viewPager.setVisibility(View.VISIBLE);
		}
		if(adapter==null || recreate){
			adapter=new PreviewPagerAdapter();	
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
			viewPager.setCurrentItem(currentPos);
		}else{
			adapter.notifyDataSetChanged();
		}
		viewPager.setCurrentItem(currentPos);
	}
	public void updateCounter(){
		int count=Utils.getSize(items);
		if(count<1){
			titleName.setText("0/0");
		}else{
			// The counter is 1-based, for example currentPos 2 in a list of 5 shows "3/5".
			titleName.setText(new StringBuilder().append(currentPos+1).append("/").append(count).toString());
		}
	}
	
	@Override
	public void onBackKey() {
		if(items!=null){
			ZZGXApplication app=(ZZGXApplication)getApplication();
			if(app!=null){
				// Hands the possibly shortened list back through application data before reopening
				// the list screen with the back animation.
				app.putData(HCPicPreview.class.getName(), items);
			}
		}
		Utils.openActivity(this, HCPicList.class, Utils.ANIM_BACK);
		this.finish();
	}

	/**
	 * 播放视频与暂停功能
	 */
	public void togglePlay() {
		// After toggling, the new state sets both the bar icon and the page's centre play button,
		// which is hidden while playing and shown otherwise.
		HCPicSurfaceView surfaceView=getSurfaceView(currentPos);
		if(surfaceView!=null && surfaceView.getChannel()>=0){
			surfaceView.toggle();
			int state=surfaceView.getPlayState();
			setPlayIcon(state);
		}else{
			setPlayIcon(0);
		}
		HCPicItem item=getItem(currentPos);
		if(item!=null && surfaceView!=null){
			View view=item.getView();
			if(view!=null){
				if(surfaceView.getPlayState()==1){
					view.findViewById(R.id.btn).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.btn).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 播放、暂停图标切换
	 * @param state
	 */
	public void setPlayIcon(int state){
		if(state==1){
			playButton.setImageResource(R.drawable.ic_hc_play);
		}else{
			playButton.setImageResource(R.drawable.ic_hc_pause);
		}
	}
	
	/**
	 * 停止视频回放播放
	 * @param position
	 */
	public void stopPlayback(int position){
		// Clearing userSeeking first stops a stale drag from blocking the next progress update;
		// any exception while resetting views is caught and printed.
		userSeeking=false;
		try {
			HCPicItem item=getItem(position);
			if(item!=null && item.getType()==1){
				HCPicSurfaceView surfaceView=getSurfaceView(position);
				if(surfaceView!=null){
					surfaceView.stop();
				}
				
				// Restores the idle look of the page: play button shown, progress row hidden, seek
				// bar at 0 and both time labels at 00:00:00.
				if(item!=null && item.getView()!=null){
					View playView=item.getView().findViewById(R.id.btn);
					if(playView!=null){
						playView.setVisibility(View.VISIBLE);
					}
					View pView=item.getView().findViewById(R.id.layout_progress);
					if(pView!=null){
						pView.setVisibility(View.GONE);
					}
					SeekBar progress=(SeekBar)item.getView().findViewById(R.id.progress);
					if(progress!=null){
						progress.setProgress(0);
					}
					TextView sTxt=(TextView) item.getView().findViewById(R.id.txt_startTime);
					if(sTxt!=null){
						sTxt.setText("00:00:00");
					}
					TextView eTxt=(TextView) item.getView().findViewById(R.id.txt_endTime);
					if(eTxt!=null){
						eTxt.setText("00:00:00");
					}
					
				}
				videoBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始播放/播放视频
	 * @param btnView 视频播放按钮控件
	 * @param position 
	 */
	public void startPlayback(View btnView,int position){
		// btnView is optional; onResume passes null. Playback resumes from the progress fraction
		// saved on the item, and the surface is set on top of the window and made visible, since
		// instantiateItem leaves it gone.
		try{
			HCPicSurfaceView surfaceView=getSurfaceView(position);
			HCPicItem item=getItem(position);
			if(item !=null &&surfaceView!=null){
				if(item.getView()!=null){
					View pView=item.getView().findViewById(R.id.btn);
					if(pView!=null){
						pView.setVisibility(View.GONE);
					}
					pView=item.getView().findViewById(R.id.layout_progress);
					if(pView!=null){
						pView.setVisibility(View.VISIBLE);
					}
				}
				surfaceView.setZOrderOnTop(true);
				surfaceView.setVisibility(View.VISIBLE);
				surfaceView.play(item.getPath(),item.getProgress(),position);
				if(btnView!=null){
					btnView.setVisibility(View.GONE);
				}
				videoBar.setVisibility(View.VISIBLE);
			}else if(btnView!=null){
				btnView.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public HCPicItem getItem(int pos){
		// Returns null when pos is at or past the list size.
		return Utils.getSize(items)<=pos?null:items.get(pos);
	}
	
	@Override
	protected void onDestroy() {
		// Playback on the current page is stopped before the sound pool is released, and the field
		// is cleared so no later capture uses the released pool.
		stopPlayback(currentPos);
		if(soundPool!=null){
			soundPool.release();
			soundPool=null;
		}
		super.onDestroy();
	}

	@Override
	public void onPlayerEvent(int iEventType,float progress,long currTime,long duration, int position,String path) {
		// Codes 3 and 101 carry progress and are used only for the current page; 100 and 102 to
		// 104 post a state message for any position; 105 resets the sound icon to on.
		switch(iEventType){
		case 3:
			if(position==currentPos){
				onProgress(progress,currTime,duration,position);
			}
			break;
		case 100:
		case 102:
		case 103:
		case 104:
			postStateMessage(position);
			break;
		case 101:
			if(position==currentPos){
				onProgress(progress,currTime,duration,position);
			}
			break;
		case 105:
			setSoundIcon(true);
			break;
		}
	}
	
	/**
	 * Ignored for pages other than the current one, so a callback from a neighbouring player can't
	 * change the shared video bar.
	 */
	public void resetItemView(int position){
		if(position==currentPos){
			HCPicItem item=getItem(position);
			if(item!=null){
				View view=item.getView();
				if(view!=null){
					view.findViewById(R.id.btn).setVisibility(View.VISIBLE);
					view.findViewById(R.id.layout_progress).setVisibility(View.GONE);
					userSeeking=false;
					videoBar.setVisibility(View.GONE);
				}
			}
			setPlayIcon(0);
			setSoundIcon(true);
		}
	}
	
	public void postStateMessage(int position){
		if(isActivityGone()){
			return ;
		}
		// arg1 carries the page position, so the message handler can tell which page changed
		// state.
		Message msg=handler.obtainMessage();
		msg.what=stateMsg;
		handler.removeMessages(stateMsg);
		msg.arg1=position;
		handler.sendMessage(msg);
	}
	
	/**
	 * Runs from the handler's progress message. The start label is duration * progress, for
	 * example 120000 ms * 0.25 = 30000 ms, and the seek bar is currTime / duration * 100, for
	 * example 30000 / 120000 gives 25.
	 */
	public void updateProgress(float progress,long currTime,long duration,int position){

		if(position==currentPos){
			HCPicItem item=getItem(position);
			if(item.getType()==1){
				if(item!=null){
					item.setProgress(progress);
				}
				View view=item.getView();
				if(view!=null){
					//开始时间
					TextView startTxt=(TextView)view.findViewById(R.id.txt_startTime);
					startTxt.setText(DateUtil.formatTime((long)(duration*progress)));
					//结束时间
					TextView endTxt=(TextView) view.findViewById(R.id.txt_endTime);
					String time=DateUtil.formatTime(duration);
					endTxt.setText(time);
					
					//进度条
					SeekBar seekBar=(SeekBar)view.findViewById(R.id.progress);
					if(!userSeeking){
						seekBar.setProgress((int) ((float)currTime/duration*100f));
					}
					
					// Progress below 0 or at 1 or more ends playback. The labels and bar are
					// pinned to the start or the end, the page is stopped, and the saved progress
					// goes back to 0 so the next play starts at the beginning.
					if(progress<0 || progress>=1f){
						if(progress<0){
							startTxt.setText(DateUtil.formatTime(0));
							seekBar.setProgress(0);
						}else{
							startTxt.setText(time);
							seekBar.setProgress(100);
						}
						userSeeking=false;
						stopPlayback(position);
						item.setProgress(0f);
					}else{
						view.findViewById(R.id.btn).setVisibility(View.GONE);
						view.findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
						videoBar.setVisibility(View.VISIBLE);
					}
					
					// The bar icons and the item's sound flag are synced from the player on every
					// update, so they follow changes made inside the player.
					HCPicSurfaceView surfaceView=(HCPicSurfaceView)view.findViewById(R.id.surfaceView);
					if(surfaceView!=null){
						setPlayIcon(surfaceView.getPlayState());
						setSoundIcon(surfaceView.isSoundOn());
						item.setSoundOn(surfaceView.isSoundOn());
					}
					
				}
			}
		}
	}
	
	/**
	 * Holds one progress update as the message object, since a Message has no fields for a float
	 * and two longs.
	 */
	class PlaybackState{
		float progress;
		long currentTime;
		long duration;
		int position;
	}
	
	public void onProgress(float progress,long currTime,long duration,int position){
		System.out.println("currTime="+DateUtil.formatLogTime(currTime)+";duration="+DateUtil.formatLogTime(duration)+";progress="+progress);
		if(isActivityGone()){
			return ;
		}
		// Pending progress messages are dropped before deciding, so updates from a page that is no
		// longer current are discarded and only the newest update for the current page is queued.
		handler.removeMessages(progressMsg);
		if(position==currentPos){
			Message msg=handler.obtainMessage();
			msg.what=progressMsg;
			PlaybackState state=new PlaybackState();
			state.progress=progress;
			state.currentTime=currTime;
			state.duration=duration;
			state.position=position;
			msg.obj=state;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 图片预览ViewPager适配器
	 */
	class PreviewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return  Utils.getSize(items);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public int getItemPosition(Object object) {
			View view=(View)object;
			if(view.getTag()==null){
				return POSITION_UNCHANGED;
			}
			int position=(Integer)view.getTag();
			if(position<currentPos){
				return POSITION_UNCHANGED;
			}else{
				return POSITION_NONE;
			}
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		public HCPicItem getItemAt(int position){
			return position>=this.getCount()?null:items.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final HCPicItem item=getItemAt(position);
			View view=null;
			if(item==null || TextUtils.isEmpty(item.getPath())){
				view=new View(HCPicPreview.this);
				
			}else{
				if(item.getType()==1){// 回放
					view=inflater.inflate(R.layout.item_hc_pic_video, null);
					RelativeLayout surfaceLayout=(RelativeLayout)view
							.findViewById(R.id.layout_item_pic_video);
					// The video frame is screenWidth by itemHeight and is centred vertically by a
					// top margin of half the leftover screen height.
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenWidth, itemHeight);
					params.topMargin=(screenHeight-itemHeight)/2;
					surfaceLayout.setLayoutParams(params);
					// Storing the view on the item is what lets getSurfaceView and the playback
					// methods find this page's controls later.
					item.setView(view);
					HCPicSurfaceView surfaceView=(HCPicSurfaceView)view.findViewById(R.id.surfaceView);
					if(surfaceView!=null){
						surfaceView.setPlayerListener(HCPicPreview.this);
					}
					surfaceView.setVisibility(View.GONE);
					// The player is loaded with the saved progress but stays hidden until
					// startPlayback shows it.
					surfaceView.load(item.getPath(),item.getProgress(),position);
					ImageButton playBtn=(ImageButton)view.findViewById(R.id.btn);
					playBtn.setVisibility(View.VISIBLE);
					playBtn.setOnClickListener(new PlayClickListener(this,playBtn, position));
					//进度条
					SeekBar seekBar=(SeekBar)view.findViewById(R.id.progress);
					// The seek bar starts from the saved fraction, for example 0.4 gives 40 out of
					// 100.
					seekBar.setProgress((int)(item.getProgress()*100f));
					seekBar.setOnSeekBarChangeListener(new SeekListener(this, surfaceView));
				}else{// 图片
					view=inflater.inflate(R.layout.app_smarthome_img_viewer_item, null);
					ImageView imgView= (ImageView)view.findViewById(R.id.img);	
					imgView.setImageResource(R.drawable.img_rss);
					imgView.setTag(position);
					view.setTag(position);
					ViewGroup.LayoutParams param=imgView.getLayoutParams();
					param.width=screenWidth;
					param.height=itemHeight;
					imgView.setLayoutParams(param);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageLoader.displayImage("file://"+item.getPath(), imgView, displayOptions, new ImageLoadListener(this, imgView));
				}
			}
			container.addView(view);
			return view;
		}
	}
	
	
}
