// Stand-in for the obfuscated selection spec of the Matisse album picker library
// (com.zhihu.matisse.internal.entity.c), written from its callers PlaySelectActivity and PlayOfflineFragment.
package com.zhihu.matisse.internal.entity;

import java.util.Set;

public final class c {
    private static final c INSTANCE = new c();

    /** Mime types the loaders keep when {@link #c_3} is set. */
    public Set<String> a;
    /** When set, the loaders list only the mime types in {@link #a}; otherwise all pictures and videos. */
    public boolean c_3;
    /** Capture entry wanted (PlaySelectActivity counts it into the "all" album). */
    public boolean k;
    /** Grid columns. */
    public int m = 3;

    private c() {}

    /** The shared spec. */
    public static c a() {
        return INSTANCE;
    }

    /** The shared spec, reset to its defaults. */
    public static c b() {
        INSTANCE.a = null;
        INSTANCE.c_3 = false;
        INSTANCE.k = false;
        INSTANCE.m = 3;
        return INSTANCE;
    }
}
