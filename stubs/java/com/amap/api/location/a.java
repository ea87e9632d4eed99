package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): the local-weather
 * listener, under the member names the app calls.
 */
public interface a {
	void a(AMapLocalWeatherLive weatherLive);

	void a(AMapLocalWeatherForecast weatherForecast);
}
