/*
 * Runs the MediaStore query off the main thread and posts the result to AppSetting's handler as
 * MSG_SONGS.
 */
package com.sydario.view.app;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lorviren.view.model.table.Song;
import com.lorviren.view.model.table.UserInfo;

import java.util.ArrayList;

/**
 * Lists the phone's notification sounds (title and file), the one the user picked marked, and
 * hands the list to the settings screen's handler (message 1).
 */
class LoadSongsThread extends Thread {
	final AppSetting activity;

	LoadSongsThread(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<Song> list = new ArrayList<Song>();
		Cursor c = null;
		try {
			// Asks for internal audio flagged as notification, ordered by title; column 0 is the
			// title and column 1 the file path.
			c = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media.IS_NOTIFICATION + "=?", new String[] { "1" },
					MediaStore.Audio.Media.TITLE);
			// The query may return null; then the list stays empty but is still sent.
			while (c != null && c.moveToNext()) {
				Song song = new Song(c.getString(0), c.getString(1));
				// A song is marked when its path equals the saved push sound; a null path is never
				// marked.
				song.setSelected(song.getUrl() != null && song.getUrl().equals(UserInfo.getPushSound()));
				list.add(song);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (activity.handler != null) {
			activity.handler.obtainMessage(SettingsHandler.MSG_SONGS, list).sendToTarget();
		}
	}
}
