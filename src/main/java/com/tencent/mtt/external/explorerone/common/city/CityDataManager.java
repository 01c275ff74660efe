package com.tencent.mtt.external.explorerone.common.city;

import com.tencent.common.utils.FileUtils;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The lists of the travel form, one entry a line, by mode: 0 train stations, 1 airports' cities, 2 airlines. They
 * ship with the app in {@code assets/cities}: the picker's lists are its section titles ("当前城市", the locating
 * slot "正在定位", "历史选择", "热门城市") and one capital a section of its index letters, each followed by its
 * places. An unreadable list answers null (the picker shows its error view, the airline choice stays closed).
 */
public class CityDataManager {
    private static final String[] LISTS = {"stations", "airport_cities", "airlines"};
    private static CityDataManager instance;

    public static synchronized CityDataManager getInstance() {
        if (instance == null) {
            instance = new CityDataManager();
        }
        return instance;
    }

    public void requestCities(int mode, ValueCallback<String> callback) {
        String list = null;
        InputStream in = FileUtils.getLocalAssetsInput("cities/" + LISTS[mode]);
        if (in != null) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            list = scanner.hasNext() ? scanner.next() : null;
            scanner.close();
        }
        callback.onReceiveValue(list);
    }
}
