/*
 * Declares the platform services the shared game code calls, such as sign-in, leaderboards,
 * achievements, ads, analytics events, store, rating and community links, and a network check.
 */
package org.prinofen.digaway;

public interface IGoogleServices {

   public void signIn();
   public void signOut();
   public void showScores();
   public void showAchievements();
   public void submitScore(long score);
   public void unlockAchievement(int achievement);
   public boolean isSignedIn();
   public boolean isNetworkAvailable();
   public void adsBanner(boolean ready);
   public void adsBannerResize();
   public boolean adsIntestitialShow();
   public void adsRewardedShow();
   public void logEvent(String type);

   public void openStoreLink();
   public void openDiscord();
   boolean isRewardedAdAvailable();

   public void openRateDialog();
}
