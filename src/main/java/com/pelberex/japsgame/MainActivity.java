/*
 * Shows the stored ticket and point totals from the "prefs" store, reports a view of this screen,
 * creates and loads the two ads, and wires six buttons that each open another screen and close
 * this one. The statics hold the single set of ads and the latest instance, so other screens reach
 * them through MainActivity without a reference of their own. Each run of onCreate replaces both
 * ads with new ones. Dismissing or closing an ad starts its next load, and a completed rewarded
 * video updates Congrats.
 */
package com.pelberex.japsgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.pelberex.japsgame.games.SpinWin;
import com.pelberex.japsgame.games.maths.Maths_Intro;

import java.util.HashMap;

/**
 * Home screen: the stored counts and an entry to each screen. It loads the ads the other screens
 * show through its statics; checkads is set once both are created.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to true right after both loads are requested, not when either ad has finished loading,
     * and never set back to false here.
     */
    public static boolean checkads;
    public static RewardedVideoAd rewardedVideoAd;
    public static InterstitialAd interstitialAd;
    /**
     * Set in onCreate and never cleared here, so getInstance returns null until a home screen has
     * been created.
     */
    static MainActivity instance;
    TextView Tickets, Points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        Tickets = findViewById(R.id.ticketsTxt);
        Points = findViewById(R.id.pointsTxt);
        // A missing key reads as 0, so a first run shows 0 tickets and 0 points.
        Tickets.setText(String.valueOf(sharedPref.getInt("tickets", 0)));
        Points.setText(String.valueOf(sharedPref.getInt("points", 0)));

        HashMap<String, Integer> map = new HashMap<>();
        map.put(CONST.MAINACTIVITY, 1);
        // The id is -1 until a server answer has been stored; SendScreenViews then writes the
        // server's id under "id", which later reports reuse.
        Splash.SendScreenViews(map, sharedPref.getInt("id", -1), sharedPref.edit());

        // Loaded here so the statics exist before any button below can open a screen that shows
        // them.
        LoadFacebookAds();

        OpenOnClick(R.id.freeTicketBtn, FreeTicket.class);
        OpenOnClick(R.id.spinWinBtn, SpinWin.class);
        OpenOnClick(R.id.mathsBtn, Maths_Intro.class);
        OpenOnClick(R.id.profileBtn, Profile.class);
        OpenOnClick(R.id.purchaseBtn, Purchase.class);
        OpenOnClick(R.id.redeemBtn, Redeem.class);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /** Sends the totals to the server, as Purchase does. */
    public static void SetCurrency(Context context, int tickets, int points, int id) {
        // Only forwards to Purchase.SetCurrency with the caller's totals, so QuestionActivity
        // reads them back from prefs after writing its points.
        Purchase.SetCurrency(tickets, points, id);
    }

    /** Plays the rewarded video for the calling screen; completing it gives Congrats its 2X. */
    public void RewardFacebookShow(Context context) {
        // Shows nothing when no video is loaded, for instance while the reload started by the last
        // close is still running, and the caller gets no signal of that.
        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    public void InterstitialFacebookShow() {
        // Skipped without notice if no interstitial is loaded, so a screen opened before loading
        // completes shows no ad.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private void OpenOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish then removes the home screen from the back stack, so other screens return
                // home by starting MainActivity again, as the tests check.
                startActivity(new Intent(getApplicationContext(), screen));
                // Must follow startActivity so the slide applies to this transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    /** Each ad loads again once it is closed, so the next screen can show it. */
    private void LoadFacebookAds() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads once the shown ad is dismissed, so the next screen has a fresh ad to
                // show.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged; isAdLoaded stays false, so
                // InterstitialFacebookShow does nothing until a later load succeeds.
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

        rewardedVideoAd = new RewardedVideoAd(this, "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID");
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // The reward goes through whatever Congrats.getInstance returns, so the video has
                // to be played from Congrats.
                Congrats.getInstance().UpdateUI();
            }

            @Override
            public void onRewardedVideoClosed() {
                // Loads the next video once this one is closed, so a later reward can be offered.
                rewardedVideoAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Rewarded video ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

        checkads = true;
    }
}
