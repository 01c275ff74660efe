package com.tencent.mtt.external.explorerone.camera.model;

import com.tencent.mtt.external.explorerone.camera.grid.HeatGrid;

/** What a detector found in a frame: its symmetry, whose heat grid lists the points found. */
public class DetectionResult {
    public Symmetry symmetry;

    public static class Symmetry {
        public HeatGrid heatGrid;
    }
}
