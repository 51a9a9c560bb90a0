/*
 * Shows current and forecast weather for a place, starting from the map's current location and
 * switching when the user picks another place. initViews binds the views and attaches the two
 * adapters to hourlyList and dailyList; initData then fills province, city and district and calls
 * loadWeather. loadWeather fires two independent Rx requests, real-time and forecast, whose
 * callbacks run on the main thread. The real-time callback writes the header texts and background;
 * the forecast callback fills the two lists and refreshes the adapters. Tapping the place label
 * opens SelectLocation, and onActivityResult reloads with the returned place.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.utils.DateUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.Bean.ResponseForcastWeather;
import com.prirerex.tourism.visitor.map.Bean.ResponseRealTimeWeather;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.adapter.WeatherDaysAdapter;
import com.prirerex.tourism.visitor.map.ui.adapter.WeatherHoursAdapter;
import com.prirerex.tourism.visitor.map.ui.map.ApiCallback;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
    private WeatherHoursAdapter hoursAdapter;// 适配器
    private WeatherDaysAdapter daysAdapter;
    LoadingDialog loadingDialog;
    private ImageView backButton;
    private TextView placeView; // 城市
    private TextView dateView; //日期
    private TextView timeView; //时间
    private TextView realTimeTempView;
    private TextView dayTempView;
    private TextView skyconView;//天气现象
    private TextView aqiView;
    private TextView windSpeedView; //风速
    private TextView windDirView; //风向
    private TextView humidityView; //湿度
    private RelativeLayout backgroundLayout;

    /**
     * Initial values only; initData overwrites all three from MyMapFragment.currentLocation before
     * the first load.
     */
    private String province = "山东省";
    private String city = "临沂市";
    private String district = "河东区";
    /**
     * These lists are only cleared and appended to, never reassigned, so the instances handed to
     * the adapters in initViews stay the ones loadWeather fills.
     */
    private List<HourlyWeather> hourlyList = new ArrayList<>();
    private List<DailyWeather> dailyList = new ArrayList<>();

    private RecyclerView daysRecycler;
    private RecyclerView hoursRecycler;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final void initViews() {
        backButton=findViewById(R.id.weather_back);
        backButton.setOnClickListener(this::onBackClick);
        placeView = findViewById(R.id.weather_place);
        dateView = findViewById(R.id.weather_date);
        timeView = findViewById(R.id.weather_time);
        realTimeTempView = findViewById(R.id.real_time_temp);
        dayTempView = findViewById(R.id.day_temp);
        skyconView = findViewById(R.id.skycon);
        backgroundLayout=findViewById(R.id.activity_bg);
        aqiView = findViewById(R.id.aqi);
        windDirView=findViewById(R.id.wind_dir);
        windSpeedView =findViewById(R.id.wind_speed);
        humidityView = findViewById(R.id.humidity);

        // The inherited toolbar is hidden; weather_back, wired to onBackClick above, is the
        // screen's way out.
        toolbar.setVisibility(View.GONE);
        //每日预报与逐小时预报列表
        daysRecycler = findViewById(R.id.weather_days);
        hoursRecycler=findViewById(R.id.weather_hours);

        // Daily rows stack vertically, while the hourly strip gets its own manager set to
        // HORIZONTAL so hours scroll sideways.
        daysRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        LinearLayoutManager layoutManager=new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hoursRecycler.setLayoutManager(layoutManager);

        daysAdapter = new WeatherDaysAdapter(dailyList);
        daysRecycler.setAdapter(daysAdapter);
        hoursAdapter= new WeatherHoursAdapter(hourlyList);
        hoursRecycler.setAdapter(hoursAdapter);

        // Only the place label uses the activity as click listener; onClick checks for its id.
        placeView.setOnClickListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void loadWeather(String province, String city, String district) {
        loadingDialog = new LoadingDialog(activityContext);
        // Old entries are dropped and the adapters notified before the requests go out, so a new
        // place never shows the previous place's hours or days while loading.
        hourlyList.clear();
        dailyList.clear();
        hoursAdapter.notifyDataSetChanged();
        daysAdapter.notifyDataSetChanged();
        // Both requests get the same map: the place under the keys city, province and area, plus
        // the account and token from App.
        Map<String, String> params = new HashMap<>();
        params.put("city",city);
        params.put("province",province);
        params.put("area",district);
        params.put("account", App.getAccount());
        params.put("token", App.getUserToken());

        //获取实时天气情况
        MapApiHolder.getMapApi().getRealTimeWeather(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {
            @Override
            public final void onSuccess(Object response) {
                // The response is cast to the real-time model, so the API call must emit
                // ResponseRealTimeWeather here.
                ResponseRealTimeWeather weatherModel = (ResponseRealTimeWeather) response;

                dateView.setText(DateUtils.getDate());
                timeView.setText(DateUtils.getTime());
                //实时温度
                realTimeTempView.setText(String.valueOf(Math.round(weatherModel.getReturnValue().getResult().getTemperature())) + "℃");
                //aqi
                int aqi= weatherModel.getReturnValue().getResult().getAqi();
                // The two leading spaces stay in every label. Buckets are below 51, 51–100,
                // 101–150, 151–200, 201–299 and 300 or more; for example aqi 120 gives "  空气轻度污染"
                // and aqi 300 falls into the last bucket.
                String aqiText="  ";
                if(aqi<51){
                    aqiText+="空气优";
                }
                else if(aqi>=51&&aqi<101){
                    aqiText+="空气良";
                }
                else if(aqi>=101&&aqi<151){
                    aqiText+="空气轻度污染";
                }
                else if(aqi>=151&&aqi<201){
                    aqiText+="空气中度污染";
                }
                else if(aqi>=201&&aqi<300){
                    aqiText+="空气重度污染";
                }
                else if(aqi>=300){
                    aqiText+="空气严重污染";
                }
                aqiView.setText(aqiText);
                //天气现象
                switch (weatherModel.getReturnValue().getResult().getSkycon()) {
                    case "CLEAR_DAY":
                        skyconView.setText("晴");
                        break;
                    case "CLEAR_NIGHT":
                        skyconView.setText("晴");
                        break;
                    case "PARTLY_CLOUDY_DAY":
                        skyconView.setText("多云");
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        skyconView.setText("多云");
                        break;
                    case "CLOUDY":
                        skyconView.setText("阴");
                        break;
                    case "RAIN":
                        skyconView.setText("雨");
                        break;
                    case "SNOW":
                        skyconView.setText("雪");
                        break;
                    case "WIND":
                        skyconView.setText("风");
                        break;
                    case "HAZE":
                        skyconView.setText("雾霾沙尘");
                        break;
                    default:
                        skyconView.setText("无");
                        break;
                }

                // Background depends on both the skycon code and the device hour, not on the
                // code's DAY/NIGHT suffix alone.
                String weatherPattern =weatherModel.getReturnValue().getResult().getSkycon() ;
                // Daytime is hour 8 through 17; hours 7 and 18 take the night branch. Even by day,
                // CLEAR_NIGHT and PARTLY_CLOUDY_NIGHT pick night images.
                if (DateUtils.getHour() <18&&DateUtils.getHour()>7) {
                    switch (weatherPattern) {
                        case "CLEAR_DAY":
                            backgroundLayout.setBackgroundResource(R.drawable.sunny);
                            break;
                        case "CLEAR_NIGHT":
                            backgroundLayout.setBackgroundResource(R.drawable.sunny_nightly);
                            break;
                        case "PARTLY_CLOUDY_DAY":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "PARTLY_CLOUDY_NIGHT":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy_nightly);
                            break;
                        case "CLOUDY":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "RAIN":
                            backgroundLayout.setBackgroundResource(R.drawable.rain);
                            break;
                        case "SNOW":
                            backgroundLayout.setBackgroundResource(R.drawable.snow);
                            break;
                        case "WIND":
                            backgroundLayout.setBackgroundResource(R.drawable.wind);
                            break;
                        case "HAZE":
                            backgroundLayout.setBackgroundResource(R.drawable.haze);
                            break;
                        // Unknown codes leave whatever background is already set.
                        default:
                            break;
                    }
                }
                else {//晚上
                    switch (weatherPattern) {
                        case "CLEAR_DAY":
                            backgroundLayout.setBackgroundResource(R.drawable.sunny_nightly);
                            break;
                        case "CLEAR_NIGHT":
                            backgroundLayout.setBackgroundResource(R.drawable.sunny_nightly);
                            break;
                        case "PARTLY_CLOUDY_DAY":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy_nightly);
                            break;
                        case "PARTLY_CLOUDY_NIGHT":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy_nightly);
                            break;
                        case "CLOUDY":
                            backgroundLayout.setBackgroundResource(R.drawable.cloudy_nightly);
                            break;
                        case "RAIN":
                            backgroundLayout.setBackgroundResource(R.drawable.rain_nightly);
                            break;
                        case "SNOW":
                            backgroundLayout.setBackgroundResource(R.drawable.snow_nightly);
                            break;
                        case "WIND":
                            backgroundLayout.setBackgroundResource(R.drawable.wind_nightly);
                            break;
                        case "HAZE":
                            backgroundLayout.setBackgroundResource(R.drawable.haze_nightly);
                            break;
                        default:
                            break;
                    }
                }

                //风速 /3.6转换成m/s
                windSpeedView.setText("风速 " +String.valueOf(Math.round(weatherModel.getReturnValue().getResult().getWind().getSpeed()/3.6))+"M/秒");
                //风向

                double direction = weatherModel.getReturnValue().getResult().getWind().getDirection();
                // Eight 45° sectors centred on the compass points; for example 100° gives 东风.
                // Values of 337.5 or more wrap back to 北风, as do values under 22.5.
                String dir="";
                if (direction< 22.5) dir = "北风";
                else if (direction< 67.5) dir = "东北风";
                else if (direction < 112.5) dir = "东风";
                else if (direction< 157.5) dir = "东南风";
                else if (direction< 202.5) dir = "南风";
                else if (direction< 247.5) dir = "西南风";
                else if (direction< 292.5) dir = "西风";
                else if (direction< 337.5) dir = "西北风";
                else dir = "北风";

                windDirView.setText("风向 " +dir);
                //湿度
                humidityView.setText("湿度 "+Math.round(weatherModel.getReturnValue().getResult().getHumidity()*100.0)+"%RH");

                // Runs after every field is set. Worked numbers for the lines above: speed 36
                // becomes round(10.0) = 10, and humidity 0.65 becomes 65%RH.
                loadingDialog.dismiss();
            }

            @Override
            public final void onError(String errMsg) {
                // Failure shows the message but leaves the texts from any earlier load in place.
                ToastUtils.show(activityContext, errMsg);
                loadingDialog.dismiss();
            }
        });

        //天气预报
        MapApiHolder.getMapApi().getWeatherForecast(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {
            @Override
            public final void onSuccess(Object response) {
                // The cast requires this request to emit ResponseForcastWeather.
                ResponseForcastWeather weatherModel = (ResponseForcastWeather) response;

                //时刻天气
                for (int i = 0; i <weatherModel.getReturnValue().getResult().getHourly().getSkycon().size(); i++) {

                    // The hourly loop is sized by the skycon list and indexes the temperature list
                    // with the same i, so temperature must have at least as many entries;
                    // temperatures are rounded to whole-number strings.
                    String dateTime =weatherModel.getReturnValue().getResult().getHourly().getSkycon().get(i).getDatetime();
                    String skycon=weatherModel.getReturnValue().getResult().getHourly().getSkycon().get(i).getValue();
                    String temperature="";
                    temperature+=Math.round(weatherModel.getReturnValue().getResult().getHourly().getTemperature().get(i).getValue());
                    HourlyWeather hourlyWeather=new HourlyWeather(dateTime,skycon,temperature);
                    hourlyList.add(hourlyWeather);
                }

                // 每日预报
                for (int i = 0; i <weatherModel.getReturnValue().getResult().getDaily().getSkycon().size(); i++) {

                    // Same pairing for days: skycon entry i matches temperature entry i for min
                    // and max.
                    String date=weatherModel.getReturnValue().getResult().getDaily().getSkycon().get(i).getDate();
                    LogUtils.log("wwwwwwwww",date);
                    String skycon =weatherModel.getReturnValue().getResult().getDaily().getSkycon().get(i).getValue();
                    String minTemperature="";
                    minTemperature+=Math.round(weatherModel.getReturnValue().getResult().getDaily().getTemperature().get(i).getMin());
                    String maxTemperature="";
                    maxTemperature+=Math.round(weatherModel.getReturnValue().getResult().getDaily().getTemperature().get(i).getMax());
                    DailyWeather dailyWeather=new DailyWeather(date,skycon,minTemperature,maxTemperature);
                    dailyList.add(dailyWeather);
                }

                // Both adapters are refreshed once, after all rows are appended, not per row.
                hoursAdapter.notifyDataSetChanged();
                daysAdapter.notifyDataSetChanged();
                // Entry 0 of the daily temperatures is taken as today and shown as max/min; an
                // empty daily list would make get(0) throw here.
                dayTempView.setText(String.valueOf(Math.round(weatherModel.getReturnValue().getResult().getDaily().getTemperature().get(0).getMax()))+"℃"+"/"+
                        String.valueOf(Math.round(weatherModel.getReturnValue().getResult().getDaily().getTemperature().get(0).getMin()))+"℃");
                loadingDialog.dismiss();
            }

            @Override
            public final void onError(String errMsg) {
                ToastUtils.show(activityContext, errMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Row model for the hourly adapter; values are stored already formatted as strings, with
     * temperature as a rounded integer.
     */
    public final class HourlyWeather {
        public String temperature;
        public String skycon;
        public String datetime;

        public HourlyWeather(String datetime,String skycon,String temperature) {
            this.temperature = temperature;
            this.skycon = skycon;
            this.datetime = datetime;
        }
    }

    /**
     * Row model for the daily adapter, holding the date, skycon code and rounded min and max
     * temperatures as strings.
     */
    public final class DailyWeather {
        public String date;
        public String skycon;
        public String minTemp;
        public String maxTemp;


        public DailyWeather(String date,String skycon,String minTemp,String maxTemp) {
            this.date = date;
            this.skycon=skycon;
            this.minTemp= minTemp;
            this.maxTemp= maxTemp;
        }
    }

    /**
     * Handles only the place-picker result; the returned province, city and area replace the
     * stored place before weather is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 9887: 选择天气城市的请求码; 9790: 选择结果码
        if (requestCode == 9887 && resultCode == 9790) {
            //请求区域的区县名称
            String province=data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("area");
            this.city = city;
            this.province=province;
            this.district = district;
            loadWeather(this.province, this.city, this.district);
            // When the picker returns 无 as district, the label shows province and city instead of
            // city and district.
            if("无".equals(district)){
                placeView.setText(province+" "+city);
            }
            else{
                placeView.setText(city + " " + district);
            }
        }
        // The base class gets every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the static location held by MyMapFragment, so that must be set before this screen
     * opens. The label shows province and city regardless of district.
     */
    @Override
    public final void initData() {
        province=MyMapFragment.currentLocation.getProvince();
        city = MyMapFragment.currentLocation.getCity();
        district = MyMapFragment.currentLocation.getDistrict();
        loadWeather(this.province, this.city, this.district);
        placeView.setText(province + " " + city);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default enter animation so the screen slides up from the bottom.
        overridePendingTransition(R.anim.in_from_bottom,R.anim.no_slide);



    }

    /**
     * The current city goes to SelectLocation as extra "city"; its result returns through
     * onActivityResult with the same request code.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.weather_place){
            //选择天气城市
            startActivityForResult(new Intent(activityContext, SelectLocation.class)
                    .putExtra("city", city), 9887);
        }
    }
    /**
     * Layout that supplies every id looked up in initViews.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_weather;
    }
}
