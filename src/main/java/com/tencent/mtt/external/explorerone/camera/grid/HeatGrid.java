package com.tencent.mtt.external.explorerone.camera.grid;

import java.util.Arrays;

/**
 * A grid of values, columns by rows. Read as a list of points, each row is one point and its
 * columns are the point's coordinates (column 0 x, column 1 y).
 */
public class HeatGrid {
    private final int columns;
    private final int rows;
    private final double[] values;

    public HeatGrid(int columns, int rows, double initial) {
        this.columns = columns;
        this.rows = rows;
        this.values = new double[columns * rows];
        fill(initial);
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public double get(int column, int row) {
        return values[row * columns + column];
    }

    public void set(int column, int row, double value) {
        values[row * columns + column] = value;
    }

    public void fill(double value) {
        Arrays.fill(values, value);
    }

    public int getPointCount() {
        return rows;
    }

    /** Coordinate {@code axis} (0 x, 1 y) of point {@code point}. */
    public double getValue(int point, int axis) {
        return get(axis, point);
    }
}
