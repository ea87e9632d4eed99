/*
 * Creates an empty MP4 and a 40x30 JPEG in the app's HC folder and registers the MP4 with
 * ShadowMediaPlayer. It then opens menu cell 8 (HCMainActivity) from CameraListTest's bound home
 * and goes to the picture list. The test plays the recording in HCPicPreview, pauses, resumes and
 * mutes it, pages to the picture, deletes it, and goes back to a list with one entry left. The
 * held home supplies the cloud and controller and is stopped afterwards.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.app.hic.HCMainActivity;
import com.lorviren.view.app.hic.HCPicList;
import com.lorviren.view.app.hic.HCPicPreview;
import com.lorviren.view.app.hic.HCPicSurfaceView;
import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The outdoor cameras' snapshots and recordings (outdoor camera, 图片与录像): a recording played,
 * paused and muted, paged to a snapshot, which is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPictureTest {
	final CameraListTest home = new CameraListTest();

	@After
	public void stop() {
		home.stop();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void recordingPlaysAndASnapshotIsDeleted() throws Exception {
		String video = Utils.getFilePath(RuntimeEnvironment.getApplication(), "HC/20261202100000.mp4");
		// An empty file is enough, since the shadow player takes the recording's length from the
		// media info registered next.
		new FileOutputStream(video).close();
		// MediaInfo(10000, 0) gives a duration of 10000 ms and no preparation delay, which is why
		// the end time later reads 00:00:10.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10000, 0));
		File picture = new File(Utils.getFilePath(RuntimeEnvironment.getApplication(), "HC/20261201100000.jpg"));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Compressing a real bitmap writes decodable JPEG data for the preview.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		home.start();
		HCMainActivity main = (HCMainActivity) DeviceListTest.menuEntry(8);
		main.findViewById(R.id.btn_pic).performClick();
		HCPicList list = (HCPicList) OutdoorCameraTest.next();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Two entries: the recording and the picture.
		assertEquals(2, rows.getAdapter().getCount());
		// populateItems lays the rows out so getChildAt can return them.
		shadowOf(rows).populateItems();
		assertEquals("录像", text(rows.getChildAt(0), R.id.info));
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		HCPicPreview preview = (HCPicPreview) OutdoorCameraTest.next();
		// The title shows position over total, so the first of two reads 1/2.
		assertEquals("1/2", preview.titleName.getText().toString());
		// The play button is added after the page loads, so this waits for it to exist.
		Cloud.waitFor(() -> preview.findViewById(R.id.btn) != null);
		HCPicSurfaceView surface = (HCPicSurfaceView) preview.findViewById(R.id.surfaceView);
		preview.findViewById(R.id.btn).performClick();
		// Play state 1 means playing here; the next asserts show 2 after a pause and 0 once the
		// page changes.
		assertEquals(1, surface.getPlayState());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.layout_video_bar).getVisibility());
		// Lets the looper advance playback until the clock shows two seconds.
		Cloud.waitFor(() -> text(preview.getWindow().getDecorView(), R.id.txt_startTime).equals("00:00:02"));
		assertEquals("00:00:10", text(preview.getWindow().getDecorView(), R.id.txt_endTime));
		AppRun.shot(preview, new File("target/screens/camera-recording.png"));

		preview.findViewById(R.id.btn_play).performClick();
		assertEquals(2, surface.getPlayState());
		preview.findViewById(R.id.btn_play).performClick();
		assertEquals(1, surface.getPlayState());
		preview.findViewById(R.id.btn_sound).performClick();
		assertFalse(surface.isSoundOn());

		((android.support.v4.view.ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(1);
		// Paging to the picture stops the recording and the title becomes 2/2.
		assertEquals(0, surface.getPlayState());
		assertEquals("2/2", preview.titleName.getText().toString());
		preview.findViewById(R.id.operation_btn).performClick();
		Cloud.waitForDialog("是否确定删除当前图片？");
		HomeTest.confirm();
		// Deleting removes the JPEG from disk, leaving one of one.
		assertFalse(picture.exists());
		assertEquals("1/1", preview.titleName.getText().toString());

		preview.findViewById(R.id.back_title).performClick();
		// Back restarts the list; it now counts one entry, and the recording file is untouched.
		list = (HCPicList) OutdoorCameraTest.next();
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
		assertTrue(new File(video).exists());
	}
}
