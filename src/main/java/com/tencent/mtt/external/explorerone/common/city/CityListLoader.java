package com.tencent.mtt.external.explorerone.common.city;

/** The picker's name of {@link CityDataManager}. */
public class CityListLoader {
    public static CityDataManager getInstance() {
        return CityDataManager.getInstance();
    }
}
