package com.tencent.mtt.external.weapp;

/** Colour strings of mini-app pages. */
public final class WeAppColors {
    private WeAppColors() {
    }

    /** Writes a short "#RGB" or "#ARGB" colour in the long form Color.parseColor reads ("#RRGGBB", "#AARRGGBB"); others stay. */
    public static String normalizeColor(String color) {
        if (color == null || !color.startsWith("#") || (color.length() != 4 && color.length() != 5)) {
            return color;
        }
        StringBuilder sb = new StringBuilder("#");
        for (int i = 1; i < color.length(); i++) {
            sb.append(color.charAt(i)).append(color.charAt(i));
        }
        return sb.toString();
    }
}
