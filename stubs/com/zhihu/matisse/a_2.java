// Stand-in for the obfuscated mime-type set of the Matisse album picker library (com.zhihu.matisse.a_2),
// written from its one caller, PlaySelectActivity (b() = the video mime types the offline grid lists).
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class a_2 {
    private a_2() {}

    /** The video mime types the offline grid shows. */
    public static Set<String> b() {
        return new HashSet<>(Arrays.asList("video/mp4", "video/3gpp", "video/3gpp2", "video/webm",
                "video/x-matroska", "video/quicktime", "video/avi", "video/mpeg", "video/mp2ts"));
    }
}
