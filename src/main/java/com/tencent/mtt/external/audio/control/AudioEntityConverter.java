/*
 * Copies playback data between the engine's TbsAudioEntity and PlayListBase types and the
 * extension-side AudioItem and AudioPlaylist, and offers an in-place list reversal used when the
 * queue order is flipped. toAudioItem and toTbsEntity use the same field pairs in opposite
 * directions, so a value written by one is read back from the same partner field by the other.
 * Null inputs yield null, except in the list converter.
 */
package com.tencent.mtt.external.audio.control;

import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlaylist;
import com.tencent.smtt.audio.export.PlayListBase;
import com.tencent.smtt.audio.export.TbsAudioEntity;

import java.util.ArrayList;
import java.util.List;

public final class AudioEntityConverter {

    public static AudioItem toAudioItem(TbsAudioEntity entity) {
        AudioItem target;
        if (entity == null) {
            target = null;
        } else {
            target          = new AudioItem();
            // Each engine getter feeds the AudioItem field given here, for example audio URL into
            // id and title into path; toTbsEntity reverses exactly these pairs, so change both
            // together.
            target.index    = entity.getId();       // id
            target.id       = entity.getAudioURL(); // playUrl
            target.path     = entity.getTitle();
            target.type     = entity.getType();
            target.album    = entity.getOriginWebUrl(); // webUrl
            target.title    = entity.getArtist();
            target.duration = entity.getLastPlayTime();
            target.position = entity.getTotalTime();
            target.url      = entity.getBusinessID();
            target.artist   = entity.getCoverURL(); // coverUrl
        }
        return target;
    }

    public static AudioPlaylist toPlayList(PlayListBase src) {
        AudioPlaylist target;
        if (src == null) {
            target = null;
        } else {
            target = new AudioPlaylist();
            // Each entry goes through toAudioItem, so a null entity becomes a null slot; the
            // engine's current index is copied as it is.
            for (TbsAudioEntity entity : src.getPlayList()) {
                target.add(toAudioItem(entity));
            }
            target.currentIndex = src.getIndex();
        }
        return target;
    }

    public static TbsAudioEntity toTbsEntity(AudioItem src) {
        TbsAudioEntity target;
        if (src == null) {
            target = null;
        } else {
            target = new TbsAudioEntity();
            target.setId(src.index);
            target.setAudioURL(src.id);        // id -> playURL
            target.setTitle(src.path);         // path -> audioTitle
            target.setOriginWebUrl(src.album); // webUrl
            // Total time is read from position and last play time from duration, matching how
            // toAudioItem filled them.
            target.setTotalTime(src.position);
            target.setType(src.type);
            target.setArtist(src.title);
            target.setBusinessID(src.url);
            target.setLastPlayTime(src.duration);
            target.setCoverURL(src.artist);    // coverUrl
        }
        return target;
    }

    public static ArrayList<TbsAudioEntity> toTbsEntities(ArrayList<AudioItem> src) {
        ArrayList<TbsAudioEntity> target;
        // Unlike the single-item converters, a null list gives an empty list and never null; null
        // items still become null entries.
        if (src == null) {
            target = new ArrayList<>();
        } else {
            target = new ArrayList<>(src.size());
            for (AudioItem item : src) {
                target.add(toTbsEntity(item));
            }
        }
        return target;
    }

    public static <T> void reverse(List<T> src) {
        if (src == null || src.size() == 0) return;
        int last = src.size() - 1;
        int len  = src.size() / 2;
        // Swaps mirrored pairs in place; for size 5, len is 2, so 0 swaps with 4 and 1 with 3, and
        // the middle element stays. The list must support set.
        for (int i = 0; i < len; i++) {
            T tmp = src.get(i);
            src.set(i, src.get(last - i));
            src.set(last - i, tmp);
        }
    }
}
