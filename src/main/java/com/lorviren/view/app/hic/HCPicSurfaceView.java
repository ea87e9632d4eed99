package com.lorviren.view.app.hic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Plays a recording kept on the phone on its surface. Play state 0 stopped, 1 playing, 2 paused;
 * the channel is the player's (the page's position once loaded, -1 before). The listener hears
 * the progress (event 3, each half second), the end (101, progress 1) and a failure (104).
 */
public class HCPicSurfaceView extends SurfaceView {
	public interface PlayerListener {
		void onPlayerEvent(int type, float progress, long currTime, long duration, int position, String path);
	}

	PlayerListener listener;
	MediaPlayer player;
	String path;
	float startProgress;
	int position;
	int channel = -1;
	int playState;
	boolean soundOn = true;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (playState == 1) {
				report(3, (float) player.getCurrentPosition() / player.getDuration());
				handler.postDelayed(this, 500);
			}
		}
	};

	public HCPicSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	/** Makes the recording at path ready to play from progress (0 to 1). */
	public void load(String path, float progress, int position) {
		this.path = path;
		this.startProgress = progress;
		this.position = position;
		this.channel = position;
	}

	public void play(String path, float progress, int position) {
		stop();
		load(path, progress, position);
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setDisplay(getHolder());
			player.prepare();
		} catch (Exception e) {
			player.release();
			player = null;
			report(104, 0);
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playState = 0;
				report(101, 1f);
			}
		});
		player.seekTo((int) (progress * player.getDuration()));
		setVolume();
		player.start();
		playState = 1;
		handler.post(ticker);
	}

	/** Pauses a playing recording, goes on with a paused one, plays a stopped one. */
	public void toggle() {
		if (playState == 1) {
			player.pause();
			playState = 2;
		} else if (playState == 2) {
			player.start();
			playState = 1;
			handler.removeCallbacks(ticker);
			handler.post(ticker);
		} else {
			play(path, startProgress, position);
		}
	}

	/** Goes to progress (0 to 1) of the recording. */
	public void seekTo(float progress) {
		if (player != null) {
			player.seekTo((int) (progress * player.getDuration()));
		}
	}

	public void stop() {
		handler.removeCallbacks(ticker);
		if (player != null) {
			player.release();
			player = null;
		}
		playState = 0;
	}

	public void toggleSound() {
		soundOn = !soundOn;
		setVolume();
	}

	void setVolume() {
		if (player != null) {
			player.setVolume(soundOn ? 1f : 0f, soundOn ? 1f : 0f);
		}
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public int getPlayState() {
		return playState;
	}

	public int getChannel() {
		return channel;
	}

	void report(int type, float progress) {
		if (listener != null) {
			long duration = player == null ? 0 : player.getDuration();
			listener.onPlayerEvent(type, progress, (long) (progress * duration), duration, position, path);
		}
	}
}
