package com.lorviren.view.app.hic;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;

/**
 * Saves the frame the player of channel shows as a snapshot (a JPEG among the pictures, named by
 * the time), off the main thread, and tells the user.
 */
class CaptureThread extends Thread {
	final HCPicPreview activity;
	final int channel;

	CaptureThread(HCPicPreview activity, int channel) {
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void run() {
		HCPicItem item = activity.getItem(channel);
		HCPicSurfaceView surfaceView = activity.getSurfaceView(channel);
		boolean saved = false;
		if (item != null && surfaceView != null && surfaceView.player != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(item.getPath());
				Bitmap frame = retriever.getFrameAtTime(surfaceView.player.getCurrentPosition() * 1000L);
				if (frame != null) {
					FileOutputStream out = new FileOutputStream(HCPicList.newPicturePath(activity));
					saved = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		final String text = saved ? "抓拍成功" : "抓拍失败";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showToast(text);
			}
		});
	}
}
