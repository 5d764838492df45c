package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class WbUtils {

    /**
     * 所在城市今天起几天的天气预报（高德天气）；列表第一项为今天
     */
    public static Observable<List<LocalDayWeatherForecast>> getDayWeatherForecast(Context context, AMapLocation location) {
        return Observable.create(emitter -> {
            String city = TextUtils.isEmpty(location.getAdCode()) ? location.getCity() : location.getAdCode();
            WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
            WeatherSearch search = new WeatherSearch(context);
            search.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code) {
                    List<LocalDayWeatherForecast> list = new ArrayList<>();
                    if (code == 1000 && result != null && result.getForecastResult() != null
                            && result.getForecastResult().getWeatherForecast() != null) {
                        list.addAll(result.getForecastResult().getWeatherForecast());
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            });
            search.setQuery(query);
            search.searchWeatherAsyn();
        });
    }
}
