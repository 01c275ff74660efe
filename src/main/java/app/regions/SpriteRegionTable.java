/*
 * Fills a shared lookup, reached only through c.a.put, with sprite-sheet cut-outs keyed by int
 * ids. Each value array holds a drawable from AppResources.DrawableRes2 followed by four pixel
 * numbers. registerBaseRegions adds 35 entries across four sheets on every call.
 * registerExtraRegions adds 100 entries from one 48-pixel sheet, but only on its first call, which
 * extraRegionsRegistered tracks. Neither method reads c.a back, and the flag is the only state
 * kept here, so nothing in this class depends on which method runs first.
 */
package app.regions;

import com.tencent.mtt.base.e.c;
import com.quadevo.facechanger.AppResources;

/**
 * All members are static, and the class has no effect beyond the entries it passes to c.a.put and
 * its one flag.
 */
public final class SpriteRegionTable {
    // Set once the extra regions have been added, so they are registered only one time.
    public static boolean extraRegionsRegistered = false;

    // Each entry maps a region id to {sprite sheet drawable, x, y, width, height}.
    public static void registerBaseRegions() {
        // Unlike registerExtraRegions, this method has no flag, so every call issues all 35 puts
        // again with new arrays. The first 18 gridSheet72 entries place 72-by-72 cells on a
        // 72-pixel step, with x from 0 to 288 and y from 0 to 216, an extent of 360 by 288 pixels.
        // For example, 37037555 takes x 144 and y 72, covering pixels 144 to 215 across.
        c.a.put(37037544, new int[]{AppResources.DrawableRes2.gridSheet72, 0, 0, 72, 72});
        c.a.put(37037545, new int[]{AppResources.DrawableRes2.gridSheet72, 0, 72, 72, 72});
        c.a.put(37037546, new int[]{AppResources.DrawableRes2.gridSheet72, 0, 144, 72, 72});
        c.a.put(37037547, new int[]{AppResources.DrawableRes2.gridSheet72, 0, 216, 72, 72});
        // The ids do not follow one sweep. 37037544 to 37037547 walk down the x 0 column, then
        // 37037548 to 37037551 walk along the y 0 row, so a cell's position cannot be worked out
        // from its id alone.
        c.a.put(37037548, new int[]{AppResources.DrawableRes2.gridSheet72, 72, 0, 72, 72});
        c.a.put(37037549, new int[]{AppResources.DrawableRes2.gridSheet72, 144, 0, 72, 72});
        c.a.put(37037550, new int[]{AppResources.DrawableRes2.gridSheet72, 216, 0, 72, 72});
        c.a.put(37037551, new int[]{AppResources.DrawableRes2.gridSheet72, 288, 0, 72, 72});
        // From here the same down-then-across pattern repeats one cell inward: the x 72 column
        // from y 72, the y 72 row from x 144, then the x 144 column and the y 144 row.
        c.a.put(37037552, new int[]{AppResources.DrawableRes2.gridSheet72, 72, 72, 72, 72});
        c.a.put(37037553, new int[]{AppResources.DrawableRes2.gridSheet72, 72, 144, 72, 72});
        c.a.put(37037554, new int[]{AppResources.DrawableRes2.gridSheet72, 72, 216, 72, 72});
        c.a.put(37037555, new int[]{AppResources.DrawableRes2.gridSheet72, 144, 72, 72, 72});
        c.a.put(37037556, new int[]{AppResources.DrawableRes2.gridSheet72, 216, 72, 72, 72});
        c.a.put(37037557, new int[]{AppResources.DrawableRes2.gridSheet72, 288, 72, 72, 72});
        c.a.put(37037558, new int[]{AppResources.DrawableRes2.gridSheet72, 144, 144, 72, 72});
        c.a.put(37037559, new int[]{AppResources.DrawableRes2.gridSheet72, 144, 216, 72, 72});
        c.a.put(37037560, new int[]{AppResources.DrawableRes2.gridSheet72, 216, 144, 72, 72});
        c.a.put(37037561, new int[]{AppResources.DrawableRes2.gridSheet72, 288, 144, 72, 72});
        // These three entries leave the 72-pixel step. There is a 48-square at (216, 216), a
        // 46-square directly below it at y 264 (since 216 + 48 = 264), and a 45-square to its
        // right at x 264.
        c.a.put(37037562, new int[]{AppResources.DrawableRes2.gridSheet72, 216, 216, 48, 48});
        c.a.put(37037563, new int[]{AppResources.DrawableRes2.gridSheet72, 216, 264, 46, 46});
        c.a.put(37037564, new int[]{AppResources.DrawableRes2.gridSheet72, 264, 216, 45, 45});

        // columnSheet144 holds a vertical run of three 144-squares at y 0, 144 and 288, so its
        // entries span 144 by 432 pixels.
        c.a.put(38067452, new int[]{AppResources.DrawableRes2.columnSheet144, 0, 0, 144, 144});
        c.a.put(38067453, new int[]{AppResources.DrawableRes2.columnSheet144, 0, 144, 144, 144});
        c.a.put(38067454, new int[]{AppResources.DrawableRes2.columnSheet144, 0, 288, 144, 144});

        // rowSheet144 runs six 144-squares along y 0, spanning 864 pixels across, but the ids are
        // not in x order. 38060512 takes the last cell at x 720, while 38060515 takes the third at
        // x 288.
        c.a.put(38060510, new int[]{AppResources.DrawableRes2.rowSheet144, 0, 0, 144, 144});
        c.a.put(38060511, new int[]{AppResources.DrawableRes2.rowSheet144, 144, 0, 144, 144});
        c.a.put(38060515, new int[]{AppResources.DrawableRes2.rowSheet144, 288, 0, 144, 144});
        c.a.put(38060513, new int[]{AppResources.DrawableRes2.rowSheet144, 432, 0, 144, 144});
        c.a.put(38060514, new int[]{AppResources.DrawableRes2.rowSheet144, 576, 0, 144, 144});
        c.a.put(38060512, new int[]{AppResources.DrawableRes2.rowSheet144, 720, 0, 144, 144});

        // gridSheet84 uses an 84-pixel step with five cells at (0, 0), (0, 84), (84, 0), (168, 0)
        // and (84, 84), so its entries span 252 by 168 pixels.
        c.a.put(47957685, new int[]{AppResources.DrawableRes2.gridSheet84, 0, 0, 84, 84});
        c.a.put(47957686, new int[]{AppResources.DrawableRes2.gridSheet84, 0, 84, 84, 84});
        c.a.put(47957687, new int[]{AppResources.DrawableRes2.gridSheet84, 84, 0, 84, 84});
        c.a.put(47957688, new int[]{AppResources.DrawableRes2.gridSheet84, 168, 0, 84, 84});
        c.a.put(47957689, new int[]{AppResources.DrawableRes2.gridSheet84, 84, 84, 84, 84});
    }

