package com.tencent.mtt.external.story.model;

/** The pictures taken on one day ("yyyy-MM-dd"), wherever they were taken. */
public class DailyImageGroup extends ImageGroup {
    public DailyImageGroup(String date) {
        super(date, null);
    }
}
