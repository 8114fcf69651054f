/*
 * Runs the plug-in's calls in the order a game would make them, on a Robolectric activity set as
 * Unity's current activity, and prints what each call left behind. The static playads fields are
 * set first, as a game would set them, and only then is playads built and init called.
 */
package com.syvirex.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example, not a test: it does Unity's part on a Robolectric device and prints what each call did.
 * Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        // Sends Android log output to standard output, so any logging appears alongside the
        // prints.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        playads.PREFERENCE_KEY = "game";
        playads.AD_PID = "banner-unit";
        playads.AD_FULL = "fullscreen-unit";
        playads.GAME_LIST_URL = "https://games.example/list";
        playads.MORE_GAME_URL = "market://search?q=pub:Syvirex";

        playads ads = new playads();
        ads.init();
        ads.DisplayAd(2);
        System.out.println("banner shown at the bottom with unit " + playads.adUnitID);
        ads.CloseAd();
        ads.adInterstitialInit();
        ads.displayInterstitialad();
        // getLatestDialog gives the dialog that the stub InterstitialAd opened in show().
        System.out.println("full-screen ad showing: " + ShadowDialog.getLatestDialog().isShowing());
        ads.ShakePhone(200);
        ads.startShareActivity("Play with me!");
        ads.appStartRateActivity();
        ads.gaShowMoreGame();
        // This gives AdSplash a pid that differs from the one in force when init ran.
        playads.AD_PID = "new-pid";
        ads.AdSplash();
        // Drains, in order, each intent the calls above asked the game activity to start;
        // getNextStartedActivity returns null once none are left.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("started " + i.toUri(0));
        }
    }
}
