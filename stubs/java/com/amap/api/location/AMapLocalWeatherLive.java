package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): a live weather report.
 * d() the error, a() city, e() weather, f() temperature, g() wind direction, h() wind power,
 * i() humidity, j() report time.
 */
public class AMapLocalWeatherLive {
	private final AMapLocException error;
	private final String city, weather, temperature, windDir, windPower, humidity, time;

	public AMapLocalWeatherLive(int errorCode, String city, String weather, String temperature, String windDir,
			String windPower, String humidity, String time) {
		this.error = new AMapLocException(errorCode);
		this.city = city;
		this.weather = weather;
		this.temperature = temperature;
		this.windDir = windDir;
		this.windPower = windPower;
		this.humidity = humidity;
		this.time = time;
	}

	public AMapLocException d() {
		return error;
	}

	public String a() {
		return city;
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

	public String j() {
		return time;
	}
}
