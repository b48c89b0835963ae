package org.prinofen.digaway.desktop;

import com.badlogic.gdx.Gdx;

import org.prinofen.digaway.IGoogleServices;

/**
 * Stand-in for the platform services (sign-in, leaderboards, achievements, ads, analytics, store
 * and community links), which are not rebuilt here. It logs every call, is never signed in, shows
 * no ads and opens nothing.
 */
public class LoggingGoogleServices implements IGoogleServices {

	private static void log(String call) {
		Gdx.app.log("GoogleServices", call);
	}

	@Override
	public void signIn() {
		log("signIn");
	}

	@Override
	public void signOut() {
		log("signOut");
	}

	@Override
	public void showScores() {
		log("showScores");
	}

	@Override
	public void showAchievements() {
		log("showAchievements");
	}

	@Override
	public void submitScore(long score) {
		log("submitScore " + score);
	}

	@Override
	public void unlockAchievement(int achievement) {
		log("unlockAchievement " + achievement);
	}

	@Override
	public boolean isSignedIn() {
		log("isSignedIn");
		return false;
	}

	@Override
	public boolean isNetworkAvailable() {
		log("isNetworkAvailable");
		return false;
	}

	@Override
	public void adsBanner(boolean ready) {
		log("adsBanner " + ready);
	}

	@Override
	public void adsBannerResize() {
		log("adsBannerResize");
	}

	@Override
	public boolean adsIntestitialShow() {
		log("adsIntestitialShow");
		return false;
	}

	@Override
	public void adsRewardedShow() {
		log("adsRewardedShow");
	}

	@Override
	public void logEvent(String type) {
		log("logEvent " + type);
	}

	@Override
	public void openStoreLink() {
		log("openStoreLink");
	}

	@Override
	public void openDiscord() {
		log("openDiscord");
	}

	// not logged: the game asks every frame
	@Override
	public boolean isRewardedAdAvailable() {
		return false;
	}

	@Override
	public void openRateDialog() {
		log("openRateDialog");
	}
}
