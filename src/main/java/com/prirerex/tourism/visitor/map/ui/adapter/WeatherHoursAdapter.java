/*
 * Binds hourly forecasts to item_weather_hours rows as a formatted time, a temperature with ℃ and
 * an icon. It also owns the static mapping from sky-condition codes to drawable ids, which the
 * daily adapter reuses.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.bdmap.utils.DateUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.ui.activity.WeatherActivity;

import java.util.List;

public class WeatherHoursAdapter extends BaseQuickAdapter<WeatherActivity.HourlyWeather, BaseViewHolder> {

    public WeatherHoursAdapter(@Nullable List data) {
        super(R.layout.item_weather_hours, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WeatherActivity.HourlyWeather item) {
        helper.setText(R.id.weather_hours_item_time, DateUtils.formatTime(item.datetime))
                .setText(R.id.weather_hours_item_temp, item.temperature + "℃");
        ImageView imageView = helper.getView(R.id.weather_hours_item_skycon);
        imageView.setImageResource(getSkyconIcon(item.skycon));
    }

    /**
     * Maps a condition code to a drawable, and day and night variants share one icon. The code
     * must be non-null, because a switch on a String calls hashCode on it.
     */
    public static int getSkyconIcon(String skycon){
        // This default stays in place when no case matches, so an unlisted code such as 'FOG'
        // returns weather_sunny.
        int id = R.drawable.weather_sunny;
        switch (skycon){
            case "CLEAR_DAY":
                id = R.drawable.weather_sunny;
                break;
            case "CLEAR_NIGHT":
                id =  R.drawable.weather_sunny;
                break;
            case "PARTLY_CLOUDY_DAY":
                id =  R.drawable.weather_partly_cloudy;
                break;
            case "PARTLY_CLOUDY_NIGHT":
                id = R.drawable.weather_partly_cloudy;
                break;
            case "CLOUDY":
                id =  R.drawable.weather_cloudy;
                break;
            case "RAIN":
                id = R.drawable.weather_rain;
                break;
            case "SNOW":
                id =  R.drawable.weather_snow;
                break;
            case "WIND":
                id =  R.drawable.weather_wind;
                break;
            case "HAZE":
                id =  R.drawable.weather_haze;
                break;
        }
        return id;
    }
}
