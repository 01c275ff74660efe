package com.tencent.mtt.base.utils.lenovo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * LenovoDeviceFlags reads Build once, in its static init, so the first test sets Build before the
 * class loads; the maker/model rules after that are checked through LenovoDeviceDetector.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LenovoDeviceFlagsTest {

    @Test
    public void a_lenovoP700SetsTheFlagAtClassInit() {
        ShadowBuild.setManufacturer("LENOVO");
        ShadowBuild.setModel("Lenovo P700");
        assertTrue(LenovoDeviceFlags.isLenovoModel);
        assertTrue(LenovoDeviceFlags.enabled);
    }

    @Test
    public void b_onlyListedModelsSetTheFlag() {
        LenovoDeviceFlags.isLenovoModel = false;
        LenovoDeviceDetector.getInstance().applyDeviceModel("lenovo a820");
        assertFalse(LenovoDeviceFlags.isLenovoModel);
        // hyphens become underscores: "lenovo-s880" is _LENOVO_S880
        LenovoDeviceDetector.getInstance().applyDeviceModel("lenovo-s880");
        assertTrue(LenovoDeviceFlags.isLenovoModel);
    }
}
