/*
 * Runs a single spin of a prize wheel and adds the landed prize to the stored point total.
 * onCreate reads the current points, logs a screen view, fills the wheel with six labeled segments
 * and tries to show an interstitial; the play button then picks a target segment and starts the
 * spin. When the wheel reports the landed index, the listener writes the new total under "prefs",
 * passes tickets, points and user id to MainActivity.SetCurrency, and one second later
 * Congrats_Act opens Congrats and closes this screen. GetScore must be loaded before the listener
 * fires, since the new total is built from it.
 */
package com.pelberex.japsgame.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelberex.japsgame.CONST;
import com.pelberex.japsgame.Congrats;
import com.pelberex.japsgame.MainActivity;
import com.pelberex.japsgame.R;
import com.pelberex.japsgame.Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinWin extends Activity {
    /**
     * Wheel segments in display order; an index from the wheel or from getRandomIndex addresses
     * this list, and each topText must parse as an integer because the selection listener turns it
     * into points.
     */
    final List<LuckyItem> data = new ArrayList<>();
    AlertDialog.Builder builder;
    /**
     * Point total read once in onCreate via GetPoints; the prize is added to this snapshot rather
     * than to a fresh read.
     */
    int GetScore;
    int currentScore;
    MediaPlayer BtnClickASound, SpinSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_win);

        GetPoints();

        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        int userID = sharedPref.getInt("id", -1);

        SharedPreferences.Editor editor = sharedPref.edit();
        HashMap<String, Integer> map = new HashMap<>();
        map.put(CONST.ACTIVITY_SPIN_WIN, 1);
        Splash.SendScreenViews(map, userID, editor);

        final LuckyWheelView luckyWheelView = findViewById(R.id.luckyWheel);
        // Swipes are disabled, so a spin starts only from the play button.
        luckyWheelView.setTouchEnabled(false);

        builder = new AlertDialog.Builder(this);

        LuckyItem luckyItem = new LuckyItem();
        luckyItem.topText = "2";
        luckyItem.color = 0xFFF3B11D;
        data.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.topText = "3";
        luckyItem.color = 0xFFFF00B2;
        data.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.topText = "5";
        luckyItem.color = 0xFFFB441C;
        data.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.topText = "50";
        luckyItem.color = 0xFF786DB1;
        data.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.topText = "100";
        luckyItem.color = 0xFF07ACDA;
        data.add(luckyItem);

        luckyItem = new LuckyItem();
        luckyItem.topText = "500";
        luckyItem.color = 0xFF54C2A9;
        data.add(luckyItem);

        luckyWheelView.setData(data);
        luckyWheelView.setRound(5);

        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);
        SpinSound = MediaPlayer.create(this, R.raw.spin_sound);

        ShowInterstitial();
        findViewById(R.id.playSpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();
                SpinSound.start();

                // The target segment is chosen before the animation starts, so the landing spot is
                // fixed by getRandomIndex and not by the wheel.
                int index = getRandomIndex();

                luckyWheelView.startLuckyWheelWithTargetIndex(index);

                // Hiding the button allows one spin per visit to this screen.
                findViewById(R.id.playSpin).setVisibility(View.GONE);
                }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                Toast.makeText(getApplicationContext(), data.get(index).topText, Toast.LENGTH_SHORT).show();

                SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor edits = sharedPref.edit();
                // The landed label becomes the prize; for example, stored points 40 and a landing
                // on "5" give 45 saved under "points".
                currentScore = Integer.parseInt(data.get(index).topText.trim());
                edits.putInt("points", currentScore + GetScore);
                edits.apply();

                int Tickets = sharedPref.getInt("tickets", 0);
                // apply() updates the in-memory preferences at once, so this read already returns
                // the new total.
                int Points = sharedPref.getInt("points", 0);
                int UserId = sharedPref.getInt("id", -1);
                MainActivity.SetCurrency(SpinWin.this, Tickets, Points, UserId);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after a 1000 ms delay, posted through a Handler made on the UI
                        // thread.
                        Congrats_Act();
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onDestroy() {
        BtnClickASound.release();
        SpinSound.release();
        super.onDestroy();
    }

    /**
     * The back key is ignored, so this screen is left through Congrats_Act after a spin.
     */
    @Override
    public void onBackPressed() {
    }

    // Only ever lands on index 1 or 2 (the "3" and "5" segments)
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt(2) + 1;
    }

    /**
     * Returns 15 through 24, as nextInt(10) yields 0 to 9.
     */
    private int getRandomRound() {
        Random rand = new Random();
        return rand.nextInt(10) + 15;
    }

    private void GetPoints() {
        SharedPreferences sharedPref = this.getSharedPreferences("prefs", MODE_PRIVATE);
        GetScore = sharedPref.getInt("points", 0);
    }

    private void Congrats_Act() {
        // The spin sound is stopped here; the player itself is released later in onDestroy.
        SpinSound.stop();
        Intent congrats = new Intent(getApplicationContext(), Congrats.class);
        // Only the prize is sent to Congrats, not the new total.
        congrats.putExtra("points", currentScore);
        startActivity(congrats);
        finish();
    }

    /**
     * Shows the interstitial only when MainActivity.checkads is set and MainActivity's ad has
     * loaded; otherwise it logs which check failed.
     */
    public void ShowInterstitial() {
        if (MainActivity.checkads) {
            if (MainActivity.interstitialAd.isAdLoaded()) {
                MainActivity.getInstance().InterstitialFacebookShow();
            } else {
                Log.v("TAG", "Ad not loaded");
            }
        } else {
            Log.v("TAG", "Ads Not Initialized");
        }
    }


}
