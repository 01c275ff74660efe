/*
 * Pairs twelve consecutive integer keys with five-int arrays whose first value is always
 * DrawableRes2.spriteSheet. Each pair is passed to c.a.put once per key, only when
 * registerSpriteRects is called.
 */
package app.regions;

import com.quadevo.facechanger.AppResources;

/**
 * Registers regions of the sprite sheet under fixed image ids.
 */
public class SpriteRectRegistry {
    /**
     * Keys run from 35534745 to 35534756. The first four arrays use 120 as their fourth and fifth
     * values, with third value 0 and second values 0, 120, 240 and 360, each offset being the
     * previous offset plus 120.
     */
    public static void registerSpriteRects() {
        com.tencent.mtt.base.e.c.a.put(35534745, new int[]{AppResources.DrawableRes2.spriteSheet, 0, 0, 120, 120});
        com.tencent.mtt.base.e.c.a.put(35534746, new int[]{AppResources.DrawableRes2.spriteSheet, 120, 0, 120, 120});
        com.tencent.mtt.base.e.c.a.put(35534747, new int[]{AppResources.DrawableRes2.spriteSheet, 240, 0, 120, 120});
        com.tencent.mtt.base.e.c.a.put(35534748, new int[]{AppResources.DrawableRes2.spriteSheet, 360, 0, 120, 120});
        // From here on the fourth and fifth values are 96. The third value starts at 120, which is
        // 0 plus the earlier 120, and steps to 216, which is 120 plus 96. Within a run of equal
        // third values, the second value steps by 96: 0, 96, 192, 288, 384, then 0, 96, 192.
        com.tencent.mtt.base.e.c.a.put(35534749, new int[]{AppResources.DrawableRes2.spriteSheet, 0, 120, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534750, new int[]{AppResources.DrawableRes2.spriteSheet, 96, 120, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534751, new int[]{AppResources.DrawableRes2.spriteSheet, 192, 120, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534752, new int[]{AppResources.DrawableRes2.spriteSheet, 288, 120, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534753, new int[]{AppResources.DrawableRes2.spriteSheet, 384, 120, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534754, new int[]{AppResources.DrawableRes2.spriteSheet, 0, 216, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534755, new int[]{AppResources.DrawableRes2.spriteSheet, 96, 216, 96, 96});
        com.tencent.mtt.base.e.c.a.put(35534756, new int[]{AppResources.DrawableRes2.spriteSheet, 192, 216, 96, 96});
    }
}
