package com.tencent.mtt.external.explorerone.common.city;

import com.tencent.mtt.ContextHolder;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.nio.file.Files;

/**
 * The lists of the travel form, one entry a line, by mode: 0 train stations, 1 airports' cities, 2 airlines. The
 * lists are a server's; the one given to the app lies in {@code files/cities/<mode>}. Without it the answer is
 * null (the picker shows its error view, the airline choice stays closed).
 */
public class CityDataManager {
    private static CityDataManager instance;

    public static synchronized CityDataManager getInstance() {
        if (instance == null) {
            instance = new CityDataManager();
        }
        return instance;
    }

    public static File getListFile(int mode) {
        return new File(new File(ContextHolder.getAppContext().getFilesDir(), "cities"), String.valueOf(mode));
    }

    public void requestCities(int mode, ValueCallback<String> callback) {
        File file = getListFile(mode);
        String list = null;
        if (file.isFile()) {
            try {
                list = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            } catch (Exception e) {
                list = null;
            }
        }
        callback.onReceiveValue(list);
    }
}
