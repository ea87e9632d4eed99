package com.amap.api.location;

import java.util.List;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): a weather forecast,
 * a() the error, c() the days. The stand-in requests only live weather, so it makes none.
 */
public class AMapLocalWeatherForecast {
	private final AMapLocException error;
	private final List<AMapLocalDayWeatherForecast> days;

	public AMapLocalWeatherForecast(int errorCode, List<AMapLocalDayWeatherForecast> days) {
		this.error = new AMapLocException(errorCode);
		this.days = days;
	}

	public AMapLocException a() {
		return error;
	}

	public List<AMapLocalDayWeatherForecast> c() {
		return days;
	}
}
