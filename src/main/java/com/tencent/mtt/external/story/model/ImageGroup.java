package com.tencent.mtt.external.story.model;

import java.util.ArrayList;

/** The pictures taken on one day ("yyyy-MM-dd") at one place, as the album strategies query them. */
public class ImageGroup {
    /** How precisely the place is named: a point of interest, a district, a city or a country. */
    public enum LocationType {
        POI, DICSTRICT, CITY, COUNTRY
    }

    /** The span of time one group covers. */
    public enum TimeScale {
        DAY
    }

    private final String date;
    private final String location;
    private ArrayList<ImageFileInfo> images = new ArrayList<>();

    public ImageGroup(String date, String location) {
        this.date = date;
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public ArrayList<ImageFileInfo> getImages() {
        return images;
    }

    /** Leaves out the pictures whose files are gone, before they go into an album. */
    public void prepare() {
        images = new ArrayList<>(StoryScheduler.filter(images));
    }
}
