package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.task;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.BasePublisher;

import java.util.ArrayList;

/** The files a publisher's post carries, in the order they were added, each once. */
public class PublishTaskHelper {
    private final ArrayList<String> files = new ArrayList<String>();

    public PublishTaskHelper(BasePublisher publisher) {
    }

    public void addFile(String path) {
        if (path != null && !files.contains(path)) {
            files.add(path);
        }
    }

    public ArrayList<String> getFiles() {
        return files;
    }
}
