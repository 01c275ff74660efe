package com.tencent.mtt.external.tencentsim;

import static org.junit.Assert.assertEquals;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.businesscenter.facade.IStatusProtocolExtension;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TencentSimStatusProtocolExtTest {

    private static Map<String, Object> report() {
        IStatusProtocolExtension[] exts = AppManifest.getInstance().queryExtensions(IStatusProtocolExtension.class);
        assertEquals(1, exts.length);
        return exts[0].getStatusMap();
    }

    @Test
    public void hostStatusReportCarriesTheCachedSimState() {
        Map<String, Object> status = report();
        assertEquals(3, status.get("CANK01"));
        assertEquals(1, status.get("CANK02"));

        AppPreferences.getInstance().setInt("key_sim_skip_imsi_check", 1);
        AppPreferences.getInstance().setInt("key_sim_order_status", 2);
        status = report();
        assertEquals(2, status.get("CANK01"));
        assertEquals(2, status.get("CANK02"));
    }
}
