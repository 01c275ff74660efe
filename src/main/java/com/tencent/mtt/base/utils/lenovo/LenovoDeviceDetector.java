/*
 * Checks a device model string against the known Lenovo models and sets the shared
 * LenovoDeviceFlags.isLenovoModel flag for the two listed models, using a lazily created
 * singleton.
 */
package com.tencent.mtt.base.utils.lenovo;

/**
 * 联想机型适配机型条件检测
 *
 */
public class LenovoDeviceDetector implements LenovoModelSpec {

    private static LenovoDeviceDetector instance = null;

    private LenovoDeviceDetector() {
    }

    public static LenovoDeviceDetector getInstance() {
        if (instance == null) {
            synchronized (LenovoDeviceDetector.class) {
                if (instance == null)
                    instance = new LenovoDeviceDetector();
            }
        }
        return instance;
    }

    /**
     * Each hyphen, whitespace or plus sign becomes an underscore, then the result is uppercased
     * behind a leading underscore, so "lenovo p700" gives "_LENOVO_P700".
     */
    private String toEnumName(String model) {
        return new StringBuffer("_")
                .append(model.replaceAll("[-\\s+]", "_").toUpperCase())
                .toString();
    }

    public synchronized void applyDeviceModel(String model) {
        LenovoModel lenovoModel;
        try {
            // An unknown or null model throws inside this try, so the flag is left unchanged.
            lenovoModel = LenovoModel.valueOf(toEnumName(model));
        } catch (Exception e) {
            return;
        }
        switch (lenovoModel) {
            case _LENOVO_P700:
            case _LENOVO_S880:
                LenovoDeviceFlags.isLenovoModel = true;
                break;
            default:
                break;
        }
    }
}