    /**
     * Adds 100 entries, ids 35301443 to 35301542, all 48-by-48 cells from gridSheet48. Their x is
     * 0, 48, 96 or 144, and their y steps by 48 from 0 to 1152, an extent of 192 by 1200 pixels.
     * Only a call made while extraRegionsRegistered is false does any work; later calls return at
     * once.
     */
    public static void registerExtraRegions() {
        if (!extraRegionsRegistered) {
            // The flag is raised before any put, so if a put throws partway, later calls still
            // skip the whole block and the remaining entries stay absent. Because the field is
            // public and not final, other code that sets it back to false makes the next call add
            // all 100 entries again.
            extraRegionsRegistered = true;
            // Ids 35301443 to 35301530 fill rows of four in id order. For k = id - 35301443, x =
            // 48 * (k % 4) and y = 48 * (k / 4). For 35301462, k = 19, giving x = 144 and y = 192.
            c.a.put(35301443, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 0, 48, 48});
            c.a.put(35301444, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 0, 48, 48});
            c.a.put(35301445, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 0, 48, 48});
            c.a.put(35301446, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 0, 48, 48});
            c.a.put(35301447, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 48, 48, 48});
            c.a.put(35301448, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 48, 48, 48});
            c.a.put(35301449, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 48, 48, 48});
            c.a.put(35301450, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 48, 48, 48});
            c.a.put(35301451, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 96, 48, 48});
            c.a.put(35301452, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 96, 48, 48});
            c.a.put(35301453, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 96, 48, 48});
            c.a.put(35301454, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 96, 48, 48});
            c.a.put(35301455, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 144, 48, 48});
            c.a.put(35301456, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 144, 48, 48});
            c.a.put(35301457, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 144, 48, 48});
            c.a.put(35301458, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 144, 48, 48});
            c.a.put(35301459, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 192, 48, 48});
            c.a.put(35301460, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 192, 48, 48});
            c.a.put(35301461, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 192, 48, 48});
            c.a.put(35301462, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 192, 48, 48});
            c.a.put(35301463, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 240, 48, 48});
            c.a.put(35301464, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 240, 48, 48});
            c.a.put(35301465, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 240, 48, 48});
            c.a.put(35301466, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 240, 48, 48});
            c.a.put(35301467, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 288, 48, 48});
            c.a.put(35301468, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 288, 48, 48});
            c.a.put(35301469, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 288, 48, 48});
            c.a.put(35301470, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 288, 48, 48});
            c.a.put(35301471, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 336, 48, 48});
            c.a.put(35301472, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 336, 48, 48});
            c.a.put(35301473, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 336, 48, 48});
            c.a.put(35301474, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 336, 48, 48});
            c.a.put(35301475, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 384, 48, 48});
            c.a.put(35301476, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 384, 48, 48});
            c.a.put(35301477, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 384, 48, 48});
            c.a.put(35301478, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 384, 48, 48});
            c.a.put(35301479, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 432, 48, 48});
            c.a.put(35301480, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 432, 48, 48});
            c.a.put(35301481, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 432, 48, 48});
            c.a.put(35301482, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 432, 48, 48});
            c.a.put(35301483, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 480, 48, 48});
            c.a.put(35301484, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 480, 48, 48});
            c.a.put(35301485, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 480, 48, 48});
            c.a.put(35301486, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 480, 48, 48});
            // Halfway through the run, 35301487 gives k = 44, so x = 48 * 0 = 0 and y = 48 * 11 =
            // 528, which starts a new row of four.
            c.a.put(35301487, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 528, 48, 48});
            c.a.put(35301488, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 528, 48, 48});
            c.a.put(35301489, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 528, 48, 48});
            c.a.put(35301490, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 528, 48, 48});
            c.a.put(35301491, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 576, 48, 48});
            c.a.put(35301492, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 576, 48, 48});
            c.a.put(35301493, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 576, 48, 48});
            c.a.put(35301494, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 576, 48, 48});
            c.a.put(35301495, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 624, 48, 48});
            c.a.put(35301496, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 624, 48, 48});
            c.a.put(35301497, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 624, 48, 48});
            c.a.put(35301498, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 624, 48, 48});
            c.a.put(35301499, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 672, 48, 48});
            c.a.put(35301500, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 672, 48, 48});
            c.a.put(35301501, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 672, 48, 48});
            c.a.put(35301502, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 672, 48, 48});
            c.a.put(35301503, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 720, 48, 48});
            c.a.put(35301504, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 720, 48, 48});
            c.a.put(35301505, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 720, 48, 48});
            c.a.put(35301506, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 720, 48, 48});
            c.a.put(35301507, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 768, 48, 48});
            c.a.put(35301508, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 768, 48, 48});
            c.a.put(35301509, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 768, 48, 48});
            c.a.put(35301510, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 768, 48, 48});
            c.a.put(35301511, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 816, 48, 48});
            c.a.put(35301512, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 816, 48, 48});
            c.a.put(35301513, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 816, 48, 48});
            c.a.put(35301514, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 816, 48, 48});
            c.a.put(35301515, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 864, 48, 48});
            c.a.put(35301516, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 864, 48, 48});
            c.a.put(35301517, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 864, 48, 48});
            c.a.put(35301518, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 864, 48, 48});
            c.a.put(35301519, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 912, 48, 48});
            c.a.put(35301520, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 912, 48, 48});
            c.a.put(35301521, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 912, 48, 48});
            c.a.put(35301522, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 912, 48, 48});
            c.a.put(35301523, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 960, 48, 48});
            c.a.put(35301524, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 960, 48, 48});
            c.a.put(35301525, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 960, 48, 48});
            c.a.put(35301526, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 960, 48, 48});
            c.a.put(35301527, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 1008, 48, 48});
            c.a.put(35301528, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 1008, 48, 48});
            c.a.put(35301529, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 1008, 48, 48});
            c.a.put(35301530, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 1008, 48, 48});
            // From 35301531 the rows-of-four order stops, so the formula above does not hold for
            // the last 12 ids. They cover the rows at y 1056, 1104 and 1152 in a mixed order:
            // first down the x 0 column, then along the y 1056 row, then down x 48, and the last
            // four fill the 96 and 144 columns of the two lower rows.
            c.a.put(35301531, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 1056, 48, 48});
            c.a.put(35301532, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 1104, 48, 48});
            c.a.put(35301533, new int[]{AppResources.DrawableRes2.gridSheet48, 0, 1152, 48, 48});
            c.a.put(35301534, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 1056, 48, 48});
            c.a.put(35301535, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 1056, 48, 48});
            c.a.put(35301536, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 1056, 48, 48});
            c.a.put(35301537, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 1104, 48, 48});
            c.a.put(35301538, new int[]{AppResources.DrawableRes2.gridSheet48, 48, 1152, 48, 48});
            c.a.put(35301539, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 1104, 48, 48});
            c.a.put(35301540, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 1104, 48, 48});
            c.a.put(35301541, new int[]{AppResources.DrawableRes2.gridSheet48, 96, 1152, 48, 48});
            // 35301542 takes the bottom-right cell at (144, 1152). Its right and bottom edges, at
            // 192 and 1200, are the furthest pixels any entry on this sheet reaches.
            c.a.put(35301542, new int[]{AppResources.DrawableRes2.gridSheet48, 144, 1152, 48, 48});
        }
    }
}
