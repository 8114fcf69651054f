// Stand-in for Unity's player, which loads this plug-in: only the field that playads reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The game's activity, set by Unity before its scripts create playads. */
    public static Activity currentActivity;
}
