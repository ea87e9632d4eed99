/*
 * Shows a swipeable full-screen preview of the images in one folder, either a local directory or a
 * folder on an FTP server. Intent extras are read first, then the views are set up, the handler is
 * created and a background thread is started for the chosen source. When the handler receives a
 * message, it copies the loaded array's length into fileCount and attaches the pager adapter. The
 * adapter loads each page's image on demand, through Universal Image Loader for local files or
 * FtpImageCache for FTP. The back key returns to the activity class named in the intent, or
 * FileSharingActivity3 by default.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.performance.FtpImageCache;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.Utils;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;

/**
 * 点击图片展示
 */
public class ImageViewActivity extends BaseActivity {
	String folderPath;
	/**
	 * 文件列表
	 */
	File[] localFiles = new File[0];
	final int MAX_SIZE = 100;
	
	/**
	 * Zero-based index of the page on screen; the position label shows it plus one.
	 */
	int currentPosition;//当前显示
	
	ImageLoader	imageLoader;
	DisplayImageOptions displayOptions;
	
	ViewPager viewPager;
	TextView positionText;
	TextView nameText;
	String currentFileName;
	/**
	 * Page count the adapter reports; it stays 0 until the handler copies the loaded array's
	 * length, so the pager shows no pages before then.
	 */
	int fileCount;
	
	
	Handler     handler;
	FTPFile[] ftpFiles = new FTPFile[0];
	FtpClientHolder ftpClient;
	FtpImageCache ftpImageCache;
	
	/**
	 * Decides every later branch: which loader is created, which array supplies names and paths,
	 * and whether network loss is passed to the base class.
	 */
	boolean isFtp;// 本地还是 ftp
	
	/**
	 * Activity opened on back; readIntent replaces it only when a non-empty class_name extra names
	 * a class that can be loaded.
	 */
	Class targetClass = FileSharingActivity3.class;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		// The extras must be read before initViews, which branches on folderPath and isFtp and
		// shows currentFileName.
		readIntent();
		
