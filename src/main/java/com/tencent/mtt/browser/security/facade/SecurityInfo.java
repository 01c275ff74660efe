package com.tencent.mtt.browser.security.facade;

/** What is known about one URL's safety for one check type (1 page, 2 download, 3 other). */
public class SecurityInfo {
    public static final int LEVEL_UNKNOWN = 0;
    public static final int LEVEL_SAFE = 1;
    public static final int LEVEL_DANGER = 2;

    public String url;
    public int type;
    public int level;

    public SecurityInfo(String url, int type, int level) {
        this.url = url;
        this.type = type;
        this.level = level;
    }
}
