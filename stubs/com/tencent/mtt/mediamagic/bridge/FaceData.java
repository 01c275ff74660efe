/* Stand-in for the native face/graphics engine's face record (com.tencent.mtt.mediamagic.bridge), not rebuilt here. */
package com.tencent.mtt.mediamagic.bridge;

import java.util.ArrayList;
import java.util.List;

/** One detected face: its landmark points, each {x, y} in picture pixels. */
public class FaceData {
    public List<float[]> points = new ArrayList<float[]>();
}
