/*
 * Binds daily forecasts to item_weather_days rows: a formatted date, a min/max temperature range,
 * and a sky-condition icon from the mapping that WeatherHoursAdapter shares.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.bdmap.utils.DateUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.ui.activity.WeatherActivity;

import java.util.List;

public class WeatherDaysAdapter extends BaseQuickAdapter<WeatherActivity.DailyWeather, BaseViewHolder> {

    public WeatherDaysAdapter(@Nullable List data) {
        super(R.layout.item_weather_days, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WeatherActivity.DailyWeather item) {
        LogUtils.log(item.date);
        // The range is minimum first, so minTemp 12 and maxTemp 20 display as '12℃/20℃'.
        helper.setText(R.id.weather_days_item_date, DateUtils.formatDate(item.date))
                .setText(R.id.weather_days_item_temp, item.minTemp + "℃/" + item.maxTemp + "℃");
        ImageView imageView = helper.getView(R.id.weather_days_item_skycon);
        // Uses the hourly adapter's static lookup, so both lists show the same icon for the same
        // condition code.
        imageView.setImageResource(WeatherHoursAdapter.getSkyconIcon(item.skycon));
    }
}
