package com.tencent.common.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.browser.file.export.weiyun.offline.WeiyunPushMsgRcvr;
import com.tencent.mtt.browser.push.facade.IPushMsgReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManifestTest {

    @Test
    public void keyFilterIsComparedAsStringAndNewMakesNewObjects() {
        AppManifest manifest = AppManifest.getInstance();
        IPushMsgReceiver[] found = manifest.queryExtensions(IPushMsgReceiver.class, 217);
        assertEquals(1, found.length);
        assertTrue(found[0] instanceof WeiyunPushMsgRcvr);
        assertNotSame(found[0], manifest.queryExtension(IPushMsgReceiver.class, "217"));

        assertEquals(0, manifest.queryExtensions(IPushMsgReceiver.class, 218).length);
        assertNull(manifest.queryExtension(IPushMsgReceiver.class, "2171"));
    }

    @Test
    public void globFilters() {
        String[] camera = {"qb://ext/voice*", "qb://camera*"};
        assertTrue(AppManifest.accepts(camera, "qb://camera/poi"));
        assertTrue(AppManifest.accepts(camera, "qb://camera"));
        assertFalse(AppManifest.accepts(camera, "qb://cam"));
        assertTrue(AppManifest.accepts(camera, null));
        assertTrue(AppManifest.globMatches("a*b*c", "a-b-b-c"));
        assertFalse(AppManifest.globMatches("ab*ba", "aba"));
    }
}
