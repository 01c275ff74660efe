package com.tencent.mtt.browser.db.pub;

/** One mini app of the portal: its id, name, one-line description, icon and entry URL (a row of weapp.db). */
public class WeAppBean {
    public String appId;
    public String name;
    public String description;
    public String iconUrl;
    public String url;
}
