package com.syvirex.gamead;

/**
 * The game's ad settings that playads asks for: the ad id the game started with, the ad pid in force
 * and the more-games addresses, all taken from the fields the game sets on playads.
 */
public class GameAd {
	private static int mGameAdId = 0;

	public static void init(int gameAdId) {
		mGameAdId = gameAdId;
	}

	/**
	 * Read on each call, so a pid the game changes after init is returned.
	 */
	public static String getAdPid() {
		return playads.AD_PID;
	}

	/** The more-games page that the AdWebMoreGame screen shows. */
	public static String getMoreGameWebUrl() {
		return playads.GAME_LIST_URL;
	}

	/** The more-games link that opens outside the app. */
	public static String getMoreGameUrl() {
		return playads.MORE_GAME_URL;
	}

	/** A web address (http or https) is shown in the AdWebMoreGame screen; an empty one is not. */
	public static boolean isCallWebView(String url) {
		// A null url throws NullPointerException; any other scheme, such as market:, gives false.
		return url.startsWith("http://") || url.startsWith("https://");
	}
}
