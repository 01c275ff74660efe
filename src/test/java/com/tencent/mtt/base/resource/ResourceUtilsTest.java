package com.tencent.mtt.base.resource;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.regions.SpriteRegionTable;
import com.quadevo.facechanger.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceUtilsTest {

    /** The weather notification's icon id 47957688 is the sheet's cell at x 168, y 0, 84 by 84. */
    @Test
    public void spriteRegionIdIsServedAsItsRectangleOfTheSheet() {
        SpriteRegionTable.registerBaseRegions();
        Bitmap icon = ResourceUtils.getBitmap(47957688);
        assertEquals(84, icon.getWidth());
        assertEquals(84, icon.getHeight());

        BitmapFactory.Options unscaled = new BitmapFactory.Options();
        unscaled.inScaled = false;
        Bitmap sheet = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                AppResources.DrawableRes2.gridSheet84, unscaled);
        for (int y = 0; y < 84; y += 7) {
            for (int x = 0; x < 84; x += 7) {
                assertEquals(sheet.getPixel(168 + x, y), icon.getPixel(x, y));
            }
        }
        BitmapDrawable drawable = (BitmapDrawable) ResourceUtils.getDrawable(47957688);
        assertEquals(84, drawable.getBitmap().getWidth());
    }
}
