package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Song;

/** Marks the tapped sound as the chosen one and plays it as a preview. */
class SongItemClickListener implements AdapterView.OnItemClickListener {
	final AppSetting activity;

	SongItemClickListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.songs.size(); i++) {
			activity.songs.get(i).setSelected(i == position);
		}
		activity.adapter.notifyDataSetChanged();
		Song song = activity.songs.get(position);
		activity.playSound(song.getUrl());
	}
}
