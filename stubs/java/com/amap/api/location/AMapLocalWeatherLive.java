package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): a live weather report.
 * d() the error, e() weather, f() temperature, g() wind direction, h() wind power, i() humidity.
 */
public class AMapLocalWeatherLive {
	private final AMapLocException error;
	private final String weather, temperature, windDir, windPower, humidity;

	public AMapLocalWeatherLive(int errorCode, String weather, String temperature, String windDir,
			String windPower, String humidity) {
		this.error = new AMapLocException(errorCode);
		this.weather = weather;
		this.temperature = temperature;
		this.windDir = windDir;
		this.windPower = windPower;
		this.humidity = humidity;
	}

	public AMapLocException d() {
		return error;
	}

	public String e() {
		return weather;
	}

	public String f() {
		return temperature;
	}

	public String g() {
		return windDir;
	}

	public String h() {
		return windPower;
	}

	public String i() {
		return humidity;
	}
}
