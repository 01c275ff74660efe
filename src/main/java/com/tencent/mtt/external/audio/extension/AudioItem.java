/*
 * Plain audio track record with public fields. Equality and hash code use only type, url and id.
 */
package com.tencent.mtt.external.audio.extension;

public class AudioItem {

    public String id;
    public String path;
    public String title;
    public String artist;
    public String album;
    public String url;
    /** The track's cover picture (URL). */
    public String cover;
    public long position;
    public long duration;
    public int type;

    public int index;
    /**
     * Starts true, so a new item counts as valid until something sets it to false.
     */
    public boolean valid = true;

    /**
     * @param o AudioItem
     * 1.type which has the highest priority;
     * 2.url/id
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AudioItem audioItem = (AudioItem) o;
        // Fields outside type, url and id do not affect equality. Two items with equal type, url
        // and id but different titles are equal.
        if (type != audioItem.type) return false;
        // if url not null, compare it
        return (url != null ? url.equals(audioItem.url) : audioItem.url == null) &&
                (id != null ? id.equals(audioItem.id) : audioItem.id == null);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so items that are equal always have equal hash
        // codes, as hash-based collections require.
        int result = type;
        result = 31 * result + ((url != null ? url.hashCode() : 0));
        result = 31 * result + ((id != null ? id.hashCode() : 0));
        return result;
    }
}
