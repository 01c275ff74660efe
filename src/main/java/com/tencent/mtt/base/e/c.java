package com.tencent.mtt.base.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sprite region table: an image id maps to {sheet drawable id, x, y, width, height}.
 */
public class c {
    public static final Map<Integer, int[]> a = new ConcurrentHashMap<Integer, int[]>();
}
