package com.tencent.mtt.external.explorerone.camera.model;

/** Events the card panel sends to its listener. */
public class PanelEvent {
    /** The pager settled on a page. */
    public static class PageEvent extends PanelEvent {
        public int page;
    }
}
