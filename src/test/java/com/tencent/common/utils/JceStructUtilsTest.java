package com.tencent.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The map reads its area list from a reply's raw bytes (the struct JSON of the WUP transport). */
@RunWith(RobolectricTestRunner.class)
public class JceStructUtilsTest {

    @Test
    public void rawBytesGiveTheStructWithItsListAndUnreadableBytesNone() {
        String area = "{\"_type\":\"com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaAroundAreaItem\","
                + "\"areaId\":\"a1\",\"latitude\":30,\"title\":\"West Lake\"}";
        byte[] data = ("{\"items\":[" + area + "]}").getBytes(StandardCharsets.UTF_8);

        ExploreBaseMapAreaItems items = JceStructUtils.parseRawData(ExploreBaseMapAreaItems.class, data);
        assertEquals(1, items.items.size());
        assertEquals("West Lake", items.items.get(0).title);
        assertEquals(30.0, items.items.get(0).latitude, 0.0);

        assertNull(JceStructUtils.parseRawData(ExploreBaseMapAreaItems.class, "not json".getBytes(StandardCharsets.UTF_8)));
    }
}
