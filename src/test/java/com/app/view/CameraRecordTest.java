/*
 * Registers a NetworkClient.Camera for IPC0001 with three recordings and SD card sizes, then opens
 * the camera list, the camera's view and its playback list, checking rows, sizes and the card
 * text. It then goes back twice and repeats the path for IPC0002, which has no entry in
 * NetworkClient.cameras, expecting the failure page with a retry button.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.homewell.network.NetworkClient;
import com.lorviren.view.utils.DateUtil;
import com.sydario.view.app.IPCRecordList;
import com.sydario.view.app.IPCVideoView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A camera's recordings on its SD card (camera list, the camera, 历史录像): by day, and the card; a
 * camera that can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRecordTest {
	final CameraListTest home = new CameraListTest();

	@After
	public void stop() {
		home.stop();
	}

	@Test
	public void recordingsOfTheSearchedDayAndTheSdCard() throws Exception {
		// DateUtil.getToday() without dashes prefixes two recording names so they fall on the
		// searched day; the third, from another day, must not appear, which leaves two rows.
		String today = DateUtil.getToday().replace("-", "");
		NetworkClient.Camera camera = new NetworkClient.Camera();
		// 1536 bytes shows as "1.50KB" (1536 / 1024 = 1.5).
		camera.records.put(today + "083000.avi", 1536L);
		camera.records.put(today + "120000.avi", 3L * 1024 * 1024);
		camera.records.put("20200101083000.avi", 10L);
		// 8 GiB total and 2 GiB free appear as "8.00GB" and "2.00GB".
		camera.totalSize = 8L * 1024 * 1024 * 1024;
		camera.freeSize = 2L * 1024 * 1024 * 1024;
		NetworkClient.cameras.put("IPC0001", camera);
		Activity screen = home.cameraList();
		ListView cameras = DeviceListTest.list(screen);
		Cloud.waitFor(() -> DeviceListTest.rowOf(cameras, "IPC0001") > 0);
		int row = DeviceListTest.rowOf(cameras, "IPC0001");
		cameras.performItemClick(cameras.getChildAt(row), row, row);
		IPCVideoView2 view = (IPCVideoView2) AppRun.open(AppRun.nextStarted(5000));
		assertEquals("客厅摄像机", view.titleName.getText().toString());
		view.findViewById(R.id.btn_playback).performClick();
		IPCRecordList records = (IPCRecordList) AppRun.open(AppRun.nextStarted(5000));
		ListView list = DeviceListTest.list(records);
		// Header and footer views are subtracted, so only the two recordings are counted.
		Cloud.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		shadowOf(list).populateItems();
		// Child 1 holds the 12:00:00 recording and child 2 the 1536-byte one, so the later
		// recording is listed first.
		assertEquals(DateUtil.getToday() + " 12:00:00",
				((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());
		assertEquals("1.50KB", ((TextView) list.getChildAt(2).findViewById(R.id.size)).getText().toString());
		assertEquals("SD卡信息：   正在录像      总大小：8.00GB",
				((TextView) records.findViewById(R.id.txt_sd_info)).getText().toString());
		assertEquals("剩余：2.00GB", ((TextView) records.findViewById(R.id.txt_unused)).getText().toString());
		AppRun.shot(records, new File("target/screens/camera-recordings.png"));

		records.findViewById(R.id.back_title).performClick();
		// Back finishes the recordings screen and starts the camera view again.
		assertTrue(records.isFinishing());
		IPCVideoView2 back = (IPCVideoView2) AppRun.open(AppRun.nextStarted(5000));
		assertEquals("客厅摄像机", back.titleName.getText().toString());

		// a camera that can't be reached: the search fails with a retry
		back.findViewById(R.id.back_title).performClick();
		// Back from the camera view starts the camera list anew, so its list is fetched again.
		ListView again = DeviceListTest.list(AppRun.open(AppRun.nextStarted(5000)));
		Cloud.waitFor(() -> DeviceListTest.rowOf(again, "IPC0002") > 0);
		int other = DeviceListTest.rowOf(again, "IPC0002");
		again.performItemClick(again.getChildAt(other), other, other);
		// IPC0002 was never put in NetworkClient.cameras, so its search cannot reach a camera.
		AppRun.open(AppRun.nextStarted(5000)).findViewById(R.id.btn_playback).performClick();
		Activity failed = AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> failed.findViewById(R.id.layout_page_info).isShown());
		assertEquals("搜索录像文件失败,因为连接摄像机失败",
				((TextView) failed.findViewById(R.id.page_status_info)).getText().toString());
		assertEquals("重 试", ((TextView) failed.findViewById(R.id.page_status_info_btn)).getText().toString());
	}
}
