/*
 * Shows the maths game intro with a play button that plays a click sound, opens QuestionActivity
 * and closes this screen. An interstitial is attempted once in onCreate. Pressing back raises a
 * confirmation dialog whose Yes returns to MainActivity while No just dismisses it. The click
 * sound player lives from onCreate until onDestroy releases it.
 */
package com.pelberex.japsgame.games.maths;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelberex.japsgame.MainActivity;
import com.pelberex.japsgame.R;

public class Maths_Intro extends AppCompatActivity {
    Button playBtn;
    MediaPlayer BtnClickASound;
    /**
     * Created in onCreate and reused by every back press to build the confirmation dialog.
     */
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maths__intro);

        builder = new AlertDialog.Builder(Maths_Intro.this);

        playBtn = findViewById(R.id.maths_play_btn);
        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BtnClickASound.start();

                Intent play = new Intent(getApplicationContext(), QuestionActivity.class);
                startActivity(play);
                // Finishing here removes the intro from the back stack once play starts.
                finish();

            }
        });


        ShowInterstitial();
    }

    @Override
    public void onDestroy() {
        BtnClickASound.release();
        super.onDestroy();
    }

    /**
     * Shows the interstitial only when MainActivity.checkads is set and the ad is loaded; a
     * not-loaded ad is passed over silently, and only the uninitialized case is logged.
     */
    public void ShowInterstitial(){
        if(MainActivity.checkads){
            if (MainActivity.interstitialAd.isAdLoaded()) {
                MainActivity.getInstance().InterstitialFacebookShow();
            }
        }else{
            Log.v("TAG", "Ads Not Initialized");
        }
    }

    @Override
    public void onBackPressed() {
        // Because setCancelable(false) is set, the dialog closes only through its Yes or No
        // buttons.
        builder.setMessage("You will lose your rewards, Are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent main = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(main);
                        finish();
                        // Called right after finish so the slide-in-left and slide-out-right
                        // animations apply to the switch back to MainActivity.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("STOP!!");
        alert.show();
    }
}
