/*
 * Checks that the root check is false on a clean machine and turns true once an su file sits in
 * /system/sbin, and removes only what the test made.
 */
package net.talveren.reward.sdk.roottools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuBinaryDetectorTest {

    @Test
    public void rootedOnlyWhenAListedPlaceHoldsSu() throws Exception {
        assertFalse(SuBinaryDetector.isRooted());

        List<File> created = new ArrayList<File>();
        for (File file : new File[] {new File("/system"), new File("/system/sbin")}) {
            // Only paths that this test created are recorded, so any directory that already
            // existed is left in place.
            if (file.mkdir()) {
                created.add(file);
            }
        }
        File su = new File("/system/sbin/su");
        if (su.createNewFile()) {
            created.add(su);
        }
        try {
            assertTrue(SuBinaryDetector.isRooted());
        } finally {
            // The list is reversed so the file is deleted before its directory, and each directory
            // before its parent.
            Collections.reverse(created);
            for (File file : created) {
                file.delete();
            }
        }
    }
}
