/*
 * Uploads notes.txt and waits until the share has it and the record table holds its phone path. It
 * then opens the records screen from the manager, where the single record is listed under the
 * finished-uploads title. Switching to selection, tapping the row and confirming the delete leave
 * the status saying no records remain, and the database row is gone.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.sydario.view.app.FileSharingRun.*;

import android.widget.ListView;
import android.widget.TextView;

import com.app.view.Cloud;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.UploadRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 4: the records of finished transfers, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void listsAndDeletesFinishedUploads() throws Exception {
		FileSharingActivity3 files = run.open();
		check(list(files, 0), 3);
		files.findViewById(R.id.ic_transfer).performClick();
		FileSharingManager manager = next(FileSharingManager.class);
		// The record is looked up by the file's full phone path.
		Cloud.waitFor(() -> new File(run.share, "notes.txt").exists()
				&& new UploadRecord().isRecordExists(ZZGXApplication.getDatabase(), new File(run.phone, "notes.txt").getPath()));

		manager.findViewById(R.id.txt_manager).performClick();
		FileSharingRecord records = next(FileSharingRecord.class);
		ListView list = records.findViewById(R.id.listView);
		// The adapter may be set after the screen opens, so a null adapter is waited past before
		// the count is read.
		Cloud.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("已上传完成", ((TextView) records.findViewById(R.id.title_name)).getText().toString());
		assertEquals("notes.txt", name(list, 0));

		// The operation button switches the list to selection, so the row tap below makes the
		// delete button read 删除(1).
		records.findViewById(R.id.operation_btn).performClick();
		list.performItemClick(null, 0, 0);
		assertEquals("删除(1)", records.deleteBtn.getText().toString());
		records.deleteBtn.performClick();
		confirm();
		TextView status = records.findViewById(R.id.status);
		Cloud.waitFor(() -> "没有已上传完成的记录".equals(status.getText().toString()));
		assertFalse(new UploadRecord().isRecordExists(ZZGXApplication.getDatabase(), new File(run.phone, "notes.txt").getPath()));
	}
}
