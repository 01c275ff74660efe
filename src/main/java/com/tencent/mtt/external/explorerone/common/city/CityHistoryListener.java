package com.tencent.mtt.external.explorerone.common.city;

/** Keeps the cities picked, for the picker's history row. */
public interface CityHistoryListener {
    void recordCity(String cityName);
}
