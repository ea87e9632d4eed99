/*
 * Walks the outdoor-camera screens from menu entry 8 against the cloud of a CameraListTest
 * fixture. The path runs from the main screen to the camera list, the add form, back to the list,
 * the edit form, and then the channel pages. Invalid form input is answered by dialogs, and each
 * save is verified on the cloud's cameras map. Screens are reached one after another through next,
 * which opens whichever activity was started last.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.app.hic.HCAddDeviceActivity;
import com.lorviren.view.app.hic.HCListActivity;
import com.lorviren.view.app.hic.HCMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cloud.CameraCalls;

/**
 * Outdoor cameras (menu "outdoor camera"): added and changed through the camera list, and the
 * first one's channels a page each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutdoorCameraTest {
	/**
	 * Holds the signed-in session and its cloud, and is stopped after each test.
	 */
	final CameraListTest home = new CameraListTest();

	@After
	public void stop() {
		home.stop();
	}

	/**
	 * Each form field is a layout holding an EditText with id txt_name, so the layout id selects
	 * the field.
	 */
	static void type(Activity form, int field, String text) {
		((EditText) form.findViewById(field).findViewById(R.id.txt_name)).setText(text);
	}

	static Activity next() throws Exception {
		// Opens whichever activity AppRun reports started within the 5000 wait.
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** The text of the channel page that plays, null when none does. */
	static String channelShown(HCMainActivity main) {
		// Only two page views are checked. A page counts as playing when its first child's text
		// ends with the playing marker.
		for (int id : new int[] { R.id.layout_video_real, R.id.layout_video_real2 }) {
			if (text(main.findViewById(id)).endsWith("播放中")) {
				return text(main.findViewById(id));
			}
		}
		return null;
	}

	static String text(View page) {
		return ((TextView) ((android.view.ViewGroup) page).getChildAt(0)).getText().toString();
	}

	/** A finger's swipe over the view, from and to its x, through the screen's window as a touch comes. */
	static void swipe(View view, float from, float to) {
		// The view's window position is added so that a touch sent to the decor view lands on it,
		// with y fixed 100 px below its top. A swipe from 300 to 280 moves 20 px, while one from
		// 300 to 20 moves 280 px.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = ((Activity) view.getContext()).getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + from, at[1] + 100, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + to, at[1] + 100, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, at[0] + to, at[1] + 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void camerasAreAddedChangedAndTheirChannelsPaged() throws Exception {
		home.start();
		HCMainActivity main = (HCMainActivity) DeviceListTest.menuEntry(8);
		main.findViewById(R.id.operation_btn).performClick();
		HCListActivity list = (HCListActivity) next();
		list.findViewById(R.id.operation_btn).performClick();

		HCAddDeviceActivity form = (HCAddDeviceActivity) next();
		type(form, R.id.layout_name, "后院");
		type(form, R.id.layout_ip, "192.168.1.300");
		form.findViewById(R.id.operation_btn).performClick();
		// An octet of 300 is met by an address-format dialog, and 17 channels by a limit dialog; 3
		// channels pass.
		Cloud.waitForDialog("IP地址格式不正确");
		type(form, R.id.layout_ip, "192.168.1.64");
		type(form, R.id.layout_chanNum, "17");
		form.findViewById(R.id.operation_btn).performClick();
		Cloud.waitForDialog("通道数不能大于16，请重新输入");
		type(form, R.id.layout_chanNum, "3");
		form.findViewById(R.id.operation_btn).performClick();
		// The port is never typed, so 8000 comes from the form itself.
		Cloud.waitFor(() -> home.cloud.cameraCalls.cameras.size() == 1);
		CameraCalls.Camera saved = home.cloud.cameraCalls.cameras.values().iterator().next();
		assertEquals("192.168.1.64", saved.ip);
		assertEquals(8000, saved.port);
		assertEquals(3, saved.channelNums);

		// Saving returns to a fresh camera list, which loads the one camera.
		list = (HCListActivity) next();
		ListView rows = (ListView) list.findViewById(R.id.camera_listview);
		Cloud.waitFor(() -> rows.getAdapter().getCount() == 1);
		shadowOf(rows).populateItems();
		assertEquals("后院", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// Tapping the row opens the same form in edit mode, titled with the camera's name.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		form = (HCAddDeviceActivity) next();
		assertEquals("摄像机：后院", form.titleName.getText().toString());
		type(form, R.id.layout_name, "前院");
		((android.widget.RadioGroup) form.findViewById(R.id.layout_frame)).check(R.id.radio_sub_frame);
		form.findViewById(R.id.operation_btn).performClick();
		// The same Camera object is updated in place: the map still holds one entry, and the
		// sub-stream choice is stored as frameFlag 1.
		Cloud.waitFor(() -> "前院".equals(saved.name));
		assertEquals(1, home.cloud.cameraCalls.cameras.size());
		assertEquals(1, saved.frameFlag);

		list = (HCListActivity) next();
		list.findViewById(R.id.back_title).performClick();
		// Back from the list leads to the channel screen, which plays channel 1 of the renamed
		// camera on the sub stream.
		HCMainActivity channels = (HCMainActivity) next();
		Cloud.waitFor(() -> "前院 通道1 子码流 播放中".equals(channelShown(channels)));
		AppRun.shot(channels, new File("target/screens/outdoor-camera.png"));
		View pager = channels.findViewById(R.id.layout_viewPager);
		swipe(pager, 300, 280);
		assertEquals("前院 通道1 子码流 播放中", channelShown(channels));
		// The short swipe keeps channel 1, while the long one shows channel 3 playing and leaves
		// the first page stopped.
		swipe(pager, 300, 20);
		assertEquals("前院 通道3 子码流 播放中", channelShown(channels));
		assertTrue(text(channels.findViewById(R.id.layout_video_real)).endsWith("已停止"));
	}
}