		setContentView(R.layout.app_smarthome_img_viewer);
		initViews();
	}
	
	public void readIntent(){
		Intent intent = getIntent();
		if(intent != null){
			try {
				folderPath = intent.getStringExtra("folder_path");
			
				currentFileName = intent.getStringExtra("curr_file_name");
			
				isFtp = intent.getBooleanExtra("is_ftp", false);
				
				String name = intent.getStringExtra("class_name");
				if(!TextUtils.isEmpty(name)){
					// An unknown class name throws here, and the catch below leaves the default
					// target in place.
					targetClass = Class.forName(name);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		
		operationBtn.setVisibility(View.INVISIBLE);
				
		titleName.setText("图片预览");// 标题
		
		nameText = (TextView) findViewById(R.id.name);//标题名
		positionText = (TextView) findViewById(R.id.txt_pos);//当前顺序
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		String name = "";
		if(currentFileName != null){
			name = currentFileName;
		}
		nameText.setText(name);
		
		showLoadingDialog("正在加载", true);
		
		// Runs before either load thread starts, so the handler already exists once loading
		// begins.
		bindClicks();
		
		// With no folder there is nothing to list, so no loader is created and no thread is
		// started.
		if(TextUtils.isEmpty(folderPath)){
			return ;
		}
		
		if(isFtp){
			ftpClient = FtpClientHolder.getInstance();
			ftpImageCache = FtpImageCache.getInstance(getApplicationContext());
			loadFtpImages();
		}else{
			imageLoader = ImageLoader.getInstance();
			
			// Decoded bitmaps are kept in memory only; RGB_565 takes two bytes per pixel instead
			// of four, halving the memory per image.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture)
				.showImageForEmptyUri(R.drawable.ic_picture_err)
				.showImageOnFail(R.drawable.ic_picture_err)
				.cacheInMemory(true)
				.cacheOnDisc(false)// 不保存在sdcard
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
			
			loadLocalImages();
		}
		
	}
	
	public void loadLocalImages(){
		new LocalImageLoadThread(this).start();
	}
	
	public void loadFtpImages(){
		new FtpImageLoadThread(this).start();
	}
	
	
	@Override
	public void onExit() {
		// Runs from the handler after fileCount is set, so the adapter's count matches the loaded
		// array.
		ImagePagerAdapter  imageAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imageAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				currentPosition = index;
				updateTitle();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Restores currentPosition, which is 0 on first load; updateTitle is called directly so
		// the labels are filled even if no page change is reported.
		viewPager.setCurrentItem(currentPosition);
		updateTitle();
	}
	
	public void updateTitle(){
		// For example, index 2 of 5 files gives "3/5"; with no files the label reads "0/0".
		String page = fileCount >0? 
				(currentPosition+1)+"/"+fileCount : "0/0";
		positionText.setText( page);
		
		if(isFtp){
			if(ftpFiles != null && fileCount > 0){
				FTPFile file =ftpFiles[currentPosition] ;
				nameText.setText(file.getName());	
			}
			
		}else{
			if(ftpFiles != null && fileCount > 0){
				File file = localFiles[currentPosition];
				nameText.setText(file.getName());	
			}
			
		}
	}
	
	/**
	 * Each page is a freshly inflated item view, added to the container here and removed in
	 * destroyItem; isViewFromObject works because the view itself is the page key.
	 */
	class ImagePagerAdapter extends PagerAdapter{

		public ImagePagerAdapter(){
			
		}
		
		@Override
		public int getCount() {
			return fileCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(ImageViewActivity.this)
					.inflate(R.layout.app_smarthome_img_viewer_item, null);
			
			ImageView imageView = (ImageView)view.findViewById(R.id.img);
			// The placeholder stays until the loader delivers a bitmap or an error image.
			imageView.setImageResource(R.drawable.ic_picture);
			
			imageView.setTag(position);// 当前位置
			
			if(isFtp){
				// The FTP path is the folder path joined to the file name with the platform
				// separator.
				ftpImageCache.loadImage(folderPath + File.separator + ftpFiles[position].getName(), 
						imageView, new FtpImageLoadListener(this, position));
			}else{
				imageLoader.displayImage("file://"+localFiles[position].getAbsolutePath(), 
						imageView, displayOptions,new ImageLoadingListener(){
							
							@Override
							public void onLoadingStarted(String imageUri, View loadingView) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
								if(loadingView instanceof ImageView){
									((ImageView)loadingView).setImageResource(R.drawable.ic_picture_err);
								}
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
								if(loadingView instanceof ImageView){
									((ImageView)loadingView).setImageBitmap(loadedImage);
								}
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View loadingView) {
								
							}
							
						});
			}
			
			
			container.addView(view);
			return view ;
		}
		
	}
	
	
	@Override
	public void bindClicks() {
		super.bindClicks();
		// Created on the UI thread, so the code here can touch views. Whatever the message code,
		// the loading dialog is dismissed, fileCount is taken from the array that matches the
		// mode, and the pager is rebuilt.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0:
					dismissLoading();
					fileCount = isFtp ? ftpFiles.length : localFiles.length ;
					onExit();
					
					break;

				case 1:
				
				default:
					
					dismissLoading();
					fileCount = isFtp ? ftpFiles.length : localFiles.length ;
					onExit();
					break;
				}
			};
		};
	}
	
	@Override
	public void onBackKey() {
		// Class names are compared ignoring case. For the default target, an intent carrying
		// exit_img_view_page is stored in the application under this activity's class name before
		// navigating.
		if(targetClass != null && targetClass.getName().equalsIgnoreCase(FileSharingActivity3.class.getName())){
			
			ZZGXApplication app = (ZZGXApplication)getApplication();
			Intent intent = new Intent();
			intent.putExtra("exit_img_view_page", true);
			app.putIntent(ImageViewActivity.class.getName(), intent);
		}else if(targetClass == null){
			targetClass = FileSharingActivity3.class;
		}
		
		Utils.openActivity(this, targetClass, Utils.ANIM_BACK);
	}
	
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		
		// 根据需求看是否需要加载 数据
		if(isFtp && (ftpFiles == null || ftpFiles.length == 0)){
			// Only an FTP listing depends on the network, and it is fetched again only when it is
			// still empty.
			loadFtpImages();
		}
		
	}
	
	@Override
	public void onNetworkLost(Context context, Intent intent) {
		// Local browsing keeps working offline, so the base class hears of network loss only in
		// FTP mode.
		if(isFtp){
			super.onNetworkLost(context, intent);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		handler = null;
		
		super.onDestroy();
	}

}
