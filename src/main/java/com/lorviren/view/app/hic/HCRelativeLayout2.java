/*
 * A channel page that shows its state as text, not video. setPageData stores the device, channel
 * and stream and refreshes the centred white label. startPlay and stopPlay flip the playing flag
 * and refresh the label again.
 */
package com.lorviren.view.app.hic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A channel page of HCHorizontalScrollView: the camera's channel it plays (one a page: the page's
 * lastChannel, channels below channelEnd), its stream, and whether it plays.
 */
public class HCRelativeLayout2 extends RelativeLayout {
	final TextView label;
	int page;
	int channelEnd;
	int channelsPerPage;
	int channel;
	int streamType;
	String deviceName;
	boolean playing;

	public HCRelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.WHITE);
		addView(label, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPageData(int page, int channelEnd, String deviceName, int channelsPerPage, int lastChannel,
			int streamType) {
		this.page = page;
		this.channelEnd = channelEnd;
		this.deviceName = deviceName;
		this.channelsPerPage = channelsPerPage;
		this.channel = lastChannel;
		this.streamType = streamType;
		showState();
	}

	public void startPlay() {
		// Only a channel below channelEnd counts as playing; for example, channel 2 with
		// channelEnd 2 stays stopped.
		playing = channel < channelEnd;
		showState();
	}

	public void stopPlay() {
		playing = false;
		showState();
	}

	void showState() {
		// streamType 0 reads as the main stream; any other value reads as the sub stream.
		label.setText(deviceName + " 通道" + channel + (streamType == 0 ? " 主码流" : " 子码流")
				+ (playing ? " 播放中" : " 已停止"));
	}
}
