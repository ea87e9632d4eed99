package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): one day of a forecast;
 * a() city, d() date, f() weather, h() day and i() night temperature, l() wind.
 */
public class AMapLocalDayWeatherForecast {
	private final String city, date, weather, dayTemp, nightTemp, wind;

	public AMapLocalDayWeatherForecast(String city, String date, String weather, String dayTemp, String nightTemp,
			String wind) {
		this.city = city;
		this.date = date;
		this.weather = weather;
		this.dayTemp = dayTemp;
		this.nightTemp = nightTemp;
		this.wind = wind;
	}

	public String a() {
		return city;
	}

	public String d() {
		return date;
	}

	public String f() {
		return weather;
	}

	public String h() {
		return dayTemp;
	}

	public String i() {
		return nightTemp;
	}

	public String l() {
		return wind;
	}
}
