package app.regions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.e.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionTablesTest {

    @Test
    public void spriteRectsMapIdsToSheetRectangles() {
        SpriteRectRegistry.registerSpriteRects();
        assertArrayEquals(new int[]{AppResources.DrawableRes2.spriteSheet, 120, 0, 120, 120}, c.a.get(35534746));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), AppResources.DrawableRes2.spriteSheet, size);
        for (int id = 35534745; id <= 35534756; id++) {
            int[] r = c.a.get(id);
            assertTrue(size.outWidth >= r[1] + r[3] && size.outHeight >= r[2] + r[4]);
        }
    }

    @Test
    public void extraRegionsAreWrittenOnceAndBaseRegionsEachTime() {
        SpriteRegionTable.registerExtraRegions();
        int[] first = c.a.get(35301460);
        assertArrayEquals(new int[]{AppResources.DrawableRes2.gridSheet48, 48, 192, 48, 48}, first);
        SpriteRegionTable.registerExtraRegions();
        assertSame(first, c.a.get(35301460));
        SpriteRegionTable.registerBaseRegions();
        int[] base = c.a.get(37037544);
        SpriteRegionTable.registerBaseRegions();
        assertNotSame(base, c.a.get(37037544));
    }

    @Test
    public void resourceTablesHoldTheIdsOfTheirOwnResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("menuIcon169", res.getResourceEntryName(MenuResIds.menuIcon169));
        assertEquals("dimen", res.getResourceTypeName(MenuResIds.menuIcon01));
        assertEquals("toolbarIcon01", res.getResourceEntryName(ToolbarResIds.toolbarIcon01));
        assertEquals("settingIcon01", res.getResourceEntryName(SettingResIds.settingIcon01));
    }
}
