/*
 * Bridges a Unity game to Android services: AdMob banner and interstitial ads, vibration, share
 * and store-rating intents, and screens that come from GameAd. The caller sets the public static
 * strings (PREFERENCE_KEY, AD_PID, GAMEAD_ID, AD_FULL) and then calls init(), which starts GameAd,
 * opens the preferences file and copies AD_PID into adUnitID. Each ad view reads adUnitID when it
 * is created, so init() must run before any ad call. The game's ad calls post their work to the UI
 * thread with runOnUiThread, where the ad views and the two container layouts are built once and
 * reused. exit() writes GameAd's current ad id to preferences, which needs init() to have run.
 */
package com.syvirex.gamead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

/**
 * Configuration and preferences are static and shared by all instances, while the activity,
 * vibrator, ad views and layouts belong to each instance.
 */
public class playads
{
	/**
	 * Unit id for every banner and, when AD_FULL is empty, for the interstitial; init() overwrites
	 * it with AD_PID, so a value assigned here before init() is lost.
	 */
	public static String adUnitID = "";
	
	public static String GAME_SID="";
	 
	 
	public static String PREFER_KEY = "";
		 
	public static String PREFERENCE_KEY = "";
	 
	public final static String PREFERENCE_KEY_SOUNDS = "sounds";
	public final static String PREFERENCE_KEY_VIBRATE = "vibrate";
    /**
     * Read only through loadAdPid during init(), where it becomes both mAdPid and adUnitID.
     */
    public static String AD_PID = "";
    
	 /**
     * Ad unit ID for the full screen ad; adUnitID is used when it is empty.
     */
	 public static String AD_FULL = "";
 	/**
 	 * Id in use since init(); saveAdPid compares GameAd's id against this to decide whether to
 	 * write.
 	 */
 	private static String mAdPid = "";
 	/**
 	 * Passed to GameAd.init as the first step of init().
 	 */
 	public static int GAMEAD_ID=0;
 	public static String MORE_GAME_URL="";
 	public static String GAME_LIST_URL="";
	 public static String GAME_IMG_URL_HEAD="";
	 public static String GAME_AD_FILE_SHOW="";
    
    private final static String AD_SHOW_CTRL_COUNTER = "ad_show_ctrl_counter";
    public final static String KEY_GAMEAD_NOTSHOW_COUNTER = "gamead_notshow_counter";
    public final static String KEY_AD_PID = "pId";
    public final static String KEY_PLAY_COUNTER = "playCounter";
    public final static String KEY_IS_RATE = "keycartap";
    public final static String KEY_NOT_RATE_COUNTER = "cartap_not_rate_counter";
    public static String ObjectName="";
	
	/**
	 * Null until init() runs initSetting; saveAdPid dereferences it, so exit() before init()
	 * throws.
	 */
	public static SharedPreferences mBaseSettings;
	
	/**
	 * Position last requested by DisplayAd, 1 to 4; DealEndAd reads it to pick the view to hide,
	 * and any value other than 1 or 3, including the starting -1, selects adView1.
	 */
	private int currentpos = -1;
    /**
     * Full-screen overlay added to the activity's content on the first display only and reused
     * afterwards; it holds just layout.
     */
    private RelativeLayout relout = null;
    /**
     * Single vertical holder for whichever ad view is shown; its alignment inside relout is set
     * again on each display.
     */
    private LinearLayout layout = null;
    private AdView adView = null;// banner at the top
    private AdView adView1 = null;// banner at the bottom
    private AdView adView2 = null;// medium rectangle
    private InterstitialAd mAdInterstitial =null;
    

    /**
     * Field initializers read the Unity activity at construction, so creating an instance with no
     * current activity fails with a NullPointerException on the next line.
     */
    private Activity activity = UnityPlayer.currentActivity;
    private Vibrator mVibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
 
    
	private void initSetting(){
		// PREFERENCE_KEY must be assigned before init(), because it names the preferences file.
		mBaseSettings = activity.getBaseContext().getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }
	
	private static void loadAdPid() {
        mAdPid=AD_PID;
    }
     
	/**
	 * Example: mAdPid is a and GameAd returns b, so b is committed under KEY_AD_PID; if GameAd
	 * returns a or an empty string nothing is written. commit() writes synchronously on the
	 * calling thread.
	 */
	private static void saveAdPid() {
        String result = GameAd.getAdPid();
       
        if (!result.equals("") && !result.equals(mAdPid)) {
        	mBaseSettings.edit().putString(KEY_AD_PID,
                    result).commit();
        	 Log.v("GameAd", "saveAdPid()---result=" + result);
        }
    }
	
