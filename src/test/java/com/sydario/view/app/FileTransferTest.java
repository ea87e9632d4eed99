/*
 * Uploads notes.txt from the phone tab to the FTP share, then downloads photo.png from the FTP tab
 * to the phone. Each time it checks which tab the transfer manager opens on and waits for the file
 * to arrive. Before the download, free phone space is set to zero to check the refusal, then
 * restored. Last, it shows that an upload already made is not sent again.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sydario.view.app.FileSharingRun.*;

import android.widget.TextView;

import com.app.view.Cloud;
import com.app.view.R;
import com.lorviren.view.utils.FtpClientHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 2: a file goes up to the FTP share and another comes down to the phone. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void uploadsToTheShareAndDownloadsToThePhone() throws Exception {
		FileSharingActivity3 files = run.open();
		check(list(files, 0), 3);
		// A single ticked row makes the transfer counter read (1).
		assertEquals("(1)", ((TextView) files.findViewById(R.id.transfer_nums)).getText().toString());
		files.findViewById(R.id.ic_transfer).performClick();
		FileSharingManager manager = next(FileSharingManager.class);
		assertEquals(0, manager.currentTab);
		// The upload counts as done once the share holds the file and getTasks(true) is empty. The
		// download below waits on getTasks(false) in the same way.
		Cloud.waitFor(() -> new File(run.share, "notes.txt").exists() && FtpClientHolder.getInstance().getTasks(true).isEmpty());
		assertEquals("my notes", new String(Files.readAllBytes(new File(run.share, "notes.txt").toPath()), "UTF-8"));

		manager.findViewById(R.id.back_title).performClick();
		files = next(FileSharingActivity3.class);
		files.findViewById(R.id.txt_ftp).performClick();
		FileSharingActivity3 back = files;
		// The FTP list is read again after the upload, so it lists docs, notes.txt and photo.png,
		// and row 2 is photo.png.
		Cloud.waitFor(() -> "docs,notes.txt,photo.png".equals(names(ftpList(back))));
		check(ftpList(files), 2);
		// Zero free and available blocks make the download refused with 手机内存已满. The stats are then
		// put back to 1000 free.
		ShadowStatFs.registerStats(run.phone, 1000, 0, 0);
		files.findViewById(R.id.ic_transfer).performClick();
		assertEquals("手机内存已满", ShadowToast.getTextOfLatestToast());
		ShadowStatFs.registerStats(run.phone, 1000, 1000, 1000);
		files.findViewById(R.id.ic_transfer).performClick();
		manager = next(FileSharingManager.class);
		// A download opens the manager on tab 1, where the upload above opened it on tab 0.
		assertEquals(1, manager.currentTab);
		Cloud.waitFor(() -> new File(run.phone, "photo.png").exists() && FtpClientHolder.getInstance().getTasks(false).isEmpty());

		// a file uploaded before is not sent again, even when the share no longer has it
		assertTrue(new File(run.share, "notes.txt").delete());
		manager.findViewById(R.id.back_title).performClick();
		files = next(FileSharingActivity3.class);
		assertEquals("notes.txt", name(list(files, 0), 3));
		check(list(files, 0), 3);
		files.findViewById(R.id.ic_transfer).performClick();
		next(FileSharingManager.class);
		// There is no task to wait on, so a fixed second passes. The share still lacking notes.txt
		// shows the upload was not repeated.
		Thread.sleep(1000);
		assertFalse(new File(run.share, "notes.txt").exists());
	}
}
