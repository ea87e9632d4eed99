package com.sydario.view.app;

import android.content.DialogInterface;

import com.lorviren.view.model.table.Song;

/** OK in the sound list: stores the chosen sound and shows its title. */
class SoundPositiveListener implements DialogInterface.OnClickListener {
	final AppSetting activity;

	SoundPositiveListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPlayback();
		if (activity.songs != null) {
			for (Song song : activity.songs) {
				if (song.isSelected()) {
					activity.userInfo.setPushSound(song.getUrl(), song.getName());
					activity.soundText.setText(song.getName());
				}
			}
		}
	}
}
