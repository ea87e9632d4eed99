/*
 * Opens the image viewer from both tabs. From the phone tab, b.png at row 1 pages on to c.jpg.
 * From the FTP tab, photo.png is first replaced with a real 8 by 6 PNG. Native graphics mode lets
 * that bitmap be encoded and decoded, so the width of the shown drawable proves the share's file
 * was loaded.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static com.sydario.view.app.FileSharingRun.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.Cloud;
import com.app.view.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 6: the image viewer over the pictures of a phone folder and of a folder of the FTP share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {
	FileSharingRun run = new FileSharingRun();

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * An overload beside the imported text(ListView, ...) that reads a TextView of the viewer
	 * itself.
	 */
	static String text(ImageViewActivity viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesPhonePicturesAndShowsOneFromTheShare() throws Exception {
		FileSharingActivity3 files = run.open();
		tapRow(list(files, 0), 1);
		ImageViewActivity viewer = next(ImageViewActivity.class);
		// The viewer pages over just the folder's two pictures, not notes.txt or DCIM, so b.png
		// shows as 1/2.
		Cloud.waitFor(() -> "1/2".equals(text(viewer, R.id.txt_pos)));
		assertEquals("b.png", text(viewer, R.id.name));
		((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("2/2", text(viewer, R.id.txt_pos));
		assertEquals("c.jpg", text(viewer, R.id.name));

		// The share's photo.png held only text. Writing an 8 by 6 PNG over it gives a width that
		// the last check can look for.
		Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(run.share, "photo.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		files.findViewById(R.id.txt_ftp).performClick();
		// Row 1 of the FTP tab is photo.png, after docs; nothing is uploaded in this test.
		tapRow(ftpList(files), 1);
		ImageViewActivity remote = next(ImageViewActivity.class);
		Cloud.waitFor(() -> "1/1".equals(text(remote, R.id.txt_pos)));
		assertEquals("photo.png", text(remote, R.id.name));
		// The ImageView of the first page. Its drawable is waited on because the picture comes
		// over FTP.
		ImageView image = ((ViewPager) remote.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.img);
		Cloud.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
	}
}
