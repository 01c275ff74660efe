/*
 * Fills the template list with video templates built from a fixed set of pipe-separated entries.
 * loadItems parses each entry into a VideoTemplateItem, passes the list to the base adapter
 * through setItems and redraws; the base class's refresh calls it and then recomputes the
 * selection state from the items' flags.
 */
package com.quadevo.facechanger.ui.template;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends TemplateListAdapter {
    public TemplateAdapter() {
    }

    @Override
    protected void loadItems() {
        List<String> remoteItems = getTemplateEntries();

        List<TemplateItem> items = new ArrayList<>(remoteItems.size());
        for (int i = 0, count = remoteItems.size(); i < count; i++) {
            String item = remoteItems.get(i);
            if (!TextUtils.isEmpty(item)) {
                // split takes a regular expression, so the pipe is escaped; a bare "|" would match
                // the empty string and cut the entry into single characters.
                String[] parts = item.split("\\|");
                // Entries with fewer than four fields are dropped and fields past the fourth are
                // ignored; for example "a|b|c" yields no item, while "a|b|c|d|e" yields one titled
                // "d".
                if (parts.length >= 4) {
                    VideoTemplateItem templateItem = new VideoTemplateItem();
                    templateItem.videoUrl = parts[0];
                    templateItem.cover = Uri.parse(parts[1]);
                    templateItem.previewUrl = parts[2];
                    templateItem.title = parts[3];
                    items.add(templateItem);
                }
            }
        }

        // When no entry parses, the previously set items stay and no redraw is requested.
        if (!items.isEmpty()) {
            setItems(items);
            notifyDataSetChanged();
        }
    }

    // Each entry: video url | cover url | preview url | title
    @NonNull
    private List<String> getTemplateEntries() {
        List<String> remoteItems = new ArrayList<>();
        remoteItems.add("http://video.example/browser/facechange/mould/tongxiangyu.mp4|http://assets.example/ArVrRes/tongxiangyu_fengmian.png|http://assets.example/ArVrRes/tongxiangyu1.png|佟湘玉诉苦");
        remoteItems.add("http://video.example/browser/facechange/mould/yy.mp4|http://assets.example/ArVrRes/yy_fengmian.png|http://assets.example/ArVrRes/yy1.png|爸爸你咋的了");
        remoteItems.add("http://video.example/browser/facechange/mould/saoqi.mp4|http://assets.example/ArVrRes/cover_saoqi.png|http://assets.example/ArVrRes/saoqi1.png|红衣哥教你做男人");
        remoteItems.add("http://video.example/browser/facechange/mould/pengyuyan.mp4|http://assets.example/ArVrRes/cover_pengyuyan.png|http://assets.example/ArVrRes/pengyuyan1.png|彭于晏请你喝水");
        remoteItems.add("http://video.example/browser/facechange/mould/erkang.mp4|http://assets.example/ArVrRes/cover_erkang.png|http://assets.example/ArVrRes/erkang1.png|尔康失去了什么");
        remoteItems.add("http://video.example/browser/facechange/mould/duzi.mp4|http://assets.example/ArVrRes/cover_duzi.png|http://assets.example/ArVrRes/duzi1.png|犊子的正确用法");
        return remoteItems;
    }

    /**
     * Adds the video address, which the base adapter's preview click passes to PreviewActivity,
     * and a preview image address, beside the cover and title of the base item.
     */
    public static class VideoTemplateItem extends TemplateItem {
        public String videoUrl;
        public String previewUrl;
    }
}
