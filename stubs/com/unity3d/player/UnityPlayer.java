// Stand-in for the Unity engine's player, which is not rebuilt here: only the Activity that Unity hands
// to its plug-ins. The host (a Unity game, or the example that plays its part) sets it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Stays null until a host sets it here, while Unity itself assigns it.
     */
    public static Activity currentActivity;
}
