package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static com.sydario.view.app.FileSharingRun.*;

import android.widget.ListView;
import android.widget.TextView;

import com.app.view.Cloud;
import com.app.view.R;
import com.lorviren.view.utils.FtpClientHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1: browsing the phone's storage, the SD card and the controller's FTP share. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowseTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void browsesPhoneSdCardAndShare() throws Exception {
		FileSharingActivity3 files = run.open();
		TextView path = files.findViewById(R.id.file_src);
		ListView local = list(files, 0);
		assertEquals("DCIM,b.png,c.jpg,notes.txt", names(local));
		assertEquals(run.phone.getAbsolutePath(), path.getText().toString());
		tapRow(local, 0);
		assertEquals("a.png", names(local));
		assertEquals(new File(run.phone, "DCIM").getAbsolutePath(), path.getText().toString());
		files.onClick(files.findViewById(R.id.btn_prev));
		assertEquals("DCIM,b.png,c.jpg,notes.txt", names(local));

		files.findViewById(R.id.txt_external).performClick();
		TextView sdStatus = ((BaseFileFragment) files.fragments.get(1)).getView().findViewById(R.id.status);
		assertEquals("无法识别SD卡", sdStatus.getText().toString());

		files.findViewById(R.id.txt_ftp).performClick();
		ListView remote = ftpList(files);
		assertEquals("docs,photo.png", names(remote));
		assertEquals(FtpClientHolder.FTP_ROOT, path.getText().toString());
		tapRow(remote, 0);
		Cloud.waitFor(() -> "plan.txt".equals(names(remote)));
		assertEquals("/docs", path.getText().toString());
		files.onClick(files.findViewById(R.id.btn_prev));
		Cloud.waitFor(() -> "docs,photo.png".equals(names(remote)));
	}
}
