/*
 * Drives the transfer manager with the FTP share stopped so that uploads fail. It pauses all
 * tasks, restarts the share, starts all, and checks the state labels and that finished tasks leave
 * the list. A failed folder upload is then deleted in edit mode. Last, the manager is recreated to
 * check that the delete item still enters edit mode. menu() taps a popup item by position: 0
 * starts all, 1 pauses all and 2 deletes, as the checks after each show.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sydario.view.app.FileSharingRun.*;

import android.view.View;
import android.widget.ListView;

import com.app.view.AppRun;
import com.app.view.Cloud;
import com.app.view.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 3: the transfer manager: progress and state of tasks, start all, pause all, delete. */
@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Tab 0 of the manager holds the uploads.
	 */
	static ListView tasks(FileSharingManager manager, int tab) {
		return ((UploadFragment) manager.fragments.get(tab)).getView().findViewById(R.id.listView);
	}

	static void menu(FileSharingManager manager, int item) {
		manager.findViewById(R.id.operation_btn).performClick();
		// The popup is built by the click above, so its list can only be read after that click.
		ListView menu = manager.popupWindow.getContentView().findViewById(R.id.listView);
		menu.performItemClick(null, item, item);
	}

	@Test
	public void pausesStartsAndDeletesUploads() throws Exception {
		FileSharingActivity3 files = run.open();
		// With the share down, both uploads fail and 失败 shows twice.
		run.ftp.stop();
		check(list(files, 0), 1);
		check(list(files, 0), 3);
		files.findViewById(R.id.ic_transfer).performClick();
		FileSharingManager manager = next(FileSharingManager.class);
		ListView uploads = tasks(manager, 0);
		Cloud.waitFor(() -> "失败,失败".equals(texts(uploads, R.id.state_lable)));
		assertEquals("b.png,notes.txt", names(uploads));

		menu(manager, 1);
		Cloud.waitFor(() -> "已暂停,已暂停".equals(texts(uploads, R.id.state_lable)));

		// A new share stores its new port before start all is tapped, and the list empties as each
		// task finishes.
		run.serveShare();
		menu(manager, 0);
		Cloud.waitFor(() -> uploads.getAdapter().getCount() == 0);
		assertTrue(new File(run.share, "b.png").exists() && new File(run.share, "notes.txt").exists());

		run.ftp.stop();
		// Row 0 is the DCIM folder; with the share down again, its single task fails.
		check(list(files, 0), 0);
		files.findViewById(R.id.ic_transfer).performClick();
		manager = next(FileSharingManager.class);
		ListView folder = tasks(manager, 0);
		Cloud.waitFor(() -> "DCIM".equals(names(folder)) && "失败".equals(texts(folder, R.id.state_lable)));
		menu(manager, 2);
		assertTrue(manager.isEditMode());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_delete).getVisibility());
		// In edit mode a row tap selects the row, and the delete button counts the selection.
		folder.performItemClick(null, 0, 0);
		assertEquals("删除(1)", manager.deleteTxt.getText().toString());
		manager.deleteTxt.performClick();
		confirm();
		assertEquals(0, folder.getAdapter().getCount());
		assertFalse(manager.isEditMode());

		// the screen recreated, as a turn of the phone does: 删除 still puts the tasks in edit mode
		files.findViewById(R.id.ic_transfer).performClick();
		// recreate() rebuilds the manager as a configuration change does, so menu() then works on
		// the new instance.
		manager = Robolectric.buildActivity(FileSharingManager.class, AppRun.nextStarted(10000)).setup().recreate().get();
		menu(manager, 2);
		assertTrue(manager.isEditMode());
	}
}
