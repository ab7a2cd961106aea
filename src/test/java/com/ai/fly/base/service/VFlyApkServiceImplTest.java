/*
 * Checks that the APK service's asynchronous fetch ends with a path to an existing .apk file,
 * polling up to 100 times at 20 ms, about two seconds in all.
 */
package com.ai.fly.base.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VFlyApkServiceImplTest {

    @Test
    public void theInstalledApkIsCopiedIntoTheCache() throws Exception {
        VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
        service.asyncFetchApkPath();
        for (int i = 0; i < 100 && service.fetchApkPath() == null; i++) {
            Thread.sleep(20);
        }
        String path = service.fetchApkPath();
        assertTrue(path, path.endsWith(".apk") && new File(path).exists());
    }
}
