package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorviren.view.model.AppConfig;
import com.lorviren.view.utils.FtpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cloud.CloudServer;
import ftp.FtpShare;
import stub.cc.CcServer;

/**
 * The start: runs the app as its host would, in Robolectric. It starts the controller and cloud
 * stand-ins and the controller's FTP share (target/ftp-share) on loopback (the controller is the
 * one the cloud serves, and knows its family), points the app's settings at them, opens
 * AppEntraceActivity, follows each activity the app starts (and runs each service it starts), and
 * saves a PNG of each screen under target/screens/.
 * Run: mvn -B test -Dtest=AppStart   (-Dcc.serial=XXXX-XXXX-XXXX-XXXX: the controller it serves;
 * -Dlocation=lat,lng,province,city,district: the phone's position, which the maps stand-in reports;
 * -Dweather=weather,temperature,wind direction,wind power,humidity,report time: the live weather there)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		String serial = System.getProperty("cc.serial", "0001-0002-0003-0004");
		CloudServer cloud = new CloudServer(0, "127.0.0.1", 0).start();
		cloud.controllers.add(serial);
		cloud.ccAddress = "127.0.0.1:" + new CcServer(cloud, serial).start(0);
		locate();
		RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(AppConfig.KEY_BASE_URL, cloud.baseUrl())
				.putInt(FtpClientHolder.KEY_FTP_PORT, new FtpShare().start(new File("target/ftp-share"))).commit();
		Activity activity = Robolectric.buildActivity(AppEntraceActivity.class).setup().get();
		for (int i = 1; activity != null; i++) {
			File png = AppRun.shot(activity, new File("target/screens/" + i + "-"
					+ activity.getClass().getSimpleName() + ".png"));
			System.out.println("screen " + i + ": " + activity.getClass().getName() + " -> " + png);
			Intent next = AppRun.nextStarted(10000);
			activity = next == null ? null : AppRun.open(next);
		}
	}

	/** Hands the AMap stand-in the phone's position and the live weather there (-Dlocation, -Dweather). */
	static void locate() {
		String[] at = System.getProperty("location", "22.54,113.93,广东省,深圳市,南山区").split(",");
		com.amap.api.location.c.position = new com.amap.api.location.AMapLocation(Double.parseDouble(at[0]),
				Double.parseDouble(at[1]), at[2], at[3], at[4]);
		String[] live = System.getProperty("weather", "晴,18,东北,3,56%,2026-12-16 08:00").split(",");
		com.amap.api.location.c.weather = new com.amap.api.location.AMapLocalWeatherLive(0, null, live[0], live[1],
				live[2], live[3], live[4], live[5]);
	}
}
