package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): a weather forecast (the
 * app ignores it).
 */
public class AMapLocalWeatherForecast {
}
