/*
 * Plain holder for how the explore page was opened: an open type, a mode and a free-form param,
 * which default to 0, 0 and an empty string.
 */
package com.tencent.mtt.external.explorerone.inhost;

public class ExplorerPageParams {
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_VOICE = 1;
    public static int TYPE_TEXT = 2;
    public static int MODE_DEFAULT = 0;
    public static int MODE_VOICE_ONLY = 1;
    public static int MODE_TEXT_ONLY = 2;

    public static String KEY_FROM = "from";
    public static String KEY_OPEN_TYPE= "opentype";
    public static String KEY_PARAM = "param";

    public int openType = TYPE_DEFAULT;
    public int mode = MODE_DEFAULT;
    public String param = "";

    /**
     * Returns default_ when s_ is null or not a plain decimal integer. For example, " 5" gives
     * default_ because valueOf rejects spaces, which is why callers trim first.
     */
    public static int parseIntOrDefault(String s_, int default_){
        int result = default_;
        try {
            result = Integer.valueOf(s_);
        }catch (Exception e){
        }
        return result;
    }
}