	/**
	 * GameAd.init comes first; the preferences file opens next, and adUnitID is assigned last from
	 * the loaded id.
	 */
	public void init() {
		GameAd.init(GAMEAD_ID);
		initSetting();
		loadAdPid();
		adUnitID = mAdPid;
    }
	
	public void adInterstitialInit(){
		activity.runOnUiThread(new Runnable() {

			public void run() {
				createInterstitial();
			}
		});
	}
	
	/**
	 * Each call replaces mAdInterstitial with a new ad and starts loading it; the listener
	 * callbacks are empty, so nothing loads another ad after one is shown or fails, and a new one
	 * needs another adInterstitialInit().
	 */
	private void createInterstitial(){
		mAdInterstitial = new InterstitialAd(activity);

		// An empty AD_FULL falls back to the banner unit id.
		if(AD_FULL.length()>0){
			mAdInterstitial.setAdUnitId(AD_FULL);
		}else {
			mAdInterstitial.setAdUnitId(adUnitID);
		}

		mAdInterstitial.loadAd(new AdRequest.Builder().build());
		mAdInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
			}
		});
	}

	public void displayInterstitialad(){
		activity.runOnUiThread(new Runnable() {

			public void run() {
				// Copied to a local so that adInterstitialFree() clearing the field between the
				// check and show() cannot cause a NullPointerException; an ad still loading or
				// failed is simply not shown.
				InterstitialAd ad = mAdInterstitial;
				if (ad !=null && ad.isLoaded()) {
					ad.show();
	            }
			}
		});
	}
	
	/**
	 * Only drops the reference, on the caller's thread; displayInterstitialad then does nothing
	 * until adInterstitialInit runs again.
	 */
	public void adInterstitialFree(){
		mAdInterstitial = null;
	}
	
	public void ShakePhone(int milliseconds){
    	// The int duration is widened to the long that Vibrator.vibrate takes.
    	mVibrator.vibrate(milliseconds);
    }

    public void exit() {
    	saveAdPid();
    }
    
    
    /**
     * Any exception from saveAdPid, including one thrown before init(), or from startActivity is
     * logged and swallowed; if exit() throws, the AdSplash activity is not started.
     */
    public void AdSplash() {
        try {
        	exit();
        	activity.startActivity(new Intent(activity,
    				AdSplash.class));	
        } catch (Exception e) {
        	Log.v("MenuActivity", "AdSplash result=" + e.getMessage());
           
        }
    }
    
    public void startShareActivity(String message){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain"); 
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Game");
		// The store link, built from the package name, is appended to the caller's message after
		// one space.
		sendIntent.putExtra(Intent.EXTRA_TEXT, message+" https://market.android.com/details?id="+activity.getPackageName());			
		activity.startActivity(Intent.createChooser(sendIntent, "Complete action using"));
    }
    
    public void appStartRateActivity(){
       	  String url = "market://details?id=" + activity.getPackageName();
          Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          // Without an app to handle market: links startActivity throws, and the empty catch makes
          // the call do nothing.
          try {
        	  	activity.startActivity(i);
          } catch (Exception e) {
          }
    }
    
    public void gaShowMoreGame() {
        try {
            Intent i = new Intent();
            String url = GameAd.getMoreGameWebUrl();
            // GameAd decides whether the url opens inside the app's AdWebMoreGame screen or goes
            // to an external viewer.
            if (GameAd.isCallWebView(url)) {
                // The package name is sent as query parameter p; a web url U becomes U?p= followed
                // by the package name.
                url = url + "?p=" + activity.getPackageName();
                i.setClass(activity, AdWebMoreGame.class);
                Log.v("MenuActivity", "url=" + url);
                i.putExtra("gamead.webview.url",
                        url);
            } else {
                // Uses GameAd's second url getter, not the url tested above.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd
                        .getMoreGameUrl()));
            }
            activity.startActivity(i);
        } catch (Exception e) {
        	Log.v("MenuActivity", "result=" + e.getMessage());
          
        }
    }
    
    public void DisplayAd(int pos) {
        currentpos = pos;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The runnable reads currentpos when it runs, not pos, so two DisplayAd calls made
                // before the UI thread runs both show the later position.
                DealStartAd(currentpos);
            }
        });
    }

    public void CloseAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DealEndAd();
            }
        });
    }

    /**
     * Hides the view chosen by currentpos and empties both containers, but keeps the ad views and
     * relout, so the next DealStartAd reuses them without a new load.
     */
    private void DealEndAd() {
        if (currentpos == 1) {
            if (adView != null)
                adView.setVisibility(View.INVISIBLE);
        } else if (currentpos == 3) {
            if (adView2 != null)
                adView2.setVisibility(View.INVISIBLE);
        } else {
            if (adView1 != null)
                adView1.setVisibility(View.INVISIBLE);
        }
        if (layout != null) {
            layout.removeAllViews();
        }
        if (relout != null) {
            relout.removeAllViews();
        }
    }

    /**
     * Positions: 1 top-centre banner (adView), 2 bottom-centre banner (adView1), 3 top-centre
     * medium rectangle (adView2), 4 bottom-right banner (adView1); any other value shows nothing
     * but still becomes currentpos. Each branch hides the other views, creates and loads its own
     * view the first time, then nests the ad view in layout and layout in relout.
     */
    private void DealStartAd(int pos) {
        if (pos == 1) {
            if (adView1 != null) {
                adView1.setVisibility(View.INVISIBLE);
            }
            if (adView2 != null) {
                adView2.setVisibility(View.INVISIBLE);
            }
            if (adView == null) {
                // If building or loading the top banner throws, adView is reset to null, so a
                // later DisplayAd(1) builds it again.
                try {
                    adView = new AdView(activity);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(adUnitID);
                    adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    Log.v("MenuActivity", "exception:" + e.getMessage());
                    // A banner that failed to build shows nothing; the next DisplayAd(1) tries again.
                    adView = null;
                    return;
                }
            }
            // Emptying relout detaches layout and emptying layout detaches the ad view, so both
            // can be added again below; Android throws IllegalStateException when a view that
            // still has a parent is added.
            if (relout != null) {
                relout.removeAllViews();
            } else {
                relout = new RelativeLayout(activity);
                activity.addContentView(relout, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (layout != null) {
                layout.removeAllViews();
            } else {
                layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
            }
            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rellp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rellp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relout.addView(layout, rellp);
            adView.setEnabled(true);
            adView.setVisibility(View.VISIBLE);
            layout.addView(adView, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            adView.setBackgroundColor(Color.TRANSPARENT);

        } else if (pos == 3) {
            if (adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
            if (adView1 != null) {
                adView1.setVisibility(View.INVISIBLE);
            }
            if (adView2 == null) {
                // Created once and kept, so later displays at position 3 show the same view
                // without a new request.
                adView2 = new AdView(activity);
                adView2.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView2.setAdUnitId(adUnitID);
                adView2.loadAd(new AdRequest.Builder().build());
            }
            if (relout != null) {
                relout.removeAllViews();
            } else {
                relout = new RelativeLayout(activity);
                activity.addContentView(relout, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (layout != null) {
                layout.removeAllViews();
            } else {
                layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
            }
            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rellp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rellp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relout.addView(layout, rellp);
            adView2.setEnabled(true);
            adView2.setVisibility(View.VISIBLE);
            layout.addView(adView2, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            adView2.setBackgroundColor(Color.TRANSPARENT);
        } else if (pos == 2) {
            if (adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
            // The medium rectangle.
            if (adView2 != null) {
                adView2.setVisibility(View.INVISIBLE);
            }

            // Positions 2 and 4 share adView1, so switching between them only moves the same
            // banner.
            if (adView1 == null) {
                adView1 = new AdView(activity);
                adView1.setAdSize(AdSize.BANNER);
                adView1.setAdUnitId(adUnitID);
                adView1.loadAd(new AdRequest.Builder().build());
            }
            if (relout != null) {
                relout.removeAllViews();
            } else {
                relout = new RelativeLayout(activity);
                activity.addContentView(relout, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (layout != null) {
                layout.removeAllViews();
            } else {
                layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
            }

            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Bottom-centre here, against the top alignment of positions 1 and 3.
            rellp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rellp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relout.addView(layout, rellp);
            adView1.setEnabled(true);
            adView1.setVisibility(View.VISIBLE);
            layout.addView(adView1, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            adView1.setBackgroundColor(Color.TRANSPARENT);
        } else if (pos == 4) {
            if (adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
            // The medium rectangle.
            if (adView2 != null) {
                adView2.setVisibility(View.INVISIBLE);
            }

            if (adView1 == null) {
                adView1 = new AdView(activity);
                adView1.setAdSize(AdSize.BANNER);
                adView1.setAdUnitId(adUnitID);
                adView1.loadAd(new AdRequest.Builder().build());
            }
            if (relout != null) {
                relout.removeAllViews();
            } else {
                relout = new RelativeLayout(activity);
                activity.addContentView(relout, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (layout != null) {
                layout.removeAllViews();
            } else {
                layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
            }

            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rellp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Position 4 differs from 2 only by this right-edge rule replacing horizontal
            // centring.
            rellp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relout.addView(layout, rellp);
            adView1.setEnabled(true);
            adView1.setVisibility(View.VISIBLE);
            layout.addView(adView1, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            adView1.setBackgroundColor(Color.TRANSPARENT);

        }
        // The early return in branch 1 skips this, leaving the value DisplayAd already stored.
        currentpos = pos;
    }
    
}
