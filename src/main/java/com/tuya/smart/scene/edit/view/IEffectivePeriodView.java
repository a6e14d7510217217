/*
 * View contract for setting when a scene is in effect. The presenter reads start, end, interval
 * and time zone strings from it and pushes back times, repeat text, a city (as a place bean or a
 * name), a zone id and the initial choice.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

public interface IEffectivePeriodView extends IView {

    String getStartTime();

    String getEndTime();

    String getTimeInterval();

    String getTimeZone();

    void setEndTime(String endTime);

    void setStartTime(String startTime);

    void setRepeateTime(String timeToString);

    void setLocationCityName(PlaceFacadeBean value);

    void setTimeZoneId(String timezoneId);

    void setLocationCityName(String cityName);

    void initChooseState(String choose);
}
