/*
 * Checks each playads feature through what it leaves on the Robolectric activity handed over as
 * Unity's current activity: views in the content frame, dialogs, started intents, the vibrator and
 * shared preferences. setUp resets the static playads fields before every test, because static
 * values would otherwise carry over from one test to the next, and then builds a fresh playads and
 * calls init. With the ads stubs, a loaded interstitial shows as a dialog whose text is its unit
 * ID, and a banner measures to its AdSize in dp.
 */
package com.syvirex.gamead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each feature of playads as a game's scripts call it, on the activity Unity hands over. */
@RunWith(RobolectricTestRunner.class)
public class PlayadsTest {
    /**
     * The package name that the store and share links are expected to carry.
     */
    private static final String PACKAGE = "com.syvirex.gamead";
    private Activity activity;
    private playads ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Names the SharedPreferences file the tests read back with mode 0 (MODE_PRIVATE).
        playads.PREFERENCE_KEY = "game";
        playads.AD_PID = "pid-1";
        // An empty AD_FULL makes the interstitial fall back to the banner unit ID.
        playads.AD_FULL = "";
        playads.GAME_LIST_URL = "";
        playads.MORE_GAME_URL = "";
        ads = new playads();
        ads.init();
    }

    /** The banner now shown, and the rules that place its container. */
    private AdView banner(int pos, int vertical, int horizontal) {
        // The test expects DisplayAd to put a container as the last child of the content frame,
        // whose first child is the positioning layout holding the AdView.
        ads.DisplayAd(pos);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup relout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup layout = (ViewGroup) relout.getChildAt(0);
        // getRules is indexed by the rule constant, and a non-zero entry means that rule is set.
        int[] rules = ((RelativeLayout.LayoutParams) layout.getLayoutParams()).getRules();
        assertNotEquals(0, rules[vertical]);
        assertNotEquals(0, rules[horizontal]);
        AdView adView = (AdView) layout.getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        return adView;
    }

    @Test
    public void bannersLandWhereAskedAndCloseHidesTheOneShown() {
        // In these tests, pos 1 is top centre, 2 bottom centre, 3 a top-centre medium rectangle
        // and 4 bottom right; showing a new one must hide the previous, and 4 must reuse the
        // AdView of 2.
        assertEquals("pid-1", playads.adUnitID);
        AdView top = banner(1, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        AdView bottom = banner(2, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        assertEquals(View.INVISIBLE, top.getVisibility());
        AdView rectangle = banner(3, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        // measure is needed because the views are not laid out yet; otherwise getMeasuredHeight is
        // 0 and the division fails.
        rectangle.measure(0, 0);
        top.measure(0, 0);
        // The ratio cancels screen density: at density 1.5 the rectangle is 375 and the banner 75,
        // and 375 × 50 / 75 = 250.
        assertEquals(250, rectangle.getMeasuredHeight() * 50 / top.getMeasuredHeight());
        assertSame(bottom, banner(4, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(View.INVISIBLE, rectangle.getVisibility());

        // CloseAd must hide the current banner and detach it; closing again after showing pos 3
        // shows that it acts on whichever banner is current.
        ads.CloseAd();
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        assertNull(bottom.getParent());
        banner(3, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        ads.CloseAd();
        assertEquals(View.INVISIBLE, rectangle.getVisibility());
    }

    /**
     * getLatestDialog still returns a dismissed dialog, hence the isShowing check before reading
     * the TextView the stub set as content.
     */
    private String shownInterstitial() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void interstitialUsesAdFullElseTheBannerUnitAndShowsOnlyWhenLoaded() {
        // With no adInterstitialInit, nothing is shown; init then show uses AD_FULL; free after
        // init leaves nothing; init with AD_FULL empty uses the banner unit.
        ads.displayInterstitialad();
        assertNull(shownInterstitial());

        playads.AD_FULL = "full-1";
        ads.adInterstitialInit();
        ads.displayInterstitialad();
        assertEquals("full-1", shownInterstitial());
        // Without this dismiss, the dialog would still be showing when checked at 259.
        ShadowDialog.getLatestDialog().dismiss();

        playads.AD_FULL = "";
        ads.adInterstitialInit();
        ads.adInterstitialFree();
        ads.displayInterstitialad();
        assertNull(shownInterstitial());
        ads.adInterstitialInit();
        ads.displayInterstitialad();
        assertEquals("pid-1", shownInterstitial());
    }

    @Test
    public void shakePhoneVibratesForTheGivenTime() {
        // ShadowVibrator records the duration of the last vibrate call.
        ads.ShakePhone(120);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void exitWritesThePidOnlyWhenSetAndChanged() {
        SharedPreferences prefs = activity.getSharedPreferences("game", 0);
        // Neither the unchanged pid-1 nor an empty pid may be written; only pid-2, which is set
        // and changed, is.
        ads.exit();
        playads.AD_PID = "";
        ads.exit();
        assertFalse(prefs.contains(playads.KEY_AD_PID));
        playads.AD_PID = "pid-2";
        ads.exit();
        assertEquals("pid-2", prefs.getString(playads.KEY_AD_PID, null));
    }

    @Test
    public void adSplashSavesThePidAndShowsOneAdUntilItCloses() {
        // With activity checking on, startActivity throws for intents that nothing declared
        // resolves, so AdSplash must resolve.
        shadowOf(activity.getApplication()).checkActivities(true);
        playads.AD_PID = "pid-2";
        ads.AdSplash();
        assertEquals("pid-2", activity.getSharedPreferences("game", 0).getString(playads.KEY_AD_PID, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdSplash.class.getName(), started.getComponent().getClassName());

        // Setup runs onCreate; adUnitID still holds pid-1 from init even though AD_PID is now
        // pid-2, and the stub loads and shows synchronously.
        Activity splash = Robolectric.buildActivity(AdSplash.class, started).setup().get();
        assertEquals("pid-1", shownInterstitial());
        assertFalse(splash.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog's dismiss listener arrives through a message on the main looper, so
        // onAdClosed and finish run only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        // With an empty unit, the stub load fails and onAdFailedToLoad finishes the splash during
        // setup.
        playads.adUnitID = "";
        assertTrue(Robolectric.buildActivity(AdSplash.class).setup().get().isFinishing());
    }

    @Test
    public void shareSendsTheTextWithTheStoreLink() {
        ads.startShareActivity("Play with me!");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me! https://market.android.com/details?id=" + PACKAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageAndSurvivesWithoutAStore() {
        // With checking off, the rate intent is recorded; with checking on, no store resolves, and
        // the call must return without throwing or starting anything.
        ads.appStartRateActivity();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + PACKAGE, rate.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        ads.appStartRateActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreGamesShowsAWebListInAppElseOpensTheLinkOutside() {
        // An http(s) GAME_LIST_URL opens the in-app page with "?p=" and the package appended.
        shadowOf(activity.getApplication()).checkActivities(true);
        playads.GAME_LIST_URL = "https://games.example/list";
        ads.gaShowMoreGame();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebMoreGame.class.getName(), web.getComponent().getClassName());
        String url = "https://games.example/list?p=" + PACKAGE;
        assertEquals(url, web.getStringExtra("gamead.webview.url"));
        // Building the page runs onCreate, which loads the extra; ShadowWebView reports it back.
        Activity page = Robolectric.buildActivity(AdWebMoreGame.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Checking is turned off because nothing here handles the market scheme; with
        // GAME_LIST_URL empty, MORE_GAME_URL is opened as given.
        shadowOf(activity.getApplication()).checkActivities(false);
        playads.GAME_LIST_URL = "";
        playads.MORE_GAME_URL = "market://search?q=pub:Syvirex";
        ads.gaShowMoreGame();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("market://search?q=pub:Syvirex", outside.getDataString());
    }
}
