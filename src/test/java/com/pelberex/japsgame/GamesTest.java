/*
 * Plays SpinWin, Congrats and the maths round against the AppTestCase server. It checks the stored
 * points, the totals sent to /api/ticketcoin/7 and the next screen started. playRound drives a
 * whole maths round by reading each sum from the question text and clicking the matching or a
 * non-matching button. The last test puts a freshly loaded interstitial in MainActivity's static
 * before starting each game screen, and takes the ad no longer being loaded as proof that the
 * screen showed it.
 */
package com.pelberex.japsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelberex.japsgame.games.SpinWin;
import com.pelberex.japsgame.games.maths.Maths_Intro;
import com.pelberex.japsgame.games.maths.QuestionActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GamesTest extends AppTestCase {

    @Test
    public void aSpinAddsTheLandedAmountAndOpensCongrats() throws Exception {
        prefs.edit().putInt("points", 40).apply();
        SpinWin spin = start(SpinWin.class);
        spin.findViewById(R.id.playSpin).performClick();
        // The spin button hides once it is pressed.
        assertEquals(View.GONE, spin.findViewById(R.id.playSpin).getVisibility());

        // Advances the paused main looper five seconds so the spin can finish and open Congrats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int won = nextStarted(spin, Congrats.class).getIntExtra("points", 0);
        // The test accepts a win of 3 or 5, and the stored total must grow by exactly that amount.
        assertTrue(won == 3 || won == 5);
        assertEquals(40 + won, prefs.getInt("points", 0));
        assertEquals("tickets=0&points=" + (40 + won), takeRequest("/api/ticketcoin/7").getBody().readUtf8());
    }

    @Test
    public void congratsShowsThePointsAndCollectGoesHome() {
        Congrats congrats = start(Congrats.class, new Intent(app, Congrats.class).putExtra("points", 5));
        // The points extra is shown with a " Points" suffix.
        assertEquals("5 Points", text(congrats, R.id.pointsCong));
        congrats.findViewById(R.id.collectNowBtn).performClick();
        nextStarted(congrats, MainActivity.class);
    }

    @Test
    public void collect2XAddsTheWonPointsOnceMore() throws Exception {
        prefs.edit().putInt("points", 45).apply();
        Congrats congrats = start(Congrats.class, new Intent(app, Congrats.class).putExtra("points", 5));
        // 2X adds the round's 5 once more, 45 to 50, and hides its button.
        congrats.findViewById(R.id.collectNowBtn2X).performClick();
        assertEquals(50, prefs.getInt("points", 0));
        assertEquals(View.GONE, congrats.findViewById(R.id.collectNowBtn2X).getVisibility());
        assertEquals("tickets=0&points=50", takeRequest("/api/ticketcoin/7").getBody().readUtf8());
    }

    /** Answers each question with the right choice, or with a wrong one where wrong[i] is set. */
    private Intent playRound(boolean... wrong) {
        Maths_Intro intro = start(Maths_Intro.class);
        intro.findViewById(R.id.maths_play_btn).performClick();
        QuestionActivity round = start(QuestionActivity.class, nextStarted(intro, QuestionActivity.class));
        for (boolean pickWrong : wrong) {
            // For text like "3/5:  7 + 12 = ?", dropping everything up to the colon, then = and ?,
            // then trimming leaves "7 + 12", which splits into 7 and 12, so answer is 19.
            String[] sum = text(round, R.id.questionTxt).replaceAll(".*:", "").replaceAll("[=?]", "").trim().split(" \\+ ");
            int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
            for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3}) {
                Button option = round.findViewById(id);
                // A button is clicked when its match with the answer differs from pickWrong: the
                // right one for false, the first wrong one for true; the choices are consecutive
                // numbers, so exactly one matches.
                if ((Integer.parseInt(option.getText().toString()) == answer) != pickWrong) {
                    option.performClick();
                    break;
                }
            }
        }
        // Five flags answer all five questions, which ends the round and starts Congrats.
        return nextStarted(round, Congrats.class);
    }

    @Test
    public void aRoundAnsweredRightAddsItsPointsAndOpensCongrats() throws Exception {
        prefs.edit().putInt("points", 10).apply();
        // Five right answers earn 5, added to the stored 10.
        assertEquals(5, playRound(false, false, false, false, false).getIntExtra("points", -1));
        assertEquals(15, prefs.getInt("points", 0));
        assertEquals("tickets=0&points=15", takeRequest("/api/ticketcoin/7").getBody().readUtf8());
    }

    @Test
    public void aWrongAnswerEarnsNothing() {
        assertEquals(4, playRound(false, true, false, false, false).getIntExtra("points", -1));
        // Prefs started with no points, so the stored total is just the 4 won.
        assertEquals(4, prefs.getInt("points", 0));
    }

    @Test
    public void backOnTheIntroAsksToConfirmAndYesGoesHome() {
        Maths_Intro intro = start(Maths_Intro.class);
        intro.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You will lose your rewards, Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's queued click handling run before checking that the home screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(intro, MainActivity.class);
    }

    @Test
    public void enteringRedeemSpinWinOrMathsShowsTheInterstitial() {
        // Signed in so Redeem stays open rather than starting Signup.
        signIn();
        for (Class<? extends Activity> screen : Arrays.asList(Redeem.class, SpinWin.class, Maths_Intro.class)) {
            InterstitialAd ad = new InterstitialAd(app, "test");
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new QuietListener()).build());
            // Set after AppTestCase's home screen has loaded its own ad, so this ad is the one the
            // screen finds in the static.
            MainActivity.interstitialAd = ad;
            start(screen);
            // QuietListener reloads nothing, so showing the ad leaves it unloaded; the screen's
            // name labels a failure.
            assertFalse(screen.getSimpleName(), ad.isAdLoaded());
        }
    }

    /** Leaves a shown ad unloaded, so showing it can be seen. */
    static class QuietListener implements InterstitialAdListener {
        public void onInterstitialDisplayed(Ad ad) {}
        public void onInterstitialDismissed(Ad ad) {}
        public void onError(Ad ad, AdError adError) {}
        public void onAdLoaded(Ad ad) {}
        public void onAdClicked(Ad ad) {}
        public void onLoggingImpression(Ad ad) {}
    }
}
