package com.tencent.mtt.external.explorerone.common.city;

/** Gets the city picked in the city picker, or that it was left without one. */
public interface CitySelectListener {
    void onCitySelected(String city);

    void onCancel();
}
