package com.tencent.mtt.external.explorerone.camera.detect;

/** Another name of {@link com.tencent.mtt.external.explorerone.camera.grid.HeatGrid}: points found in a frame, one a row. */
public class HeatGrid extends com.tencent.mtt.external.explorerone.camera.grid.HeatGrid {
    public HeatGrid(int columns, int rows, double initial) {
        super(columns, rows, initial);
    }
}
