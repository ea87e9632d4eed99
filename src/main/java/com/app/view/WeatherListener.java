/*
 * Weather callback; only the live-weather method acts, and the forecast method is empty. When the
 * report's d().b() is 0, it fills four text views with humidity, temperature, cloud and wind text.
 * The wind text is built as direction, 风, two spaces, 风力, level and 级, so a direction X with level
 * 3 gives "X风  风力3级".
 */
package com.app.view;

import android.widget.TextView;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.a;

class WeatherListener implements a {

    final ZZGX3 activity;

    WeatherListener(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void a(AMapLocalWeatherLive weatherLive) {
        if (weatherLive!=null && weatherLive.d().b()==0) {//天气播报没有错
            String air = "空气湿度 "+ weatherLive.i();
            String temp = weatherLive.f();
            String clout = weatherLive.e();
            String wind = weatherLive.g();
            if (wind!=null) {
                wind = wind + "风 ";
                wind = wind + " 风力"+weatherLive.h()+"级";
            }
            // air comes from string concatenation and so is never null; the humidity view is
            // always set, and it shows "null" after the label if i() returns null.
            if (air!=null) {
                TextView txtAir = (TextView)activity.findViewById(R.id.txt_air);
                txtAir.setText(air);
            }
            if (temp!=null) {
                TextView txtTemp = (TextView)activity.findViewById(R.id.txt_temp);
                txtTemp.setText(temp);
            }
            if (clout!=null) {
                TextView txtClout = (TextView)activity.findViewById(R.id.txt_clount);
                txtClout.setText(clout);
            }
            if (wind!=null) {
                TextView txtWind = (TextView)activity.findViewById(R.id.txt_wind);
                txtWind.setText(wind);
            }
        }
    }

    @Override
    public void a(AMapLocalWeatherForecast weatherForecast) {

    }
}
