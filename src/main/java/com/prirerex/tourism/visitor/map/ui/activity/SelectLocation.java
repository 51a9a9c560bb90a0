/*
 * Lets the user pick a province, a city and an area from three chained spinners, then returns the
 * choice to the caller. initViews loads the province list. Choosing a province fetches its cities,
 * and choosing a city fetches its areas. Each request runs on an IO thread and delivers its result
 * on the main thread, so spinners are only touched on the UI thread. Confirm sends the three
 * selected names back with result code 9790 and finishes.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.ResponseArea;
import com.prirerex.tourism.visitor.map.Bean.ResponseCity;
import com.prirerex.tourism.visitor.map.Bean.ResponseProvince;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.map.ApiCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectLocation extends BaseActivity implements AdapterView.OnItemSelectedListener {

    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner areaSpinner;

    TextView currentAreaText;
    Button confirmButton;

    ArrayAdapter provinceAdapter;
    ArrayAdapter cityAdapter;
    ArrayAdapter areaAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_location2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initViews() {

        provinceSpinner = findViewById(R.id.firstspinner);
        citySpinner = findViewById(R.id.secondspinner);
        areaSpinner = findViewById(R.id.thirdspinner);

        currentAreaText = findViewById(R.id.dangqiandiqu);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this::onConfirm);

        String area = getIntent().getStringExtra("city");
        // The "city" extra is shown in brackets, so a missing extra appears as "[null]".
        currentAreaText.setText("[" + area + "]");


        // subscribeOn moves the network call onto the IO scheduler. observeOn brings onNext and
        // onError back to the main thread, which the spinner updates need.
        MapApiHolder.getMapApi().getAreas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {
                    @Override
                    public final void onNext(Object t) {
                        ResponseProvince responseProvince = (ResponseProvince) t;
                        // Names are copied in response order, so spinner position i matches entry
                        // i of getReturnValue().
                        String[] provinces = new String[responseProvince.getReturnValue().size()];
                        for (int i = 0; i < responseProvince.getReturnValue().size(); i++) {
                            provinces[i] = responseProvince.getReturnValue().get(i).getProvince();
                        }
                        provinceAdapter = new ArrayAdapter<String>(activityContext, android.R.layout.simple_spinner_dropdown_item, provinces);
                        provinceSpinner.setAdapter(provinceAdapter);
                        // The activity itself handles selections and tells the spinners apart by
                        // view id in onItemSelected.
                        provinceSpinner.setOnItemSelectedListener(SelectLocation.this);
                    }

                    @Override
                    public final void onError(String message) {
                        ToastUtils.show(activityContext, message);
                    }
                });

    }

    @Override
    public final void initData() {
    }

    /**
     * Nothing is returned until each spinner holds a selection, because getSelectedItem().toString()
     * is called on all three.
     */
    private void onConfirm(View view) {
        // The area spinner gets no selection listener, so only the province and city spinners
        // start requests here.
        if (provinceSpinner.getSelectedItem() == null || citySpinner.getSelectedItem() == null
                || areaSpinner.getSelectedItem() == null) {
            return;
        }
        String province = provinceSpinner.getSelectedItem().toString();
        String city = citySpinner.getSelectedItem().toString();
        String area = areaSpinner.getSelectedItem().toString();
        // Callers tell this result apart by code 9790 and read the "province", "city" and "area"
        // extras.
        setResult(9790, new Intent()
                .putExtra("province", province)
                .putExtra("city", city)
                .putExtra("area", area));
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both the province and city spinners, so the branch is chosen by the
        // id of the spinner that fired.
        if (parent.getId() == R.id.firstspinner) {
            // The selected name, not the position, is sent to the server.
            String province = provinceSpinner.getSelectedItem().toString();

            MapApiHolder.getMapApi().getProvince(province)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback() {
                        @Override
                        public final void onNext(Object t) {
                            ResponseCity responseCity = (ResponseCity) t;
                            // The array is sized to the response. For example, three cities
                            // returned give a three-slot array filled at indexes 0 to 2.
                            String[] cities = new String[responseCity.getReturnValue().size()];
                            for (int i = 0; i < responseCity.getReturnValue().size(); i++) {
                                cities[i] = responseCity.getReturnValue().get(i).getCity();
                            }

                            cityAdapter = new ArrayAdapter<String>(BMapManager.getContext(), android.R.layout.simple_spinner_dropdown_item, cities);
                            citySpinner.setAdapter(cityAdapter);
                            // The city spinner is shown only once it has entries to choose from.
                            citySpinner.setVisibility(View.VISIBLE);
                            // Listening on the city spinner is what triggers the area request in
                            // the branch below.
                            citySpinner.setOnItemSelectedListener(SelectLocation.this);

                        }

                        @Override
                        public final void onError(String message) {
                            ToastUtils.show(activityContext, message);
                        }
                    });

        } else if (parent.getId() == R.id.secondspinner) {

            String city = citySpinner.getSelectedItem().toString();

            MapApiHolder.getMapApi().getCity(city)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback() {
                        @Override
                        public final void onNext(Object t) {

                            ResponseArea responseArea = (ResponseArea) t;
                            String[] areas = new String[responseArea.getReturnValue().size()];
                            for (int i = 0; i < responseArea.getReturnValue().size(); i++) {
                                areas[i] = responseArea.getReturnValue().get(i).getArea();
                            }

                            areaAdapter = new ArrayAdapter<String>(BMapManager.getContext(), android.R.layout.simple_spinner_dropdown_item, areas);
                            // Each new area list replaces the previous adapter, so areas from an
                            // earlier city do not linger.
                            areaSpinner.setAdapter(areaAdapter);

                            // Only the first area name decides visibility. When it is "无" the
                            // spinner is hidden, yet it still holds that entry as its selection,
                            // so onConfirm returns it as the area.
                            if (areas[0].equals("无")) {
                                areaSpinner.setVisibility(View.GONE);
                            } else {
                                areaSpinner.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public final void onError(String message) {
                            ToastUtils.show(activityContext, message);
                        }
                    });
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
