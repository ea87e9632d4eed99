/*
 * Writes a solid green 200×200 PNG and returns it as the result of the head icon's pick intent. It
 * then waits until the stub cloud holds an upload for the user and the local database's head URL
 * equals the cloud user's headIco. Native graphics mode keeps real pixel data. The menu grid's
 * head image can then be checked by its centre pixel after going back and pausing and resuming the
 * menu.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.sydario.view.app.UserCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1: a picked picture becomes the head image, on the cloud server and on the menu grid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterHeadTest extends UserCentre {

	@Test
	public void pickedHeadIsUploadedAndShownOnTheMenuGrid() throws Exception {
		UserCenterActivity centre = open();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		green.eraseColor(0xFF4CAF50);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		centre.findViewById(R.id.rl_user_head_icon).performClick();
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload and the local save happen asynchronously, so each check waits.
		Cloud.waitFor(() -> cloud.userCalls.heads.containsKey(user.id));
		DbHelper db = new DbHelper(centre);
		Cloud.waitFor(() -> user.headIco.equals(new UserInfo(centre).getHeadIcoUrl(db.getDatabase())));
		db.close();

		centre.onBackKey();
		// The menu is paused and resumed before its head image is read.
		home.pause().resume();
		Bitmap shown = ((BitmapDrawable) home.get().headImage.getDrawable()).getBitmap();
		assertEquals(0xFF4CAF50, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
