/*
 * Checks the file-sharing settings screen. Clearing the cache removes a file placed under ftp_img.
 * Turning on the Wi-Fi-only switch blocks a transfer on a mobile network but lets it through on
 * Wi-Fi. network() switches the active network type before each transfer tap.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydario.view.app.FileSharingRun.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.view.AppRun;
import com.app.view.Cloud;
import com.app.view.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 5: the file-sharing settings: clear the cache, transfers over Wi-Fi only. */
@RunWith(RobolectricTestRunner.class)
public class FileSharingSettingTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	static void network(Context context, int type) {
		// Uses the ConnectivityManager of the given context and makes a connected network of the
		// given type its active one.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void clearsCacheAndKeepsTransfersToWifi() throws Exception {
		FileSharingActivity3 files = run.open();
		files.findViewById(R.id.operation_btn).performClick();
		FileSharingSetting setting = next(FileSharingSetting.class);
		// The file is created after the settings screen opens and inside its cache directory, so
		// only the clear can remove it.
		File cached = write(new File(setting.getCacheDir(), "ftp_img/old.png"), "old");
		setting.findViewById(R.id.layout_clear_cache).performClick();
		confirm();
		TextView status = setting.findViewById(R.id.curr_clear);
		// The clear finishes after the click returns. The status turning to 缓存已清除 marks it done,
		// and only then is the file checked.
		Cloud.waitFor(() -> "缓存已清除".equals(status.getText().toString()));
		assertFalse(cached.exists());

		// One tap on the row ticks the switch and shows 设置成功.
		setting.findViewById(R.id.layout_wifi).performClick();
		assertTrue(((CheckBox) setting.findViewById(R.id.wifi_checkbox)).isChecked());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.back_title).performClick();
		files = next(FileSharingActivity3.class);

		// On a mobile network with Wi-Fi only set, ticking notes.txt and tapping transfer must
		// show the refusal toast. No screen may start within 500 ms.
		network(files, ConnectivityManager.TYPE_MOBILE);
		check(list(files, 0), 3);
		files.findViewById(R.id.ic_transfer).performClick();
		assertEquals("不能上传和下载文件，因为你设置了只有wifi上传和下载文件", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted(500));

		// The same selection on Wi-Fi reaches the transfer manager, and the file arrives in the
		// share.
		network(files, ConnectivityManager.TYPE_WIFI);
		files.findViewById(R.id.ic_transfer).performClick();
		next(FileSharingManager.class);
		Cloud.waitFor(() -> new File(run.share, "notes.txt").exists());
	}
}
