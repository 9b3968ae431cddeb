/*
 * Reports whether a file named su exists in any of a fixed list of system and data directories,
 * testing each built path with File.exists. Progress messages go through log, and isRooted is the
 * only method that returns a result.
 */
package net.talveren.reward.sdk.roottools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Checks if this device is rooted
 *
 */
public final class SuBinaryDetector {
    private static String logTag = "GreeReward";
    public static boolean detected = false;
    /**
     * Debug log hook; the message is not written anywhere.
     */
    public static void log(String msg) {
        if (msg == null || msg.equals("")) {
        } else {
        }
    }

    /**
     * Looks for an su binary in the usual system paths.
     */
    public static boolean isRooted() {
        ArrayList<String> foundPaths = new ArrayList<String>();

        log("Checking for " + "su");
        log("Trying second method");
        log("Checking for " + "su");
        final String[] places = {
                "/sbin/", "/system/bin/", "/system/xbin/",
                "/system/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/", "/data/local/xbin/", "/data/local/bin/",
                "/vendor/bin/"
        };
        boolean found = false;
        // Every directory is checked even after a match, so found ends true if any listed path
        // exists; each entry ends in a slash, so appending su gives, for example, /system/xbin/su.
        for (String place : places) {
            if ( new File( place + "su" ).exists() )
            {
                log("su was found here: " + place);
                found = true;
                foundPaths.add(place);
            } else {
                log("su was NOT found here: " + place);
            }
        }
        Collections.reverse(foundPaths);
        return found;
    }
}
