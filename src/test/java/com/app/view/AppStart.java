package com.app.view;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app as its host would, in Robolectric. It opens AppEntraceActivity, follows
 * each activity the app starts, and saves a PNG of each screen under target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(AppEntraceActivity.class).setup().get();
		for (int i = 1; activity != null; i++) {
			File png = AppRun.shot(activity, new File("target/screens/" + i + "-"
					+ activity.getClass().getSimpleName() + ".png"));
			System.out.println("screen " + i + ": " + activity.getClass().getName() + " -> " + png);
			Intent next = AppRun.nextStarted(10000);
			activity = next == null ? null : AppRun.open(next);
		}
	}
}
