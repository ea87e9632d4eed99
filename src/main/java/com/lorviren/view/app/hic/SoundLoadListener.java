/*
 * Plays the loaded sample once at full volume, with no loop and at normal rate, when SoundPool
 * reports status 0 (success); any other status plays nothing.
 */
package com.lorviren.view.app.hic;

import android.media.SoundPool;

/** The shutter sound plays once it is loaded. */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final HCPicPreview activity;

	SoundLoadListener(HCPicPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status == 0) {
			soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
		}
	}
}
