package com.tencent.mtt.browser.setting.manager;

import com.tencent.mtt.settings.AppPreferences;

import java.io.File;

/** Skin settings (day or night), kept in the one settings store. */
public class SettingConfig extends AppPreferences {
    static final String KEY_DAY_MODE = "setting_day_mode";
    static final String KEY_DYNAMIC_SKIN = "setting_dynamic_skin";
    private static SettingConfig sInstance;

    /** Whether pages show the skin's background picture; the day and night skins have none. */
    public boolean useSkinBackground;

    /** Whether the current skin is a light one (the day skin or a dynamic skin); setDayMode keeps it. */
    public boolean lightSkin = !isNightMode();

    /** Whether pictures get the mask colour blended over them; no skin here asks for it. */
    public boolean needImageMask;

    public static synchronized SettingConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SettingConfig();
        }
        return sInstance;
    }

    /** Makes the settings ready before the first screen reads them. */
    public static void load() {
        getInstance();
    }

    public void setDayMode(boolean dayMode) {
        setBoolean(KEY_DAY_MODE, dayMode);
        lightSkin = dayMode;
    }

    /** Whether the skin's picture is drawn behind panels (useSkinBackground). */
    public boolean isSkinImageEnabled() {
        return useSkinBackground;
    }

    public boolean isNightMode() {
        return !getBoolean(KEY_DAY_MODE, true);
    }

    /** A dynamic skin (from the skin store) is applied and the day skin is on. */
    public boolean isCustomSkin() {
        return !isNightMode() && getString(KEY_DYNAMIC_SKIN, "").length() > 0;
    }

    /**
     * Applies the skin store's skin {@code skinId} whose package is at {@code skinUrl}: it becomes the current skin
     * (on the day skin). The package is not fetched here (no skin server), so pages keep their day colours.
     */
    public void applyDynamicSkin(String skinId, String skinUrl) {
        setString(KEY_DYNAMIC_SKIN, skinId + "@" + skinUrl);
        setDayMode(true);
    }

    /**
     * Installs the skin package fileName found in folder under name (the file name when none): with
     * apply it becomes the current skin. Skins are kept by their package's address, so nothing else
     * is stored.
     */
    public void installSkin(String folder, String fileName, String name, boolean apply) {
        if (apply) {
            applyDynamicSkin(name == null || name.isEmpty() ? fileName : name,
                    new File(folder, fileName).toURI().toString());
        }
    }

    /** Loads the settings store if it is not loaded yet. */
    public static void ensureLoaded() {
        load();
    }

    /** Name of the current skin: "night_mode", a dynamic skin's id, or "default" for the day skin. */
    public static String getSkinName() {
        SettingConfig config = getInstance();
        if (config.isNightMode()) {
            return "night_mode";
        }
        String dynamic = config.getString(KEY_DYNAMIC_SKIN, "");
        return dynamic.length() > 0 ? dynamic.substring(0, dynamic.indexOf('@')) : "default";
    }
}
