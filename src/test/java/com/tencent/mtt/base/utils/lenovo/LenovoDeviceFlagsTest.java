package com.tencent.mtt.base.utils.lenovo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** LenovoDeviceFlags reads Build once, in its static init, so the test sets Build before the class loads. */
@RunWith(RobolectricTestRunner.class)
public class LenovoDeviceFlagsTest {

    @Test
    public void lenovoP700SetsTheFlagAtClassInit() {
        ShadowBuild.setManufacturer("LENOVO");
        ShadowBuild.setModel("Lenovo P700");
        assertTrue(LenovoDeviceFlags.isLenovoModel);
        assertTrue(LenovoDeviceFlags.enabled);
    }
}
