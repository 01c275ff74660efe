package com.tencent.mtt.browser.db.pub;

/** One stored security result: the level known for a URL and check type, and when it was stored. */
public class SecurityCacheBean {
    public Long id;
    public String url;
    public Integer type;
    public Integer level;
    public Long time;
}
