package com.tencent.smtt.audio.export;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the browser-core audio SDK's playlist (com.tencent.smtt.audio.export): the entities
 * and the index of the current one.
 */
public class PlayListBase {

    private List<TbsAudioEntity> playList = new ArrayList<>();
    private int index;

    public List<TbsAudioEntity> getPlayList() {
        return playList;
    }

    public void setPlayList(List<TbsAudioEntity> list) {
        playList = list != null ? list : new ArrayList<TbsAudioEntity>();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Null when index is outside the list. */
    public TbsAudioEntity getEntityWithIndex(int index) {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }
}
